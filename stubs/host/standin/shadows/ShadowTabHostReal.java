/*
 * Host stand-in: Robolectric's own TabHost and TabSpec shadows keep tab specs in a list and start no tab
 * content, so the main screen's tabs (MainActivity, a TabActivity) would show no screen. These shadows override
 * them with none of their own methods: the platform's TabHost runs as on a handset (indicators in the TabWidget,
 * each tab's activity started through the TabActivity's LocalActivityManager).
 */
package standin.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class ShadowTabHostReal extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class ShadowTabSpecReal {
    }
}

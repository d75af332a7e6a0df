/*
 * Stand-in for the native side of org.linphone.abb.AbbEvent: one event of a stand-in portal answer (id, type,
 * timestamp, sender, belongsto, destination, payload).
 */
package standin.shadows;

import java.util.Map;

import org.linphone.abb.AbbEvent;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AbbEvent.class)
public class ShadowAbbEvent {
    Map<String, String> fields;

    @Implementation
    protected String getString(String fieldName) {
        return fields.get(fieldName);
    }

    @Implementation
    protected String getPayload() {
        return fields.get("payload");
    }
}

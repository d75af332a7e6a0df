/*
 * Stand-in for the crash reporting of Bugly's CrashReport (the real library is on the class path): on a handset
 * its uncaught-exception handler ends the process, which here is the whole test JVM, and it reports to the
 * maker's server. Under the tests it is not started; a thread that dies shows as the app's crash (Phone).
 */
package standin.shadows;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CrashReport.class)
public class ShadowCrashReport {
    @Implementation
    protected static void initCrashReport(Context context, String appId, boolean debug, CrashReport.UserStrategy strategy) {
    }
}

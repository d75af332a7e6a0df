/*
 * Stand-in for mediastreamer2's Java helpers (org.linphone.mediastream; the native media library is not served):
 * what the device can do, from the platform's build information.
 */
package org.linphone.mediastream;

import android.os.Build;

import java.util.Arrays;
import java.util.List;

public class Version {
    private Version() {
    }

    public static boolean sdkAboveOrEqual(int value) {
        return Build.VERSION.SDK_INT >= value;
    }

    /** The stand-in core shows the remote video on any device. */
    public static boolean isVideoCapable() {
        return true;
    }

    public static List<String> getCpuAbis() {
        return Arrays.asList(Build.SUPPORTED_ABIS);
    }

    public static void dumpCapabilities() {
        Log.i("Capabilities: SDK " + Build.VERSION.SDK_INT + ", ABIs " + getCpuAbis() + ", video " + isVideoCapable());
    }
}

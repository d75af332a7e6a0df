/*
 * Generic view receiving results as Android Message objects, plus a hook for a remote unpairing by
 * serial.
 */
package com.zenrevo.welcome.sdk.interfaceView;

import android.os.Message;

public interface GeneralBaseView {
    void getDataFailed(Message msg);
    void getDataSuccessful(Message msg);
    void handleRemoteUnpaired(String currentSerialNo);
}

/*
 * Receives either a snapshot URI string or a request id with an exception.
 */
package com.zenrevo.welcome.sdk.callback;

public interface OnvifSnapshotCallback  {
    void onResponse(String snapUri);

    void onException(long requestId, Exception e);
}

/*
 * Callback that receives a single success flag through onResponse.
 */
package com.zenrevo.welcome.sdk.callback;

public interface OnvifRtspCallback  {
    void onResponse(boolean success);
}

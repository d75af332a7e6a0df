/*
 * Two callbacks: one hides the favorite icon, the other is finishAC.
 */
package com.zenrevo.welcome.sdk.listener;

public interface DesSurveillanceListener {
    void hideFavoriteIv();

    void finishAC();
}

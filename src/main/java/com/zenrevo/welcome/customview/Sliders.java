package com.zenrevo.welcome.customview;

/**
 * Call-screen sliders. Only their trigger callback is used.
 */
public class Sliders {

    /**
     * Told when the left or the right handle has been slid to its end.
     */
    public interface LinphoneSliderTriggered {
        void onLeftHandleTriggered();

        void onRightHandleTriggered();
    }
}

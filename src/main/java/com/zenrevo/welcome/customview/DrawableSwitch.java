/*
 * SwitchCompat subclass whose code only forwards its constructors, so it behaves as a plain
 * SwitchCompat.
 */
package com.zenrevo.welcome.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * On/off switch of the recorder login screen (activity_gwcctvsdklogin).
 */
public class DrawableSwitch extends SwitchCompat {

    public DrawableSwitch(Context context) {
        super(context);
    }

    /**
     * Layout inflation constructor; the attributes reach SwitchCompat unchanged.
     */
    public DrawableSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

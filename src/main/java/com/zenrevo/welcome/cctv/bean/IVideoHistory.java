package com.zenrevo.welcome.cctv.bean;

import android.os.Parcelable;

/**
 * Play Record exposure interface.
 */
public interface IVideoHistory extends Parcelable {

    /**
     * Implementers must also be Parcelable. Both record beans return a time part, or null.
     */
    String getDisplayname();
}

/*
 * A Parcelable photo reference that exposes only its URI string.
 */
package com.zenrevo.welcome.config;

import android.os.Parcelable;

public interface IPhoto extends Parcelable {
    String getUri();
}

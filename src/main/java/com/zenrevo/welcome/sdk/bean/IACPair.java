/*
 * Serializable contract exposing a view type, pair state and display name.
 */
package com.zenrevo.welcome.sdk.bean;

import java.io.Serializable;

public interface IACPair extends Serializable {
    int getViewType();
    int pairState();
    String getDisplayName();

}

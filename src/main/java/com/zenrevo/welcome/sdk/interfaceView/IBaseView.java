/*
 * Base view contract exposing whether the view has been destroyed.
 */
package com.zenrevo.welcome.sdk.interfaceView;

public interface IBaseView {
    boolean isViewDestroyed();
}

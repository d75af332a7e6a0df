/*
 * Generic accessor returning a presenter of type P.
 */
package com.zenrevo.welcome.sdk.interfaceView;

public interface IGetPresenter<P> {
    P getPresenter();
}

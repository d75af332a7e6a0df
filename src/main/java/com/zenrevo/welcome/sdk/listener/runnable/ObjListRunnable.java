/*
 * A DefaultRunnable variant whose success path passes only successT to the listener's onSuccess
 * and ignores the errorE argument.
 */
package com.zenrevo.welcome.sdk.listener.runnable;

import com.zenrevo.welcome.cctv.api.ApiResponse;
import com.zenrevo.welcome.sdk.listener.ActionCallbackListener;

public class ObjListRunnable<T> extends DefaultRunnable<T> {

    public ObjListRunnable(ActionCallbackListener<T> listener, ApiResponse<T> response) {
        super(listener, response);
    }

    /**
     * Both value parameters share type T; a null listener makes this throw.
     */
    @Override
    public void onListenerSuccess(ActionCallbackListener<T> listener, T errorE, T successT) {
        listener.onSuccess(successT);
    }
}

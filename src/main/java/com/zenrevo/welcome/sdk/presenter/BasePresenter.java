package com.zenrevo.welcome.sdk.presenter;

import android.content.Context;

/**
 * Base of the screen presenters: holds the context they were made with and the life-cycle hooks
 * their screens call. The hooks do nothing here; a presenter overrides the ones it needs.
 */
public class BasePresenter {
    protected String TAG = getClass().getSimpleName();
    protected Context mContext;

    public BasePresenter(Context context) {
        mContext = context;
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}

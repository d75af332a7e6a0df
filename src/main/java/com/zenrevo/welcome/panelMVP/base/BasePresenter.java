/*
 * Keeps the presenter's view only through a weak reference, so the view can still be
 * garbage-collected; attachView must run before getView, and detachView clears the link.
 */
package com.zenrevo.welcome.panelMVP.base;

import com.zenrevo.welcome.panelMVP.model.PanelBaseModel;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BasePresenter<T> {

    protected PanelBaseModel mModel;
    protected Reference<T> mViewRef;

    public BasePresenter() {
        mModel = new PanelBaseModel();
    }

    public void attachView(T view) {
        mViewRef = new WeakReference<>(view);
    }

    /**
     * Fails if attachView has not been called, and returns null once the view has been collected.
     */
    protected T getView() {
        return mViewRef.get();
    }

    public boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null;
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

}

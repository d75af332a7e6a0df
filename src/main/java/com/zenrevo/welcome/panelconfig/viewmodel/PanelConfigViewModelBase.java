/*
 * Base view model that forwards show-loading, hide-loading and toast requests to an optional UI
 * listener set by the screen. The helpers do nothing while no listener is set.
 */
package com.zenrevo.welcome.panelconfig.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class PanelConfigViewModelBase extends AndroidViewModel {


    public interface IPCUIActionListener {
        /**
         * 弹出Loading框
         * @param title 弹框上面的消息文字，可以为null，
         *              传null表示弹出一个loading view，不带消息文字提示
         */
        void onPCShowLoading(String title);

        void onPCHideLoading();

        /**
         * 弹出一个toast
         * @param msg 弹出的toast消息
         * @param toastDuration 建议至少为LONG
         */
        void onPCShowToast(String msg, int toastDuration);

        void onPCShowDialog();

    }

    /**
     * Subclasses may test this with instanceof for a wider listener type before calling extra
     * methods.
     */
    protected IPCUIActionListener mUIActionListener;

    public PanelConfigViewModelBase(@NonNull Application application) {
        super(application);
    }

    protected void _showLoading() {
        if (mUIActionListener != null) {
            mUIActionListener.onPCShowLoading(null);
        }
    }

    protected void _hideLoading() {
        if (mUIActionListener != null) {
            mUIActionListener.onPCHideLoading();
        }
    }

    public void setUIActionListener(IPCUIActionListener listener) {
        mUIActionListener = listener;
    }
}

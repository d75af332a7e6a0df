/*
 * PopupWindow that calls an optional listener each time dismiss is called.
 */
package com.zenrevo.welcome.customview;

import android.view.View;
import android.widget.PopupWindow;

public class MyPopupWindow extends PopupWindow {
    private PopupWindowListener listener;

    public MyPopupWindow(){
        super();
    }

    public MyPopupWindow(View contentView, PopupWindowListener listener) {
        super(contentView);
        this.listener = listener;
    }

    public MyPopupWindow(View contentView, int width, int height,PopupWindowListener listener) {
        super(contentView, width, height);
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // The window closes before the listener runs, so the listener sees it already dismissed.
        super.dismiss();
        // The no-argument constructor leaves listener null until setListener is called, and until
        // then nothing is notified.
        if(listener!=null){
            listener.onDismiss();
        }
    }

    public PopupWindowListener getListener() {
        return listener;
    }

    public void setListener(PopupWindowListener listener) {
        this.listener = listener;
    }

    public interface PopupWindowListener {
        void onDismiss();
    }
}

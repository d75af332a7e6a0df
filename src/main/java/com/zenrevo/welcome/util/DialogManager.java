/*
 * Process-wide singleton that tracks up to MAX open dialogs. add and remove change mList only on
 * one background thread, so list changes never overlap. Dismissals are posted to the Handler's
 * thread. When the list is full, the oldest entries are dismissed and dropped before the new
 * dialog is appended.
 */
package com.zenrevo.welcome.util;

import android.app.Dialog;
import android.os.Handler;

import com.zenrevo.welcome.sdk.presenter.DeviceMgrPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DialogManager {
    private static final int MAX = 10;
    private static DialogManager mInstance;
    private List<Dialog> mList = new ArrayList<>();
    /**
     * Bound to the Looper of the thread that first calls getInstance; dismiss calls run there.
     */
    private Handler mHandler = new Handler();
    private ExecutorService mSingleThread = Executors.newSingleThreadExecutor();

    public static DialogManager getInstance() {
        if (mInstance == null) {
            // Double-checked creation, locked on the DeviceMgrPresenter class object.
            synchronized (DeviceMgrPresenter.class) {
                if (mInstance == null) {
                    mInstance = new DialogManager();
                }
            }
        }

        return mInstance;
    }

    private DialogManager() {
    }

    public void add(final Dialog dialog) {
        mSingleThread.execute(new Runnable() {
            @Override
            public void run() {
                int size = mList.size();
                if (size >= MAX) {
                    // With 10 entries, i runs only at 0: the head is dismissed and removed, and
                    // the append brings the size back to 10.
                    for (int i = 0; i <= size - MAX; i++) {
                        dismiss(mList.get(i));
                        mList.remove(i);
                    }
                }

                mList.add(dialog);
            }
        });
    }

    private void dismiss(final Dialog dialog) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Exceptions from dismissing are only printed, so one failed dialog does not stop
                // the others.
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void remove(final Dialog dialog) {
        mSingleThread.execute(new Runnable() {
            @Override
            public void run() {
                mList.remove(dialog);
            }
        });
    }
}

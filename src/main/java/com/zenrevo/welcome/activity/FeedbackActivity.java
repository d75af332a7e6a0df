/*
 * Shows a loading HUD, listens for a local close broadcast and then asks Lorrovia to load the
 * passive form whose id comes from resources. On success, the form's fragment is placed in
 * R.id.container and its client is kept. On a load failure, or on a close broadcast after a form
 * has loaded, the activity finishes. onDestroy dismisses the HUD and unregisters the receiver that
 * showFeedback registered.
 */
package com.zenrevo.welcome.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.customview.LoadingDialog;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorrovia.sdk.ubform.Lorrovia;
import com.lorrovia.sdk.ubform.LorroviaFormCallback;
import com.lorrovia.sdk.ubform.sdk.form.FormClient;

/**
 * Opens the Lorrovia passive feedback form and finishes itself when the form closes or fails to
 * load.
 */
public class FeedbackActivity extends Base2Activity {
    private KProgressHUD mProgress;
    private final String TAG = "FeedbackActivity";
    private FormClient mFeedbackFormClient;

    @Override
    protected int getContentViewId() {
        return R.layout.feedback_activity;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The form load starts here, so it runs each time the activity instance is created.
        showFeedback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showFeedback(Context context) {
        LogUtil.d("showFeedback");
        // Any earlier HUD is dismissed before the field is replaced, so it does not stay on
        // screen.
        if(mProgress != null){
            mProgress.dismiss();
        }
        mProgress = LoadingDialog.createLoading(this, getString(R.string.srl_footer_loading));
        mProgress.show();

        // The receiver is registered before the load starts, so a close broadcast can arrive at
        // any point, and the matching unregister is in onDestroy.
        LocalBroadcastManager.getInstance(context).registerReceiver(lorroviaReceiverClosePassive, new IntentFilter("com.lorrovia.closeForm"));
        String formid = context.getString(R.string.ub_passive_form_id);
        Lorrovia.INSTANCE.loadFeedbackForm(formid, new LorroviaFormCallback() {
            @Override
            public void formLoadSuccess(FormClient formClient) {
                LogUtil.d(TAG, "form " + formid + " load success");
                mProgress.dismiss();
                try {
                    // The commit runs synchronously and tolerates state that has already been
                    // saved; if the transaction still throws IllegalStateException, it is only
                    // logged and the client is kept anyway.
                    getSupportFragmentManager().
                    beginTransaction().
                    replace(R.id.container, formClient.getFragment(), TAG)
                    .commitNowAllowingStateLoss();
                } catch (IllegalStateException e){
                    LogUtil.e(TAG, "exeption: " + e.getLocalizedMessage());
                }
                // A non-null client is what lets the close receiver finish the activity.
                mFeedbackFormClient = formClient;
            }

            @Override
            public void formLoadFail() {
                LogUtil.d(TAG, "form " + formid + " load fail");
                mProgress.dismiss();
                // When the form cannot be loaded there is nothing to show, so the activity
                // finishes right away.
                finishFeedback();
            }

            @Override
            public void mainButtonTextUpdated(String s) {
                LogUtil.d(TAG, "form " + formid + " mainButtonTextUpdated :" + s);
            }
        });
    }

    private BroadcastReceiver lorroviaReceiverClosePassive = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            LogUtil.d(TAG, "lorroviaReceiverClosePassive");
            // Close broadcasts that arrive before any form has loaded are ignored.
            if(mFeedbackFormClient != null) {
                finishFeedback();
            }
        }
    };

    private void finishFeedback(){
        finish();
    }

    @Override
    protected void onDestroy() {
        // This relies on showFeedback having created the HUD during onCreate.
        mProgress.dismiss();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(lorroviaReceiverClosePassive);
        super.onDestroy();
    }
}

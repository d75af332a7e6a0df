/*
 * Static helpers that build a DialogCommon, DialogList or DialogIndoorsSOS, show it right away and
 * return it so the caller can dismiss it later. Most overloads differ only in which arguments they
 * forward and which defaults they fill in. handleLink and showDeleteDialog are built on the
 * message-only showDialog. showLicenseDialog uses two static fields to allow at most one license
 * dialog.
 */
package com.zenrevo.welcome.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.dialog.DialogCommon;
import com.zenrevo.welcome.dialog.DialogList;
import com.zenrevo.welcome.dialog.LicenseDialog;
import com.zenrevo.welcome.webview.WebViewActivity;

/**
 * 对话框
 */
public class DialogUtil {

    /**
     * Holds the license dialog while it is open; onDismiss clears it.
     */
    private static LicenseDialog mLicenseDialog;

    /**
     * Set to true on first display and never reset here, so later showLicenseDialog calls return
     * early unless a caller sets it back to false.
     */
    public static boolean hasShowLicenseDialog = false;

    /**
     * 显示Dialog
     */
    public static DialogCommon showDialog(final Context context, int titleResId, int messageResId,
                                          int buttonTextResId, DialogInterface.OnClickListener listener) {

        // Cancelable is fixed to true in this overload.
        DialogCommon dialog = new DialogCommon(context, titleResId, messageResId, buttonTextResId,
                listener, true);
        dialog.show();
        return dialog;
    }

    /**
     * 显示Dialog
     */
    public static DialogCommon showDialog(final Context context, String title, String message,
                                          int buttonTextResId, DialogInterface.OnClickListener listener) {

        DialogCommon dialog = new DialogCommon(context, title, message, buttonTextResId,
                listener, true);
        dialog.show();
        return dialog;
    }

    /**
     * 显示Dialog
     */
    public static DialogCommon showDialog(final Context context, String title, String message,
                                          int buttonTextResId, DialogInterface.OnClickListener listener, boolean isCancelable) {

        DialogCommon dialog = new DialogCommon(context, title, message, buttonTextResId,
                listener, isCancelable);
        dialog.show();
        return dialog;
    }

    /**
     * 显示Dialog
     */
    public static DialogCommon showDialog(final Context context, String title, String message,
                                          int buttonTextResId, DialogInterface.OnClickListener listener, boolean isCancelable,
                                          DialogInterface.OnClickListener backBtnListener, boolean backBtnCancelable) {

        DialogCommon dialog = new DialogCommon(context, title, message, buttonTextResId,
                listener, isCancelable, backBtnListener, backBtnCancelable);
        dialog.show();
        return dialog;
    }

    /**
     * 显示Dialog, 只有一个ok的按钮
     */
    public static DialogCommon showDialogForNoCancelBtn(final Context context, String title,
                                                        String message, DialogInterface.OnClickListener listener) {

        // OK text is used; null goes to the backBtnListener position and false to
        // backBtnCancelable.
        DialogCommon dialog = new DialogCommon(context, title, message, R.string.button_ok,
                listener, true, null, false);
        dialog.show();
        return dialog;
    }

    /**
     * 显示Dialog, 只有一个ok的按钮
     */
    public static DialogCommon showDialogForNoCancelBtn(final Context context, String message,
                                                        DialogInterface.OnClickListener listener) {

        // Same as above with a null title.
        DialogCommon dialog = new DialogCommon(context, null, message, R.string.button_ok,
                listener, true, null, false);
        dialog.show();
        return dialog;
    }

    /**
     * 显示SOS消息Dialog
     */
    public static DialogIndoorsSOS showSOSDialog(Context context, String title, String content) {
        DialogIndoorsSOS dialog = new DialogIndoorsSOS(context, title, content);
        dialog.show();
        return dialog;
    }

    /**
     * 显示Dialog
     */
    public static DialogCommon showDialog(Context context, String message, int buttonTextResId,
                                          DialogInterface.OnClickListener positiveClickListener) {
        DialogCommon dialog = new DialogCommon(context, message, buttonTextResId, positiveClickListener,
                true);
        dialog.show();
        return dialog;
    }

    /**
     * 显示Dialog
     */
    public static DialogCommon showDialog(final Context context, String message, int buttonTextResId,
                                          DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener cancelClickListener) {
        // The cancel listener is forwarded in the backBtnListener position, with both cancelable
        // flags true.
        DialogCommon dialog = new DialogCommon(context, null, message, buttonTextResId, positiveClickListener,
                true, cancelClickListener, true);
        dialog.show();
        return dialog;
    }

    /**
     * 显示列表Dialog
     */
    public static DialogList showDialog(final Context context, String tittle, CharSequence[] items,
                                        boolean hasBottomSpace, boolean cancelBtnEnable, DialogInterface.OnClickListener listener) {

        DialogList dialog = new DialogList(context, tittle, items, hasBottomSpace, cancelBtnEnable, listener);
        dialog.show();
        return dialog;
    }

    /**
     * 显示列表Dialog
     */
    public static DialogList showDialog(final Context context, String tittle, CharSequence[] items,
                                        boolean hasBottomSpace, boolean cancelBtnEnable, boolean cancelBtnCancelable,
                                        DialogInterface.OnClickListener listener) {

        DialogList dialog = new DialogList(context, tittle, items, hasBottomSpace, cancelBtnEnable,
                cancelBtnCancelable, listener);
        dialog.show();
        return dialog;
    }

    /**
     * 显示删除确认Dialog
     */
    public static DialogCommon showDeleteDialog(Context context, String message,
                                                DialogInterface.OnClickListener positiveClickListener) {

        // The positive button shows the delete string instead of a generic OK.
        return DialogUtil.showDialog(context, message,
                R.string.delete, positiveClickListener);
    }

    /**
     * A link the app was opened with: a dialog shows it, and OK opens it in the app's web view,
     * then tells the listener (if any).
     */
    public static DialogCommon handleLink(final Activity activity, final String link,
                                          final DialogInterface.OnClickListener listener) {
        // The link itself is shown as the dialog message.
        return showDialog(activity, link, R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The web view is started before the caller's listener runs, and receives the same
                // dialog and button index.
                activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra(WebViewActivity.ARGS_URI, link));
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            }
        });
    }

    public static void showLicenseDialog(final Context context) {
        // A dialog that is still showing is not stacked a second time.
        if (mLicenseDialog != null && mLicenseDialog.isShowing()) {
            return;
        }

        if (hasShowLicenseDialog) {
            return;
        }

        // Set before show, so a call made while this one is still running also returns early.
        hasShowLicenseDialog = true;

        mLicenseDialog = new LicenseDialog(context);
        mLicenseDialog.setOnClickListener(new LicenseDialog.onClickListener() {
            @Override
            public void onDismiss() {
                // Clearing the reference does not clear hasShowLicenseDialog, so dismissing does
                // not allow the dialog to reopen.
                mLicenseDialog = null;
            }
        });
        mLicenseDialog.show();
    }


}

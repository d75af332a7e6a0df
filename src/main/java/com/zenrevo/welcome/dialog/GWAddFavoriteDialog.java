/*
 * Shows a dialog with a text and a favorite button that toggles on each click, reporting every
 * toggle at once and the confirm press separately. The constructor registers the dialog with
 * DialogManager and the overridden dismiss unregisters it, keeping that registry in step with both
 * close buttons. mIsFavorite is the one piece of shared state: a click flips it, reloadStatus
 * redraws the icon from it, and the favorite listener receives the new value.
 */
package com.zenrevo.welcome.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.util.DialogManager;

/**
 * 描述：添加收藏的ClearButtonDialog
 */
public class GWAddFavoriteDialog extends AlertDialog {

    /**
     * Starts from the constructor argument and changes only through button clicks.
     */
    private boolean mIsFavorite;
    private String mContent;
    private onAddFavoriteListener mOnFavoriteListener;
    private DialogInterface.OnClickListener mOnOKListener;

    /**
     * Get the  GWAddFavoriteDialog.
     *
     * @param content           text content
     * @param isFavorite        initial status
     */
    public GWAddFavoriteDialog(Context context, String content, boolean isFavorite, onAddFavoriteListener onFavoriteListener
            , DialogInterface.OnClickListener onOKListener) {
        super(context);
        DialogManager.getInstance().add(this);
        mContent = content;
        mIsFavorite = isFavorite;
        mOnFavoriteListener = onFavoriteListener;
        mOnOKListener = onOKListener;
    }

    /**
     * Looks the button up on every call, so it works only once onCreate has set the content view.
     */
    private void reloadStatus() {
        final ImageButton btnFavorite = (ImageButton) findViewById(R.id.btn_favorite);
        btnFavorite.setImageResource(mIsFavorite ? R.drawable.surveillance_favorite_foc : R.drawable.surveillance_favorite_def);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_favorite);

        final View layoutClear = findViewById(R.id.layout_cancel);

        final TextView contentTv = (TextView) findViewById(R.id.content_favorite);
        contentTv.setText(mContent);

        final ImageButton btnFavorite = (ImageButton) findViewById(R.id.btn_favorite);
        // Flips, redraws, then notifies, so the listener gets the value now shown; two clicks
        // return to the starting state and fire two callbacks.
        btnFavorite.setOnClickListener(view -> {
            mIsFavorite = !mIsFavorite;
            reloadStatus();
            if (null != mOnFavoriteListener) {
                mOnFavoriteListener.onAddFavorite(mIsFavorite);
            }
        });
        // Draws the initial icon from the constructor value.
        reloadStatus();

        final Window window = getWindow();
        // Clearing this flag lets the dialog window take input method focus.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        layoutClear.setOnClickListener(view -> dismiss());

        // 确定按钮
        findViewById(R.id.layout_confirm).setOnClickListener(view -> {
            if (null != mOnOKListener) {
                // The listener receives this dialog as its DialogInterface and 0 as the button
                // value.
                mOnOKListener.onClick(GWAddFavoriteDialog.this, 0);
            }
            dismiss();
        });

        // Back presses and outside touches do not close the dialog, so only cancel or confirm
        // dismiss it.
        this.setCancelable(false);

    }

    @Override
    public void dismiss() {
        // Pairs with the add in the constructor.
        super.dismiss();
        DialogManager.getInstance().remove(this);
    }

    public interface onAddFavoriteListener {
        void onAddFavorite(boolean isFavorite);
    }
}

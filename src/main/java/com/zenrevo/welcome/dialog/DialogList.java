/*
 * A 320dp-wide dialog that lists items through GWDialogListAdapter and reports the tapped position
 * to a DialogInterface listener. The footer's confirm button is always hidden, and the cancel
 * button is widened to fill the row. This leaves cancel as the only button, and it simply
 * dismisses. Constructor flags decide whether a tap also closes the dialog and whether back
 * presses or outside touches may close it.
 */
package com.zenrevo.welcome.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.adpater.GWDialogListAdapter;
import com.zenrevo.welcome.customview.listview.ConstraintHeightListView;
import com.zenrevo.welcome.util.DensityUtil;

public class DialogList extends AlertDialog {

    private CharSequence[] items;
    private ConstraintHeightListView mItemsLv;
    private Context mContext;
    private DialogInterface.OnClickListener mListener;
    private String title;
    /**
     * Passed unchanged to GWDialogListAdapter.
     */
    private final boolean isShowArrow;
    /**
     * When true, an item tap dismisses after the listener runs. When false, the dialog stays open
     * for more taps.
     */
    private boolean needDissiomForClickItem;
    /**
     * Passed to setCancelable. It defaults to true, so the shorter constructor lets back presses
     * and outside touches close the dialog.
     */
    private boolean isDismiss = true;

    public DialogList(Context context, String title, CharSequence[] items,
                      boolean isShowArrow, boolean needDissiomForClickItem,
                      boolean isDismiss,
                      DialogInterface.OnClickListener listener) {
        super(context);
        this.mContext = context;
        this.title = title;
        this.items = items;
        this.needDissiomForClickItem = needDissiomForClickItem;
        this.mListener = listener;
        this.isShowArrow = isShowArrow;
        this.isDismiss = isDismiss;
    }

    public DialogList(Context context, String title, CharSequence[] items,
                      boolean isShowArrow, boolean needDissiomForClickItem,
                      DialogInterface.OnClickListener listener) {
        super(context);
        this.mContext = context;
        this.title = title;
        this.items = items;
        this.needDissiomForClickItem = needDissiomForClickItem;
        this.mListener = listener;
        this.isShowArrow = isShowArrow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int width = DensityUtil.dip2px(mContext, 320);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = width;
        getWindow().setAttributes(layoutParams);
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_list, null));
        TextView title_tv = (TextView) findViewById(R.id.tv_dialog_title);
        title_tv.setText(title);
        mItemsLv = (ConstraintHeightListView) findViewById(R.id.lv_items);
        mItemsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // The listener gets the tapped row's index in items as which; for example,
                    // tapping the third row passes 2.
                    mListener.onClick(DialogList.this, position);
                }
                if (needDissiomForClickItem) {
                    dismiss();
                }
            }
        });
        mItemsLv.setAdapter(new GWDialogListAdapter(mContext, items, isShowArrow));
        RelativeLayout cancelLayout = (RelativeLayout) findViewById(R.id.layout_cancel);
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Confirm is wired to dismiss but is hidden just below, leaving cancel as the only button.
        RelativeLayout confirmLayout = (RelativeLayout) findViewById(R.id.layout_confirm);
        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmLayout.setVisibility(View.GONE);
        // The cast relies on the cancel layout sitting in a LinearLayout in dialog_list. Its width
        // is stretched so the lone button fills the row.
        LinearLayout.LayoutParams cancelLayoutParams = (LinearLayout.LayoutParams) cancelLayout.getLayoutParams();
        cancelLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        cancelLayout.setLayoutParams(cancelLayoutParams);
        // Applied last in onCreate, after the views and listeners are in place.
        setCancelable(isDismiss);
    }
}

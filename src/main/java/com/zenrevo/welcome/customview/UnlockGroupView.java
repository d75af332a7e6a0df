/*
 * Composite row inflated from group_unlock_item. Its unlock icon, arrow icon and label colour
 * switch between an expanded look and a collapsed look.
 */
package com.zenrevo.welcome.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrevo.welcome.R;

public class UnlockGroupView extends RelativeLayout {
    private boolean isExpanded;
    private ImageView mUnlockIv;
    private ImageView mArrowIv;
    private TextView mUnlockTv;
    private boolean isTablet;

    public UnlockGroupView(Context context) {
        this(context, null);
    }

    public UnlockGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnlockGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.group_unlock_item, this, true);
        mUnlockIv = findViewById(R.id.iv_unlock);
        mArrowIv = findViewById(R.id.iv_arrow);
        mUnlockTv = findViewById(R.id.tv_unlock);
        // Applies the collapsed look at construction, since isExpanded starts false.
        refreshExpand();
    }

    /**
     * Every call redraws, even when the state does not change.
     */
    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
        refreshExpand();
    }

    private void refreshExpand() {
        // Expanded uses unlock_foc, back_top and a white label; collapsed uses unlock_def,
        // back_bottom_black and the text_meta_blue label colour.
        if (isExpanded) {
            mUnlockIv.setImageResource(R.drawable.unlock_foc);
            mArrowIv.setImageResource(R.drawable.back_top);
            mUnlockTv.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            mUnlockIv.setImageResource(R.drawable.unlock_def);
            mArrowIv.setImageResource(R.drawable.back_bottom_black);
            mUnlockTv.setTextColor(getContext().getResources().getColor(R.color.text_meta_blue));

        }
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setTablet(boolean tablet) {
        isTablet = tablet;
    }
}

package com.zenrevo.welcome.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrevo.welcome.R;

/**
 * Load-more footer of the history lists (layout footer). hasMore shows the turning icon and the
 * loading text while a further page loads; noMore hides them again.
 */
public class FooterView extends RelativeLayout {

    private View mContent;
    private ImageView mFooterIv;
    private TextView mFooterTv;

    public FooterView(Context context) {
        this(context, null);
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent = LayoutInflater.from(context).inflate(R.layout.footer, this, false);
        addView(mContent);
        mFooterIv = mContent.findViewById(R.id.ivFooter);
        mFooterTv = mContent.findViewById(R.id.tvFooter);
        mFooterTv.setText(R.string.label_footer_loading);
        noMore();
    }

    public void hasMore() {
        mContent.setVisibility(View.VISIBLE);
        mFooterIv.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate_refresh));
    }

    /**
     * The footer itself stays, so a list footer keeps its row; only its content is hidden.
     */
    public void noMore() {
        mFooterIv.clearAnimation();
        mContent.setVisibility(View.GONE);
    }
}

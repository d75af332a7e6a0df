/*
 * Single-line text view whose overflowing text scrolls as a marquee, repeating forever unless
 * setMarqueeNum sets another count.
 */
package com.zenrevo.welcome.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可以跑马灯的TextView
 * 重写TextView的isFocused()，使其始终能获取焦点。
 */
public class MarqueeTextView extends AppCompatTextView
{

    /**
     * Repeat count, -1 until setMarqueeNum is called.
     */
    private int marqueeNum = -1;

    public MarqueeTextView(Context context)
    {
        super(context);
        setAttr();
    }

    public MarqueeTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setAttr();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setAttr();
    }

    private void setAttr()
    {
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 makes TextView repeat the marquee forever. setMarqueeNum updates the field and
        // reapplies the limit set here.
        setMarqueeRepeatLimit(marqueeNum);
        setSingleLine();
    }

    @Override
    public boolean isFocused()
    {
        // TextView scrolls a marquee only while it is focused or selected, so returning true
        // starts it in rows that never take focus.
        return true;
    }

    public void setMarqueeNum(int marqueeNum)
    {
        this.marqueeNum = marqueeNum;
        // Applies the new limit at once, without recreating the view.
        setMarqueeRepeatLimit(marqueeNum);
    }
}

package com.zenrevo.welcome.customview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenrevo.welcome.R;

/**
 * Panel of the video screens. Its handle (R.id.handle) holds the player; its content
 * (R.id.content) holds the history and lies over the handle while the panel is expanded. When
 * collapsed the content is hidden and only the player shows.
 * Touches on the view given to setSlidingPanelTouchView are also handed to the
 * onSlidingPanelTouchEvent listener, and a long press there to the OnLongPressListener.
 */
public class SlidingPanel extends FrameLayout {

    public interface OnLongPressListener {
        void onLongPress();
    }

    public interface onSlidingPanelTouchEvent {
        boolean onViewTouchEvent(MotionEvent event);
    }

    private View mContent;
    private ImageView mImgbtn;
    private boolean mExpanded;
    private View mTouchView;
    private boolean mTouchOnView;
    private OnLongPressListener mOnLongPressListener;
    private onSlidingPanelTouchEvent mTouchEventListener;
    private final GestureDetector mGestureDetector;

    public SlidingPanel(Context context) {
        this(context, null);
    }

    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (mOnLongPressListener != null) {
                    mOnLongPressListener.onLongPress();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = findViewById(R.id.content);
        if (mContent != null) {
            mContent.bringToFront();
        }
        updateState();
    }

    public void open() {
        mExpanded = true;
        updateState();
    }

    public void close() {
        mExpanded = false;
        updateState();
    }

    public void expand() {
        open();
    }

    public void collapse() {
        close();
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    /**
     * The image turns its arrow over while the panel is expanded, and a click on it opens or
     * closes the panel.
     */
    public void setImgbtn(ImageView imgbtn) {
        mImgbtn = imgbtn;
        if (mImgbtn != null) {
            mImgbtn.setVisibility(View.VISIBLE);
            mImgbtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mExpanded) {
                        close();
                    } else {
                        open();
                    }
                }
            });
        }
        updateState();
    }

    public void setOnLongPressListener(OnLongPressListener listener) {
        mOnLongPressListener = listener;
    }

    public void setSlidingPanelTouchEvent(onSlidingPanelTouchEvent listener) {
        mTouchEventListener = listener;
    }

    public void setSlidingPanelTouchView(View view) {
        mTouchView = view;
    }

    private void updateState() {
        if (mContent != null) {
            mContent.setVisibility(mExpanded ? View.VISIBLE : View.GONE);
        }
        if (mImgbtn != null) {
            mImgbtn.setRotation(mExpanded ? 180 : 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A gesture belongs to the touch view when it starts on it while the video shows.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchOnView = !mExpanded && isOnTouchView(ev);
        }
        if (mTouchOnView) {
            mGestureDetector.onTouchEvent(ev);
            if (mTouchEventListener != null) {
                mTouchEventListener.onViewTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isOnTouchView(MotionEvent ev) {
        if (mTouchView == null || !mTouchView.isShown()) {
            return false;
        }
        Rect viewRect = new Rect();
        Rect panelRect = new Rect();
        mTouchView.getGlobalVisibleRect(viewRect);
        getGlobalVisibleRect(panelRect);
        return viewRect.contains((int) ev.getX() + panelRect.left, (int) ev.getY() + panelRect.top);
    }
}

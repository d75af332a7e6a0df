/*
 * A dropdown selector: tapping the text opens a list in a popup anchored below this view, and the
 * arrow icon points up while it is open. The list is inflated on its own and measured inside
 * onMeasure, so the popup's width matches the spinner and its height fits the rows, capped at the
 * screen height. Picking a row passes the click to the registered listener, copies the row's text
 * into the selected-text field and closes the popup. Rows come from either setAdapter overload.
 */
package com.zenrevo.welcome.customview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.sdk.util.LogUtil;

import java.util.List;

public class CommonSpinner extends FrameLayout {
    private static final String TAG = "CommonSpinner";


    private TextView mSelectedTv;
    private ImageView mUporDownIv;
    /**
     * Not attached to this view's hierarchy; it is the popup's content, which is why onMeasure
     * measures it by hand.
     */
    private ListView mDrowndownLv;
    private MyPopupWindow mDropDownPw;

    private Context mContext;

    private OnItemClickListener mListener;

    public CommonSpinner(Context context) {
        this(context, null);
    }

    public CommonSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        initView(context);
    }

    private void initView(Context context) {
        // Inflating with attachToRoot true makes the layout a child of this frame, so the
        // findViewById calls below can reach its views.
        LayoutInflater.from(context).inflate(R.layout.spinner_common, this, true);
        mSelectedTv = (TextView) findViewById(R.id.tv_selected);
        mSelectedTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });

        mUporDownIv = (ImageView) findViewById(R.id.iv_upOrdown);


        // Inflated with no parent so it can be handed to the popup as content rather than attached
        // here.
        mDrowndownLv = (ListView) LayoutInflater.from(context).inflate(R.layout.lv, null);

        mDrowndownLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The outside listener runs before the text is copied and the popup is closed;
                // with no listener set, the selection still updates.
                if (mListener != null) {
                    mListener.onItemClick(parent, view, position, id);
                }
                // The clicked row view is cast to TextView, and its text becomes the shown
                // selection.
                mSelectedTv.setText(((TextView) view).getText());
                dismiss();
            }
        });

        mDrowndownLv.setOnTouchListener(new OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtil.d(TAG, "ACTION_DOWN");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        LogUtil.d(TAG, "ACTION_MOVE");
                        break;
                    case MotionEvent.ACTION_UP:
                        LogUtil.d(TAG, "ACTION_UP");
                        break;
                }
                // Returning false leaves the event unconsumed, so the list still scrolls and
                // delivers item clicks.
                return false;
            }
        });
        // The dismiss callback puts the down arrow back, undoing the up arrow set in
        // showPopupWindow.
        mDropDownPw = new MyPopupWindow(mDrowndownLv, new MyPopupWindow.PopupWindowListener() {
            @Override
            public void onDismiss() {
                mUporDownIv.setImageResource(R.drawable.ic_arrow_down);
            }
        });

        mDropDownPw.setOutsideTouchable(true);
        mDropDownPw.setBackgroundDrawable(new BitmapDrawable());
        mDropDownPw.setFocusable(true);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The list is measured with this view's own width spec, so the popup takes the spinner's width.
        mDrowndownLv.measure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(getScreenHeight(), MeasureSpec.AT_MOST));
        // getSize ignores the mode, so both an EXACTLY 480 spec and an AT_MOST 480 spec give a
        // popup 480 pixels wide.
        mDropDownPw.setWidth(MeasureSpec.getSize(widthMeasureSpec));
        // Height is the list's own measured height, at most the screen height.
        mDropDownPw.setHeight(mDrowndownLv.getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Reads the default display's metrics through the window manager; the result is in pixels and
     * serves as the AT_MOST cap when the list is measured.
     */
    public int getScreenHeight() {

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);


        return metrics.heightPixels;
    }

    /**
     * Only changes the shown text; it selects no list row and is replaced by the next pick.
     */
    public void setDefaultText(String text) {
        mSelectedTv.setText(text);

    }

    private void show() {

        showPopupWindow(mUporDownIv, mSelectedTv);
    }

    /**
     * The isShowing check makes calling this while the popup is closed do nothing.
     */
    private void dismiss() {
        if (mDropDownPw != null && mDropDownPw.isShowing()) {
            mDropDownPw.dismiss();
        }
    }

    /**
     * Switches the arrow up, then shows the popup anchored below this whole spinner.
     */
    private void showPopupWindow(ImageView iv, View targetView) {
        iv.setImageResource(R.drawable.ic_arrow_up);
        int[] targetViewLocation = new int[2];
        targetView.getLocationInWindow(targetViewLocation);
        mDropDownPw.showAsDropDown(this);
    }

    /**
     * Rows use item_tv_left with text placed in its tv child; each item's toString supplies the
     * row text.
     */
    public <T> void setAdapter(List<T> items) {

        mDrowndownLv.setAdapter(new ArrayAdapter<T>(mContext, R.layout.item_tv_left, R.id.tv, items));
    }

    /**
     * No text view id is passed, so the root of item_tv_left itself is used as the text view.
     */
    public <T> void setAdapter(T[] items) {

        mDrowndownLv.setAdapter(new ArrayAdapter<T>(mContext, R.layout.item_tv_left, items));

    }


    public void setOnItemClickListener(OnItemClickListener l) {
        mListener = l;
    }


    /**
     * Keeps AdapterView's click signature, so the list's arguments are passed through unchanged.
     */
    public interface OnItemClickListener {
        /**
         * Callback method to be invoked when an item in this AdapterView has been clicked.
         * <p/>
         * Implementers can call getItemAtPosition(position) if they need to access the
         * data associated with the selected item.
         *
         * @param parent   The AdapterView where the click happened.
         * @param view     The view within the AdapterView that was clicked (this
         *                 will be a view provided by the adapter)
         * @param position The position of the view in the adapter.
         * @param id       The row id of the item that was clicked.
         */
        void onItemClick(AdapterView<?> parent, View view, int position, long id);

    }
}

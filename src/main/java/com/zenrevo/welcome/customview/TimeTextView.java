/*
 * Text view that counts seconds down from a total set with setTimes and draws a white outline over
 * its text. Elapsed time is measured with the wall clock from the moment setTimes was called. A
 * Runnable posted to the view's own queue recomputes the remaining seconds about once a second.
 * The text is visible only in the last nine seconds, and when time runs out the listener's
 * onTimeout fires and the loop stops. Any delay between setTimes and setRun(true) already counts
 * as elapsed.
 */
package com.zenrevo.welcome.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.sdk.util.LogLinphone;

public class TimeTextView extends TextView {

    private Runnable mRunnable;

    private long msecond;
    private long mStartTime = 0;
    private long times;
    /**
     * True while the loop should run. The runnable sets it back to false after a timeout so a
     * later setRun(true) can start again.
     */
    private boolean run = false;

    public TimeOutListener mTimeOutListener;

    private Paint mPaint;
    private Paint mStrokePaint;


    public TimeTextView(Context context) {
        super(context);
        init(context, null);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attr) {
        mPaint = new Paint();
        mStrokePaint = new Paint();
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(2.0f);
        mStrokePaint.setColor(getResources().getColor(R.color.white));

        TypedArray a = context.obtainStyledAttributes(attr,
                R.styleable.TimeTextView);
        a.recycle();
        createRunable();
    }

    private void createRunable() {
        mRunnable = new Runnable() {
            public void run() {
                long endTime = System.currentTimeMillis();
                // Elapsed time is truncated to whole seconds: times 30 with 25,400 ms elapsed
                // gives 30 - 25 = 5.
                long timer = times - (endTime - mStartTime) / 1000;
                String timeData = "" + (timer);
                LogLinphone.i("timer run " + timeData);
                if (timer > 0) {
                    postDelayed(mRunnable, 1000);
                    // Only 1 to 9 seconds left makes the view visible; larger values keep it
                    // hidden, though the text is still updated.
                    if (timer > 0 && timer < 10) {
                        setVisibility(VISIBLE);
                        setText(timeData);
                    } else {
                        setVisibility(GONE);
                        setText(timeData);
                    }

                } else if (timer == 0) {
                    setVisibility(GONE);
                    setText(timeData);
                    if (mTimeOutListener != null) {
                        mTimeOutListener.onTimeout(TimeTextView.this);
                    }
                    stopRun();
                    run = false;

                } else {
                    setText("0");
                    if (mTimeOutListener != null) {
                        mTimeOutListener.onTimeout(TimeTextView.this);
                    }
                    stopRun();
                    run = false;
                }
            }
        };
    }

    private void startRun() {
        LogLinphone.i("timer start");
        removeCallbacks(mRunnable);
        // Removing first keeps at most one pending runnable; the first check runs after 500 ms.
        postDelayed(mRunnable, 500);
    }

    public void setRun(boolean run) {
        // Starts only on a change from false to true; any call with false stops the loop, even if
        // it is already stopped.
        if (!this.run && run) {
            startRun();
        } else if (!run) {
            stopRun();
        }
        this.run = run;
    }

    public void setTimes(long times) {
        this.times = times;
        mStartTime = System.currentTimeMillis();
        this.msecond = times;
    }

    public void stopRun() {
        LogLinphone.i("timer stop");
        removeCallbacks(mRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        TextPaint paint = getPaint();
        // The text paint's size, typeface, flags and alpha are copied on every draw so the outline
        // matches the text; the copied alpha overrides that of the white colour.
        mStrokePaint.setTextSize(paint.getTextSize());
        mStrokePaint.setTypeface(paint.getTypeface());
        mStrokePaint.setFlags(paint.getFlags());
        mStrokePaint.setAlpha(paint.getAlpha());

        String Text = getText().toString();

        // draw the outline horizontally centred on the text baseline
        float x = (getWidth() - mStrokePaint.measureText(Text)) / 2.0f;
        int baseline = getBaseline();
        // Drawn after super.onDraw, so the stroke sits on top of the filled text. Example: a view
        // width of 100 and a text width of 40 give x = 30; the full view width is used, not the
        // padded area.
        canvas.drawText(Text, x, baseline, mStrokePaint);
    }

    private void ComputeTime() {
        this.msecond--;
    }

    public long getTimes() {
        return times;
    }

    public boolean isRun() {
        return run;
    }

    public interface TimeOutListener {
        void onTimeCancel(TimeTextView textView);

        void onTimeout(TimeTextView textView);
    }
}

package com.zenrevo.welcome.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrevo.welcome.R;

/**
 * The "events" bar under a camera's video (layout events): the events label, and the number of
 * alarms once it is known.
 */
public class EventsView extends RelativeLayout {

    /** No alarm count: none was fetched, or fetching it failed. */
    private static final int STATUS_NONE = 0;
    /** The alarm count is known and shown. */
    private static final int STATUS_COUNT = 1;

    private TextView mEventTv;
    private int mStatus = STATUS_NONE;

    public EventsView(Context context) {
        this(context, null);
    }

    public EventsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.events, this, true);
        mEventTv = findViewById(R.id.tv_event);
        mEventTv.setText(R.string.label_events);
    }

    /**
     * @param status STATUS_NONE shows the label alone; STATUS_COUNT lets setAlarmText show a count
     */
    public void setStatus(int status) {
        mStatus = status;
        if (status != STATUS_COUNT) {
            mEventTv.setText(R.string.label_events);
        }
    }

    /**
     * Shows the number of alarms after the label, for example "Events (3)". Ignored unless the
     * status is STATUS_COUNT.
     */
    public void setAlarmText(int count) {
        if (mStatus != STATUS_COUNT) {
            return;
        }
        mEventTv.setText(getContext().getString(R.string.label_events) + " (" + count + ")");
    }
}

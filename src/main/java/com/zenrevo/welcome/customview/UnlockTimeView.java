/*
 * Weekly schedule grid inside a NestedScrollView: a horizontal row of week names, a horizontal
 * list of per-day program entries, and a vertical list of times. The two horizontal lists stay
 * aligned by mirroring scroll deltas. A touch on one list while the other is idle attaches a
 * one-shot listener that applies each dx, dy to the other list with scrollBy, and the listener
 * detaches when scrolling stops. updateData passes the day lists to the content adapter and keeps
 * a parallel array of formatted "time - mode" strings for each day. Clicking a day shows those
 * strings in a dialog titled with that day's name.
 */
package com.zenrevo.welcome.customview;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.adpater.TimeAdapter;
import com.zenrevo.welcome.adpater.TimerProgramAdapter;
import com.zenrevo.welcome.adpater.WeeksAdapter;
import com.zenrevo.welcome.sdk.bean.TimerProgramData;
import com.zenrevo.welcome.sdk.util.CommonUtils;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.util.ActivityUtil;
import com.zenrevo.welcome.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class UnlockTimeView extends LinearLayout {
    private static final String TAG = "UnlockTimeView";
    private NestedScrollView mScrollView;
    private RecyclerView mWeeksRv;
    private RecyclerView mTimesRv;
    private RecyclerView mContentRv;
    private String[] mWeeks;
    private TimerProgramAdapter mContentAdapter;
    /**
     * One entry per day, in the same order as the list given to updateData, so a click position
     * indexes it directly.
     */
    private final List<String[]> mTimerProgramList = new ArrayList<>();

    public UnlockTimeView(Context context) {
        this(context, null);
    }

    public UnlockTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnlockTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run first, because initListener registers on mContentAdapter, which
        // initContentAdapter creates.
        initView();
        initListener();
    }

    private void initView() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.unlock_time_view, this, true);
        mScrollView = findViewById(R.id.scrollView);
        mWeeksRv = findViewById(R.id.rv_weeks);
        mTimesRv = findViewById(R.id.rv_time);
        mContentRv = findViewById(R.id.rv_content);
        initWeeksAdapter();
        initTimesAdapter();
        initContentAdapter();
    }

    private void initListener() {
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Any scroll of the outer page drops both mirroring listeners, so a horizontal
                // sync in progress stops following.
                mContentRv.removeOnScrollListener(mContentScrollListener);
                mWeeksRv.removeOnScrollListener(mWeeksScrollListener);
            }
        });
        mWeeksRv.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // While the content list is still moving, the week list claims the gesture and
                // does not scroll itself. Only one list drives the other at a time, so mirrored
                // scrollBy calls cannot bounce back and forth.
                if (mContentRv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    return true;
                }
                if (rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    // onTouchEvent is called by hand because it is otherwise delivered only after
                    // an intercept. Returning false afterwards leaves normal scrolling to the
                    // list.
                    onTouchEvent(rv, e);
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                super.onTouchEvent(rv, e);
                if (e.getAction() == MotionEvent.ACTION_DOWN && mContentRv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    // Removing before adding keeps the listener registered at most once across
                    // repeated touches.
                    rv.removeOnScrollListener(mWeeksScrollListener);
                    rv.addOnScrollListener(mWeeksScrollListener);
                }
            }
        });
        mContentRv.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Same rule in the other direction: the content list ignores touches while the
                // week list is moving.
                if (mWeeksRv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    return true;
                }
                if (rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    onTouchEvent(rv, e);
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                super.onTouchEvent(rv, e);
                if (e.getAction() == MotionEvent.ACTION_DOWN && mWeeksRv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    rv.removeOnScrollListener(mContentScrollListener);
                    rv.addOnScrollListener(mContentScrollListener);
                }
            }
        });
        mContentAdapter.setOnItemClickListener(new TimerProgramAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                showTimerProgramDialog(position);
            }
        });
    }

    private void showTimerProgramDialog(int position) {
        if (mTimerProgramList == null) {
            return;
        }
        String[] strings = mTimerProgramList.get(position);
        // A day with no entries opens no dialog.
        if (strings == null || strings.length == 0) {
            return;
        }
        // The title comes from the weeks array at the same position, so the day lists must follow
        // that array's order and must not be longer than it.
        String title = mWeeks[position];
        DialogUtil.showDialog(ActivityUtil.getCurrentActivity(), title, strings, false, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    private final RecyclerView.OnScrollListener mContentScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
            super.onScrollStateChanged(rv, newState);
            // Detaches itself once scrolling is idle, so later scrolls of this list are not
            // mirrored.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                rv.removeOnScrollListener(this);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            super.onScrolled(rv, dx, dy);
            // Applies the same delta to the week list so their columns stay lined up.
            mWeeksRv.scrollBy(dx, dy);
        }
    };
    private final RecyclerView.OnScrollListener mWeeksScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
            super.onScrollStateChanged(rv, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                rv.removeOnScrollListener(this);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            super.onScrolled(rv, dx, dy);
            // Applies the week list's delta to the content list.
            mContentRv.scrollBy(dx, dy);
        }
    };

    private void initContentAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mContentRv.setLayoutManager(layoutManager);
        mContentAdapter = new TimerProgramAdapter(getContext());
        mContentRv.setAdapter(mContentAdapter);
    }

    private void initWeeksAdapter() {
        // Week names come from the weeks string array; the same array supplies the dialog titles.
        mWeeks = getResources().getStringArray(R.array.weeks);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mWeeksRv.setLayoutManager(layoutManager);
        WeeksAdapter weeksAdapter = new WeeksAdapter(getContext(), mWeeks);
        mWeeksRv.setAdapter(weeksAdapter);
    }

    private void initTimesAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mTimesRv.setLayoutManager(layoutManager);
        TimeAdapter timeAdapter = new TimeAdapter(getContext());
        mTimesRv.setAdapter(timeAdapter);
    }

    public void updateData(List<List<TimerProgramData>> list) {
        mTimerProgramList.clear();
        for (int i = 0; i < list.size(); i++) {
            List<TimerProgramData> timerProgramData = list.get(i);
            String[] value = new String[timerProgramData.size()];
            for (int j = 0; j < timerProgramData.size(); j++) {
                TimerProgramData data = timerProgramData.get(j);
                int time = data.getTime();
                // time is in minutes: 545 gives h 9 and m 5, and each part goes through
                // StringUtils.thanTen before being joined as h:m.
                int h = time / 60;
                int m = time % 60;
                String mode;
                // The mode label is looked up by resource name through the context held by
                // GlobalIpHelper: end_office_mode when isLockOff is true, otherwise
                // start_office_mode.
                if (data.isLockOff()) {
                    mode = GlobalIpHelper.getInstance().getContext().getResources().getString(CommonUtils.getStringResID("end_office_mode"));
                } else {
                    mode = GlobalIpHelper.getInstance().getContext().getResources().getString(CommonUtils.getStringResID("start_office_mode"));
                }
                String time_tv = StringUtils.thanTen(h) + ":" + StringUtils.thanTen(m) + " - " + mode;
                value[j] = time_tv;
            }
            mTimerProgramList.add(value);
        }
        // The adapter receives the raw lists, while the formatted copy stays here for the dialog.
        mContentAdapter.updateData(list);
    }
}

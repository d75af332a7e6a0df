/*
 * Base screen for the house-building screens: it builds the shared header bar and chooses the
 * screen orientation by device type. Subclasses call one of the initHeaderView overloads after
 * their layout is set, and the framework calls setScreenOrientation.
 */
package com.zenrevo.welcome.activity.buildhouse.base;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.util.ActivityUtil;

public abstract class BaseBuildHouseActivity extends Base2Activity {
    
    protected ImageView mHeaderLeftIv;
    protected TextView mHeadTitleTv;
    
    /**
     * Needs the current layout to contain layout_header, iv_header_left and tv_header_title. The
     * back icon closes the activity, and with isShowBtn false it is set to GONE, so it takes no
     * space.
     */
    protected void initHeaderView(String titleStr, boolean isShowBtn) {
        View header = findViewById(R.id.layout_header);
        header.setBackgroundResource(R.color.bg_header);
        mHeaderLeftIv = (ImageView) findViewById(R.id.iv_header_left);
        mHeaderLeftIv.setImageResource(R.drawable.back);
        mHeaderLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (!isShowBtn) {
            mHeaderLeftIv.setVisibility(View.GONE);
        }
        
        // title
        mHeadTitleTv = (TextView) findViewById(R.id.tv_header_title);
        mHeadTitleTv.setText(titleStr);
    }
    
    /**
     * Reads the string resource, then uses the String overload, so both forms end in the same
     * setup.
     */
    protected void initHeaderView(int titleResId, boolean isShowBtn) {
        String titleStr = getResources().getString(titleResId);
        initHeaderView(titleStr, isShowBtn);
    }
    
    /**
     * Leaves the back button visible.
     */
    protected void initHeaderView(String titleStr) {
        initHeaderView(titleStr, true);
    }
    
    protected void initHeaderView(int titleResId) {
        initHeaderView(titleResId, true);
    }
    
    @Override
    protected void setScreenOrientation() {
        // Phones are always locked to portrait. Tablets are locked only when auto-rotation is off,
        // and otherwise no orientation is requested. A startup value of PORTRAIT or 0 gives
        // portrait, and any other value gives sensor landscape.
        boolean isTablet = ActivityUtil.isTabletDevice(mContext);
        if (isTablet) {
            if(!ActivityUtil.shouldAutoRotation(mContext)) {
                int startupOrientation = ActivityUtil.getStartupOrientation();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == startupOrientation
                        || startupOrientation == 0
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}

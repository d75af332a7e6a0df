/*
 * Supplies the layout and header setup that Base2Activity's hooks ask for, for a screen with no
 * interactive behaviour of its own. The header's left image gets this activity as its click
 * listener and is then hidden, and the click handler's switch has only a default branch, so a
 * click changes nothing.
 */
package com.zenrevo.welcome.activity;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;

public class IntrusionActivity extends Base2Activity implements View.OnClickListener{
	private SharedPreferences prefs;
	private Handler mHandler = new Handler();

    IntrusionActivity accountactivity;
    
	protected void beforeSetContentView() {
		// Keeps a reference to this activity, set before the content view is applied.
		this.accountactivity = this;
	}
    
    @Override
	protected void initData() {}
    
    protected int getContentViewId() {
		return R.layout.activity_fives;
	}

	@Override
	protected void findViews() {
		
		initBar();
	}
	
	private void initBar() {
    	TextView headerTvTitle = (TextView) findViewById(R.id.tv_header_title);

    	ImageView headerLeftIv = (ImageView) findViewById(R.id.iv_header_left);
		headerLeftIv.setOnClickListener(this);
    	// Hidden after the listener is attached, so the icon takes no space and cannot be tapped.
    	headerLeftIv.setVisibility(View.GONE);
	}
	
	@Override
	protected void setListener() {}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
    		default:
    			break;
    	}
	}

}

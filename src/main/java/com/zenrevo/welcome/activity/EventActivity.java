/*
 * Hosts a history fragment under an Events header whose left header icon is hidden. Once the XMPP
 * service connects, the activity hands it to that fragment, and it also exposes the service
 * through IGetXMPPService. On every resume it points Lorrovia at this activity's fragment manager.
 */
package com.zenrevo.welcome.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.fragment.HomeTabHistoryFragment;
import com.zenrevo.welcome.sdk.interfaceView.IGetXMPPService;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;
import com.lorrovia.sdk.ubform.Lorrovia;

public class EventActivity extends Base2Activity implements IGetXMPPService {

    private FrameLayout      mHistoryLayout;
    private HomeTabHistoryFragment mHistoryFragment;
    private TextView mTextView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_event;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void findViews() {
        mHistoryLayout = (FrameLayout) findViewById(R.id.content);
        // The true flag is passed into the fragment's factory, and the fragment then replaces
        // whatever is in R.id.content.
        mHistoryFragment = HomeTabHistoryFragment.newInstance(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, mHistoryFragment).commit();

        ((TextView) findViewById(R.id.tv_header_title)).setText(R.string.label_events);
        findViewById(R.id.iv_header_left).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onXMPPServiceConnected() {
        super.onXMPPServiceConnected();
        // The fragment reference is cleared in onDestroy and the service may not be bound yet, so
        // both are checked before the service is passed on.
        if(mHistoryFragment != null && mXMPPService != null){
            mHistoryFragment.setRemoteParams(mXMPPService);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-pointed on every resume so Lorrovia uses this activity's fragment manager.
        Lorrovia.INSTANCE.updateFragmentManager(getSupportFragmentManager());
    }

    @Override
    public RoosterConnectionService.IService getXMPPService() {
        // This returns the inherited field, which stays null until the service has connected.
        return mXMPPService;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the reference makes a late connection callback skip the fragment.
        mHistoryFragment = null;
    }
}

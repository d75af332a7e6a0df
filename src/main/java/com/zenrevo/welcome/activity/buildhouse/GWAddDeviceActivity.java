/*
 * Hosts two device-adding fragments in one container and switches between them with a pair of
 * tab-like buttons. The room from the "room" extra is passed to each fragment as its "room"
 * argument when that fragment is first created. initData shows the QR-code scanning fragment
 * first. Each button click restyles both buttons so the chosen one is highlighted, then calls
 * placeView with 0 or 1.
 */
package com.zenrevo.welcome.activity.buildhouse;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.buildhouse.base.BaseBuildHouseActivity;
import com.zenrevo.welcome.fragment.buildhouse.GWIndentOrSerialNoFragment;
import com.zenrevo.welcome.fragment.buildhouse.GWScanQRCodeFragment;
import com.zenrevo.welcome.sdk.bean.BuildingRoomEntity;

public class GWAddDeviceActivity extends BaseBuildHouseActivity implements View.OnClickListener {
    /**
     * Tab button for the QR-code fragment (view 0); it starts highlighted because that fragment is
     * shown first.
     */
    Button house_structure;
    /**
     * Tab button for the serial-number fragment (view 1).
     */
    Button direct_scan;
    private GWScanQRCodeFragment mQrCodeFrgmt;
    private GWIndentOrSerialNoFragment mNoFrgmt;
    /**
     * Room read from the launching intent and passed to whichever fragment is created.
     */
    private BuildingRoomEntity mRoom;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gwadd_device;
    }

    @Override
    protected void findViews() {
        initHeaderView(R.string.title_add_device,true);
        house_structure = findViewById(R.id.house_structure);
        house_structure.setOnClickListener(this);
        house_structure.setBackgroundResource(R.color.content_color);
        house_structure.setTextColor(getResources().getColor(R.color.white));
        direct_scan = findViewById(R.id.direct_scan);
        direct_scan.setOnClickListener(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        mRoom = getIntent().getParcelableExtra("room");
        placeView(0);
    }

    /**
     * Each call first hides every fragment that already exists, then adds the requested one on
     * first use or shows the kept instance, all in one transaction. Each fragment is therefore
     * created at most once and keeps its state while hidden. A viewId other than 0 or 1 leaves
     * both fragments hidden.
     */
    public void placeView(int viewId) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (mQrCodeFrgmt != null) {
            transaction.hide(mQrCodeFrgmt);
        }
        if (mNoFrgmt != null) {
            transaction.hide(mNoFrgmt);
        }
        if (viewId == 0) {
            if (mQrCodeFrgmt == null) {

                mQrCodeFrgmt = new GWScanQRCodeFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("room", mRoom);
                mQrCodeFrgmt.setArguments(bundle);
                transaction.add(R.id.fragment_view, mQrCodeFrgmt);
            } else {
                transaction.show(mQrCodeFrgmt);
            }
        } else if (viewId == 1) {
            if (mNoFrgmt == null) {
                mNoFrgmt = new GWIndentOrSerialNoFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("room", mRoom);
                mNoFrgmt.setArguments(bundle);
                transaction.add(R.id.fragment_view, mNoFrgmt);
            } else {
                transaction.show(mNoFrgmt);
            }
        }

        transaction.commit();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Also finishes on the header's left view id, which reaches this method if that view
            // uses this activity as its click listener.
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.house_structure:
                house_structure.setBackgroundResource(R.color.content_color);
                direct_scan.setBackgroundResource(R.color.white);
                house_structure.setTextColor(getResources().getColor(R.color.white));
                direct_scan.setTextColor(getResources().getColor(R.color.black));
                placeView(0);
                break;
            case R.id.direct_scan:

                house_structure.setBackgroundResource(R.color.white);
                direct_scan.setBackgroundResource(R.color.content_color);
                house_structure.setTextColor(getResources().getColor(R.color.black));
                direct_scan.setTextColor(getResources().getColor(R.color.white));

                placeView(1);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}

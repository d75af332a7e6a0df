/*
 * Shows the alarm list for one channel of a local device by filling the base alarm-history
 * fragment's fields from its arguments and passing list requests to the host activity's presenter.
 * newInstance packs the device and channel into the argument bundle. initData reads them back into
 * the base class's mSDKChannel, mSerialNo and mSDKAddress. onAttach requires the activity to
 * implement IGetPresenter, which sdkGetAlarmList relies on.
 */
package com.zenrevo.welcome.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.zenrevo.welcome.fragment.cctvhistory.BaseAlarmHistoryFragment;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;
import com.zenrevo.welcome.sdk.interfaceView.IGetPresenter;
import com.zenrevo.welcome.sdk.presenter.SurveillanceDetailPresenter;

/**
 * 自定义的报警列表
 */
public class AlarmHistoryFragment extends BaseAlarmHistoryFragment  {
    private final static String TAG = "AlarmHistoryFragment";

    private static final String ARG_CHANNEL = "channel";
    private static final String ARG_DEVICE = "device";

    private String mDevType;
    private CCTVDevicesEntity mLocalDevice;

    private IGetPresenter<SurveillanceDetailPresenter> mParent;

    public AlarmHistoryFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws at attach time, so an unsuitable host fails at once instead of at the first alarm
        // request.
        if (!(getActivity() instanceof IGetPresenter)) {
            throw new IllegalStateException("Please implements IGetPresenter");
        }
        // The cast to the SurveillanceDetailPresenter type is unchecked; only the IGetPresenter
        // interface is tested above.
        mParent = (IGetPresenter<SurveillanceDetailPresenter>) getActivity();
    }

    public static AlarmHistoryFragment newInstance(CCTVDevicesEntity device, int channel) {
        AlarmHistoryFragment fragment = new AlarmHistoryFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_DEVICE, device);
        args.putInt(ARG_CHANNEL, channel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        mLocalDevice = bundle.getParcelable(ARG_DEVICE);

        // The channel is read even when the device is absent, in which case the serial number,
        // address and type stay unset.
        mSDKChannel = bundle.getInt(ARG_CHANNEL);
        if(mLocalDevice != null) {
            // Stores the numeric type as its decimal string, so type 3 becomes "3".
            mDevType = "" + mLocalDevice.getType();
            mSerialNo = mLocalDevice.getDev_id();
            mSDKAddress = mLocalDevice.getAddress();
        }
    }

    @Override
    public void sdkGetAlarmList(boolean pull, String before, long periodMonth) {
        // Passes the device and channel saved in initData together with the pull flag, end time
        // and month span from the base class.
        mParent.getPresenter().sdkGetAlarmList(mLocalDevice,pull,  mSDKChannel, before, periodMonth);
    }

    public void sdkGetAlarmList(String time, String beforeTime) {

    }


    public void switchFragment() {
        switchsdkAlarm();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected int getType() {
        // Returns 1, the type code this subclass reports to the base fragment; the remote XMPP
        // variant returns 2.
        return 1;
    }

    public void onButtonPressed(Uri uri) {
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}

/*
 * Lists the video channels of one CCTV device and opens live view for the channel the user taps.
 * The "device" extra may be a local SDK device, a remote device or an ONVIF camera, and its
 * runtime type decides which of three fields is set. Both the channel request and the tap handling
 * branch on that same field. Channel results arrive through onGetChannels and onGetChannelError,
 * which stop the refresh spinner. For a local device with no registered connection, a tap starts a
 * login first; the tapped position is kept in currPosition so onLoginSuccess can open that
 * channel.
 */
package com.zenrevo.welcome.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.adpater.GWChannelListAdapter;
import com.zenrevo.welcome.cctv.CCTVDeviceManager;
import com.zenrevo.welcome.cctv.CCTVSDKConnectStatusManager;
import com.zenrevo.welcome.cctv.bean.CCTVRemoteDeviceEntity;
import com.zenrevo.welcome.cctv.bean.CCTVSDKChannelInfoBean;
import com.zenrevo.welcome.cctv.bean.ChannelsBean;
import com.zenrevo.welcome.cctv.bean.IChannel;
import com.zenrevo.welcome.cctv.onvif.CameraDevice;
import com.zenrevo.welcome.cctv.onvif.CameraList;
import com.zenrevo.welcome.customview.FrameSwipeRefreshLayout;
import com.zenrevo.welcome.customview.LoadingDialog;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;
import com.zenrevo.welcome.sdk.interfaceView.CCTVSDKLoginView;
import com.zenrevo.welcome.sdk.interfaceView.CCTVSelectChannelView;
import com.zenrevo.welcome.sdk.presenter.CCTVSDKLoginPresenter;
import com.zenrevo.welcome.sdk.presenter.SelectChannelPresenter;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.NameUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.List;

public class GWCCTVSelectChannelActivity extends Base2Activity implements CCTVSelectChannelView, CCTVSDKLoginView {

    private ImageView mHeaderLeftIv;
    private TextView mHeaderTitleTv;
    private ListView mChannelsLv;
    private FrameSwipeRefreshLayout mSwipeContainer;

    private GWChannelListAdapter mAdapter;
    private SelectChannelPresenter mPresenter;

    /**
     * Used only for local SDK devices. It receives the XMPP service when that connects, and its
     * handle is stopped in onDestroy.
     */
    private CCTVSDKLoginPresenter cctvsdkLoginPresenter;
    // 当前选中的position
    private int currPosition = -1;

    /**
     * At most one of these three device fields is set, depending on the type of the "device"
     * extra. If the extra matches none of them, all three stay null, no request is made, and the
     * spinner started in initData keeps running over an empty list.
     */
    private CCTVDevicesEntity mSDKDevice;

    private CCTVRemoteDeviceEntity mRemoteDevice;

    private CameraDevice mOnvifCamera;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gwcctvselect_channel;
    }


    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
    }

    @Override
    protected void findViews() {
        mHeaderLeftIv = (ImageView) findViewById(R.id.iv_header_left);
        mHeaderTitleTv = (TextView) findViewById(R.id.tv_header_title);
        mChannelsLv = (ListView) findViewById(R.id.lv_channels);
        mSwipeContainer = (FrameSwipeRefreshLayout) findViewById(R.id.swipe_container);
    }

    @Override
    protected void initData() {
        cctvsdkLoginPresenter = new CCTVSDKLoginPresenter(this, this);
        // The title comes from getDisplayName for local devices and from getName for the other two
        // kinds.
        Parcelable parcelableExtra = getIntent().getParcelableExtra("device");
        if (parcelableExtra instanceof CCTVDevicesEntity) {
            mSDKDevice = (CCTVDevicesEntity) parcelableExtra;
            CCTVDevicesEntity devicesEntity = (CCTVDevicesEntity) parcelableExtra;
            mHeaderTitleTv.setText(devicesEntity.getDisplayName());
        } else if (parcelableExtra instanceof CCTVRemoteDeviceEntity) {
            mRemoteDevice = (CCTVRemoteDeviceEntity) parcelableExtra;
            CCTVRemoteDeviceEntity devicesEntity = (CCTVRemoteDeviceEntity) parcelableExtra;
            mHeaderTitleTv.setText(devicesEntity.getName());
        } else if (parcelableExtra instanceof CameraDevice) {
            mOnvifCamera = (CameraDevice) parcelableExtra;
            CameraDevice devicesEntity = (CameraDevice) parcelableExtra;
            mHeaderTitleTv.setText(devicesEntity.getName());
        }
        mAdapter = new GWChannelListAdapter(mContext);
        mChannelsLv.setAdapter(mAdapter);
        mPresenter = new SelectChannelPresenter(this, this);

        // The spinner is started before the first request and is cleared only by onGetChannels or
        // onGetChannelError.
        mSwipeContainer.setRefreshing(true);

        getChannelList();
    }

    /**
     * The key sent depends on the device kind: a local device sends its address, a remote device
     * sends its serial number, and an ONVIF camera sends the whole camera object. Both initData
     * and pull-to-refresh call this method.
     */
    private void getChannelList() {
        // 本地设备
        if (mSDKDevice != null) {
            mPresenter.getChannelList(mSDKDevice.getAddress());
        } else if (mRemoteDevice != null) {
            mPresenter.getRemoteChannelList(mRemoteDevice.getSerialno());
        } else if (mOnvifCamera != null) {
            mPresenter.getOnvifChannelList(mOnvifCamera);
        }
    }


    @Override
    protected void setListener() {
        mHeaderLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mChannelsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mSDKDevice != null) {   // 本地的设备
                    // The position is saved before the login check because onLoginSuccess and
                    // gotoSDKPlay read it later.
                    currPosition = position;
                    // 判断SDK是否已经登陆
                    // SDK未登陆，登陆之后才可以播放
                    if (CCTVSDKConnectStatusManager.getInstance().get(mSDKDevice.getAddress()) == null) {
                        LogUtil.d(TAG, "当前handler null");
                        String userName = mSDKDevice.getUserName();
                        String passwd = mSDKDevice.getPassword();
                        // The device's stored credentials are used. The return defers playback to
                        // onLoginSuccess; if login fails, only a toast is shown.
                        cctvsdkLoginPresenter.login(mSDKDevice, false, userName, passwd);
                        return;
                    }
                    // SDK已经登陆，可以直接播放
                    else {
                        // The cast assumes that, for a local device, every adapter item is a
                        // CCTVSDKChannelInfoBean.
                        CCTVSDKChannelInfoBean channelsBean = (CCTVSDKChannelInfoBean) mAdapter.getItem(position);
                        gotoSDKPlay(channelsBean);
                    }

                } else if (mRemoteDevice != null) { // 如果是远程设备
                    ChannelsBean channelsBean = (ChannelsBean) mAdapter.getItem(position);
                    Intent intent = new Intent(mContext, GWCCTVOnvifSurveillanceActivity.class);
                    // Here the "device" extra is the remote device itself, not the channel. The
                    // stream id is looked up from the channel's serial number and channel id.
                    intent.putExtra("device", (Parcelable) mRemoteDevice);
                    intent.putExtra("channel_id", channelsBean.getChannelid());
                    String streamId = CCTVDeviceManager.getInstance().getRemoteDefaultStreamId(channelsBean.getChannels_Serialno(), channelsBean.getChannelid());
                    intent.putExtra("stream_id", streamId);
                    LogUtil.d(TAG, "channelsBean.getDisplayName() = " + channelsBean.getDisplayName());

                    String displayName = channelsBean.getDisplayName();
                    // A null or empty name falls back to a default built from the channel number.
                    // The ONVIF branch below does the same.
                    if (displayName == null || displayName.length() == 0) {
                        displayName = NameUtils.getInstance().getDefaultCCTVChannelName(mContext, channelsBean.getChnID());
                    }
                    intent.putExtra("channel_name", displayName);
                    startActivity(intent);
                } else if (mOnvifCamera != null) {  // 如果是ONVIF
                    // For ONVIF, the tapped CameraList item is sent as "device" instead of
                    // mOnvifCamera, and no stream id is added. Remote and ONVIF channels open the
                    // same surveillance activity.
                    CameraList channelsBean = (CameraList) mAdapter.getItem(position);
                    LogUtil.d(TAG, "Onvif " + channelsBean.getDevUuid() + " 选中 = " + channelsBean.getCameraID());
                    Intent intent = new Intent(mContext, GWCCTVOnvifSurveillanceActivity.class);
                    intent.putExtra("device", channelsBean);

                    String displayName = channelsBean.getDisplayName();
                    if (displayName == null || displayName.length() == 0) {
                        displayName = NameUtils.getInstance().getDefaultCCTVChannelName(mContext, channelsBean.getCameraID());
                    }
                    intent.putExtra("channel_id", channelsBean.getCameraID());
                    intent.putExtra("channel_name", displayName);
                    startActivity(intent);
                }
            }
        });
        // Pull-to-refresh repeats the same per-kind request. The layout shows its own spinner, and
        // the result callbacks hide it.
        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getChannelList();
            }
        });

    }

    @Override
    public void onGetChannels(List<IChannel> channels) {
        mSwipeContainer.setRefreshing(false);
        // The adapter's items are replaced with the new list rather than added to.
        mAdapter.setItems(channels);
    }

    @Override
    public void onGetChannelError(String errorMsg) {
        mSwipeContainer.setRefreshing(false);
        // The toast shows the localized prefix, one space, then the error text from the presenter.
        ToastUtil.show(mContext.getResources().getString(R.string.toast_get_nvr_channel_error) + " " + errorMsg);
    }

    @Override
    protected void onXMPPServiceConnected() {
        // The XMPP service is handed to the login presenter before the base class handles the
        // connection.
        cctvsdkLoginPresenter.setRemoteParams(mXMPPService);
        super.onXMPPServiceConnected();
    }

    @Override
    public boolean isViewDestroyed() {
        // Reports the isDestroy flag held by the base activity.
        return isDestroy;
    }

    @Override
    public void onLoginSuccess(CCTVDevicesEntity devicesEntity) {
        //登录成功
        CCTVSDKChannelInfoBean channelsBean = (CCTVSDKChannelInfoBean) mAdapter.getItem(currPosition);
        // Opens the channel at currPosition, which the last tap on a local device set.
        gotoSDKPlay(channelsBean);
    }

    /**
     * Passes the local device, the full channel bean, its chn number, its display name and the
     * list position to the SDK player.
     */
    private void gotoSDKPlay(CCTVSDKChannelInfoBean channelInfo) {
        Intent intent = new Intent(mContext, GWCCTVSDKSurveillanceActivity.class);
        intent.putExtra("device", (Parcelable) mSDKDevice);
        intent.putExtra("channel", channelInfo);
        intent.putExtra("chn", channelInfo.getChn());
        intent.putExtra("chn_name", channelInfo.getDisplayName());
        intent.putExtra("position", currPosition);
        startActivity(intent);

    }

    @Override
    public void onLoginFailed(int code, String msg) {
        // currPosition is left as it is; the next tap overwrites it.
        ToastUtil.show(msg);
    }

    private KProgressHUD mProgress;

    @Override
    public void showProgress() {
        // A new dialog is created only when there is none or the current one is not showing, so
        // repeated calls do not stack dialogs.
        if (mProgress == null || !mProgress.isShowing()) {
            mProgress = LoadingDialog.createLoading(this, getString(R.string.label_footer_loading));
            mProgress.show();
        }
    }

    @Override
    public void hideProgress() {
        if (mProgress != null) {
            // The reference is kept after dismiss; the next showProgress sees it is not showing
            // and builds a fresh dialog.
            mProgress.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        if (cctvsdkLoginPresenter != null) {
            // The login presenter's handle is stopped before the base teardown runs.
            cctvsdkLoginPresenter.stopHandle();
        }
        super.onDestroy();
    }
}

/*
 * Lists the favorite channels of one CCTV device and opens a surveillance screen for the chosen
 * channel. The device arrives as the Parcelable "device" extra and is one of three kinds. initData
 * stores it in one of mSDKDevice, mRemoteDevice or mOnvifCamera, and both getChannelList and the
 * item click handler branch on which of them is set. SelectChannelPresenter fetches the channels
 * and answers through onGetChannels or onGetChannelError, and both callbacks stop the refresh
 * spinner. The list is loaded in initData, on pull-to-refresh and on every resume.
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
import com.zenrevo.welcome.cctv.bean.CCTVRemoteDeviceEntity;
import com.zenrevo.welcome.cctv.bean.CCTVSDKChannelInfoBean;
import com.zenrevo.welcome.cctv.bean.ChannelsBean;
import com.zenrevo.welcome.cctv.bean.IChannel;
import com.zenrevo.welcome.cctv.onvif.CameraDevice;
import com.zenrevo.welcome.cctv.onvif.CameraList;
import com.zenrevo.welcome.customview.FrameSwipeRefreshLayout;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;
import com.zenrevo.welcome.sdk.interfaceView.CCTVSelectChannelView;
import com.zenrevo.welcome.sdk.presenter.SelectChannelPresenter;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.NameUtils;

import java.util.List;

/**
 * 选择视频通道
 */
public class GWCCTVCollectionSelectChannelActivity extends Base2Activity implements CCTVSelectChannelView {

    /**
     * Request codes for the surveillance screens started from the list; SDK devices use 1, and
     * remote and ONVIF devices share 2.
     */
    private static final int UPDATE_SDK_COLLECTIONS = 1;
    private static final int UPDATE_REMOTE_COLLECTIONS = 2;
    private ImageView mHeaderLeftIv;
    private TextView mHeaderTitleTv;
    private ListView mChannelsLv;
    private GWChannelListAdapter mAdapter;
    /**
     * At most one of these three device fields is set, chosen by the runtime type of the extra. If
     * the extra matches none of them, all stay null and no channel request is made.
     */
    private CCTVDevicesEntity mSDKDevice;
    private CCTVRemoteDeviceEntity mRemoteDevice;
    private CameraDevice mOnvifCamera;
    private FrameSwipeRefreshLayout mSwipeContainer;
    private SelectChannelPresenter mPresenter;


    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
    }

    @Override
    protected void findViews() {
        mHeaderLeftIv= (ImageView) findViewById(R.id.iv_header_left);
        mHeaderTitleTv= (TextView) findViewById(R.id.tv_header_title);
        mChannelsLv= (ListView) findViewById(R.id.lv_channels);
        mSwipeContainer= (FrameSwipeRefreshLayout) findViewById(R.id.swipe_container);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        Parcelable device= intent.getParcelableExtra("device");
        // The instanceof checks also set the title from the name getter that fits each device
        // kind.
        if(device instanceof CCTVDevicesEntity) {
            this.mSDKDevice = (CCTVDevicesEntity) device;
            mHeaderTitleTv.setText(mSDKDevice.getDisplayName());
        } else if(device instanceof CCTVRemoteDeviceEntity) {
            this.mRemoteDevice = (CCTVRemoteDeviceEntity) device;
            mHeaderTitleTv.setText(mRemoteDevice.getName());
        } else if(device instanceof CameraDevice){
            this.mOnvifCamera= (CameraDevice) device;
            mHeaderTitleTv.setText(mOnvifCamera.getName());
        }
        mAdapter=new GWChannelListAdapter(mContext);
        mChannelsLv.setAdapter(mAdapter);
        mPresenter= new SelectChannelPresenter(this, this);
        // The spinner is shown before the first request and is cleared only by the presenter
        // callbacks.
        mSwipeContainer.setRefreshing(true);
        getChannelList();

    }

    /**
     * Picks the presenter call by device kind: an SDK device by address and dev_id, a remote
     * device by serial number, and an ONVIF camera by its object.
     */
    private void getChannelList() {
        if(mSDKDevice!= null) {
            mPresenter.getChannelCollectionList(mSDKDevice.getAddress(), mSDKDevice.getDev_id());
        } else if(mRemoteDevice!= null){
            mPresenter.getRemoteFavoritesChannelList(mRemoteDevice.getSerialno());
        } else if(mOnvifCamera!= null) {
            mPresenter.getOnvifCollectionChannelList(mOnvifCamera);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gwcctvselect_channel;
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
                // The adapter items are cast to the bean type that matches the device kind whose
                // channels were loaded.
                if(mSDKDevice!= null) {
                    CCTVSDKChannelInfoBean channel = (CCTVSDKChannelInfoBean) mAdapter.getItem(position);
                    Intent nvrIntent = new Intent(mContext, GWCCTVSDKSurveillanceActivity.class);
                    nvrIntent.putExtra("device", (Parcelable) mSDKDevice);
                    nvrIntent.putExtra("channel", channel);
                    // The channel object is sent together with its chn number and display name as
                    // separate extras.
                    nvrIntent.putExtra("chn", channel.getChn());
                    nvrIntent.putExtra("chn_name", channel.getDisplayName());
                    nvrIntent.putExtra("position", position);
                    startActivityForResult(nvrIntent, UPDATE_SDK_COLLECTIONS);
                } else if(mRemoteDevice!= null){
                    ChannelsBean channel= (ChannelsBean) mAdapter.getItem(position);
                    Intent cctvIntent= new Intent(mContext, GWCCTVOnvifSurveillanceActivity.class);
                    cctvIntent.putExtra("device", (Parcelable) mRemoteDevice);
                    cctvIntent.putExtra("channel_id",channel.getChannelid());
                    // CCTVDeviceManager supplies the stream id, looked up by the channel's serial
                    // number and channel id.
                    cctvIntent.putExtra("stream_id", CCTVDeviceManager.getInstance().getRemoteDefaultStreamId(channel.getChannels_Serialno() ,channel.getChannelid()));
                    String channelName= channel.getDisplayName();
                    // A remote channel falls back to a default name only when its name is null,
                    // while an ONVIF channel also falls back on an empty name.
                    if (channelName== null) {
                        // The default name is built from getChnID, while the "channel_id" extra
                        // uses getChannelid.
                        channelName= NameUtils.getInstance().getDefaultCCTVChannelName(mContext, channel.getChnID());
                    }
                    cctvIntent.putExtra("channel_name", channelName);
                    startActivityForResult(cctvIntent, UPDATE_REMOTE_COLLECTIONS);
                } else if(mOnvifCamera!= null){
                    CameraList cameraList= (CameraList) mAdapter.getItem(position);
                    LogUtil.d(TAG, "Onvif 频道列表 = " + cameraList.getDevUuid());
                    Intent cctvIntent= new Intent(mContext, GWCCTVOnvifSurveillanceActivity.class);
                    // For ONVIF, the "device" extra carries the selected CameraList entry rather
                    // than mOnvifCamera.
                    cctvIntent.putExtra("device", cameraList);
                    String channelName= cameraList.getDisplayName();
                    if (channelName== null || channelName.length() == 0) {
                        channelName= NameUtils.getInstance().getDefaultCCTVChannelName(mContext, cameraList.getCameraID());
                    }
                    cctvIntent.putExtra("channel_id", cameraList.getCameraID());
                    cctvIntent.putExtra("channel_name", channelName);
                    startActivityForResult(cctvIntent, UPDATE_REMOTE_COLLECTIONS);
                }
            }
        });

        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新
                getChannelList();
            }
        });
    }

    @Override
    public void onGetChannels(List<IChannel> channels) {
        mSwipeContainer.setRefreshing(false);
        // Replaces the adapter contents with the fetched channels.
        mAdapter.setItems(channels);
    }

    @Override
    public void onGetChannelError(String channelErrorStr) {
        mSwipeContainer.setRefreshing(false);
        // The error text from the presenter is appended to the localized message.
        ToastUtil.show(mContext.getResources().getString(R.string.toast_get_nvr_channel_error)
                + " " + channelErrorStr);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen comes back to the foreground, including after a
        // surveillance screen started from here finishes.
        getChannelList();
    }

    @Override
    public boolean isViewDestroyed() {
        // Passes the base class's isDestroy flag to the presenter through the view interface.
        return isDestroy;
    }
}

/*
 * Loads channel lists for a CCTV channel-selection screen from four places. These are the recorder
 * SDK, stored SDK favourites refreshed with live SDK data, the remote-device database, and ONVIF
 * camera profiles. Every path ends in mView.onGetChannels with a List<IChannel>, and most failures
 * end in onGetChannelError. The database paths run on JobExecutor and switch to its main-thread
 * executor before calling the view. SDK callbacks call the view on whatever thread the model uses.
 * getOnvifCollectionChannelList queries the database on the caller's thread.
 */
package com.zenrevo.welcome.sdk.presenter;

import android.content.Context;

import com.zenrevo.welcome.cctv.bean.CCTVSDKChannelInfoBean;
import com.zenrevo.welcome.cctv.bean.ChannelsBean;
import com.zenrevo.welcome.cctv.bean.IChannel;
import com.zenrevo.welcome.cctv.onvif.CameraDevice;
import com.zenrevo.welcome.cctv.onvif.CameraList;
import com.zenrevo.welcome.db.CCTVRemoteDeviceDao;
import com.zenrevo.welcome.db.CCTVSDKChannelDAO;
import com.zenrevo.welcome.db.ChannelRemoteBeanDAO;
import com.zenrevo.welcome.db.DBManager;
import com.zenrevo.welcome.db.OnvifCameraDAO;
import com.zenrevo.welcome.sdk.interfaceView.CCTVSDKFunction;
import com.zenrevo.welcome.sdk.interfaceView.CCTVSelectChannelView;
import com.zenrevo.welcome.sdk.interfaceView.OnvifCameraOperationFunction;
import com.zenrevo.welcome.sdk.listener.ActionCallbackListener;
import com.zenrevo.welcome.sdk.model.CCTVSDKModel;
import com.zenrevo.welcome.sdk.model.OnvifCameraOperationModel;
import com.zenrevo.welcome.sdk.util.ErrorCodeUtil;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectChannelPresenter extends BasePresenter {
    private static final String TAG = SelectChannelPresenter.class.getSimpleName();

    private CCTVSDKFunction mSDKModel = new CCTVSDKModel();
    private OnvifCameraOperationFunction mOnvifModel = new OnvifCameraOperationModel();
    private CCTVSelectChannelView mView;

    public SelectChannelPresenter(Context context, CCTVSelectChannelView view) {
        super(context);
        mView = view;
    }

    public void getChannelList(final String address) {
        // The live SDK list is also used to refresh the stored channel rows for this address.
        mSDKModel.getAllChannelInfo(address, new CCTVSDKFunction.OnGetChannelListCallback() {
            @Override
            public void onResponse(List<CCTVSDKChannelInfoBean> channelList) {

                // A null list is reported as an error with an empty message.
                if (channelList == null) {
                    LogUtil.d(TAG, "channelList == null");
                    mView.onGetChannelError("");
                    return;
                }
                List<CCTVSDKChannelInfoBean> channelBopList = CCTVSDKChannelDAO.getChannels(address);
                //先存起来，再做替换
                if (channelBopList.size() == 0 || channelList.size() > channelBopList.size()) {
                    for (CCTVSDKChannelInfoBean item : channelList) {
                        item.setAddress(address);
                        // The SDK's id repeats across recorders; the stored row gets its own key.
                        item.setId(null);
                    }
                    // The old rows for this address are deleted in one transaction before the new
                    // ones are added, so repeated loads do not pile up duplicate rows.
                    DBManager.getInstance().getDaoSession().getCCTVSDKChannelInfoBeanDao().deleteInTx(channelBopList);
                    CCTVSDKChannelDAO.addAll(channelList);
                }
                List<IChannel> iChannelList = new ArrayList<>();
                // The list is copied because List<CCTVSDKChannelInfoBean> cannot be assigned to
                // List<IChannel>; Java generics are invariant.
                iChannelList.addAll(channelList);
                mView.onGetChannels(iChannelList);
            }

            @Override
            public void onError(int errorCode) {
                // The numeric SDK error is turned into text by ErrorCodeUtil before it reaches the
                // view.
                mView.onGetChannelError(ErrorCodeUtil.parse(errorCode));
            }
        });
    }

    public void getChannelCollectionList(final String ipAddr, final String serialno) {
        LogUtil.d(TAG, "收藏sdk 列表 ==");
        mSDKModel.getAllChannelInfo(ipAddr, new CCTVSDKFunction.OnGetChannelListCallback() {
            @Override
            public void onResponse(List<CCTVSDKChannelInfoBean> channelList) {
                // Unlike getChannelList, a null live list returns without calling the view at all.
                if (channelList == null) {
                    return;
                }
                LogUtil.d(TAG, "channelList = " + channelList);
                List<CCTVSDKChannelInfoBean> channelBopList = CCTVSDKChannelDAO.getCollectionBean(ipAddr, serialno);

                // Refresh name and state of the stored favourites from the live channel list
                for (CCTVSDKChannelInfoBean bean : channelBopList) {
                    for (CCTVSDKChannelInfoBean sdkChannelBean : channelList) {
                        // Stored favourites are matched to live channels by channel number. The
                        // new name and state are changed only in memory and are not saved here.
                        if (bean.getChn() == sdkChannelBean.getChn()) {
                            bean.setName(sdkChannelBean.getName());
                            bean.setState(sdkChannelBean.getState());
                        }
                    }
                }

                List<IChannel> iChannelList = new ArrayList<>();
                iChannelList.addAll(channelBopList);
                // The view gets the stored favourites, not the live list. A favourite missing from
                // the live list keeps its stored name and state.
                mView.onGetChannels(iChannelList);
            }

            @Override
            public void onError(int errorCode) {
                mView.onGetChannelError(ErrorCodeUtil.parse(errorCode));
            }
        });
    }

    public void getRemoteChannelList(final String serialNo) {
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<ChannelsBean> channels = CCTVRemoteDeviceDao.getInstance().getAllChannelsBean(serialNo);
                final List<IChannel> list = new ArrayList<>();
                list.addAll(channels);
                // The check runs on the worker thread before switching to the main thread, so it
                // skips only that switch.
                if (mView.isViewDestroyed()) {
                    return;
                }
                JobExecutor.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        mView.onGetChannels(list);
                    }
                });
            }
        });
    }

    public void getRemoteFavoritesChannelList(final String serialNo) {
        JobExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                List<ChannelsBean> channels = ChannelRemoteBeanDAO.getFavoritesChannelList(serialNo);
                LogUtil.d(TAG, "channels = " + channels.size());
                final List<IChannel> list = new ArrayList<>();
                list.addAll(channels);
                if (mView.isViewDestroyed()) {
                    return;
                }
                JobExecutor.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        mView.onGetChannels(list);
                    }
                });
            }
        });
    }

    public void getOnvifChannelList(final CameraDevice cd) {
        // Logs in with the camera's saved credentials. The channel list is rebuilt only after the
        // RTSP request succeeds.
        mOnvifModel.getRtspUrl(cd, cd.getUsername(), cd.getUserPassword(), new ActionCallbackListener<Void>() {
            @Override
            public void onSuccess(Void data) {
                JobExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The camera's profile list is rebuilt on the worker thread before it is
                        // read.
                        cd.resetCameraLists();
                        final List<CameraList> cameraLists = cd.getCameraLists();
                        final List<IChannel> result = new ArrayList<>();
                        result.addAll(cameraLists);
                        if (mView.isViewDestroyed()) {
                            return;
                        }
                        JobExecutor.getInstance().mainThread().execute(new Runnable() {
                            @Override
                            public void run() {
                                mView.onGetChannels(result);
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // On failure the view receives the message, not the error code.
                mView.onGetChannelError(errorMessage);
            }
        });
    }

    public void getOnvifCollectionChannelList(CameraDevice cd) {

        OnvifCameraDAO dao = new OnvifCameraDAO();
        // Favourite profiles are looked up by the camera's UUID, on the calling thread.
        List<CameraList> cameraLists = dao.getFavouriteCameraLists(cd.getDevUuid());
        LogUtil.d(TAG, "收藏onvif列表  = " + cameraLists.size());
        final List<IChannel> result = new ArrayList<>();
        result.addAll(cameraLists);
        if (mView.isViewDestroyed()) {
            return;
        }
        JobExecutor.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                mView.onGetChannels(result);
            }
        });
    }


}

/*
 * Uploads a house project to a remote host over XMPP calls, one step at a time. initUploadData
 * turns the project into one upload bean per building and a list of device beans per room. It then
 * sends a request to start the upload. Each EventBus reply handler then sends the next step in
 * order: every building one by one, then the device lists split to the server's size limit, then
 * the finish call. The handlers share the indexes, the lists and mUploadState, and a non-zero
 * result or a known error status stops the chain with a message in mProgress.
 */
package com.zenrevo.welcome.activity.buildhouse.base;

import android.content.DialogInterface;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.application.MyApp;
import com.zenrevo.welcome.building.BuildingMapper;
import com.zenrevo.welcome.building.BuildingOffsetCalculator;
import com.zenrevo.welcome.building.uploadbean.BuildingForUploadBean;
import com.zenrevo.welcome.building.uploadbean.DeviceBean;
import com.zenrevo.welcome.building.uploadbean.DeviceForUploadBean;
import com.zenrevo.welcome.building.uploadbean.FinishUploadBuildingStructureBean;
import com.zenrevo.welcome.building.uploadbean.FloorsBean;
import com.zenrevo.welcome.building.uploadbean.RequestUploadBuildingStructureBean;
import com.zenrevo.welcome.dialog.DialogCommon;
import com.zenrevo.welcome.sdk.bean.BuildingDeviceEntity;
import com.zenrevo.welcome.sdk.bean.BuildingRoomEntity;
import com.zenrevo.welcome.sdk.bean.FloorEntity;
import com.zenrevo.welcome.sdk.bean.ProjectEntity;
import com.zenrevo.welcome.sdk.util.BigData;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.xmpp.event.ReceiveAddBuildingEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveAddDevicesEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveFinishUploadBuildingStructureEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveRequestUploadBuildingStructureEvent;
import com.google.gson.Gson;
import com.lorrovia.sdk.ubform.Lorrovia;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseProjectUploadActivity extends BaseBuildHouseActivity {
    /**
     * The four error statuses that toastNoOpenWebUI turns into a message in the dialog.
     */
    private static final int ERROR_CODE_NO_OPEN_PC_GUARD_WEB_UI = 547;

    private static final int ERROR_CODE_PC_GUARD_NO_PERMISSION = 562;

    private static final int ERROR_CODE_PC_GUARD_SYSTEM_BUSY = 516;

    private static final int ERROR_CODE_PC_REACH_LIMIT = 563;

    public enum SmartApAgreement {
        SMARTAP_LITE,
        SMARTAP_PRO
    }

    public enum LoginType {
        UPNP_LOGIN, ADD_LOGIN
    }

    /**
     * PRO sends to the desaprpc address and adds sessionjwt as a third parameter to every upload
     * call. Any other value uses the rpc address with two parameters.
     */
    public SmartApAgreement mSmartApAgreement;

    public LoginType mLoginType = LoginType.UPNP_LOGIN;

    /**
     * Session token sent only when the agreement is SMARTAP_PRO.
     */
    public String sessionjwt;

    protected DialogCommon mProgress;

    /**
     * Checked before each send and in the per-building loop, so setting it stops the chain at the
     * next step. Because it is volatile, a write from another thread is seen.
     */
    protected volatile boolean isExitUpload;

    private ProjectEntity mProject;

    private RequestUploadBuildingStructureBean mRequest;

    /**
     * One bean per building, in upload order. mCurrentBuildingIndex always points at the next bean
     * to send.
     */
    private List<BuildingForUploadBean> mBuidingList = new ArrayList<BuildingForUploadBean>();

    private String mServerHost;

    /**
     * Project id from the request reply. addBuilding, addDevices and the finish call stamp it on
     * their payloads.
     */
    private int mUploadProjectId;

    private int mCurrentBuildingIndex;

    public ProjectUploadState mUploadState = ProjectUploadState.UPLOAD_NOT_LOGIN;

    private int mCurrentDeviceBeanListIndex;

    /**
     * Holds one device list per room until all buildings are sent. The handler then replaces it
     * with the batches cut to mMaxDeviceNum.
     */
    private List<List<DeviceBean>> mDeviceBeanList = new ArrayList<List<DeviceBean>>();

    /**
     * Largest batch size the server allows, from the request reply. It must be above zero, or
     * clipping divides by zero.
     */
    private int mMaxDeviceNum;

    /**
     * Byte length of the largest serialized building, sent to the server as maxmemsize.
     */
    private int mMaxDataLength = 0;

    public enum ProjectUploadState {
        UPLOAD_NOT_LOGIN, // 还未登录
        UPLOAD_LOGINED, // 已登录，但还没请求上传房屋结构信息
        UPLOAD_REQUEST_LOADING, // 等待CC处理正式上传房屋信息
        UPLOAD_ADD_BUILDING, // 等待CC上传设备
        UPLOAD_ADD_DEVICE, // 等待CC完成设备上传
        UPLOAD_FINISH // 设备上传完成
    }

    /**
     * Takes the project and the request out of the static BigData handoff and nulls them, so each
     * handoff can be used only once. mProgress must already exist, because getBuildingDetail
     * writes to it right away.
     */
    protected void initUploadData(String serverHost) {
        mProject = BigData.project;
        BigData.project = null;
        mRequest = BigData.request;
        BigData.request = null;
        mServerHost = serverHost;
        getBuildingDetail();
    }

    /**
     * Rebuilds both lists from scratch. For example, a project of two child buildings, each with
     * three rooms, gives two building beans and six device lists.
     */
    private void getBuildingDetail() {
        mProgress.setContent(getResources().getString(R.string.dialog_verify_upload_info));
        mBuidingList.clear();
        mDeviceBeanList.clear();
        
        // Build type "1" means the project itself is the one building. Any other value uploads its
        // child projects.
        if ("1".equals(mProject.getBuildType())) {
            BuildingForUploadBean building = convertToBuildingForUploadBean(mProject);
            mBuidingList.add(building);
            String dataJson = new Gson().toJson(building);
            // The length is measured while projectid is Integer.MAX_VALUE, the last value
            // convertToBuildingForUploadBean sets. addBuilding replaces it with the server id
            // before sending.
            mMaxDataLength = dataJson.getBytes().length;
            LogUtil.d(TAG, dataJson);
            
        } else {
            // muti-house
            List<ProjectEntity> buildings = mProject.getChilds();
            LogUtil.d(TAG, "户型上传数据Building数据 --- " + buildings.size());
            for (ProjectEntity building : buildings) {
                // Leaving here also skips the upload request below, so nothing is sent.
                if (isExitUpload) {
                    return;
                }
                BuildingForUploadBean buildingForUpload = convertToBuildingForUploadBean(building);
                mBuidingList.add(buildingForUpload);
                String dataJson = new Gson().toJson(buildingForUpload);
                // Keeps the largest byte size. For example, children of 800, 1200 and 900 bytes
                // give 1200.
                if (dataJson.getBytes().length > mMaxDataLength) {
                    mMaxDataLength = dataJson.getBytes().length;
                }
                
                LogUtil.d(TAG, dataJson);
            }
        }
        // Runs only after every building is converted, so maxmemsize covers all of them.
        requestUploadBuildingStructure(mServerHost);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered from onStart; an upload in progress stays registered through onStop, so it
        // is registered already when the screen comes back.
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus rejects a second registration of the same subscriber, so the check keeps a
            // return to the screen from failing.
            EventBus.getDefault().register(this);
        }
        Lorrovia.INSTANCE.updateFragmentManager(getSupportFragmentManager());
    }

    @Override
    protected void onStop() {
        // A running upload keeps taking its replies while the screen is stopped, so no reply is
        // missed and nothing is sent again on resume. Other screens stop listening here.
        if (mUploadState == ProjectUploadState.UPLOAD_NOT_LOGIN || mUploadState == ProjectUploadState.UPLOAD_FINISH) {
            // Only these two states unregister, so UPLOAD_LOGINED and the upload states stay
            // subscribed.
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregisters whatever onStop left in place, so no reply reaches a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Also adds one device list per room to mDeviceBeanList as a side effect, so calling it again
     * without clearing would duplicate devices.
     */
    private BuildingForUploadBean convertToBuildingForUploadBean(ProjectEntity building) {
        BuildingForUploadBean buildingForUpload = BuildingMapper.transform(building);
        buildingForUpload.setProjectid(mUploadProjectId);
        List<FloorEntity> floors = building.getFloors();
        List<FloorsBean> floorsForUpload = new ArrayList<FloorsBean>();
        for (int i = 0; i < floors.size(); i++) {
            FloorEntity floor = floors.get(i);
            // For PRO the mapper is told to use the new floor format before each floor is
            // transformed.
            if (this.mSmartApAgreement == SmartApAgreement.SMARTAP_PRO) {
                BuildingMapper.setNewfloor(true);
            }
            FloorsBean floorForUpload = BuildingMapper.transform(floor);
            // Level flags go by position: the first floor gets 0, the last gets 2 and the rest get
            // 1. A single floor gets 0, and two floors get 0 and 2.
            if (i == 0) {
                floorForUpload.setLevelflag(0);
            } else if (i == floors.size() - 1) {
                floorForUpload.setLevelflag(2);
            } else {
                floorForUpload.setLevelflag(1);
            }

            List<BuildingRoomEntity> rooms = floor.getRooms();
            for (BuildingRoomEntity room : rooms) {
                // Device beans are keyed by the building, floor and room name indexes, not by list
                // positions.
                convertToDeviceBean(building.getProjectNameIndex().intValue(), (int) floor.getNameIndex(),
                        room.getNameIndex().intValue(), room.getDevices());
            }

            // Room offsets use the PRO variant only when the agreement is SMARTAP_PRO.
            floorForUpload.setRooms(BuildingOffsetCalculator.calculateRoomEntityList(rooms, true
                    && this.mSmartApAgreement == SmartApAgreement.SMARTAP_PRO));
            floorsForUpload.add(floorForUpload);
        }
        buildingForUpload.setFloors(floorsForUpload);

        buildingForUpload.setProjectid(Integer.MAX_VALUE);
        return buildingForUpload;
    }

    /**
     * Adds exactly one list per room, even an empty one. Clipping later drops the empty lists.
     */
    private void convertToDeviceBean(int buildingId, int floor, int room,
            List<BuildingDeviceEntity> devices) {
        List<DeviceBean> deviceList = BuildingOffsetCalculator.calculateDeviceEntityList(buildingId,
                floor, room, devices);
        mDeviceBeanList.add(deviceList);
    }

    private void requestUploadBuildingStructure(String serverHost) {
        if (isExitUpload) {
            return;
        }
        // Resets both cursors so that the reply handlers start from the first building and the
        // first device batch.
        mCurrentBuildingIndex = 0;
        mCurrentDeviceBeanListIndex = 0;
        mRequest.maxmemsize = mMaxDataLength;
        String requestJson = new Gson().toJson(mRequest);
        // The first element names the remote method and the second is the JSON payload. The PRO
        // form appends the session token.
        String[] uploadParams = mSmartApAgreement == SmartApAgreement.SMARTAP_PRO ? new String[] {
                "requestUploadBuildingStructure", requestJson, sessionjwt } : new String[] {
                "requestUploadBuildingStructure", requestJson };
        mXMPPService.sendIQMessage(mSmartApAgreement == SmartApAgreement.SMARTAP_PRO ?
                "qxmpp@host.example/desaprpc" : "qxmpp@host.example/rpc",
                "CommonInterface.sendStringRequest",
                mXMPPService.getPCManagementSession(serverHost), uploadParams, serverHost);
    }

    /**
     * Always sent to the rpc address, without the PC management session and without a token. If
     * put fails, the trace is printed and whatever JSON was built is sent.
     */
    protected void loginUser(String userName, String pwd, String serverHost) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", userName);
            jsonObject.put("password", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = jsonObject.toString();
        String[] uploadParams = new String[] {
                "loginUser", jsonString };
        mXMPPService.sendIQMessage("qxmpp@host.example/rpc",
                "CommonInterface.sendStringRequest", uploadParams, serverHost);
    }

    /**
     * 用于弹出无法上传的提示框 当前提示有：用户未打开上传入口、用户无权限、系统繁忙、设备设置的数量超过上限
     * 
     * @param status CC对应错误的返回码
     * @return bool 是否有错误提示
     */
    private boolean toastNoOpenWebUI(int status) {
        LogUtil.d(TAG, "toastNoOpenWebUI = " + status);
        // Any other status returns false, so the caller goes on to check its result. These four
        // codes end the current step with a message instead.
        if (status != ERROR_CODE_NO_OPEN_PC_GUARD_WEB_UI
                && status != ERROR_CODE_PC_GUARD_NO_PERMISSION
                && status != ERROR_CODE_PC_GUARD_SYSTEM_BUSY
                && status != ERROR_CODE_PC_REACH_LIMIT) {
            return false;
        } else {
            String message;
            switch (status) {
                case ERROR_CODE_NO_OPEN_PC_GUARD_WEB_UI:
                    message = MyApp.mApplicationContext
                            .getString(R.string.toast_open_import_building);
                    break;

                case ERROR_CODE_PC_GUARD_NO_PERMISSION:
                    message = MyApp.mApplicationContext.getString(R.string.toast_no_permission);
                    break;

                case ERROR_CODE_PC_GUARD_SYSTEM_BUSY:
                    message = MyApp.mApplicationContext.getString(R.string.toast_system_busy);
                    break;

                case ERROR_CODE_PC_REACH_LIMIT:
                    message = MyApp.mApplicationContext
                            .getString(R.string.toast_not_allow_to_upload);
                    break;

                default:
                    message = "";
            }

            // Only the dialog text changes. The dialog stays open and nothing more is sent.
            mProgress.setContent(message);
            return true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRequestUploadBuildingStructureEvent(
            ReceiveRequestUploadBuildingStructureEvent event) {
        LogUtil.d(TAG, "ReceiveRequestUploadBuildingStructureEvent=" + event.resp.getStatus());
        if (toastNoOpenWebUI(event.resp.getStatus())) {
            return;
        } 
        
        LogUtil.d(TAG, "request building struct success");
        // Checked after the status codes. Auth 0 (no upload right) ends the flow with the not-allowed message.
        if (event.resp.getData().getAuth() == 0) { // 0-无权限上传
            mProgress.setContent(mContext.getResources().getString(
                    R.string.toast_not_allow_to_upload));
            return;
        }
        
        // State, project id and batch limit are saved only after both rejection checks pass.
        mUploadState = ProjectUploadState.UPLOAD_REQUEST_LOADING;
        mUploadProjectId = event.resp.getData().getProjectid();
        mMaxDeviceNum = event.resp.getData().getMaxdevicenum();
        // With an empty building list nothing is sent and the flow waits.
        if (mCurrentBuildingIndex < mBuidingList.size()) {
            if (mProgress != null) {
                mProgress.dismiss();
                // Replaces the verifying dialog with a "building 1 of N" progress dialog. The old
                // one is dismissed first.
                mProgress = DialogUtil
                        .showDialog(
                                this,
                                getResources().getString(R.string.dialog_title_default),
                                getResources().getString(R.string.dialog_upload_buildinging,
                                        mCurrentBuildingIndex + 1, mBuidingList.size()),
                                R.string.button_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Cancelling drops the XMPP connection to the host instead
                                        // of setting isExitUpload.
                                        mXMPPService.disconnect(mServerHost);
                                    }
                                }, true, null, false);
                mProgress.setTextViewIcon(getResources().getDrawable(R.drawable.error));
                mProgress.show();
            }
            // The post-increment leaves the index at 1, which is the next building to send when
            // the first reply comes back.
            addBuilding(mBuidingList.get(mCurrentBuildingIndex++), mServerHost);
        }
    }

    private void addBuilding(BuildingForUploadBean building, String serverHost) {
        if (isExitUpload) {
            return;
        }
        LogUtil.d(TAG, "add building start");
        // Overwrites the Integer.MAX_VALUE placeholder with the server's project id.
        building.setProjectid(mUploadProjectId);
        String dataJson = new Gson().toJson(building);
        String[] uploadParams = mSmartApAgreement == SmartApAgreement.SMARTAP_PRO ?
                new String[] { "uploadBuildings", dataJson, sessionjwt } : new String[] { "uploadBuildings",
                dataJson };
        LogUtil.d(TAG, "uploadBuildings params = " + uploadParams.toString());
        mXMPPService
                .sendIQMessage(mSmartApAgreement == SmartApAgreement.SMARTAP_PRO ? "qxmpp@host.example/desaprpc"
                        : "qxmpp@host.example/rpc",
                        "CommonInterface.sendStringRequest",
                        mXMPPService.getPCManagementSession(serverHost), uploadParams, serverHost);
    }

    /**
     * Sends one batch. The caller has already cut it to at most mMaxDeviceNum devices.
     */
    public void addDevices(List<DeviceBean> deviceBeanList, String serverHost) {
        if (isExitUpload) {
            return;
        }
        DeviceForUploadBean deviceForUpload = new DeviceForUploadBean();
        deviceForUpload.setProjectid(mUploadProjectId);
        deviceForUpload.setDevices(deviceBeanList);
        String dataJson = new Gson().toJson(deviceForUpload);
        String[] uploadParams = mSmartApAgreement == SmartApAgreement.SMARTAP_PRO ? new String[] {
                "uploadDevices", dataJson, sessionjwt } : new String[] { "uploadDevices",
                dataJson };
        mXMPPService
                .sendIQMessage(mSmartApAgreement == SmartApAgreement.SMARTAP_PRO ? "qxmpp@host.example/desaprpc"
                        : "qxmpp@host.example/rpc",
                        "CommonInterface.sendStringRequest",
                        mXMPPService.getPCManagementSession(serverHost), uploadParams, serverHost);
    }

    /**
     * Last step of the chain. Its reply is handled by onReceiveFinishUploadBuildingStructureEvent.
     */
    public void finishUploadBuildingStructure(String serverHost) {
        if (isExitUpload) {
            return;
        }
        FinishUploadBuildingStructureBean finishUpload = new FinishUploadBuildingStructureBean(
                mUploadProjectId);
        String dataJson = new Gson().toJson(finishUpload);
        String[] uploadParams = mSmartApAgreement == SmartApAgreement.SMARTAP_PRO ? new String[] {
                "finishUploadBuildingStructure", dataJson, sessionjwt } : new String[] {
                "finishUploadBuildingStructure", dataJson };
        mXMPPService
                .sendIQMessage(mSmartApAgreement == SmartApAgreement.SMARTAP_PRO ? "qxmpp@host.example/desaprpc"
                        : "qxmpp@host.example/rpc",
                        "CommonInterface.sendStringRequest",
                        mXMPPService.getPCManagementSession(serverHost), uploadParams, serverHost);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAddBuildingEvent(ReceiveAddBuildingEvent event) {
        LogUtil.d(TAG, "ReceiveAddBuildingEvent=" + event.resp.getStatus());
        if (toastNoOpenWebUI(event.resp.getStatus())) {
            return;
        } 

        // Result 0 is success. Any other result shows the failure text and stops, with no retry.
        if (event.resp.getResult() == 0) {
            LogUtil.d(TAG, "add buidling success");
            final String dataJson = new Gson().toJson(event.resp);
            LogUtil.d(TAG, dataJson);
            mUploadState = ProjectUploadState.UPLOAD_ADD_BUILDING;
            // With two buildings, building 0 goes out on the request reply. The first reply here
            // sends building 1 and leaves the index at 2. The second reply finds the index equal
            // to the size and moves on to the devices.
            if (mCurrentBuildingIndex < mBuidingList.size()) {
                LogUtil.d(TAG, "add buidling index " + mCurrentBuildingIndex);
                if (mProgress != null) {
                    mProgress.setContent(getResources().getString(R.string.dialog_upload_buildinging,
                            mCurrentBuildingIndex + 1, mBuidingList.size()));
                }
                addBuilding(mBuidingList.get(mCurrentBuildingIndex++), mServerHost);
            } else if (mCurrentBuildingIndex == mBuidingList.size()) {
                // Splitting happens only now, because mMaxDeviceNum is known only after the
                // request reply.
                mDeviceBeanList = clipDeviceBeanListViaMaxDeviceNum();
                // If every room is empty there are no batches, and the flow goes straight to
                // finish.
                if (mDeviceBeanList.size() > 0) {
                    mCurrentDeviceBeanListIndex = 0;
                    LogUtil.d(TAG, "add device index " + mCurrentDeviceBeanListIndex);
                    if (mProgress != null) {
                        mProgress.setContent(getResources().getString(R.string.dialog_upload_deviceing,
                                mCurrentDeviceBeanListIndex + 1, mDeviceBeanList.size()));
                    }
                    addDevices(mDeviceBeanList.get(mCurrentDeviceBeanListIndex++), mServerHost);
                } else {
                    LogUtil.d(TAG, "finish all ");
                    finishUploadBuildingStructure(mServerHost);
                }
            }
        } else {
            LogUtil.d(TAG, "add buidling error" + (mCurrentBuildingIndex - 1));
            // The step that failed is not sent again. The user sees the failure text.
            mProgress.setContent(mContext.getResources().getString(
                    R.string.toast_upload_failed));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAddDevicesEvent(ReceiveAddDevicesEvent event) {
        LogUtil.d(TAG, "ReceiveAddDevicesEvent=" + event.resp.getStatus());
        if (toastNoOpenWebUI(event.resp.getStatus())) {
            return;
        }

        if (event.resp.getResult() == 0) {
            LogUtil.d(TAG, "add device success index:" + mCurrentDeviceBeanListIndex + " size:"
                    + mDeviceBeanList.size());
            final String dataJson = new Gson().toJson(event.resp);
            LogUtil.d(TAG, dataJson);
            mUploadState = ProjectUploadState.UPLOAD_ADD_DEVICE;
            // The cursor counts batches already sent. For example, with three batches, the replies
            // to batches 1 and 2 send the next batch, and the reply to batch 3 finds 3 equal to 3
            // and finishes.
            if (mCurrentDeviceBeanListIndex < mDeviceBeanList.size()) {
                if (mProgress != null) {
                    mProgress.setContent(getResources().getString(R.string.dialog_upload_deviceing,
                            mCurrentDeviceBeanListIndex + 1, mDeviceBeanList.size()));
                }
                addDevices(mDeviceBeanList.get(mCurrentDeviceBeanListIndex++), mServerHost);
            } else if (mCurrentDeviceBeanListIndex == mDeviceBeanList.size()) {
                finishUploadBuildingStructure(mServerHost);
            }
        } else {
            LogUtil.d(TAG, "add device error" + (mCurrentDeviceBeanListIndex - 1));
            mProgress.setContent(mContext.getResources().getString(
                    R.string.toast_upload_failed));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFinishUploadBuildingStructureEvent(
            ReceiveFinishUploadBuildingStructureEvent event) {
        LogUtil.d(TAG, "ReceiveFinishUploadBuildingStructureEvent=" + event.resp.getStatus());
        if (toastNoOpenWebUI(event.resp.getStatus())) {
            return;
        }

        int finishUpState = event.resp.getResult();

        // On success the batches are cleared and the state becomes UPLOAD_FINISH, so onStop
        // stops listening again. The OK button disconnects.
        if (finishUpState == 0) {
            mProgress.dismiss();
            mProgress = DialogUtil.showDialog(this,
                    getResources()
                            .getString(R.string.dialog_title_default),
                    mContext.getResources().getString(R.string.toast_upload_success),
                    R.string.button_ok, new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            mXMPPService.disconnect(mServerHost);
                        }
                    }, true, null, false);
            mProgress.show();
            // Clearing the batches and setting UPLOAD_FINISH lets the next onStop unregister.
            mDeviceBeanList.clear();
            mUploadState = ProjectUploadState.UPLOAD_FINISH;
            LogUtil.d(TAG, "finish upload success");
            // Reports the end of configuration through the analytics SDK singleton set up in
            // onStart.
            Lorrovia.INSTANCE.sendEvent(getApplicationContext(), getString(R.string.ub_event_end_configuration));

        } else {
            mProgress.setContent(mContext.getResources().getString(
                    R.string.toast_upload_failed));
            LogUtil.d(TAG, "finish upload error");
        }
    }

    /**
     * Splits every room list into chunks of at most mMaxDeviceNum. For example, 7 devices with a
     * limit of 3 give a count of (7+2)/3 = 3 and a last size of 7-2*3 = 1, so the chunks are
     * [0,3), [3,6) and [6,7). An empty list gives a count of 0 and no chunk.
     */
    private List<List<DeviceBean>> clipDeviceBeanListViaMaxDeviceNum() {

        List<List<DeviceBean>> result = new ArrayList<List<DeviceBean>>();
        List<DeviceBean> newDeviceBeans;

        LogUtil.d(TAG, "before clip : " + mDeviceBeanList.toString());

        // The loop walks backward, so the chunks come out last room first. Within a room the
        // chunks stay in order.
        for (int i = mDeviceBeanList.size() - 1; i >= 0; i--) {
            List<DeviceBean> oldDeviceBeans = mDeviceBeanList.get(i);
            // 按照最大设备数截断
            int newDeviceBeanListNum = (oldDeviceBeans.size() + mMaxDeviceNum - 1) / mMaxDeviceNum;
            // Always between 1 and mMaxDeviceNum when the list is not empty, so the last subList
            // never goes past the end.
            int lastDeviceBeanSize = oldDeviceBeans.size() - (newDeviceBeanListNum - 1) * mMaxDeviceNum;
            for (int j = 0; j < newDeviceBeanListNum; j++) {
                // 最后一个的size需要特殊对待
                if (j == newDeviceBeanListNum - 1) {
                    // subList returns views of the old lists, so the chunks still refer to them
                    // after they are removed below.
                    newDeviceBeans = oldDeviceBeans.subList(j * mMaxDeviceNum, lastDeviceBeanSize
                            + j * mMaxDeviceNum);
                } else {
                    newDeviceBeans = oldDeviceBeans.subList(j * mMaxDeviceNum, (j + 1)
                            * mMaxDeviceNum);
                }
                result.add(newDeviceBeans);
            }
            // Removing from the back keeps the lower indexes valid, and mDeviceBeanList ends up
            // empty before the caller replaces it.
            mDeviceBeanList.remove(i); // remove old list at last
        }
        LogUtil.d(TAG, "after clip : " + result.toString());
        return result;
    }

}

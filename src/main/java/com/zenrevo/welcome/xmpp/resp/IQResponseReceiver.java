/*
 * Routes each incoming XMPP IQ response, given as JSON text, to the rest of the app. parseJson
 * first reads the envelope: as CCTVBaseIQResponse when the sender address ends in "sunell", and as
 * BaseIQResponse otherwise. For non-"sunell" senders it posts some envelopes straight onto the
 * default EventBus and raises user-expired (result 300) and session-expired (result 305) events.
 * For either kind, result 260 leads to a license check. It then switches on the method name,
 * parses the whole JSON again with a Gson TypeToken for that method's payload, and either posts a
 * typed event or stores the result in static holders (BigData, BigCCTVAlcRevoke) before starting
 * an ACParseDataIntentService action that reads them.
 */
package com.zenrevo.welcome.xmpp.resp;

import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.welcome.ac.ACParseDataIntentService;
import com.zenrevo.welcome.adaption.bean.QRBaseResponse;
import com.zenrevo.welcome.adaption.bean.QRDeletePwdResponse;
import com.zenrevo.welcome.adaption.bean.QREventBean;
import com.zenrevo.welcome.adaption.bean.QRPwdResponse;
import com.zenrevo.welcome.building.uploadbean.FinishUploadBuildingStructureBean;
import com.zenrevo.welcome.cctv.bean.AclRevokeDeviceBean;
import com.zenrevo.welcome.cctv.bean.CCTVLiveStreamBean;
import com.zenrevo.welcome.cctv.bean.CCTVRemotePlayRecordBean;
import com.zenrevo.welcome.cctv.bean.CCTVRemoteStopPlayRecordBean;
import com.zenrevo.welcome.cctv.bean.CCTVReqStreamCtr;
import com.zenrevo.welcome.cctv.bean.DataBean;
import com.zenrevo.welcome.cctv.bean.DiscoveryDeviceEntity;
import com.zenrevo.welcome.cctv.util.BigCCTVAlcRevoke;
import com.zenrevo.welcome.sdk.bean.GetUserPwdBean;
import com.zenrevo.welcome.sdk.bean.TimerProgramBean;
import com.zenrevo.welcome.sdk.util.BigData;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.utils.SensitiveUtils;
import com.zenrevo.welcome.xmpp.event.AcGetLicenseEvent;
import com.zenrevo.welcome.xmpp.event.CreateUserEvent;
import com.zenrevo.welcome.xmpp.event.DedicateUserEvent;
import com.zenrevo.welcome.xmpp.event.DeviceSharingInvitationEvent;
import com.zenrevo.welcome.xmpp.event.GetAllErrorEvent;
import com.zenrevo.welcome.xmpp.event.GetUserPwdEvent;
import com.zenrevo.welcome.xmpp.event.LincenseEvent;
import com.zenrevo.welcome.xmpp.event.LockRecordDateLineEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveAddBuildingEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveAddDevicesEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveCCTVReqLiveStreamEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveFinishUploadBuildingStructureEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveGetAlarmCountEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveGetAlarmListEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveGetRecordListEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveGetUserDetailInfoEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveGetUserInfoEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveLoginUserEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveRemoveUserEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveReqViewRecordEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveRequestUploadBuildingStructureEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveSetUserEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveStopViewRecordEvent;
import com.zenrevo.welcome.xmpp.event.ReceiverReqStreamCtrlEvent;
import com.zenrevo.welcome.xmpp.event.RequestRemotePairingEvent;
import com.zenrevo.welcome.xmpp.event.SessionExpiredEvent;
import com.zenrevo.welcome.xmpp.event.StartIQPingEvent;
import com.zenrevo.welcome.xmpp.event.TimerProgramEvent;
import com.zenrevo.welcome.xmpp.event.UserOutOfDateEvent;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lazily created singleton. Each parseJson call builds its own Gson instances and local variables,
 * so the instance carries no state from one response to the next.
 */
public class IQResponseReceiver {

    private static final String TAG = "IQResponseReceiver";
    /**
     * Set once by getInstance and then returned on every later call.
     */
    private static IQResponseReceiver mInstance;

    /**
     * Private, so getInstance is the only way to obtain the instance.
     */
    private IQResponseReceiver() {
    }

    /**
     * Double-checked creation. The outer null test skips the class lock once the instance exists.
     * The inner test stops two threads that both saw null from each building an instance.
     */
    public static IQResponseReceiver getInstance() {
        if (mInstance == null) {
            synchronized (IQResponseReceiver.class) {
                if (mInstance == null) {
                    mInstance = new IQResponseReceiver();
                }
            }
        }
        return mInstance;
    }

    /**
     * json is the raw IQ payload and must be non-null, because its length is read first. The
     * suffix of from selects the envelope model, and from is also passed to several events and
     * service actions. serverAddress appears in logs and in the getAll storage key. The call
     * returns early when parsing fails, yields null, or the method name is empty.
     */
    public void parseJson(String json, String from, String serverAddress) {
        // Payloads longer than 1024 characters are never logged. Shorter ones are logged only
        // after SensitiveUtils.hideSensitiveString has masked them.
        if(json.length() > 1024){
            LogUtil.d(TAG, serverAddress + " parseJson JSON too long to print out. " +
                    "You need manually print it if you want to debug.");
        }else{
            LogUtil.d(TAG,
                    "\u7ed3\u679c\u56de\u8c03 " + serverAddress + " \n" + SensitiveUtils.hideSensitiveString(json));
        }

        // baseResponse is the common view used after the branch. Of the two typed references, only
        // the one for the branch that ran is filled, and the other stays null.
        IBaseResponse baseResponse = null;
        CCTVBaseIQResponse cctvBaseIQResponse = null;
        BaseIQResponse response = null;
        // Responses from a sender ending in "sunell" use the CCTV envelope and skip the
        // result-code events that the other branch raises.
        if (from.endsWith("sunell")) {
            try {
                // A JsonSyntaxException is logged and swallowed. baseResponse then stays null, and
                // the check below ends the call.
                cctvBaseIQResponse = new Gson().fromJson(json, CCTVBaseIQResponse.class);
                baseResponse = cctvBaseIQResponse;
            } catch (JsonSyntaxException e) {
                LogUtil.e(TAG, Log.getStackTraceString(e));
            }
            if (baseResponse == null) {
                LogUtil.e(TAG, "resp null");
                return;
            }
        } else {
            try {
                // Same pattern as the CCTV branch. A failed or null parse leaves baseResponse null
                // and returns before any event is posted.
                response = new Gson().fromJson(json, BaseIQResponse.class);
                baseResponse = response;
            } catch (JsonSyntaxException e) {
                LogUtil.e(TAG, Log.getStackTraceString(e));
            }
            if (baseResponse == null) {
                LogUtil.e(TAG, "resp null");
                return;
            }
            // For these method names the untyped envelope itself is posted, whatever its result
            // code. None of them has a case in the switch below, so this post is the only way
            // their subscribers receive them. Subscribers get a BaseIQResponse with no typed
            // payload.
            if ("loginPortal".equals(response.getMethod()) || "getProgrammableButton".equals(response.getMethod()) || "getDeviceInfo".equals(response.getMethod()) || "searchCIDevice".equals(response.getMethod()) || "setOSPassword".equals(response.getMethod()) || "getPairedClients".equals(response.getMethod()) || "unpairClient".equals(response.getMethod())|| "getCIDevice".equals(response.getMethod()) || "setCIDevice".equals(response.getMethod()) || "setProgrammableButton".equals(response.getMethod()) || "connectWiFi".equals(response.getMethod()) || "pairClient".equals(response.getMethod())) {
                EventBus.getDefault().post(baseResponse);
            }
            // A result of 0 is logged at debug level. Any other code goes to the error log,
            // together with the method and server address.
            if (response.getResult() == 0) {
                LogUtil.d(TAG, serverAddress + " response:method:" + baseResponse.getMethod() + " result:" + response.getResult() + " serverAddress:" + serverAddress);
            } else {
                LogUtil.e(TAG, serverAddress + " response:method:" + baseResponse.getMethod() + " result:" + response.getResult() + " serverAddress:" + serverAddress);
            }

            //用户过期处理
            if (!"requestRemotePairing".equals(response.getMethod()) && !"deviceSharingInvitation".equals(response.getMethod()) &&
                    response.getResult() == 300) {
                // Result 300 is skipped for requestRemotePairing and deviceSharingInvitation,
                // which handle it in their own cases below. For any other method it posts
                // UserOutOfDateEvent with the serial number and then still falls into the switch.
                // For example, getAll with result 300 posts this event and then GetAllErrorEvent
                // as well.
                EventBus.getDefault().post(new UserOutOfDateEvent(response.getSerialnumber()));
            }
            //session过期处理
            if (response.getResult() == 305) {
                // Unlike the 300 check, this applies to every method name, including the two
                // excluded above. It also carries the sender address, and processing continues
                // into the switch afterwards.
                EventBus.getDefault().post(new SessionExpiredEvent(response.getSerialnumber(), from));
            }
        }

        //license 过期处理
        if (baseResponse.getResult() == 260 && !"ping".equals(baseResponse.getMethod())) {
            // Runs for both sender kinds and skips ping responses. The JSON is parsed again with a
            // WithoutLicenseResponse payload, always inside the BaseIQResponse envelope, even for
            // "sunell" senders.
            Type beanType = new TypeToken<BaseIQResponse<WithoutLicenseResponse>>() {
            }.getType();
            BaseIQResponse<WithoutLicenseResponse> iqResponse = new Gson().fromJson(json, beanType);
            // A state of 2 posts nothing. Any other state value is passed on in LincenseEvent.
            if (iqResponse.getData().getState() != 2) {
                EventBus.getDefault().post(new LincenseEvent(iqResponse.getData().getState()));
            }
        }

        // Reached only after the status events above have already been posted. So a response with
        // result 305 but no method still raises SessionExpiredEvent before the call stops here.
        if (TextUtils.isEmpty(baseResponse.getMethod())) {
            LogUtil.e(TAG, "method null");
            return;
        }

        String method = baseResponse.getMethod();

        // Each case parses the full JSON again instead of reusing the envelope, because the
        // envelope was read without its payload type. The anonymous TypeToken subclass keeps the
        // generic argument at run time, so Gson builds the named payload class. Method names with
        // no case fall to default and do nothing more.
        switch (method) {
            case "loginUser":
                BaseIQResponse loginUserResponse;
                Type loginUserType = new TypeToken<BaseIQResponse>() {
                }.getType();
                // The TypeToken here names only the raw BaseIQResponse, so any data field is left
                // as Gson's untyped structure rather than a specific payload class.
                loginUserResponse = new Gson().fromJson(json, loginUserType);
                EventBus.getDefault().post(new ReceiveLoginUserEvent(loginUserResponse));
                break;
            case "getDevices":
                BaseIQResponse<GetDevicesResponse> baseIQResponse;
                Type getDevicesType = new TypeToken<BaseIQResponse<GetDevicesResponse>>() {
                }.getType();
                baseIQResponse = new Gson().fromJson(json, getDevicesType);
                // The response is stored in BigData.getDevicesResp under its serial number, and
                // only that serial number is handed to the service. The put therefore has to come
                // before the service is started, or the service would find nothing under the key.
                BigData.getDevicesResp.put(baseIQResponse.getSerialnumber(), baseIQResponse);
                ACParseDataIntentService.startActionParseGetDevices(GlobalIpHelper.getInstance().getContext(), baseIQResponse.getSerialnumber());
                break;
            case "uploadDevices":
                BaseIQResponse<AddDevicesResponse> addDevicesResponseBaseIQResponse;
                Type addDevicesType = new TypeToken<BaseIQResponse<AddDevicesResponse>>() {
                }.getType();
                addDevicesResponseBaseIQResponse = new Gson().fromJson(json, addDevicesType);
                // Like most cases, this one just wraps the typed response in its own event class.
                // Subscribers pick responses apart by event type, not by method name.
                EventBus.getDefault().post(new ReceiveAddDevicesEvent(addDevicesResponseBaseIQResponse));
                break;
            case "reqLiveStream":
                CCTVBaseIQResponse<CCTVLiveStreamBean> cctvLiveStreamBeanCCTVBaseIQResponse;
                Type reqLiveStreamType = new TypeToken<CCTVBaseIQResponse<CCTVLiveStreamBean>>() {
                }.getType();
                cctvLiveStreamBeanCCTVBaseIQResponse = new Gson().fromJson(json, reqLiveStreamType);
                // The live-stream event also carries the sender address, so a subscriber can tell
                // which device answered.
                EventBus.getDefault().post(new ReceiveCCTVReqLiveStreamEvent(cctvLiveStreamBeanCCTVBaseIQResponse, from));
                break;

            case "createInterimAuthorization":
                Type createInterimAuthorizationType = new TypeToken<QRBaseResponse<QRPwdResponse>>() {
                }.getType();
                // The create, delete and query authorization cases all declare a raw
                // QRBaseResponse. They post a QREventBean tagged with the method name, so one
                // subscriber type receives all three and uses the name to tell them apart.
                QRBaseResponse createInterimAuthorizationResponse = new Gson().fromJson(json, createInterimAuthorizationType);
                QREventBean eventBean = new QREventBean(createInterimAuthorizationResponse.getMethod(), createInterimAuthorizationResponse);
                EventBus.getDefault().post(eventBean);
                break;

            case "getAlarmCount":
                CCTVBaseIQResponse<GetAlarmCountResponse> alarmCountResponseCCTVBaseIQResponse;
                Type getAlarmCountType = new TypeToken<CCTVBaseIQResponse<GetAlarmCountResponse>>() {
                }.getType();
                alarmCountResponseCCTVBaseIQResponse = new Gson().fromJson(json, getAlarmCountType);
                EventBus.getDefault().post(new ReceiveGetAlarmCountEvent(alarmCountResponseCCTVBaseIQResponse));
                break;

            case "getAll":
                BaseIQResponse<GetAllResponse> getAllResponseBaseIQResponse;
                Type getAllType = new TypeToken<BaseIQResponse<GetAllResponse>>() {
                }.getType();
                getAllResponseBaseIQResponse = new Gson().fromJson(json, getAllType);
                // A non-zero getAll result posts GetAllErrorEvent with the serial number and code,
                // then returns. In that case nothing is stored, no service is started and no ping
                // event is posted.
                if (getAllResponseBaseIQResponse.getResult() != 0) {
                    LogUtil.e(TAG, "getAll result " + getAllResponseBaseIQResponse.getResult());
                    EventBus.getDefault().post(new GetAllErrorEvent(getAllResponseBaseIQResponse.getSerialnumber(), getAllResponseBaseIQResponse.getResult()));
                    return;
                } else {
                    // The envelope's sessionjwt is copied into the payload before storing, so the
                    // stored GetAllResponse carries the session token with it.
                    getAllResponseBaseIQResponse.getData().setSessionjwt(getAllResponseBaseIQResponse.getSessionjwt());
                    GetAllResponse getAllResponse = getAllResponseBaseIQResponse.getData();
                    String wipapSn = getAllResponse.getProject().getWipapSerialNumber();
                    BigData.getAllResp.put(wipapSn + serverAddress, getAllResponse);
                    ACParseDataIntentService.startActionParseGetAll(GlobalIpHelper.getInstance().getContext(), serverAddress, from, wipapSn);
                    // Posted after the parse service has been started. It carries this response's
                    // session token, so pinging begins only on a successful getAll.
                    EventBus.getDefault().post(new StartIQPingEvent(serverAddress, from, getAllResponseBaseIQResponse.getSessionjwt()));
                }
                break;
            case "getRecordDateRange":
                BaseIQResponse<LockRecordDateLineResponse> lockRecordDateLineResponseBaseIQResponse;
                Type getRecordDateRangeType = new TypeToken<BaseIQResponse<LockRecordDateLineResponse>>() {
                }.getType();
                lockRecordDateLineResponseBaseIQResponse = new Gson().fromJson(json, getRecordDateRangeType);
                EventBus.getDefault().post(new LockRecordDateLineEvent(lockRecordDateLineResponseBaseIQResponse));
                break;
            case "requestRemotePairing":
                BaseIQResponse<RequestRemotePairingResponse> requestRemotePairingResponseBaseIQResponse;
                Type typeRemotePairing = new TypeToken<BaseIQResponse<RequestRemotePairingResponse>>() {
                }.getType();
                requestRemotePairingResponseBaseIQResponse = new Gson().fromJson(json, typeRemotePairing);
                // Reaches subscribers whatever its result, including 300, since the user-expired
                // event above excludes this method.
                EventBus.getDefault().post(new RequestRemotePairingEvent(requestRemotePairingResponseBaseIQResponse));
                break;
            case "publishFirmwareUpdateStatus":
                // Status updates pushed by the device are only logged. Nothing is posted or
                // stored.
                LogUtil.d(TAG, "固件升级设备端主动上报 = " + json);
                break;
            case "uploadBuildings":
                BaseIQResponse<AddBuildingResponse> addBuildingResponseBaseIQResponse;
                Type addBuildingType = new TypeToken<BaseIQResponse<AddBuildingResponse>>() {
                }.getType();
                addBuildingResponseBaseIQResponse = new Gson().fromJson(json, addBuildingType);
                EventBus.getDefault().post(new ReceiveAddBuildingEvent(addBuildingResponseBaseIQResponse));
                break;
            case "getAlarmList":
                CCTVBaseIQResponse<GetAlarmListResponse> getAlarmListResponseCCTVBaseIQResponse;
                Type getAlarmListType = new TypeToken<CCTVBaseIQResponse<GetAlarmListResponse>>() {
                }.getType();
                getAlarmListResponseCCTVBaseIQResponse = new Gson().fromJson(json, getAlarmListType);
                EventBus.getDefault().post(new ReceiveGetAlarmListEvent(getAlarmListResponseCCTVBaseIQResponse));
                break;
            case "getUserDetailInfo":
                BaseIQResponse<GetUserDetailInfoResponse> userDetailInfoResponse;
                Type userDetailInfoType = new TypeToken<BaseIQResponse<GetUserDetailInfoResponse>>() {
                }.getType();
                userDetailInfoResponse = new Gson().fromJson(json, userDetailInfoType);
                EventBus.getDefault().post(new ReceiveGetUserDetailInfoEvent(userDetailInfoResponse));
                break;
            case "discovery":
                CCTVBaseIQResponse<DiscoveryDeviceEntity> discoveryDeviceEntityCCTVBaseIQResponse;
                Type discoveryType = new TypeToken<CCTVBaseIQResponse<DiscoveryDeviceEntity>>() {
                }.getType();
                discoveryDeviceEntityCCTVBaseIQResponse = new Gson().fromJson(json, discoveryType);
                // Instead of posting an event, the parsed response object itself is handed to the
                // service, together with the sender and server address.
                ACParseDataIntentService.startActionParseDiscovery(GlobalIpHelper.getInstance().getContext(), discoveryDeviceEntityCCTVBaseIQResponse, from, serverAddress);
                break;
            case "reqViewRecord":
                CCTVBaseIQResponse<CCTVRemotePlayRecordBean> cctvRemotePlayRecordBeanCCTVBaseIQResponse;
                Type reqViewRecordType = new TypeToken<CCTVBaseIQResponse<CCTVRemotePlayRecordBean>>() {
                }.getType();
                cctvRemotePlayRecordBeanCCTVBaseIQResponse = new Gson().fromJson(json, reqViewRecordType);
                EventBus.getDefault().post(new ReceiveReqViewRecordEvent(cctvRemotePlayRecordBeanCCTVBaseIQResponse));
                break;
            case "getTimerProgram":
                BaseIQResponse<TimerProgramBean> timerProgramBeanBaseIQResponse;
                Type timerProgramBeanType = new TypeToken<BaseIQResponse<TimerProgramBean>>() {
                }.getType();
                timerProgramBeanBaseIQResponse = new Gson().fromJson(json, timerProgramBeanType);
                EventBus.getDefault().post(new TimerProgramEvent(timerProgramBeanBaseIQResponse));
                break;
            case "stopViewRecord":
                CCTVBaseIQResponse<CCTVRemoteStopPlayRecordBean> cctvRemoteStopPlayRecordBeanCCTVBaseIQResponse;
                Type stopViewRecordType = new TypeToken<CCTVBaseIQResponse<CCTVRemoteStopPlayRecordBean>>() {
                }.getType();
                cctvRemoteStopPlayRecordBeanCCTVBaseIQResponse = new Gson().fromJson(json, stopViewRecordType);
                EventBus.getDefault().post(new ReceiveStopViewRecordEvent(cctvRemoteStopPlayRecordBeanCCTVBaseIQResponse));
                break;

            case "deleteInterimAuthorization":
                Type deleteInterimAuthorizationType = new TypeToken<QRBaseResponse<List<QRDeletePwdResponse>>>() {
                }.getType();
                // The delete payload is a list of QRDeletePwdResponse. The create case declares a
                // single QRPwdResponse.
                QRBaseResponse deleteInterimAuthorizationResponse = new Gson().fromJson(json, deleteInterimAuthorizationType);
                QREventBean deleteEventBean = new QREventBean(deleteInterimAuthorizationResponse.getMethod(), deleteInterimAuthorizationResponse);
                EventBus.getDefault().post(deleteEventBean);
                break;
            case "getRecordList":
                CCTVBaseIQResponse<GetRecordListResponse> getRecordListResponseCCTVBaseIQResponse;
                Type getRecordListType = new TypeToken<CCTVBaseIQResponse<GetRecordListResponse>>() {
                }.getType();
                getRecordListResponseCCTVBaseIQResponse = new Gson().fromJson(json, getRecordListType);
                EventBus.getDefault().post(new ReceiveGetRecordListEvent(getRecordListResponseCCTVBaseIQResponse));
                break;
            case "getDeviceList":
                CCTVBaseIQResponse<DataBean> dataBeanCCTVBaseIQResponse;
                Type getDeviceListType = new TypeToken<CCTVBaseIQResponse<DataBean>>() {
                }.getType();
                dataBeanCCTVBaseIQResponse = new Gson().fromJson(json, getDeviceListType);
                // getDeviceList and aclRequest parse the same DataBean payload and differ only in
                // which service action receives it.
                ACParseDataIntentService.startActionParseCCTVGetAll(GlobalIpHelper.getInstance().getContext(), dataBeanCCTVBaseIQResponse, from);
                break;
            case "deviceSharingInvitation":
                BaseIQResponse<DeviceSharingInvitationResponse> deviceSharingInvitationResponse;
                Type deviceSharingInvitationResponseType = new TypeToken<BaseIQResponse<DeviceSharingInvitationResponse>>() {
                }.getType();
                deviceSharingInvitationResponse = new Gson().fromJson(json, deviceSharingInvitationResponseType);
                // Like requestRemotePairing, this bypasses the user-expired event, so a result of
                // 300 arrives here for the subscriber to handle.
                EventBus.getDefault().post(new DeviceSharingInvitationEvent(deviceSharingInvitationResponse));
                break;
            case "reqStreamCtrl":
                CCTVBaseIQResponse<CCTVReqStreamCtr> cctvReqStreamCtrBaseIQResponse;
                Type reqStreamCtrlType = new TypeToken<CCTVBaseIQResponse<CCTVReqStreamCtr>>() {
                }.getType();
                cctvReqStreamCtrBaseIQResponse = new Gson().fromJson(json, reqStreamCtrlType);
                EventBus.getDefault().post(new ReceiverReqStreamCtrlEvent(cctvReqStreamCtrBaseIQResponse));
                break;
            case "queryInterimAuthorizationList":
                Type queryInterimAuthorizationListType = new TypeToken<QRBaseResponse<List<QRPwdResponse>>>() {
                }.getType();
                // The query payload is declared as a list of QRPwdResponse, while create declares
                // one.
                QRBaseResponse qrBaseResponse = new Gson().fromJson(json, queryInterimAuthorizationListType);
                QREventBean qrEventBean = new QREventBean(qrBaseResponse.getMethod(), qrBaseResponse);
                EventBus.getDefault().post(qrEventBean);
                break;
            case "aclRevoke":
                Type aclRevokeType = new TypeToken<CCTVBaseIQResponse<AclRevokeDeviceBean>>() {
                }.getType();
                // The response and the sender reach the service through the static fields of
                // BigCCTVAlcRevoke, not through the intent. Both must be set before the service
                // starts, and a later aclRevoke overwrites them.
                BigCCTVAlcRevoke.resp = new Gson().fromJson(json, aclRevokeType);
                BigCCTVAlcRevoke.jid = from;
                // Takes only a Context, so the service can rely only on the static fields set just
                // above.
                ACParseDataIntentService.startActionRevokeCCTVDevice(GlobalIpHelper.getInstance().getContext());
                break;
            case "removeUser":
                Type removeUserType = new TypeToken<BaseIQResponse<SetOrRemoveUserResponse>>() {
                }.getType();
                // removeUser and setUser declare the same SetOrRemoveUserResponse payload and
                // differ only in the event posted.
                BaseIQResponse removeUserResponse = new Gson().fromJson(json, removeUserType);
                EventBus.getDefault().post(new ReceiveRemoveUserEvent(removeUserResponse));
                break;

            case "getUserPasswd":
                Type getUserPasswdType = new TypeToken<BaseIQResponse<GetUserPwdBean>>() {
                }.getType();
                BaseIQResponse baseIQResponseGetUserPwd = new Gson().fromJson(json, getUserPasswdType);
                // Posts only when the outer result is 0, data is present, and the GetUserPwdBean's
                // own result is 0. Any other response is dropped without an event. The cast relies
                // on the TypeToken having built a GetUserPwdBean.
                if (baseIQResponseGetUserPwd.getResult() == 0 && baseIQResponseGetUserPwd.getData() != null && ((GetUserPwdBean) baseIQResponseGetUserPwd.getData()).getResult() == 0) {
                    EventBus.getDefault().post(new GetUserPwdEvent(baseIQResponseGetUserPwd));
                }
                break;
            case "getLicense":
                // The getLicense payload is declared as a list of AcGetLicenseResponse, not a
                // single object.
                Type type19 = new TypeToken<BaseIQResponse<List<AcGetLicenseResponse>>>() {
                }.getType();
                BaseIQResponse baseIQResponseGetLicense = new Gson().fromJson(json, type19);
                EventBus.getDefault().post(new AcGetLicenseEvent(baseIQResponseGetLicense));
                break;
            case "createUser":
                Type createUserType = new TypeToken<BaseIQResponse<CreateUserResponse>>() {
                }.getType();
                BaseIQResponse createUserResponse = new Gson().fromJson(json, createUserType);
                EventBus.getDefault().post(new CreateUserEvent(createUserResponse));
                break;
            case "aclRequest":
                CCTVBaseIQResponse<DataBean> aclRequestResponse;
                Type aclRequestType = new TypeToken<CCTVBaseIQResponse<DataBean>>() {
                }.getType();
                aclRequestResponse = new Gson().fromJson(json, aclRequestType);
                // Parsed the same way as getDeviceList but sent to the ACL-request service action,
                // along with the sender address.
                ACParseDataIntentService.startActionParseCCTVAclRequest(GlobalIpHelper.getInstance().getContext(), aclRequestResponse, from);
                break;
            case "getDedicateUser":
                Type getDedicateUserType = new TypeToken<BaseIQResponse<DedicateUserResponse>>() {
                }.getType();
                BaseIQResponse dedicateUserResponse = new Gson().fromJson(json, getDedicateUserType);
                EventBus.getDefault().post(new DedicateUserEvent(dedicateUserResponse));
                break;
            case "getUserInfo":
                Type getUserInfoType = new TypeToken<BaseIQResponse<UserInfoResponse>>() {
                }.getType();
                BaseIQResponse getUserInfoResponseBaseIQResponse = new Gson().fromJson(json, getUserInfoType);
                EventBus.getDefault().post(new ReceiveGetUserInfoEvent(getUserInfoResponseBaseIQResponse));
                break;
            case "finishUploadBuildingStructure":
                BaseIQResponse<FinishUploadBuildingStructureBean> finishUploadResponse;
                Type finishUploadBuildingStructureType = new TypeToken<BaseIQResponse<FinishUploadBuildingStructureBean>>() {
                }.getType();
                // The payload type is FinishUploadBuildingStructureBean, while the request case
                // uses RequestUploadBuildingStructureResponse, so the two building-structure
                // events carry different data.
                finishUploadResponse = new Gson().fromJson(json, finishUploadBuildingStructureType);
                EventBus.getDefault().post(new ReceiveFinishUploadBuildingStructureEvent(finishUploadResponse));
                break;
            case "setUser":
                Type setUserType = new TypeToken<BaseIQResponse<SetOrRemoveUserResponse>>() {
                }.getType();
                BaseIQResponse setUserResponse = new Gson().fromJson(json, setUserType);
                EventBus.getDefault().post(new ReceiveSetUserEvent(setUserResponse));
                break;
            case "requestUploadBuildingStructure":
                BaseIQResponse<RequestUploadBuildingStructureResponse> requestUploadResponse;
                Type requestUploadBuildingStructureResponseType = new TypeToken<BaseIQResponse<RequestUploadBuildingStructureResponse>>() {
                }.getType();
                requestUploadResponse = new Gson().fromJson(json, requestUploadBuildingStructureResponseType);
                EventBus.getDefault().post(new ReceiveRequestUploadBuildingStructureEvent(requestUploadResponse));
                break;
            // Other method names, including those posted directly above the switch, end here
            // without further work.
            default:
                break;
        }
    }
}

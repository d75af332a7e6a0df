/*
 * Builds request argument arrays for a device gateway and sends them over XMPP as IQ calls to
 * "CommonInterface.sendStringRequest". Each request is a String array: the action name, a JSON
 * params string, then one or two token strings. Most device-facing methods go through send, which
 * looks up ACKeyInfo by serial number, picks the token layout from the stored network address, and
 * hands the reply to an IQResponseCallback. Discovery, getAll, pairing and license requests skip
 * send and address a jid directly, taking access tokens from DiscoveryDeviceDAO by jid or serial.
 * Payloads come from org.json objects or Gson-serialized beans; a JSONException is only printed
 * and the object built so far is still sent.
 */
package com.zenrevo.welcome.ac;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zenrevo.welcome.db.DiscoveryDeviceDAO;
import com.zenrevo.welcome.sdk.bean.ACDeviceEntity;
import com.zenrevo.welcome.sdk.bean.ACDeviceSharingInvitationBean;
import com.zenrevo.welcome.sdk.bean.Attributes;
import com.zenrevo.welcome.sdk.constant.Constant;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.xmpp.IQResponseCallback;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;
import com.zenrevo.welcome.xmpp.request.RequestQueryUpdateProgressBean;
import com.zenrevo.welcome.xmpp.request.RequestUpdateFirmwareBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; every member is static and the only fields are constants, so the
 * helpers can be called from any context that has an IService.
 */
public class ACXMPPSender {
    private static final String TAG = "ACXMPPSender";
    /**
     * Message of the exception send reports when no key info exists for the serial, so callers can
     * recognise that case by comparing the message.
     */
    public static final String GET_ALL_ERROR = "get_all_error";

    /**
     * Fire-and-forget: no response callback is passed, the service is not null-checked, and pkgId
     * is forwarded as the last argument of sendIQMessage.
     */
    public static void discovery(RoosterConnectionService.IService service, String jid, String pkgId) {
        String[] strings = createDiscoveryParams();
        LogUtil.d(TAG, "discovery " + jid + " " + pkgId + " " + strings);
        service.sendIQMessage(jid, "CommonInterface.sendStringRequest", strings, pkgId);
    }

    /**
     * The client uuid is read from the default shared preferences under "own_portal_uuid", falling
     * back to "0" when unset; the preferences are opened with GlobalIpHelper's mContext, which
     * therefore has to be set before this runs.
     */
    public static String[] createDiscoveryParams() {/*设置数据格式发送 */
        JSONObject params = new JSONObject();
        JSONObject data = new JSONObject();
        String clientUuid = PreferenceManager.getDefaultSharedPreferences(GlobalIpHelper.getInstance().mContext).getString("own_portal_uuid", "0");
        try {
            data.put("client", clientUuid);
            params.put("data", data);
            params.put("id", "uuid-to-identify-unique-rpc-call");
            params.put("ver", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Four elements: "discovery", the JSON holding data.client, a fixed id and ver 1, then the
        // literal strings "accessToken" and "sessionjwt" rather than real tokens.
        return new String[]{"discovery", params.toString(), "accessToken", "sessionjwt"};
    }

    /**
     * Params are built before the null check, so for a local request the DAO token lookup still
     * happens even when the service is missing, and the early return only logs.
     */
    public static void getAll(RoosterConnectionService.IService service, String jid, String pkgId, boolean isRemote) {
        String[] strings = createGetAllParams(jid, isRemote);
        LogUtil.d(TAG, "send getAll " + jid + " " + pkgId + " " + strings);
        if (service == null) {
            LogUtil.e(TAG, "send getAll, but service is null");
            return;
        }
        service.sendIQMessage(jid, "CommonInterface.sendStringRequest", strings, pkgId);
    }

    public static String[] createGetAllParams(String jid, boolean isRemote) {/* 设置数据格式发送 */
        JSONObject params = new JSONObject();
        try {
            params.put("language", "en");
            params.put("mode", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String[] paramsList;
        // Remote requests carry the literal string "sessionjwt" as the third element; local ones
        // carry the access token stored in DiscoveryDeviceDAO for this jid instead.
        if (isRemote) {
            paramsList = new String[]{"getAll", params.toString(), "sessionjwt"};
        } else {
            String accessToken = new DiscoveryDeviceDAO().getAccessTokenByJid(jid);
            paramsList = new String[]{"getAll", params.toString(), accessToken};
        }
        return paramsList;
    }

    /**
     * The array length depends on isRemote: remote gives {"ping", {"source":"android"},
     * accessToken} with the caller's token, local gives four elements with the DAO token for jid
     * first and the caller's token last.
     */
    public static String[] createPindParams(String jid, String accessToken, boolean isRemote) {
        JSONObject params = new JSONObject();
        try {
            params.put("source", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String[] paramsList;
        if (isRemote) {
            paramsList = new String[]{"ping", params.toString(), accessToken};
        } else {
            String token = new DiscoveryDeviceDAO().getAccessTokenByJid(jid);
            paramsList = new String[]{"ping", params.toString(), token, accessToken};
        }
        return paramsList;
    }

    /**
     * Four elements: "getUserPasswd", {"localaccount": localAccount}, the token stored for this
     * jid in DiscoveryDeviceDAO, and the password as a separate raw string outside the JSON.
     */
    public static String[] createUserPasswordParams(String jid, String localAccount, String password) {
        JSONObject param = new JSONObject();
        try {
            param.put("localaccount", localAccount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String sessionJwt = new DiscoveryDeviceDAO().getAccessTokenByJid(jid);
        return new String[]{"getUserPasswd", param.toString(), sessionJwt, password};
    }

    //发送xmpp包
    public static <T> void send(RoosterConnectionService.IService service, String action, String params, String sn, final IQResponseCallback cb) {
        // Central dispatcher used by the device-level requests. Checks run in order: a null
        // service gives onException with a descriptive message, missing key info for sn gives
        // onException with GET_ALL_ERROR, and only then is a request built, so the callback is
        // told of every early exit when it is non-null.
        if (service == null) {
            if (cb != null)
                cb.onException(new Exception("RoosterConnectionService.IServic is null"));
            return;
        }
        ACKeyInfo keyInfo = service.getKeyInfo(sn);
        if (keyInfo == null) {
            LogUtil.d(TAG, "send " + action + ", but keyInfo is null");
            if (cb != null)
                cb.onException(new Exception(GET_ALL_ERROR));
            return;
        }
        String[] strings;
        if (StringUtils.isIP(keyInfo.netAddress)) {
            strings = new String[]{action, params, keyInfo.sessionjwt};
        } else {
            String accessToken = new DiscoveryDeviceDAO().getAccessTokenBySN(sn);
            // An empty token is only logged; the request is still sent with that empty value in
            // the third slot.
            if (TextUtils.isEmpty(accessToken))
                LogUtil.e(TAG, "ERROR access token should not be empty");
            strings = new String[]{action, params, accessToken, keyInfo.sessionjwt};
        }
        // The reply is matched to cb by the service, and the request goes to the jid stored in key
        // info, not to anything passed by the caller.
        service.sendIQMessageWithResponseCallback(keyInfo.jid, "CommonInterface.sendStringRequest", strings, cb, keyInfo.netAddress);
    }

    /**
     * The jid field in the payload is this client's own full JID for Constant.XMPP_SERVER, while
     * the jid argument is the recipient. The verification code has every space removed, so "123
     * 456" becomes "123456"; a null code would throw before anything is sent.
     */
    public static void pair(RoosterConnectionService.IService service, String jid, String code, String uid, String uuid, String name, String cloudAccount, String cakAccount, IQResponseCallback callback) {
        String fullJid = service.getMyFullJid(Constant.XMPP_SERVER);
        JSONObject params = new JSONObject();
        try {
            params.put("uid", uid);
            params.put("act", "code");
            params.put("cloudaccount", cloudAccount);
            params.put("localaccount", cakAccount);
            params.put("jid", fullJid);
            params.put("uuid", uuid);
            params.put("verifycode", code.replaceAll(" ", ""));
            params.put("displayName", name);
            params.put("clientType", "mobile");
            params.put("remote", 1);
            params.put("mode", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Pairing sends the literal strings "accessToken" and "sessionjwt" instead of stored
        // tokens, and routes through Constant.XMPP_SERVER.
        String[] paramsList = new String[]{"requestRemotePairing", params.toString(), "accessToken", "sessionjwt"};
        service.sendIQMessageWithResponseCallback(jid, "CommonInterface.sendStringRequest", paramsList, callback, Constant.XMPP_SERVER);
    }

    /**
     * Same "requestRemotePairing" action as pair but with act "unpair" and no verifycode; unlike
     * pair it sends a three-element array carrying the access token stored for this jid.
     */
    public static void unPair(RoosterConnectionService.IService service, String jid, String uid, String uuid, String name, String cloudAccount, String cakAccount, IQResponseCallback callback) {
        String fullJid = service.getMyFullJid(Constant.XMPP_SERVER);
        JSONObject params = new JSONObject();
        try {
            params.put("uid", uid);
            params.put("act", "unpair");
            params.put("cloudaccount", cloudAccount);
            params.put("localaccount", cakAccount);
            params.put("jid", fullJid);
            params.put("uuid", uuid);
            params.put("displayName", name);
            params.put("clientType", "mobile");
            params.put("remote", 1);
            params.put("mode", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String accessToken = new DiscoveryDeviceDAO().getAccessTokenByJid(jid);
        String[] paramsList = new String[]{"requestRemotePairing", params.toString(), accessToken};
        service.sendIQMessageWithResponseCallback(jid, "CommonInterface.sendStringRequest", paramsList, callback, Constant.XMPP_SERVER);
    }

    /**
     * Asks for one day of messages for device sn, ten per page, while the request itself is routed
     * by apSn through send.
     */
    public static void getMessages(RoosterConnectionService.IService service, String sn, String apSn, int page, String date, final IQResponseCallback cb) {
        JSONObject params = new JSONObject();
        try {
            JSONArray filters = new JSONArray();
            String startTime;
            String endTime;
            // The window is half-open: from midnight of date up to, but not including, midnight of
            // the next day as computed by StringUtils.getSpecifiedDayAfter, so a message exactly
            // at the later midnight belongs to the following day.
            startTime = date + " 00:00:00";
            endTime = StringUtils.getSpecifiedDayAfter(date) + " 00:00:00";
            // Both bounds are the helper's result divided by 1000 and sent as decimal strings,
            // matching the string value type of the sn filter.
            long begin = StringUtils.stringDateTimeToLongTime2(startTime) / 1000;
            long end = StringUtils.stringDateTimeToLongTime2(endTime) / 1000;
            JSONObject startTimeFilter = new JSONObject();
            startTimeFilter.put("compare", ">=");
            startTimeFilter.put("value", begin + "");
            startTimeFilter.put("column", "createtime");
            JSONObject endTimeFilter = new JSONObject();
            endTimeFilter.put("compare", "<");
            endTimeFilter.put("value", end + "");
            endTimeFilter.put("column", "createtime");
            JSONObject snFilter = new JSONObject();
            snFilter.put("compare", "=");
            snFilter.put("value", sn);
            snFilter.put("column", "sn");
            // The three filters are sent in this order: sn equality, createtime lower bound,
            // createtime upper bound.
            filters.put(snFilter);
            filters.put(startTimeFilter);
            filters.put(endTimeFilter);
            params.put("format", 1);
            params.put("order", "createtime");
            params.put("filters", filters);
            params.put("page", page);
            params.put("pagesize", 10);
            params.put("mode", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.d(TAG, "getMessages json = " + params.toString());
        send(service, "getMessages", params.toString(), apSn, cb);
    }

    /**
     * Same action and paging as getMessages but without filters, so it pages through every message
     * the gateway returns for apSn.
     */
    public static void getHomeMessages(RoosterConnectionService.IService service, String apSn, int page, final IQResponseCallback cb) {
        JSONObject params = new JSONObject();
        try {
            params.put("format", 1);
            params.put("order", "createtime");
            params.put("page", page);
            params.put("pagesize", 10);
            params.put("mode", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.d(TAG, "getHomeMessages smartap:" + apSn + ", json = " + params.toString());
        send(service, "getMessages", params.toString(), apSn, cb);
    }

    /**
     * Bypasses send: no key-info lookup and no null check on service; the token is taken by serial
     * number and the request is addressed to jid through Constant.XMPP_SERVER.
     */
    public static void getLicense(RoosterConnectionService.IService service, String wipapSn, String jid, final IQResponseCallback cb) {
        JSONObject params = new JSONObject();
        try {
            params.put("serialnumber", wipapSn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String accessToken = new DiscoveryDeviceDAO().getAccessTokenBySN(wipapSn);
        String[] args = new String[]{"getLicense", params.toString(), accessToken};
        service.sendIQMessageWithResponseCallback(jid, "CommonInterface.sendStringRequest", args, cb, Constant.XMPP_SERVER);
    }

    public static void queryFirmwareVersion(RoosterConnectionService.IService service, String wipapSn, final IQResponseCallback callback) {
        send(service, "queryFirmwareVersion", createQueryFirmwareVersionJSONObject(wipapSn).toString(), wipapSn, callback);
    }

    /**
     * The device type list is fixed to ids 1, 2, 3, 6, 7 and 4, in that order, and the gateway
     * serial is added under "wipap".
     */
    public static JSONObject createQueryFirmwareVersionJSONObject(String wipapSn) {
        JSONObject object = new JSONObject();
        JSONArray deviceType = new JSONArray();

        try {
            object.put("language", "en");
            JSONObject j1 = new JSONObject();
            j1.put("deviceTypeId", 1);
            deviceType.put(j1);
            JSONObject j2 = new JSONObject();
            j2.put("deviceTypeId", 2);
            deviceType.put(j2);
            JSONObject j3 = new JSONObject();
            j3.put("deviceTypeId", 3);
            deviceType.put(j3);
            JSONObject j6 = new JSONObject();
            j6.put("deviceTypeId", 6);
            deviceType.put(j6);
            JSONObject j7 = new JSONObject();
            j7.put("deviceTypeId", 7);
            deviceType.put(j7);
            JSONObject j4 = new JSONObject();
            j4.put("deviceTypeId", 4);
            deviceType.put(j4);
            object.put("deviceType", deviceType);
            object.put("wipap", wipapSn);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * The action sent is "queryReleaseNotes"; the body identifies one firmware by device type,
     * version string and build number.
     */
    public static void queryFirmwareNotes(RoosterConnectionService.IService service, int deviceTypeId, String version, int build, String wipapSn, final IQResponseCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("deviceTypeId", deviceTypeId);
            body.put("version", version);
            body.put("build", build);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(service, "queryReleaseNotes", body.toString(), wipapSn, callback);
    }

    public static void queryUpdateProgress(RoosterConnectionService.IService service, RequestQueryUpdateProgressBean bean, String wipapSn, final IQResponseCallback callback) {
        // The TypeToken supplies the bean's declared type to Gson, so the JSON contains exactly
        // the fields Gson serializes from RequestQueryUpdateProgressBean.
        Type type = new TypeToken<RequestQueryUpdateProgressBean>() {
        }.getType();
        send(service, "queryUpdateProgress", new Gson().toJson(bean, type), wipapSn, callback);
    }

    /**
     * Serialized the same way as queryUpdateProgress, using the RequestUpdateFirmwareBean type.
     */
    public static void requestUpdateFirmware(RoosterConnectionService.IService service, RequestUpdateFirmwareBean bean, String wipapSn, final IQResponseCallback callback) {
        Type type = new TypeToken<RequestUpdateFirmwareBean>() {
        }.getType();
        send(service, "requestUpdateFirmware", new Gson().toJson(bean, type), wipapSn, callback);
    }

    public static void createUser(RoosterConnectionService.IService service, long fromDate, long toDate, String username, int roleId, String firstName, String lastName, String password, String deviceSerialNumber, String wipapSn, final IQResponseCallback callback) {
        List<Attributes.AttributesBean.TimersBean> timers = new ArrayList<>();
        // A timer is added only when both dates are non-zero; if either is 0 the timers list stays
        // empty and the account has no time window.
        if (!(fromDate == 0 || toDate == 0)) {
            Attributes.AttributesBean.TimersBean.TypeBean typeBean = new Attributes.AttributesBean.TimersBean.TypeBean();
            typeBean.setFrom(fromDate);
            typeBean.setTo(toDate);
            typeBean.setType("timestamp");
            Attributes.AttributesBean.TimersBean timersBean = new Attributes.AttributesBean.TimersBean();
            List<Attributes.AttributesBean.TimersBean.TypeBean> listType = new ArrayList<>();
            listType.add(typeBean);
            timersBean.setType(listType);
            timers.add(timersBean);
        }
        Attributes.AttributesBean attributesBean = new Attributes.AttributesBean();
        attributesBean.setUsername(username);
        attributesBean.setFirstName(firstName);
        attributesBean.setLastName(lastName);
        attributesBean.setRoleId(roleId);
        attributesBean.setTimers(timers);
        attributesBean.setPassword(password);
        // The username doubles as the jid, and the cloud account, email, head and mobile fields
        // are sent as empty strings rather than omitted.
        attributesBean.setJid(username);
        attributesBean.setCloudaccount("");
        attributesBean.setEmail("");
        attributesBean.setHead("");
        attributesBean.setMobile("");
        // Initials are the upper-cased first character of each name, so "anna" and "lee" give
        // "AL"; a null or empty name contributes nothing, so only "lee" gives "L".
        String firstShortName = !TextUtils.isEmpty(firstName) ? firstName.substring(0, 1).toUpperCase() : "";
        String lastShortName = !TextUtils.isEmpty(lastName) ? lastName.substring(0, 1).toUpperCase() : "";
        String shortName = firstShortName + lastShortName;
        attributesBean.setShortName(shortName);

        Attributes attributes = new Attributes();
        attributes.setAttributes(attributesBean);
        attributes.setMode(4);
        // mode 4 and deviceSerialNumber sit on the outer Attributes object, next to the nested
        // attributes bean.
        attributes.setDeviceSerialNumber(deviceSerialNumber);
        Gson gson = new Gson();
        String json = gson.toJson(attributes);
        LogUtil.d(TAG, "创建临时账户参数 username = " + username);
        send(service, "createUser", json, wipapSn, callback);
    }

    public static void getUserInfo(RoosterConnectionService.IService service, String deviceSerialNumber, String wipapSn, final IQResponseCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("format", 1);
            object.put("mode", 4);
            object.put("deviceSerialNumber", deviceSerialNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(service, "getUserInfo", object.toString(), wipapSn, callback);
    }

    /**
     * Same timer and initials rules as createUser, but username goes on the outer Attributes
     * object, and jid, contact fields and deviceSerialNumber are not set.
     */
    public static void setUser(RoosterConnectionService.IService service, long fromDate, long toDate, String username, int roleId, String firstName, String lastName, String password, String wipapSn, final IQResponseCallback callback) {
        List<Attributes.AttributesBean.TimersBean> timers = new ArrayList<>();
        if (!(fromDate == 0 || toDate == 0)) {
            Attributes.AttributesBean.TimersBean.TypeBean typeBean = new Attributes.AttributesBean.TimersBean.TypeBean();
            typeBean.setFrom(fromDate);
            typeBean.setTo(toDate);
            typeBean.setType("timestamp");
            Attributes.AttributesBean.TimersBean timersBean = new Attributes.AttributesBean.TimersBean();
            List<Attributes.AttributesBean.TimersBean.TypeBean> listType = new ArrayList<>();
            listType.add(typeBean);
            timersBean.setType(listType);
            timers.add(timersBean);
        }
        Attributes.AttributesBean attributesBean = new Attributes.AttributesBean();
        attributesBean.setRoleId(roleId);
        attributesBean.setPassword(password);
        attributesBean.setFirstName(firstName);
        attributesBean.setLastName(lastName);
        attributesBean.setTimers(timers);
        String firstShortName = !TextUtils.isEmpty(firstName) ? firstName.substring(0, 1).toUpperCase() : "";
        String lastShortName = !TextUtils.isEmpty(lastName) ? lastName.substring(0, 1).toUpperCase() : "";
        String shortName = firstShortName + lastShortName;
        attributesBean.setShortName(shortName);

        Attributes attributes = new Attributes();
        attributes.setAttributes(attributesBean);
        attributes.setUsername(username);
        attributes.setMode(4);
        Gson gson = new Gson();
        String json = gson.toJson(attributes);
        LogUtil.d(TAG, "修改临时账户参数 username = " + username);
        send(service, "setUser", json, wipapSn, callback);
    }

    /**
     * The body carries only the username; the gateway is chosen by wipapSn in send.
     */
    public static void removeUser(RoosterConnectionService.IService service, String username, String wipapSn, final IQResponseCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("username", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(service, "removeUser", object.toString(), wipapSn, callback);
    }

    /**
     * The grant is for a single device and never expires: multiple_grant is false and the timer
     * type is "permanent".
     */
    public static void deviceSharingInvitation(RoosterConnectionService.IService service, String localAccount, String mailAddress, String device, String wipapSn, final IQResponseCallback callback) {
        ACDeviceSharingInvitationBean bean = new ACDeviceSharingInvitationBean();
        bean.setLocalaccount(localAccount);
        bean.setMultiple_grant(false);
        bean.setMail_address(mailAddress);
        //timers
        ACDeviceSharingInvitationBean.UserdeviceBean.TimersBean timersBean = new ACDeviceSharingInvitationBean.UserdeviceBean.TimersBean();
        timersBean.setType("permanent");
        // userdevice
        ACDeviceSharingInvitationBean.UserdeviceBean userdeviceBean = new ACDeviceSharingInvitationBean.UserdeviceBean();
        // The shared device entry uses localAccount as its username, the same value sent as the
        // top-level localaccount.
        userdeviceBean.setUsername(localAccount);
        userdeviceBean.setTimers(timersBean);
        userdeviceBean.setDevice(device);

        bean.setUserdevice(userdeviceBean);
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        LogUtil.d(TAG, "分享设备参数 s = " + json);
        send(service, "deviceSharingInvitation", json, wipapSn, callback);
    }

    /**
     * Same payload shape as removeUser, a single username field, with the "getDedicateUser"
     * action.
     */
    public static void getDedicateUser(RoosterConnectionService.IService service, String username, String wipapSn, final IQResponseCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("username", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(service, "getDedicateUser", object.toString(), wipapSn, callback);
    }

    /**
     * The action sent is "getRecordDateRange"; sn identifies the device inside the payload, while
     * apSn selects the key info and route in send.
     */
    public static void getRecordTimeline(RoosterConnectionService.IService service, String sn, String apSn, String beginDate, String endDate, IQResponseCallback callback) {
        JSONObject param = new JSONObject();
        try {
            param.put("startdate", beginDate);
            param.put("enddate", endDate);
            param.put("serialno", sn);// 设备编号
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(service, "getRecordDateRange", param.toString(), apSn, callback);
    }

    /**
     * 获取智能主机下设备列表
     *
     * @param service  服务
     * @param apSn     smartap编号
     * @param callback 回调
     */
    public static void getDevices(RoosterConnectionService.IService service, String apSn, IQResponseCallback callback) {
        // Same language and mode body as getAll, but sent through send, so tokens and route come
        // from the key info for apSn.
        JSONObject object = new JSONObject();
        try {
            object.put("language", "en");
            object.put("mode", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(service, "getDevices", object.toString(), apSn, callback);
    }

    /**
     * The serial is wrapped in a one-element "sns" array.
     */
    public static void getTimerProgram(RoosterConnectionService.IService service, String sn, String apSn, IQResponseCallback callback) {
        JSONArray snList = new JSONArray();
        JSONObject param = new JSONObject();
        try {
            snList.put(sn);
            param.put("sns", snList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(service, "getTimerProgram", param.toString(), apSn, callback);
    }

    /**
     * 执行开锁或修改锁模式操作
     *
     * @param service        xmpp服务
     * @param entity         所操作的设备实体
     * @param isMode         true 执行开锁，false 修改锁模式
     * @param value          修改锁模式时的值
     * @param responseService 回复接收器
     */
    public static void unlockOrModifyLockMode(RoosterConnectionService.IService service, ACDeviceEntity entity, boolean isMode, int value, IQResponseCallback responseService) {

        // Both branches put mode 4 in the attributes and label the request with action "unlock";
        // only the path and the extra value differ.
        JSONObject data = new JSONObject();
        JSONArray values = new JSONArray();
        JSONObject v = new JSONObject();
        JSONObject attr = new JSONObject();
        try {
            attr.put("mode", 4);
            String path;
            if (isMode) {
                // Unlock path uses the entity's unlock channel padded to four digits, e.g. serial
                // "ABC" and channel 2 give "ABC/ch0002/idp0000".
                path = String.format("%s/ch%04d/idp0000", entity.getSerialNumber(), entity.getUnlockChannel());
            } else {
                attr.put("value", value);
                // Lock-mode changes always target channel 4, giving "<serial>/ch0004/idp0000", and
                // add the new mode under "value".
                path = String.format("%s/ch%04d/idp0000", entity.getSerialNumber(), 4);
            }
            v.put("path", path);
            v.put("attributes", attr);
            values.put(v);
            data.put("act", "devices/setdp");
            data.put("values", values);
            data.put("action", "unlock");
            data.put("actSN", entity.getSerialNumber());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.d(TAG, "开锁操作json = " + data.toString());
        // Routed by the entity's gateway serial, so the key info and tokens come from that gateway
        // rather than from the device itself.
        send(service, "setDeviceAttribute", data.toString(), entity.getWipapSerialNumber(), responseService);
    }
}

/*
 * Builds the JSON request strings sent to the panel over XMPP. Each public method takes a method
 * name plus that request's arguments and returns a string holding a fresh id, the method and, when
 * there are arguments, a data object. Loose values are packed into a JSONObject and wrapped by the
 * JSONObject overload of dealRequestParam. Bean arguments go through the Object overload and are
 * serialized by Gson. All methods are static and keep no state, so they can be called in any
 * order.
 */
package com.zenrevo.welcome.panelMVP.base;

import com.zenrevo.welcome.panelconfig.model.WIFIConnectionInfo;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.wifipanelBean.CameraListBean;
import com.zenrevo.welcome.wifipanelBean.PanelBaseRequest;
import com.zenrevo.welcome.wifipanelBean.ProgramButtonBackBean;
import com.zenrevo.welcome.wifipanelBean.ProgramButtonBean;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.utils.L;

import java.util.List;
import java.util.Locale;

import org.jivesoftware.smack.packet.id.StanzaIdUtil;
import org.json.JSONObject;

public class RequestParamUtil {


    /**
     * Smack hands out a new stanza id on each call, so every request built here carries its own
     * id, even when the same method is sent twice.
     */
    public static String generateID() {
        return StanzaIdUtil.newStanzaId();
    }

    /**
     * 封装xmpp请求的json
     *
     * @param method
     */
    private static String dealRequestParam(String method) {
        // Builds the argument-free form, {"id": ..., "method": ...}, with no data key, and it is
        // the only builder here that logs the finished payload.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("id", generateID());
            jsonObject.put("method", method);
            LogUtil.d("czb","请求参数("+method+")==>"+ jsonObject.toString());
        } catch (Exception e) {
            // Only the exception is swallowed; keys put before it still end up in the returned
            // string.
            L.e("传递参数异常=======");
        }

        return jsonObject.toString();
    }

    /**
     * Serializes a PanelBaseRequest with Gson, so the keys inside data come from the bean's own
     * fields, as with ProgramButtonBackBean and CameraListBean below.
     */
    private static String dealRequestParam(String method, Object requestParams) {
        PanelBaseRequest panelBaseRequest = new PanelBaseRequest();
        panelBaseRequest.setId(generateID());
        panelBaseRequest.setMethod(method);
        panelBaseRequest.setData(requestParams);
        return new Gson().toJson(panelBaseRequest);
    }

    /**
     * A JSONObject argument selects this more specific overload at compile time. Passed to the
     * Gson overload instead, Gson would reflect over the JSONObject's own fields rather than write
     * its keys. Here data is nested as an object, not as a quoted string.
     */
    private static String dealRequestParam(String method, JSONObject requestParams) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("id", generateID());
            jsonObject.put("method", method);
            jsonObject.put("data", requestParams);
        } catch (Exception e) {

        }

        return jsonObject.toString();
    }

    /**
     * 保持设备活跃状态
     *
     * @param method
     */
    public static String getKeepDeviceActiveParam(String method) {
        // Sends no data. getWifiApListParam, getBindAppListParam, getProgramButtonParam,
        // getSearchCameraParam and getCameraListParam build the same shape, so only the method
        // string tells these requests apart.
        return dealRequestParam(method);
    }

    /**
     * 获取设备wifi信息
     *
     * @param method
     * @param client
     */
    public static String getPanelWifiInfoParam(String method, String client) {

        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("client", client);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dealRequestParam(method, requestParams);
    }

    /**
     * 设备获取wifi列表
     *
     * @param method
     */
    public static String getWifiApListParam(String method) {
        return dealRequestParam(method);
    }

    /**
     * 设备连接wifi
     *
     * @param method
     * @param wifiConnectionInfo
     */
    public static String getConnectWifiParam(String method, WIFIConnectionInfo wifiConnectionInfo) {

        JSONObject requestParams = new JSONObject();

        // The fields are read before the try, so a null wifiConnectionInfo throws to the caller
        // instead of being caught below.
        String bssid = wifiConnectionInfo.mBSSID;
        String ssid = wifiConnectionInfo.mSSID;
        String password = wifiConnectionInfo.mPassword;
        boolean dhcp = wifiConnectionInfo.mIsDHCP;
        String ip = wifiConnectionInfo.mIP;
        String netmask = wifiConnectionInfo.mMask;
        String gateway = wifiConnectionInfo.mGateway;
        String dns = wifiConnectionInfo.mDNS;

        try {
            requestParams.put("bssid", bssid);
            requestParams.put("ssid", ssid);
            requestParams.put("password", password);
            requestParams.put("dhcp", dhcp);
            // Only this overload sends country; the nine-argument overload below builds the same
            // keys without it.
            requestParams.put("country", wifiConnectionInfo.mCountry);
            // Static addressing is sent only when DHCP is off. With dhcp true, data holds bssid,
            // ssid, password, dhcp and country, five keys; with dhcp false, ip, netmask, gateway
            // and dns are added, giving nine.
            if (!dhcp) {
                requestParams.put("ip", ip);
                requestParams.put("netmask", netmask);
                requestParams.put("gateway", gateway);
                requestParams.put("dns", dns);
            }
        } catch (Exception e) {
            // A failed put keeps the keys added before it, and the request string is still
            // returned with that partial data.
            e.printStackTrace();
        }

        return dealRequestParam(method, requestParams);

    }

    /**
     * 设备连接wifi
     *
     * @param method
     * @param bssid
     * @param ssid
     * @param password
     * @param dhcp
     * @param ip
     * @param netmask
     * @param gateway
     * @param dns
     */
    public static String getConnectWifiParam(String method,
                                             String bssid,
                                             String ssid,
                                             String password,
                                             boolean dhcp,
                                             String ip,
                                             String netmask,
                                             String gateway,
                                             String dns) {

        // Same construction as the WIFIConnectionInfo overload minus country: dhcp true gives four
        // keys, dhcp false gives eight.
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("bssid", bssid);
            requestParams.put("ssid", ssid);
            requestParams.put("password", password);
            requestParams.put("dhcp", dhcp);
            if (!dhcp) {
                requestParams.put("ip", ip);
                requestParams.put("netmask", netmask);
                requestParams.put("gateway", gateway);
                requestParams.put("dns", dns);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dealRequestParam(method, requestParams);

    }

    /**
     * 通过我的楼宇账号登录
     *
     * @param method
     * @param userName
     * @param password
     * @param frinedlyName
     * @param geo
     * @param ota
     */
    public static String getPanelLoginMyBuildingParam(String method,
                                                      String userName,
                                                      String password,
                                                      String frinedlyName,
                                                      String geo,
                                                      String ota) {

        JSONObject requestParams = new JSONObject();

        // Locale.ROOT keeps the lowercasing independent of the device language, so "ADMIN" becomes
        // "admin" even under a Turkish locale, where default rules would give a dotless ı. A null
        // userName throws inside the try, and the catch then leaves username and every later key
        // out of data.
        try {
            // 账号小写
            requestParams.put("username", userName.toLowerCase(Locale.ROOT));
            requestParams.put("password", password);
            requestParams.put("friendlyName", frinedlyName);
            requestParams.put("geo", geo);
            requestParams.put("ota", ota);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dealRequestParam(method, requestParams);

    }

    /**
     * 获取已配对列表
     *
     * @param method
     */
    public static String getBindAppListParam(String method) {
        return dealRequestParam(method);
    }


    /**
     * 取消配对
     *
     * @param method
     * @param uuid
     */
    public static String getUnBindAppParam(String method, String uuid) {

        // Builds the same {"uuid": uuid} data as getPairClientParam; only the method string
        // differs.
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("uuid", uuid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dealRequestParam(method, requestParams);

    }


    /**
     * 通知设备已配对
     *
     * @param method
     * @param uuid
     */
    public static String getPairClientParam(String method, String uuid) {

        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("uuid", uuid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dealRequestParam(method, requestParams);

    }


    /**
     * 获取编程按钮
     *
     * @param method
     */
    public static String getProgramButtonParam(String method) {
        return dealRequestParam(method);
    }

    /**
     * 编辑按钮
     *
     * @param method
     * @param list
     */
    public static String setEditButtonParam(String method, List<ProgramButtonBean> list) {
        // Wraps the list in ProgramButtonBackBean so data is an object holding the list rather
        // than a bare array; the list's key name comes from that bean's field.
        ProgramButtonBackBean programButtonBackBean = new ProgramButtonBackBean();
        programButtonBackBean.setButtons(list);
        return dealRequestParam(method, programButtonBackBean);
    }

    /**
     * 搜索摄像头list
     *
     * @param method
     */
    public static String getSearchCameraParam(String method) {
        return dealRequestParam(method);
    }

    /**
     * 获取摄像头列表
     *
     * @param method
     */
    public static String getCameraListParam(String method) {
        return dealRequestParam(method);
    }

    /**
     * 编辑摄像头
     *
     * @param method
     * @param cameraListBean
     */
    public static String getUpdateCameraListParam(String method, CameraListBean cameraListBean) {
        // The camera bean itself becomes data, written field by field by Gson.
        return dealRequestParam(method, cameraListBean);
    }

    /**
     * 设置门外机密码
     *
     * @param method
     * @param enable
     * @param pwd
     */
    public static String getSetDoorPwdParam(String method, boolean enable, String pwd) {
        // Both keys are sent whatever enable is; the password is kept even when enable is false.
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("enable", enable);
            requestParams.put("password", pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dealRequestParam(method, requestParams);
    }

    /**
     * 请求登录portal
     *
     * @param method
     * @param clientName
     */
    public static String getRequestLoginPortalParam(String method, String clientName) {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("client-name", clientName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dealRequestParam(method, requestParams);
    }


    /**
     * 得到登录portal的结果
     *
     * @param method
     * @param uuid
     * @param userName
     * @param clientName
     * @param clientCrt
     * @param geo
     * @param ota
     */
    public static String getRequestLoginPortalResultParam(String method, String uuid, String userName, String clientName
            , String clientCrt, String geo, String ota) {
        // Unlike getPanelLoginMyBuildingParam, userName goes in as given, without lowercasing; all
        // six values share one data object, using the hyphenated client-name and client-crt keys.
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("uuid", uuid);
            requestParams.put("username", userName);
            requestParams.put("client-name", clientName);
            requestParams.put("client-crt", clientCrt);
            requestParams.put("geo", geo);
            requestParams.put("ota", ota);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dealRequestParam(method, requestParams);
    }

}

/*
 * Keeps a static map from request id to paired DES device and posts a QRIsShowBean on the default
 * EventBus as that map changes. A device is only stored when its uuid matches the gateway uuid of
 * a ConfigParser entry. putDesDevice posts true for each match. removeDesDevice posts false once
 * the map is empty, and clearDesMap posts false on every call. getDesDatas returns copies of the
 * stored devices that carry the gateway name from the matching config.
 */
package com.zenrevo.welcome.adaption;

import com.zenrevo.welcome.adaption.bean.DESPairedBean;
import com.zenrevo.welcome.adaption.bean.QRIsShowBean;
import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class QRConfig {

    public static final String REFRESH = "QrRefresh";
    private static final String TAG = "QRConfig";
    public static final String QR_UNLOCK_ENABLE = "isShowQrUnlock";
    public static final String DEVICE_DES = "DES";
    public static final String DEVICE_des = "des";

    /**
     * Stays null until the first putDesDevice call, and getDesDatas reports that state as null
     * rather than as an empty list.
     */
    private static Map<String, DESPairedBean> desDeviceMap;

    /**
     * 添加视频对讲设备
     */
    public static void putDesDevice(String requestId, DESPairedBean desPairedBean) {
        if (desDeviceMap == null) {
            desDeviceMap = new HashMap<>();
        }
        // A bean whose uuid matches no config is dropped and no event is posted. A match stores
        // it, replacing any bean under the same requestId, and posts one event per matching
        // config.
        for (ConfigParser cfg : ConfigParser.all()) {
            if (cfg.getGatewayUuid().equals(desPairedBean.getUuid()) ){
                desDeviceMap.put(requestId, desPairedBean);
                EventBus.getDefault().post(new QRIsShowBean(true));
            }
        }
    }


    /**
     * 移除DES设备
     */
    public static void removeDesDevice(String requestId) {
        if (desDeviceMap == null) {
            return;
        }
        LogUtil.d(TAG, "remove des device==>" + requestId);
        desDeviceMap.remove(requestId);
        // Removing an absent id still posts false if the map is already empty.
        if (desDeviceMap.size() == 0) {
            EventBus.getDefault().post(new QRIsShowBean(false));
        }
    }


    /**
     * 清空本地缓存视频设置
     */
    public static void clearDesMap() {
        if (desDeviceMap != null) {
            LogUtil.d(TAG, "clear des device.");
            desDeviceMap.clear();
        }
        // Posted even when the map was never created.
        EventBus.getDefault().post(new QRIsShowBean(false));
    }

    /**
     * get list data
     */
    public static List<DESPairedBean> getDesDatas() {
        if (desDeviceMap == null) {
            return null;
        }
        List<DESPairedBean> data = new ArrayList<DESPairedBean>();
        for (Map.Entry<String, DESPairedBean> entry : desDeviceMap.entrySet()) {
            LogUtil.d(TAG, "des key= " + entry.getKey() + " and value= " + new Gson().toJson(entry.getValue()));
            for (ConfigParser cfg : ConfigParser.all()) {
                if (cfg.getGatewayUuid().equals(entry.getValue().getUuid())) {
                    // Jid, uuid and line flag are copied, but the name comes from the config, so a
                    // stored device whose gateway no longer appears in any config is left out of
                    // the result.
                    data.add(new DESPairedBean(entry.getValue().getJid(), entry.getValue().getUuid(), cfg.getGatewayName(), entry.getValue().isLine()));
                }
            }
        }


        return data;
    }


    //输入字符是否含有emoji表情
    public static boolean containsEmoji(String source) {
        // Returns true at the first char outside the accepted ranges, for example a surrogate half
        // in 0xD800 to 0xDFFF, which is how a character above 0xFFFF is stored in a Java string. A
        // null source throws.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }
}

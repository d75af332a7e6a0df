/*
 * Decides which app features are available from the paired gateways. Each check scans
 * ConfigParser.all() for a system type or sub type, and some checks first read login flags from
 * the LOGININFO preferences. shareInstance creates a singleton on first use and destoryInstance
 * drops it, so the next call creates a new one. The preference checks need GlobalIpHelper to
 * already hold a context.
 */
package com.zenrevo.welcome.config;

import android.content.Context;
import android.text.TextUtils;

import com.zenrevo.welcome.sdk.util.GlobalIpHelper;

import java.util.List;

/**
 * 通过网关的类型来区分App不同的功能是否可用 注意空指针！！！
 */
public class IPGWCompatibility {
    private static IPGWCompatibility instance;

    /**
     * Returns the shared IPGWCompatibility instance, creating it on first use
     */
    public static synchronized IPGWCompatibility shareInstance() {
        if (instance == null)
            instance = new IPGWCompatibility();
        return instance;
    }

    /**
     * The next shareInstance call creates a fresh instance.
     */
    public static synchronized void destoryInstance() {
        instance = null;
    }

    /**
     * 通过系统类型判断是否存在已配对的设备
     */
    private boolean findDeviceBySystemType(String subType) {
        List<ConfigParser> list = ConfigParser.all();
        for (ConfigParser parser : list) {
            if (parser.getSystemType().equals(subType))
                return true;
        }
        return false;
    }

    /**
     * 通过subType来判断设备是否已配对
     */
    private boolean findDeviceBySubType(String subType) {
        // With no parsers configured, this returns false for both null and non-null queries.
        List<ConfigParser> list = ConfigParser.all();
        for (ConfigParser parser : list) {
            // A null subType matches parsers without a sub type; otherwise a parser's sub type
            // may be null and then does not match.
            if ((subType == null) ? parser.getSubType() == null : subType.equals(parser.getSubType()))
                return true;
        }
        return false;
    }

    /**
     * True when any parser has system type "mrange" or "GlobalIP"; isSupportGuard,
     * isSupportOtherRingtone and isSupportBlackList apply the same test.
     */
    public boolean isSupportSOS() {
        boolean supportSOS = findDeviceBySystemType("mrange");
        findDeviceBySystemType("allegro");
        boolean supportSOS2 = findDeviceBySystemType("GlobalIP");
        return supportSOS || supportSOS2;
    }

    public boolean isSupportGuard() {
        boolean supportGuard = findDeviceBySystemType("mrange");
        findDeviceBySystemType("allegro");
        boolean supportGuard2 = findDeviceBySystemType("GlobalIP");
        return supportGuard || supportGuard2;
    }

    /**
     * 是否支持开关调试模式
     */
    public boolean isSupportSwitch2ComissionMode() {
        // 跳过登录，显示，方便开发时调试，正式版本登陆过以后都要隐藏
        if (isSkipLogin())
            return true;

        // 老版本升上来的，不支持sip，但是还有IPGW账号，必须隐藏
        if (isOldVersionUpgradedVersion())
            return false;

        findDeviceBySystemType("mrange");
        findDeviceBySystemType("allegro");

        // Precedence: skip-login enables the mode, then an upgraded install hides it. Otherwise a
        // GlobalIP gateway, or having no paired gateways at all, enables it.
        if (findDeviceBySystemType("GlobalIP")) {
            return true;
        }

        // For example, an install paired only with an mrange gateway gets false here.
        return ConfigParser.all().size() == 0;
    }

    /**
     * 是否支持其他铃声
     */
    public boolean isSupportOtherRingtone() {
        boolean supportSOS = findDeviceBySystemType("mrange");
        findDeviceBySystemType("allegro");
        boolean supportSOS2 = findDeviceBySystemType("GlobalIP");
        return supportSOS || supportSOS2;
    }

    /**
     * 是否支持黑名单
     */
    public boolean isSupportBlackList() {
        boolean support = findDeviceBySystemType("mrange");
        findDeviceBySystemType("allegro");
        boolean support2 = findDeviceBySystemType("GlobalIP");
        return support || support2;
    }

    /*
     * 是否支持监控
     */
    public boolean isSupportCCTV() {
        // 跳过登录，显示，方便开发时调试，正式版本登陆过以后都要隐藏
        if (isSkipLogin())
            return true;

        // 老版本升上来的，不支持sip，但是还有IPGW账号，必须隐藏
        if (isOldVersionUpgradedVersion())
            return false;

        // Any install that is neither skip-login nor upgraded gets CCTV support, whatever its
        // gateways.
        return true;
    }

    /**
     * 是否是老版本升级而来
     */
    public boolean isOldVersionUpgradedVersion() {
        // A missing or empty login_version counts as an upgraded install.
        String version = GlobalIpHelper.getInstance().getContext()
                .getSharedPreferences("LOGININFO", Context.MODE_PRIVATE)
                .getString("login_version", null);
        return TextUtils.isEmpty(version);
    }

    /**
     * 是否跳过登录
     */
    public boolean isSkipLogin() {
        // Defaults to false when the flag was never stored.
        boolean skiplogin = GlobalIpHelper.getInstance().getContext()
                .getSharedPreferences("LOGININFO", Context.MODE_PRIVATE)
                .getBoolean("skiplogin", false);
        return skiplogin;
    }

    /**
     * 是否存在IPGW设备
     */
    public boolean hasPairedWithIPGW() {
        // An IPGW gateway is any parser with a null sub type.
        return findDeviceBySubType(null);
    }

    /**
     * 是否已绑定 WifiPanel
     */
    public boolean hasPairedWithWifiPanel() {
        // Requires a parser whose sub type is exactly "panel".
        return findDeviceBySubType("panel");
    }
}

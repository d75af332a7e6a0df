/*
 * Resolves a SIP call's peer address into a device entry, the configuration that holds it, and
 * what that device allows during the call. setCurrentAddress does all the work. It parses the peer
 * and local addresses and looks for a matching device across every ConfigParser, by full address,
 * by global-IP local id, or as the indoor intercom. It takes a device type from the first digit of
 * the user part and builds the ordered station list used for scrolling. The station getters, the
 * next/previous stepping and the capability checks read the state it leaves behind, so they only
 * give meaningful results after a call to it.
 */
package com.zenrevo.welcome.config;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zenrevo.welcome.sdk.util.LogLinphone;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.sdk.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.linphone.abb.PortalManager;

public class CallInfoModel {
    /**
     * Device type codes compared against the first digit of a 9- or 12-character SIP user part;
     * for example user part 500000001 gives DEVICE_TYPE_CAMERA.
     */
    public static final int DEVICE_TYPE_OUTDOOR_STATION     = 0x01;
    public static final int DEVICE_TYPE_GUARD               = 0x02;

    public static final int DEVICE_TYPE_GATE_STATION        = 0x03;
    public static final int DEVICE_TYPE_EXTENSION           = 0x04;
    public static final int DEVICE_TYPE_CAMERA              = 0x05;

    public static final int GLOBAL_DEVICE_TYPE_CAMERA       = 0x07;

    /**
     * Types not taken from a digit: 11 marks a call from an intercom address and 12 is the default
     * when no type is known; a single parsed digit can never equal 12.
     */
    public static final int DEVICE_TYPE_IN_DOOR_CALL_IN     = 11;
    public static final int DEVICE_TYPE_UNKNOWN             = 12;

    public int mDeviceType;
    public boolean mIsCallOut;

    /**
     * Sentinel for mCurrentIndex meaning the current station is not in mAllCurrentIPGWStations,
     * which makes getNextStation and getPrevStation return null.
     */
    public int kNotFound = -1;

    private static final String TAG = "CallInfoModel";

    private final Context mContext;

    private AdapterUser mUser;

    private String mAddress;

    private boolean mIsLocalGlobalIP;

    private String mDomainString;

    private String dstAddr;

    private String localid;

    private String toLocalid;

    public boolean mIsNotInDeviceList;

    /**
     * Device shown for the call: either a configured device or a placeholder built from the
     * address when none matched.
     */
    private AdapterDev mCurrentStation;

    private ConfigParser mCurrentConfigParser;

    private int mCurrentIndex;

    /**
     * Stations the user can step through: surveillance-authorized entries from getDevices(1)
     * sorted by id, followed by entries from getDevices(2) sorted by id, all from the current
     * parser.
     */
    private ArrayList<AdapterDev> mAllCurrentIPGWStations;

    private boolean mIsSupportScroll = false;

    private final String kCP_INDOOR_CALL_ADDR = "sip:admin@ABB";

    /**
     * Linear search with Utils.compareAddress rather than String.equals; returns the first match,
     * or -1 (equal to kNotFound) for an empty list or no match.
     */
    private int findIndexWithAddress(String dstAddress) {
        int index = -1;
        int count = mAllCurrentIPGWStations.size();
        for (int i = 0; i < count; i++) {
            if (isAddressEqual(mAllCurrentIPGWStations.get(i).getAddress(), dstAddress)) {
                index = i;
                break;
            }
        }

        return index;
    }

    private boolean isAddressEqual(String dstAddress, String targetAddress) {
        return Utils.compareAddress(dstAddress, targetAddress);
    }

    /**
     * An address counts as intercom if it is the fixed admin address or contains the local SIP
     * user name with the GRUU suffix cut off. For example sip_username "abcdef-xyz" and GRUU "xyz"
     * give substring(0, 10 - 3 - 1) = "abcdef"; the length check requires at least one character
     * to remain.
     */
    private boolean isInterCom(String dstAddress) {
        if (dstAddress == null) {
            return false;
        }

        if (dstAddress.equals(kCP_INDOOR_CALL_ADDR)) {
            return true;
        }

        String sipName = PreferenceManager.getDefaultSharedPreferences(mContext).getString("sip_username", "");
        String gruu = PortalManager.getInstance().getGruu();

        if (sipName != null && gruu != null && sipName.length() > gruu.length() + 1
                && dstAddress.contains(sipName.substring(0, sipName.length() - gruu.length() - 1))) {
            return true;
        }

        return false;
    }

    public CallInfoModel(Context context) {
        mContext = context;
        mAllCurrentIPGWStations = new ArrayList<>();
    }

    /**
     * Parses the call addresses and rebuilds the call state. inAddr may be a bare URI or the form
     * "name <sip:user@host>"; both it and dst_address need an "@" with a ':' before it, or the
     * split indexing throws ArrayIndexOutOfBoundsException.
     */
    public void setCurrentAddress(String inAddr, String dst_address, Boolean isCallOut) {
        LogUtil.d("sxd---CallInfoModel", "setCurrentAddress " + inAddr + "------toAddress:" + dst_address + "------isCallOut:" + isCallOut);
        // Drops URI parameters after the first ';' so they cannot end up in the host part or in
        // address comparisons.
        if (inAddr.contains(";")) {
            inAddr = inAddr.split(";")[0];
            LogUtil.d("sxdCallInfoModel", "setCurrentAddress " + inAddr);
        }
        // User part of the incoming address, e.g. "Door <sip:100000001@host>" yields "100000001".
        dstAddr = inAddr.split("@")[0].split(":")[1];
        mIsCallOut = isCallOut;
        mDomainString = null;
        mIsLocalGlobalIP = false;

        // Takes the text inside angle brackets when present, otherwise the whole string.
        String[] addrs = inAddr.split("<");
        if (addrs.length == 1) {
            mAddress = addrs[0];
        } else {
            mAddress = addrs[1].split(">")[0];
        }

        // localid and toLocalid must be set here, before getLocalGlobalConfigParser runs, because
        // that method matches on both.
        localid = mAddress.split("@")[0].split(":")[1];
        toLocalid = dst_address.split("@")[0].split(":")[1];
        mIsNotInDeviceList = false;

        //----step1:find current config parser
        AdapterDev tempDev = null;
        ConfigParser currentConfigParser = null;
        if (mAddress == null) {
            mCurrentIndex = kNotFound;
            mCurrentConfigParser = null;
            mAllCurrentIPGWStations.clear();
            mIsSupportScroll = false;
            return;
        } else if (isIP(mAddress.split("@")[1].split(":")[0])) {
            LogUtil.d("CallInfoModel", "isIP");
            LogUtil.d("sxd", "isIP");
            currentConfigParser = getLocalGlobalConfigParser(mAddress);//get global ip config
            mIsLocalGlobalIP = true;
            if (currentConfigParser != null) {
                LogUtil.d("sxd", "currentConfigParser != null");
                // Rebuilds the address with the parser's SIP domain; the first device whose user
                // id occurs in this string becomes the station.
                String sipAddress = inAddr.split("@")[0] + "@" + currentConfigParser.getSipDomain();
                LogUtil.d("sxd", "sipDomin:" + sipAddress);

                for (AdapterDev dev : currentConfigParser.getDevices()) {
                    LogUtil.d("sxd", "dev.getAddress():" + dev.getAddress());
                    if (dev.getAddress().contains("@") && dev.getAddress().contains(":")) {
                        String id = dev.getAddress().split("@")[0].split(":")[1];
                        LogUtil.d("sxd", "id:" + id);
                        if (sipAddress.contains(id)) {
                            tempDev = dev;
                            break;
                        }
                    }
                }
            } else {
                LogUtil.d("CallInfoModel", "currentConfigParser == null");
            }
        } else {
            // Named-host case: the first device in any parser that equals mAddress fixes both the
            // station and its parser.
            for (ConfigParser parser : ConfigParser.all()) {
                for (AdapterDev dev : parser.getDevices()) {
                    if (dev.equals(mAddress)) {
                        tempDev = dev;
                        currentConfigParser = parser;
                        break;
                    }
                }
                if (tempDev != null) {
                    break;
                }
            }
        }
        String[] addressArray = mAddress.split("@");
        int deviceId = -1;
        if (addressArray.length >= 2) {
            String[] userParts = addressArray[0].split(":");
            mDomainString = addressArray[1];
            String userPart = null;
            if (userParts.length >= 2) {
                userPart = userParts[1];
            } else {
                userPart = userParts[0];
            }
            // Only 9- or 12-character user parts carry a type, read from the first character.
            // deviceId is assigned before the remaining characters are parsed, so it keeps the
            // first digit even if that second parse throws; a non-digit first character leaves it
            // -1.
            if (userPart.length() == 9 || userPart.length() == 12) {
                String typeDigit = userPart.substring(0, 1);
                String restDigits = userPart.substring(1);
                try {
                    deviceId = Integer.parseInt(typeDigit);
                    int test = Integer.parseInt(restDigits);
                } catch (Exception e) {

                }
            }
        }

        // Scrolling is offered only for types 1, 5 and 7; it is cleared again below if no device
        // matched.
        if (deviceId == DEVICE_TYPE_OUTDOOR_STATION || deviceId == DEVICE_TYPE_CAMERA || deviceId == GLOBAL_DEVICE_TYPE_CAMERA) {
            mIsSupportScroll = true;
        } else {
            mIsSupportScroll = false;
        }

        mDeviceType = DEVICE_TYPE_UNKNOWN;
        // With no parsed type, an intercom address gets type 11, and if no station was found yet,
        // the first indoor device with user name 400000000 in any parser is taken together with
        // that parser.
        if (deviceId != -1 && deviceId != DEVICE_TYPE_UNKNOWN) {
            mDeviceType = deviceId;
        } else {
            // may be another sip account
            if (isInterCom(mAddress)) {
                mDeviceType = DEVICE_TYPE_IN_DOOR_CALL_IN;
                for (ConfigParser parser : ConfigParser.all()) {
                    // A station already found keeps its own parser, so no search is done.
                    if (tempDev != null) {
                        break;
                    }
                    AdapterDev indoorStation = tempDev;
                    for (AdapterDev dev : parser.getDevices()) {
                        if (dev.getUserName() != null
                                && dev.getType() == AdapterDev.DEV_TYPE_INDOOR
                                && dev.getUserName().equals("400000000")) {
                            indoorStation = dev;
                            break;
                        }
                    }

                    if (indoorStation != null) {
                        tempDev = indoorStation;
                        currentConfigParser = parser;
                        break;
                    }
                }
            }

        }

        mCurrentStation = tempDev;

        // No device matched: only a parser is looked up, then a placeholder station is built,
        // scrolling is turned off, the list is emptied and the index set to kNotFound.
        if (mCurrentStation == null) {
            LogUtil.d("sxd", "mCurrentStation == null");
            for (ConfigParser parser : ConfigParser.all()) {
                // mDomainString may include a port, which isIP strips. The IP branch repeats the
                // matching of getLocalGlobalConfigParser; the other branch takes the first parser
                // whose SIP domain equals the host, ignoring case.
                if (isIP(mDomainString)) {
                    if (localid.startsWith("75")) {
                        LogUtil.d("sxd", "this.localid:" + localid + "  p.getlocalid(): " + parser.getlocalid());
                        if (parser.getlocalid().startsWith(localid.substring(0, Math.min(10, localid.length()))) && parser.getlocalid().equalsIgnoreCase(toLocalid)) {
                            mCurrentConfigParser = parser;
                            break;
                        }
                    } else if ("GlobalIP".equals(parser.getSystemType())) {
                        if (parser.getProxyConState().toString().equalsIgnoreCase("LOCAL")) {
                            LogUtil.d("sxd", "domainstring:" + mDomainString);
                            LogUtil.d("sxd", "mCurrentConfigParser ip local " + parser.getProxyConState().toString());
                            for (AdapterDev dev : parser.getDevices()) {
                                if (dev.getAddress().contains("@") && dev.getAddress().contains(":")) {
                                    String id = dev.getAddress().split("@")[0].split(":")[1];

                                    // This break leaves only the device loop, so the parser loop
                                    // continues and a later matching parser replaces this one.
                                    if (mAddress.contains(id) && parser.getlocalid().equalsIgnoreCase(toLocalid)) {
                                        mCurrentConfigParser = parser;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    LogUtil.d("CallInfoModel", "p.getSipDomain() " + parser.getSipDomain() + " domainString:" + mDomainString);
                    if (parser.getSipDomain().equalsIgnoreCase(mDomainString)) {
                        LogUtil.d("sxd", "mCurrentConfigParser domain " + parser.getProxyConState().toString());
                        mCurrentConfigParser = parser;
                        break;
                    }
                }
            }
            // Placeholder device with id 0 holding the raw address and a name looked up from it;
            // mIsNotInDeviceList makes snapshots unavailable for it.
            mCurrentStation = new AdapterDev(0);
            mCurrentStation.setAddress(mAddress);
            mCurrentStation.setName(Utils.findNameFromAddress(mContext, mAddress));
            mIsNotInDeviceList = true;

            mCurrentIndex = kNotFound;
            mAllCurrentIPGWStations.clear();
            mIsSupportScroll = false;

            LogLinphone.d("osname 240 mCurrentConfigParser.getSystemType=" + (mCurrentConfigParser != null ? mCurrentConfigParser.getSystemType() : "mCurrentConfigParser is null"));
            return;
        }

        // A station was found, so the parser recorded with it becomes current; without one the
        // method returns before rebuilding the station list or index.
        mCurrentConfigParser = currentConfigParser;
        LogLinphone.d("osname 245 mCurrentConfigParser.getSystemType=" + (mCurrentConfigParser != null ? mCurrentConfigParser.getSystemType() : null));
        if (mCurrentConfigParser == null) {
            LogUtil.e("CallInfoModel", "mCurrentConfigParser is null");
            return;
        }

        //----step2: create station ids array
        List<AdapterDev> allVideoDevs = mCurrentConfigParser.getDevices(1);
        List<AdapterDev> allAudioDevs = mCurrentConfigParser.getDevices(2);
        List<AdapterDev> sortedAllVideoDevs = new ArrayList<AdapterDev>();

        // Video entries are kept only when both the user and the device allow surveillance, so an
        // unauthorized user can step through audio entries only.
        if (mCurrentConfigParser.getUser().isSurveillanceAuthorized()) {
            for (AdapterDev dev : allVideoDevs) {
                if (dev.isSurveillanceAuthorized()) {
                    sortedAllVideoDevs.add(dev);
                }
            }
        }
        // all video dev must sort by id
        Collections.sort(sortedAllVideoDevs, new Comparator<AdapterDev>() {
            @Override
            public int compare(AdapterDev lhs, AdapterDev rhs) {
                return (int) (lhs.getId() - rhs.getId());
            }
        });

        // all audio dev must sort by id
        Collections.sort(allAudioDevs, new Comparator<AdapterDev>() {
            @Override
            public int compare(AdapterDev lhs, AdapterDev rhs) {
                return (int) (lhs.getId() - rhs.getId());
            }
        });

        List<AdapterDev> allIPGWDevs = new ArrayList<>();
        allIPGWDevs.addAll(sortedAllVideoDevs);
        allIPGWDevs.addAll(allAudioDevs);

        mAllCurrentIPGWStations.clear();
        mAllCurrentIPGWStations.addAll(allIPGWDevs);

        // A result of -1 disables stepping even when scrolling was flagged as supported.
        mCurrentIndex = findIndexWithAddress(mAddress);

        LogLinphone.d("osname 284 mCurrentConfigParser.getSystemType=" + (mCurrentConfigParser != null ? mCurrentConfigParser.getSystemType() : null));

    }

    public Boolean isSupportScroll() {
        return mIsSupportScroll;
    }

    public int getAllStationCount() {
        return mAllCurrentIPGWStations.size();
    }

    /**
     * Steps forward with wrap-around, e.g. with 3 stations index 2 becomes 0, and makes that entry
     * the current station; null when the address was not found or the list is empty.
     */
    public AdapterDev getNextStation() {
        if (mCurrentIndex == kNotFound) {
            return null;
        } else {
            if (mAllCurrentIPGWStations.size() == 0) return null;
            mCurrentIndex = (++mCurrentIndex) % mAllCurrentIPGWStations.size();
            mCurrentStation = mAllCurrentIPGWStations.get(mCurrentIndex);
            return mCurrentStation;
        }
    }

    /**
     * Steps backward with wrap-around, e.g. index 0 of 3 becomes 2; the modulo leaves an in-range
     * index unchanged.
     */
    public AdapterDev getPrevStation() {
        if (mCurrentIndex == kNotFound) {
            return null;
        } else {
            if (mAllCurrentIPGWStations.size() == 0) return null;
            if (mCurrentIndex == 0) {
                mCurrentIndex = mAllCurrentIPGWStations.size() - 1;
            } else {
                mCurrentIndex--;
            }
            mCurrentIndex = mCurrentIndex % mAllCurrentIPGWStations.size();
            mCurrentStation = mAllCurrentIPGWStations.get(mCurrentIndex);
            return mCurrentStation;
        }
    }

    /**
     * Needs mCurrentStation set by setCurrentAddress, and for an outdoor station a non-null
     * parser. Only outdoor stations open the door, and only with the user's permission.
     */
    public boolean isCurrentStationSupportOpenDoor() {
        if (mCurrentStation.getType() == AdapterDev.DEV_TYPE_CAMERA) {
            // IF CONST IS CHANGE, PLEASE CHANGE HERE
            return false;
        } else if (mCurrentStation.getType() == AdapterDev.DEV_TYPE_OUTDOOR) {
            return mCurrentConfigParser.getUser().isOpenDoorAuthorized();
        } else {
            return false;
        }
    }

    /**
     * Outdoor stations and cameras allow the light switch when the user's permission does; same
     * preconditions as the door check.
     */
    public boolean isCurrentStationSupportOpenLight() {
        if (mCurrentStation.getType() == AdapterDev.DEV_TYPE_OUTDOOR ||
                mCurrentStation.getType() == AdapterDev.DEV_TYPE_CAMERA) {
            return mCurrentConfigParser.getUser().isSwitchlightAuthorized();
        } else {
            return false;
        }
    }

    /**
     * Placeholders never allow snapshots; types 5 and 2 parsed from the address always do; indoor,
     * indoor call-in and extension devices never do; any other device uses its own screenshot
     * permission.
     */
    public boolean isCurrentStationSupportSnapshot() {
        if (mIsNotInDeviceList) {
            return false;
        }
        if (mDeviceType == DEVICE_TYPE_CAMERA || mDeviceType == DEVICE_TYPE_GUARD) {
            return true;
        } else {
            if (mCurrentStation == null) {
                return false;
            } else {
                if (mCurrentStation.getType() == AdapterDev.DEV_TYPE_INDOOR ||
                        mCurrentStation.getType() == AdapterDev.DEV_TYPE_INDOOR_CALLIN ||
                        mCurrentStation.getType() == AdapterDev.DEV_TYPE_EXTENSION) {
                    // IF CONST IS CHANGE, PLEASE CHANGE HERE
                    return false;
                } else {
                    return mCurrentStation.isScreenshotAuthorized();
                }
            }
        }
    }

    /**
     * Cuts everything from the first ':' (a port) before validating with StringUtils.isIP; null
     * returns false without that check.
     */
    public boolean isIP(String address) {

        if (address == null) {
            return false;
        }
        String ip = address;
        if (!TextUtils.isEmpty(address)) {
            if (address.indexOf(":") != -1) {
                ip = address.substring(0, address.indexOf(":"));
            } else {
                ip = address;
            }
        }
        return StringUtils.isIP(ip);
    }

    /**
     * Resets only the per-call flags; station, parser, index and list keep their values until the
     * next setCurrentAddress.
     */
    public void clearAllStatus() {
        mUser = null;
        mDeviceType = DEVICE_TYPE_UNKNOWN;
        mIsCallOut = true;
        mIsNotInDeviceList = true;
    }

    public AdapterDev getCurrentDev() {
        return mCurrentStation;
    }

    public ConfigParser getCurrentIPGWParser() {
        return mCurrentConfigParser;
    }

    public String getDomainString() {
        return mDomainString;
    }

    public String getdstAddrString() {
        return dstAddr;
    }

    public boolean isLocalGlobalIP() {
        return this.mIsLocalGlobalIP;
    }

    /**
     * Picks a GlobalIP parser for an IP-host call using localid and toLocalid. A local id starting
     * with "75" matches a parser whose local id starts with the first up to 10 characters of
     * localid and equals toLocalid. Otherwise a LOCAL-state parser matches when one of its device
     * user ids occurs in addr and its local id equals toLocalid.
     */
    private ConfigParser getLocalGlobalConfigParser(String addr) {
        ConfigParser currentConfigParser = null;

        List<ConfigParser> globalConfigParsers = new ArrayList<>();

        //------get all global config parser
        for (ConfigParser parser : ConfigParser.all()) {
            if ("GlobalIP".equalsIgnoreCase(parser.getSystemType())) {
                globalConfigParsers.add(parser);
            }
        }

        //get local global config
        boolean isLocalGlobalConfigExit = false;
        // Only logs whether a LOCAL GlobalIP parser exists; the result does not affect the
        // selection.
        for (ConfigParser parser : globalConfigParsers) {
            if (parser.getProxyConState().toString().equalsIgnoreCase("LOCAL")) {
                isLocalGlobalConfigExit = true;
                LogUtil.d(TAG, "Find local global IP");
                break;
            }
        }

        if (!isLocalGlobalConfigExit) {
            LogUtil.d(TAG, "Can not find local global IP");
        }

        for (ConfigParser parser : globalConfigParsers) {

            //-----search local global audio dev
            if (localid.startsWith("75")) {

                if (parser.getlocalid().startsWith(localid.substring(0, Math.min(10, localid.length())))) {

                    if (parser.getlocalid().equalsIgnoreCase(toLocalid)) {
                        currentConfigParser = parser;
                        break;
                    }
                }
            } else {
                if (parser.getProxyConState().toString().equalsIgnoreCase("LOCAL")) {
                    for (AdapterDev dev : parser.getDevices()) {
                        if (dev.getAddress().contains("@") && dev.getAddress().contains(":")) {
                            String id = dev.getAddress().split("@")[0].split(":")[1];
                            LogUtil.d("sxd---", "getLocalGlobalConfigParser id:" + id);
                            LogUtil.d("sxd---", "getLocalGlobalConfigParser addr:" + addr);
                            LogUtil.d("sxd---", addr.contains(id));
                            LogUtil.d("sxd---", "getLocalGlobalConfigParser p.getlocalid():" + parser.getlocalid());
                            LogUtil.d("sxd---", "getLocalGlobalConfigParser this.toLocalid:" + toLocalid);
                            LogUtil.d("sxd---", parser.getlocalid().equalsIgnoreCase(toLocalid));

                            if (addr.contains(id) && parser.getlocalid().equalsIgnoreCase(toLocalid)) {
                                currentConfigParser = parser;
                                // Leaves only the device loop, so later parsers are still searched
                                // and the last match is returned.
                                break;
                            }
                        }
                    }
                }
            }
        }

        return currentConfigParser;
    }
}

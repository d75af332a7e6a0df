/*
 * Turns gateway configuration files named config_<id>.ini into ConfigParser objects held in a
 * static store, then creates one local and one external SIP account per gateway in the Linphone
 * Core. parseRawContent reads sections of an INI-like text into network settings, devices, users
 * and a password. loadAllConfigs fills the store from the provisioning directory.
 * createAllConfigsInCore and createConfigPairInCore register the accounts, and
 * onRegistrationStateChanged maps registration results back to a gateway by domain to set its
 * LOCAL, EXTERNAL or TESTING state. init must run first, because it is the only place that assigns
 * prefs, the provisioning directory and the push sender id, and the static helpers and the user
 * matching read them.
 */
package com.zenrevo.welcome.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zenrevo.welcome.db.DESDeviceDAO;
import com.zenrevo.welcome.sdk.util.CommonUtils;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogLinphone;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.SharedPreUtil;
import com.zenrevo.welcome.sdk.util.Utils;
import com.zenrevo.welcome.utils.CredentialUtils;
import com.zenrevo.welcome.utils.LicenseStatusUtils;
import com.zenrevo.welcome.utils.XmlUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

import org.linphone.LinphoneManager;
import org.linphone.LinphonePreferences;
import org.linphone.UIThreadDispatcher;
import org.linphone.abb.PortalManager;
import org.linphone.core.Core;
import org.linphone.core.CoreException;
import org.linphone.core.ProxyConfig;
import org.linphone.core.RegistrationState;

public final class ConfigParser {
    /**
     * Gateways that parsed successfully. updateStore keeps one entry per uuid, all() hands out
     * copies, and init skips loading while this list is non-empty.
     */
    private static final List<ConfigParser> store = new ArrayList<ConfigParser>();
    /**
     * Assigned only in init; getSipUsername and resetApplication dereference it.
     */
    private static SharedPreferences prefs;
    /**
     * Directory searched by listConfigs and used by formatToConfigFile; null until init runs.
     */
    private static File provisioningDirectory;

    /**
     * Rebuilt as a new list by each parseRawContent call and holds only devices whose address is
     * non-empty.
     */
    private List<AdapterDev> devices = new ArrayList<>();
    /**
     * Set by parseUser only for the [user_N] entry whose username equals the stored sip_username;
     * otherwise it stays null and getUser returns a placeholder.
     */
    private AdapterUser user;
    private String sipPassword;
    private String sipDomain;
    private String levelPushbutton;
    private SSLContext sslContext;
    private String systemType;
    private String subType;
    private String localid;
    private String programButton;
    private String localSIPAddress;
    private String externalSIPAddress;
    /**
     * Core account for the local address, assigned by createConfigPairInCore or by a registration
     * callback and cleared by removeProxyConfigs; localState reports None while it is null.
     */
    private ProxyConfig local = null;
    /**
     * Same lifecycle as local, but for the external address.
     */
    private ProxyConfig external = null;
    private String gatewayUuid;
    private String gatewayName;
    /**
     * getMissedCalls reports the sum of this and terminatedCalls, and clearMissedCalls resets
     * both.
     */
    private int missedCalls = 0;
    private int terminatedCalls = 0;
    private static int mLastConnectivityType = -1;
    private static String mLastConnectivityExtra = "";
    private List<AdapterDev> allDevices = new ArrayList<>();

    private static final String TAG = "ConfigParser";

    /**
     * Connectivity derived from the two registrations: LOCAL if the local account is Ok, else
     * EXTERNAL if the external one is Ok, else TESTING.
     */
    public enum ProxyConnectivity {
        TESTING,
        LOCAL,
        EXTERNAL
    }

    /**
     * Starts as TESTING and changes only in onRegistrationStateChanged or setProxyConState.
     */
    private ProxyConnectivity mProxyConState = ProxyConnectivity.TESTING;

    public static final String DEV_TYPE_ALLEGO = "allegro";

    public static final String SUB_TYPE_PANEL = "panel";

    public static final String DEV_TYPE_MRANGE = "mrange";

    public static final String DEV_TYPE_GLOBAL = "GlobalIP";

    public static final String SUB_TYPE_SMARTTOUCH_10 = "smarttouch_10";

    /**
     * The key constants that follow name SharedPreferences entries that resetApplication empties.
     * Renaming a value would orphan data that is already stored under the old key.
     */
    public static final String current_gataway_uuid_key = "current_gataway_uuid_key";

    public static final String stored_discovery_payload_key = "stored_discovery_payload";

    public static final String requested_gateway_uuids_key = "requested_gateway_uuids";

    public static final String last_processed_uuid_key = "last_history_update_uuid";
    public static final String last_processed_acl_uuid_key = "last_disco_or_acl_update_uuid";

    public static final String favority_uuids_key = "favority_uuids";

    public static final String blacklist_uuids_key = "blacklist_uuids";

    public static final String resetapplication_key = "reset_key";

    /**
     * Push sender id read from resources in init; createConfigPairInCore sends it as app-id when
     * the push type is firebase.
     */
    private static String appId;
    /**
     * Loads once per process. A later call reloads only when the store is still empty, for example
     * when no config file parsed or after resetApplication cleared it.
     */
    public static void init(Context context) {
        if (!store.isEmpty()) {
            return;
        }
        String root = context.getString(CommonUtils.getInstance().getStringResID("provisioning_file_path"));

        provisioningDirectory = new File(root);
        // Location of rootca.pem inside the app's private files directory.
        rootcaFile = new File(context.getFilesDir().getAbsoluteFile() + "/rootca.pem");

        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        appId = context.getString(CommonUtils.getInstance().getStringResID("push_sender_id"));

        if (!provisioningDirectory.isDirectory())
            provisioningDirectory = provisioningDirectory.getParentFile();

        // Runs after prefs is assigned, because parseUser reads the stored sip_username while each
        // file is parsed.
        loadAllConfigs();

        LogLinphone.d("ConfigParser init end");
    }

    private static File rootcaFile;

    @Override
    public String toString() {
        return "ConfigParser{" +
                "devices=" + devices +
                ", user=" + user +
                ", userList=" + userList +
                ", sipPassword='" + sipPassword + '\'' +
                ", sipDomain='" + sipDomain + '\'' +
                ", levelPushbutton='" + levelPushbutton + '\'' +
                ", sslContext=" + sslContext +
                ", systemType='" + systemType + '\'' +
                ", subType='" + subType + '\'' +
                ", localid='" + localid + '\'' +
                ", programButton='" + programButton + '\'' +
                ", localSIPAddress='" + localSIPAddress + '\'' +
                ", externalSIPAddress='" + externalSIPAddress + '\'' +
                ", local=" + local +
                ", external=" + external +
                ", gatewayUuid='" + gatewayUuid + '\'' +
                ", gatewayName='" + gatewayName + '\'' +
                ", missedCalls=" + missedCalls +
                ", terminatedCalls=" + terminatedCalls +
                ", allDevices=" + allDevices +
                ", mProxyConState=" + mProxyConState +
                '}';
    }

    /**
     * Case-insensitive match of the proxy's server address against the local-address value. It is
     * false whenever either side is null.
     */
    public boolean isLocalProxy(ProxyConfig proxy) {
        LogUtil.d(TAG, "local:" + localSIPAddress + " proxy:" + proxy.getServerAddr());
        return (localSIPAddress != null && proxy.getServerAddr() != null && localSIPAddress.equalsIgnoreCase(proxy.getServerAddr()));
    }

    /**
     * Compares against global-address as stored, with ":8889" already removed by
     * parseGeneralSettings. createConfigPairInCore strips the first port from that same value
     * before using it as the server address.
     */
    public boolean isExternalProxy(ProxyConfig proxy) {
        LogUtil.d(TAG, "external:" + externalSIPAddress + " proxy:" + proxy.getServerAddr());
        return (externalSIPAddress != null && proxy.getServerAddr() != null && externalSIPAddress.equalsIgnoreCase(proxy.getServerAddr()));
    }

    /**
     * Collects devices from every stored gateway into one new list, each device tagged with its
     * gateway name and a connect status taken from that gateway's connectivity state.
     */
    public static List<IDevice> getAllDevices() {
        List<IDevice> devices = new ArrayList<>();
        devices.clear();
        for (ConfigParser p : all()) {
            Boolean ismrange = false;
            ProxyConnectivity isConnectiveIP = null;
            ismrange = p.getSystemType().equals(ConfigParser.DEV_TYPE_MRANGE);
            isConnectiveIP = p.getProxyConState();
            LogLinphone.d("getAllDevices " + p.gatewayName + " p.getProxyConState() " + p.getProxyConState());
            for (IDevice d : p.getDevices()) {
                // For gateways other than mrange, indoor stations, guard units and address-less
                // devices are skipped; mrange gateways keep every device.
                if (!ismrange && (d.getType() == AdapterDev.DEV_TYPE_INDOOR || d.getType() == AdapterDev.DEV_TYPE_GUARD || TextUtils.isEmpty(d.getAddress()))) {
                    continue;
                }
                d.setGetwayName(p.getGatewayName());

                // 1 = reachable locally, 2 = reachable through the cloud, 0 = not connected
                ((AdapterDev) d).setConnectStatus(isConnectiveIP == ProxyConnectivity.LOCAL ? 1 :
                    isConnectiveIP == ProxyConnectivity.EXTERNAL ? 2 : 0);

                devices.add(d);
            }
        }
        return devices;
    }

    /**
     * Counters already start at zero; a new parser holds no settings until parseConfigFile or
     * parseRawContent runs.
     */
    public ConfigParser() {
        terminatedCalls = 0;
        missedCalls = 0;
    }

    /**
     * Copies the whole file into a string and delegates to parseRawContent, so the result is true
     * only when [network] supplied uuid, name and domain. IOException from opening or reading
     * propagates, and errors while closing are ignored.
     */
    public boolean parseConfigFile(File configurationFile) throws IOException {
        FileReader fr = null;
        StringWriter sw = null;
        try {
            fr = new FileReader(configurationFile);
            sw = new StringWriter();
            Utils.copy(fr, sw);

            return parseRawContent(sw.toString());
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException ignored) { }
            }
            if (sw != null) {
                try {
                    sw.close();
                } catch (IOException ignored) { }
            }
        }
    }

    /**
     * Order matters: accounts are removed from the core while the parsers are still reachable
     * through store, then files, store, history, preferences and credentials are wiped. init runs
     * after store.clear(), so its early return does not apply and it reloads from the provisioning
     * directory.
     */
    public static boolean resetApplication(File directoryToStorageConfigFile, Context context, boolean isChinese) {
        Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        for (ConfigParser line : store) {
            line.removeProxyConfigs(lc);
        }

        for (File f : listConfigs()) {
            f.delete();
        }

        store.clear();

        HistoryManager.getInstance().resetHistory();

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(stored_discovery_payload_key, "");
        editor.putString(last_processed_acl_uuid_key, "");
        editor.putString(last_processed_uuid_key, "");
        editor.putStringSet(requested_gateway_uuids_key, new HashSet<String>());
        editor.putString(current_gataway_uuid_key, "");
        editor.putStringSet(favority_uuids_key, new HashSet<String>());
        editor.putStringSet(blacklist_uuids_key, new HashSet<String>());
        // Writes 1 under the reset key alongside emptying the other entries.
        editor.putInt(resetapplication_key, 1);
        editor.putString("sip_username", "");
        editor.putString("friendly_name", "");
        editor.putString("own_portal_uuid", "");
        editor.commit();

        // When the flag is set, the bundled ringtone_01_1600.wav from the files directory becomes
        // the main, level push button and other ringtone.
        if(isChinese) {
            String ringtonePath = context.getFilesDir().getAbsolutePath() + "/" + "ringtone_01_1600.wav";

            LinphonePreferences lpPref = LinphonePreferences.instance();
            lpPref.setRingtone(ringtonePath);
            if (lpPref.getConfig() != null) {
                lpPref.getConfig().setString("app", "level_push_button_ringtone", ringtonePath);
            }
            lpPref.setOtherRingtone(ringtonePath);
        }

        // Stores 0 under the LicenseDialog key.
        SharedPreUtil.saveLong("LicenseDialog", 0L);
        CredentialUtils.getInstance().clearAllCredentials();
        init(context);

        // The core is restarted only when a LinphoneManager instance exists.
        if (LinphoneManager.isInstanciated()) {
            LinphoneManager.getInstance().restartCore();
        }
        return true;
    }

    /**
     * Returns null if the key was never written and an empty string after resetApplication.
     */
    public static String getSipUsername() {
        String username = prefs.getString("sip_username", null);
        LogLinphone.e("getSipUserName = " + username);
        return username;
    }

    /**
     * Compares only the part before the first underscore, e.g. stored "alice_2" and given
     * "alice_7" both become "alice" and match. An empty or missing stored name gives false, and
     * username must not be null.
     */
    public static boolean compareUsername (String username) {
        String sipUsername = prefs.getString("sip_username", null);
        if (sipUsername == null || sipUsername.isEmpty())
            return false;

        sipUsername = sipUsername.indexOf('_') >= 0 ? sipUsername.substring(0, sipUsername.indexOf('_')) : sipUsername;
        // Uses > 0 rather than the >= 0 on the line above, so a given name that starts with '_' is
        // compared whole while a stored one becomes empty.
        username = username.indexOf('_') > 0 ? username.substring(0, username.indexOf('_')) : username;
        return sipUsername.equals(username);
    }

    /**
     * Not recreated by parseRawContent, so each call on the same instance appends its [user_N]
     * entries to the existing ones.
     */
    private List<AdapterUser> userList = new ArrayList<>();

    /**
     * Returns false for null or empty text and on IOException. A section header whose part after
     * the underscore is not a number throws NumberFormatException, which is not caught here.
     */
    public boolean parseRawContent(String configuration) {
        if (configuration == null || configuration.length() == 0) {
            return false;
        }
        BufferedReader rawContent = null;
        BufferedReader processedContent = null;
        try {
            rawContent = new BufferedReader(new StringReader(configuration));
            // Normalize line endings and put an empty line before each section header

            StringBuffer processedConfiguration = new StringBuffer();
            // The section readers stop at an empty line or a "[" line and consume it. The blank
            // line put in front of each header makes them consume that blank line instead, so this
            // method's main loop still sees the header. Example: "[network]\ndomain=x\n[relay_1]"
            // is read by the parser as "\n[network]\ndomain=x\n\n[relay_1]\n".
            for(String configLine = null; (configLine=rawContent.readLine()) != null; ) {
                if(configLine.startsWith("[") && configLine.endsWith("]")) {
                    configLine = "\n" + configLine;
                }
                processedConfiguration.append(configLine + "\n");
            }
            String processed = processedConfiguration.toString();
            processedContent = new BufferedReader(new StringReader(processed));
            devices = new ArrayList<>();
            // Replaces the process-wide default Authenticator on every parse. It answers by
            // searching all stored gateways plus this one for a set password and a matching host,
            // and pairs that password with the stored sip_username.
            Authenticator.setDefault(new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    String host = getRequestingHost();
                    List<ConfigParser> candidates = new ArrayList<>(all());
                    candidates.add(ConfigParser.this);
                    for (ConfigParser cp : candidates) {
                        if (cp.sipPassword != null && cp.isGatewayHost(host)) {
                            return new PasswordAuthentication(ConfigParser.getSipUsername(),
                                    cp.sipPassword.toCharArray());
                        }
                    }
                    return null;
                }
            });
            // Lines outside a recognised section, including text after a blank line inside a
            // section, reach this loop and are ignored unless they are a known header.
            for (String configLine = null; (configLine = processedContent.readLine()) != null; ) {
                //general settings
                if (configLine.equals("[network]")) {
                    parseGeneralSettings(processedContent);
                } else if (configLine.startsWith("[outdoorstation_")) {
                    // The id is taken from the text after the first underscore, e.g.
                    // "[outdoorstation_3]" splits into "[outdoorstation" and "3]", giving 3.
                    AdapterDev dev = parseDev(processedContent, Integer.parseInt(configLine.split("_")[1].replace("]", "")));
                    dev.setDevUuid(dev.getAddress());
                    if (!TextUtils.isEmpty(dev.getAddress()))
                        devices.add(dev);
                } else if (configLine.startsWith("[indoorstation_")) {
                    AdapterDev dev = parseDev(processedContent, Integer.parseInt(configLine.split("_")[1].replace("]", "")));
                    dev.setDevUuid(dev.getAddress());
                    // Indoor stations are always marked for surveillance, whatever their section
                    // says.
                    dev.setSurveillance(true);
                    if (!TextUtils.isEmpty(dev.getAddress()))
                        devices.add(dev);
                } else if(configLine.startsWith("[relay_")){
                    AdapterDev dev = parseDev(processedContent, Integer.parseInt(configLine.split("_")[1].replace("]","")));

                    // Relay uuids embed the gateway uuid, so [network] must come before relay
                    // sections or the text "null" is used. Address 12 on gateway G gives
                    // "[relay_12@G".
                    dev.setDevUuid("[relay_" + dev.getAddress() + "@" + gatewayUuid);
                    dev.setType(5);

                    if (!TextUtils.isEmpty(dev.getAddress()))
                        devices.add(dev);

                } else if (configLine.startsWith("[guard_")) {
                    AdapterDev dev = parseDev(processedContent, Integer.parseInt(configLine.split("_")[1].replace("]", "")));
                    dev.setDevUuid(dev.getAddress());
                    if (!TextUtils.isEmpty(dev.getAddress()))
                        devices.add(dev);

                } else if (configLine.startsWith("[camera_")) {
                    AdapterDev dev = parseDev(processedContent, Integer.parseInt(configLine.split("_")[1].replace("]", "")));
                    dev.setDevUuid(dev.getAddress());
                    // Camera sections force type 2 after parseDev, overriding any type line in the
                    // section.
                    dev.setType(2);
                    if (!TextUtils.isEmpty(dev.getAddress()))
                        devices.add(dev);

                }else if (configLine.startsWith("[levelpushbutton]")) {
                    parseLevelpushbutton(processedContent);
                } else if(configLine.startsWith("[user_")){
                    // parseUser may also set user when the entry belongs to the stored SIP
                    // account.
                    AdapterUser entry = parseUser(processedContent, Integer.parseInt(configLine.split("_")[1].replace("]", "")));
                    userList.add(entry);
                } else if (configLine.equals("[credentials]")) {
                    parseCredentials(processedContent);
                }
            }
        } catch(IOException ioe) {
            LogLinphone.i("***IOException", ioe);
            ioe.printStackTrace();
            return false;
        } finally {
            if (rawContent != null) {
                try {
                    rawContent.close();
                } catch (IOException ignored) { }
            }
            if (processedContent != null) {
                try {
                    processedContent.close();
                } catch (IOException ignored) { }
            }
        }

        // Success requires domain, uuid and name from [network]; loadAllConfigs drops parsers for
        // which this is false.
        return gatewayUuid != null && gatewayName != null && sipDomain != null;
    }

    private void parseCredentials(BufferedReader reader) throws IOException {
        if (reader == null)
            return;
        // Reads key=value lines until end of text, an empty line or the next header.
        for (String configLine = ""; (configLine=reader.readLine()) != null && !configLine.equals("") && !configLine.startsWith("["); ) {
            String[] kv = configLineSplit(configLine);
            if (kv == null)
                continue;
            String value = kv[1];
            // Any key beginning with "password" sets the SIP password; other keys in this section
            // are ignored.
            if (configLine.startsWith("password")) {
                sipPassword = value;
            }
        }
    }

    /**
     * Splits at the first '=' only, so values may contain '=': "password=a=b" gives "password" and
     * "a=b". Returns null when there is no '='.
     */
    private String[] configLineSplit(String configLine) {
        int pos = configLine.indexOf('=');
        if (pos == -1)
            return null;
        return new String[] { configLine.substring(0, pos), configLine.substring(pos + 1)};
    }

    /**
     * Keys are matched by prefix in the order shown. A later line with the same key overwrites an
     * earlier one.
     */
    private void parseGeneralSettings(BufferedReader reader) throws IOException {
        for (String configLine = ""; (configLine=reader.readLine()) != null && !configLine.equals("") && !configLine.startsWith("["); ) {
            String[] kv = configLineSplit(configLine);
            if (kv == null)
                continue;
            String value = kv[1];
            if (configLine.startsWith("domain")) {
                sipDomain = value;
            } else if (configLine.startsWith("uuid")) {
                gatewayUuid = value;
            } else if (configLine.startsWith("name")) {
                gatewayName = value;
            } else if (configLine.startsWith("local-address")) {
                localSIPAddress = value;
            } else if (configLine.startsWith("global-address")) {
                // Removes every ":8889" occurrence, so the stored external address carries no port
                // when that port was given.
                externalSIPAddress = value.replace(":8889","");
            } else if (configLine.startsWith("systemtype")) {
                systemType = value;
            } else if (configLine.startsWith("localid")) {
                localid = value;
            } else if (configLine.startsWith("ProgramButton")) {
                programButton = value;
            } else if (configLine.startsWith("subtype")) {
                subType = value;
            }
        }
    }

    /**
     * Builds a user with the section id. Permission flags become true only for the exact value
     * "yes".
     */
    private AdapterUser parseUser(BufferedReader reader, int id) throws IOException {
        AdapterUser entry = new AdapterUser(id);
        String line = null;
        while (((line = reader.readLine()) != null) && !line.equals("") && !line.startsWith("[")) {
            // Unlike configLineSplit, this split skips lines whose value contains '=' or is empty:
            // "user=" yields one part and is ignored.
            String[] kv = line.split("=");
            if (kv.length != 2)
                continue;
            String value = kv[1];
            if (line.startsWith("user")) {
                entry.setUsername(value);
            } else if (line.startsWith("opendoor")) {
                entry.setOpenDoor(value.equals("yes"));
            } else if (line.startsWith("surveillance")) {
                entry.setSurveillance(value.equals("yes"));
            } else if (line.startsWith("switchlight")) {
                entry.setSwitchlight(value.equals("yes"));
            } else if (line.startsWith("switching")) {
                entry.setSwitching(value.equals("yes"));
            } else if (line.startsWith("accesshistory")) {
                entry.setAccesshistory(value.equals("yes"));
            } else if (line.startsWith("deletehistory")) {
                entry.setRemovehistory(value.equals("yes"));
            } else if (line.startsWith("conversation")) {
                entry.setConversation(value.equals("yes"));
            } else if (line.startsWith("updatenotify")) {
                entry.setUpgradeipgw(value.equals("yes"));
            }
        }

        // Needs prefs from init; a user whose name differs from the stored sip_username is
        // returned but not made current.
        if(entry.getUsername() != null && entry.getUsername().equals(getSipUsername())) {
            user = entry;
        }

        return entry;
    }
    /**
     * Fills a device from its section until end of text, an empty line or a header. Boolean keys
     * use "yes", except relayincall and secondunlock, which use "1".
     */
    private AdapterDev parseDev(BufferedReader reader, int id) throws IOException {
        AdapterDev dev = new AdapterDev(id);
        String configLine = null;
        while ((configLine = reader.readLine()) != null && configLine.length() != 0 && !configLine.startsWith("[")) {

            String[] kv = configLineSplit(configLine);
            if (kv == null) {
                LogLinphone.d("pair == null continue");
                continue;
            }
            String value = kv[1];
            if (configLine.startsWith("name")) {
                // Names are stored after XmlUtils.unescape.
                dev.setName(XmlUtils.unescape(value));
            } else if (configLine.startsWith("address")) {
                dev.setAddress(value);

            } else if (configLine.startsWith("screenshot")) {
                dev.setScreenshot(value.equals("yes"));

            } else if (configLine.startsWith("surveillance")) {
                dev.setSurveillance(value.equals("yes"));

            } else if (configLine.startsWith("conversation")) {
                dev.setConversation(value.equals("yes"));

            } else if (configLine.startsWith("type")) {
                dev.setType(value);
            } else if (configLine.startsWith("relayincall")) {
                dev.setRelayincall(value.equals("1"));
            } else if (configLine.startsWith("secondunlock")) {
                dev.setSecondunlock(value.equals("1"));
            }
        }

        // Both branches return the same device; the difference only affects what gets logged.
        if (configLine == null) {
            return dev;
        }

        LogLinphone.d("configLine.length() == 0 :" + (configLine.length() == 0) + " configLine.startsWith(\"[\")" + configLine.startsWith("[") + " break");
        return dev;
    }

    /**
     * Keeps the last name value in the section; lines without exactly one '=' are skipped.
     */
    private void parseLevelpushbutton(BufferedReader reader) throws IOException {
        for (String configLine = ""; (configLine=reader.readLine()) != null && !configLine.equals("") && !configLine.startsWith("["); ) {
            String[] kv = configLine.split("=");
            if (kv.length != 2)
                continue;
            String value = kv[1];
            if (configLine.startsWith("name")) {
                levelPushbutton = value;
            }
        }
    }

    /**
     * Stamps this gateway's uuid onto every device, including those of other types, and returns a
     * new list of the matches.
     */
    public List<AdapterDev> getDevices(int type) {
        List<AdapterDev> listDev = new ArrayList<>();
        for (AdapterDev dev : devices) {
            dev.setGatewayUuid(gatewayUuid);

            if(dev.getType() == type)
                listDev.add(dev);
        }

        return listDev;
    }

    /**
     * Reads the uuid entry from the misc section of the Linphone config and returns "" when no
     * config exists. createConfigPairInCore puts it in the instance contact parameter.
     */
    private String getLinphoneUniqueID() {
        LinphonePreferences prefs = LinphonePreferences.instance();
        if (prefs.getConfig() == null)
            return "";
        else
            return prefs.getConfig().getString("misc", "uuid", null);
    }

    /**
     * Returns the live list after stamping the gateway uuid, so callers' changes affect this
     * parser.
     */
    public List<AdapterDev> getDevices() {
        for (AdapterDev dev : devices) {
            dev.setGatewayUuid(gatewayUuid);
        }
        return devices;
    }

    /**
     * Addresses shorter than 5 characters are rejected. Otherwise the code from
     * Utils.getDeviceCode qualifies if it equals one of the listed codes or its first character is
     * one of the listed digits.
     */
    private boolean isOutdoorStation(AdapterDev dev) {
        String deviceCode = Utils.getDeviceCode(dev.getAddress());
        if (dev.getAddress().length() < 5) {
            return false;
        }
        switch (deviceCode) {
            case "76":
            case "73":
            case "74":
                return true;
        }
        deviceCode = deviceCode.substring(0, 1);
        switch (deviceCode) {
            case "1":
            case "3":
                return true;
        }
        return false;
    }

    // return the os with lowest address
    // os == outdoor station
    public AdapterDev getDefaultOS() {
        AdapterDev defaultDev = null;
        for (AdapterDev dev : devices) {
            if (isOutdoorStation(dev)) {
                // Keeps the outdoor station whose Utils.getDeviceAddr value sorts first as text,
                // ignoring case. If either uuid is null the current choice is kept.
                if (defaultDev == null || defaultDev.getDevUuid() != null && dev.getDevUuid() != null && Utils.getDeviceAddr(defaultDev.getDevUuid()).compareToIgnoreCase(Utils.getDeviceAddr(dev.getDevUuid())) > 0) {
                    defaultDev = dev;
                }
            }
        }

        if (defaultDev != null)
            defaultDev.setGatewayUuid(gatewayUuid);
        return defaultDev;
    }

    /**
     * Ids above zero are shifted down by one, so 3 finds the device with id 2, while 0 and
     * negatives are used unchanged. The whole device list is searched, not only cameras.
     */
    public AdapterDev getCameraByID(int id){
        if(id > 0){
            id--;
        }

        for (AdapterDev dev : devices) {
            if(dev.getId() == id)
                return dev;
        }

        return null;
    }

    /**
     * Counts into terminatedCalls, which getMissedCalls includes.
     */
    public void setTerminatedCall() {
        LogLinphone.d("Missed terminated");
        terminatedCalls++;
    }

    /**
     * Returns a fresh AdapterUser with id -1 when no entry matched the stored SIP user.
     */
    public AdapterUser getUser() {
        if(user != null) {
            return user;
        } else {
            LogUtil.w(TAG, "user is null, this may cause by the renew of certificates.");
            return new AdapterUser(-1);
        }
    }

    /**
     * Defaults to true when the Linphone config is missing or lacks the app/always_active entry.
     */
    public static boolean isAlwaysActive() {
        LinphonePreferences prefs = LinphonePreferences.instance();
        if(prefs.getConfig() != null)
            return prefs.getConfig().getBool("app", "always_active", true);
        else
            return true;
    }

    /**
     * Defaults to false when the config or the app/use_hands_free_speaker entry is missing.
     */
    public static boolean isHandsFreeSpeakerActive() {
        LinphonePreferences prefs = LinphonePreferences.instance();
        if(prefs.getConfig() != null)
            return prefs.getConfig().getBool("app", "use_hands_free_speaker", false);
        else
            return false;
    }

    /**
     * Returns an empty list before init or when the directory cannot be listed.
     */
    public static List<File> listConfigs() {
        if (provisioningDirectory == null)
            return Collections.emptyList();
        File[] files = provisioningDirectory.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return isConfigFile(filename);
            }
        });
        if (files == null)
            return Collections.emptyList();
        return Arrays.asList(files);
    }

    /**
     * Returns null for an empty destination; "abc" maps to config_abc.ini in the provisioning
     * directory.
     */
    public static File formatToConfigFile(String destination) {
        if (destination.length() == 0)
            return null;

        return new File(provisioningDirectory, "config_"+destination+".ini");
    }

    public static boolean isConfigFile(String filename) {
        // The length check needs at least one character between "config_" (7) and ".ini" (4), so
        // "config_.ini", 11 characters long, is rejected.
        return filename.startsWith("config_") && filename.endsWith(".ini") && filename.length() > 11;
    }

    /**
     * Strips the 7-character prefix and the 4-character suffix: "config_abc.ini" gives "abc".
     * Returns "" for names that isConfigFile rejects.
     */
    public static String extractDestinationFromConfigFile(File configFile) {
        String filename = configFile.getName();
        if(!ConfigParser.isConfigFile(filename))
            return "";
        return filename.substring(7, filename.length()-4);
    }

    /**
     * Derives the file name from the gateway uuid, the same naming loadAllConfigs reads back.
     */
    public File getStorageConfFile() {
        return formatToConfigFile(gatewayUuid);
    }

    /**
     * Returns a snapshot, so later store changes do not show up in a list already handed out.
     */
    public static List<ConfigParser> all() {
        List<ConfigParser> cps = new ArrayList<>();
        cps.addAll(store);
        return Collections.unmodifiableList(cps);
    }

    /**
     * Produces the [credentials] section that parseCredentials reads back.
     */
    public static String createCredentialsSection(String password) {
        return "[credentials]\n"
                +"password="+password+"\n";
    }

    /**
     * Does nothing for an unknown uuid. Otherwise it deletes the gateway's devices from the
     * database, drops it from the store, removes its core accounts, deletes its config file and
     * refreshes UpgradeManager's gateway list.
     */
    public static void removeByUuid(String gatewayUuid) {
        ConfigParser cp = findByUuid(gatewayUuid);
        if (cp != null) {
            List<AdapterDev> devs = cp.getDevices();
            if (devs != null && !devs.isEmpty()) {
                DESDeviceDAO.getInstance().deleteDevices(devs);
            }
            LogLinphone.i("Removing IPGW id "+gatewayUuid + " ("+ cp.gatewayName+") from IPGW list.");
            store.remove(cp);
            cp.removeProxyConfigs(LinphoneManager.getLc());
            File f = cp.getStorageConfFile();
            if(f != null) {
                f.delete();
            }

            UpgradeManager.getInstance().loadAllIPGWs();
            UpgradeManager.getInstance().getAllIPGWs();
        }
    }

    /**
     * Calls equals on each stored uuid; parsers added through loadAllConfigs always have one,
     * because only successful parses are stored.
     */
    public static ConfigParser findByUuid(String gatewayUuid) {
        for(ConfigParser cp : store) {
            if(cp.getGatewayUuid().equals(gatewayUuid))
                return cp;
        }
        return null;

    }

    /**
     * Removes every entry with the same uuid before appending, so a re-parsed gateway replaces the
     * old one and moves to the end of the list.
     */
    public static void updateStore(ConfigParser gw) {
        Iterator<ConfigParser> it = store.iterator();
        while(it.hasNext()) {
            if(it.next().gatewayUuid.equals(gw.gatewayUuid))
                it.remove();
        }
        store.add(gw);
    }

    /**
     * Drops any port first, e.g. "gw.example:5060" becomes "gw.example". A stored parser without a
     * domain compares as "".
     */
    public static ConfigParser findByDomain(String domain) {
        int colonPos = domain.indexOf(":");
        if (colonPos != -1)
            domain = domain.substring(0, colonPos);

        for (ConfigParser cp : store) {
            if (cp.getSipDomain().equals(domain))
                return cp;
        }
        return null;
    }

    /**
     * Does not clear the store first: files that fail to parse or throw IOException are skipped,
     * and successful ones replace the entry with the same uuid.
     */
    public static void loadAllConfigs() {
        LogLinphone.d("loadAllConfigs start");
        for(File f : listConfigs()) {
            ConfigParser gw = new ConfigParser();
            try {
                LogLinphone.d("Loading config ", f);
                if(!gw.parseConfigFile(f))
                    continue;
            } catch (IOException e) {
                LogLinphone.e("Very bad exception: ", "could not parse config from file", f);
                continue;
            }
            updateStore(gw);
        }
        LogLinphone.d("loadAllConfigs end");
    }

    /**
     * Clears the STUN server only after all gateway accounts exist in the core.
     */
    public static void registerAll(Core lc) {
        LogLinphone.d("register call 826");
        LinphonePreferences.instance().setDebugEnabled(true);
        LogLinphone.d("test createAllConfigsInCore registerAll");
        createAllConfigsInCore(lc);
        lc.setStunServer(null);
    }

    /**
     * Both the app licence and this gateway's licence must be active; createConfigPairInCore uses
     * this to enable the external account.
     */
    public static boolean isIPGWLicenseActivated(String ipgw_uuid) {
        return LicenseStatusUtils.isAppLicenseActivate() &&
                LicenseStatusUtils.isIPGWLicenseActivate(ipgw_uuid);
    }

    /**
     * A null core is ignored. Fields are nulled after removal, so a repeated call does nothing.
     */
    public void removeProxyConfigs(Core lc) {
        if (lc == null)
            return;
        LogLinphone.d("un register call 898");
        if(local != null) {
            LogLinphone.d("Removing internal proxy config from LC for IPGW "+getGatewayName());
            lc.removeProxyConfig(local);
            local = null;
            LogLinphone.d("setProxy set local null");
        }
        if(external != null) {
            LogLinphone.d("Removing external proxy config from LC for IPGW "+getGatewayName());
            lc.removeProxyConfig(external);
            external = null;
            LogLinphone.d("setProxy set external null");
        }
    }

    /**
     * None while no local account exists, so callers need no null check.
     */
    public RegistrationState localState() {
        if(local != null)
            return local.getState();
        else
            return RegistrationState.None;
    }

    public RegistrationState externalState() {
        if(external != null)
            return external.getState();
        else
            return RegistrationState.None;
    }

    /**
     * Rebuilds every account when LPCFinder reports an invalid layout, for example when a gateway
     * lacks an external account.
     */
    public static void updateConfigsRegistrationStateInCore(Core lc) {
        LogLinphone.d("register call 928");
        LogLinphone.i("updateConfigsRegistrationStateInCore ");
        LPCFinder f = new LPCFinder(lc);
        if(!f.isValid()) {
            LogLinphone.i("Invalid proxy config state: recreating");
            LogLinphone.d("test createAllConfigsInCore updateConfigsRegistrationStateInCore");
            createAllConfigsInCore(lc);
        }
    }

    /**
     * True if any stored gateway is still TESTING; false for an empty store.
     */
    public static Boolean isSomeProxyNotConnect(Core lc) {
        Boolean hasNotConnected = false;
        List<ConfigParser> store = ConfigParser.store;
        synchronized (store) {
            for (ConfigParser p : ConfigParser.store) {
                LogLinphone.i("ivan p.getProxyConState() " + p.getProxyConState());
                if (ProxyConnectivity.TESTING == p.getProxyConState()) {
                    hasNotConnected = true;
                    break;
                }
            }
            return hasNotConnected;
        }
    }

    /**
     * Empties the core's account list, then for each gateway drops its old references and creates
     * a fresh pair. The lock on store only excludes other code that synchronizes on that same
     * list.
     */
    public static void createAllConfigsInCore(Core lc) {
        LogLinphone.d("register call 955");
        LogLinphone.i("**createAllConfigsInCore");
        if(lc == null) {
            LogUtil.d(TAG, "lc is null");
            return;
        }
        List<ConfigParser> store = ConfigParser.store;
        synchronized (store) {
            LinphonePreferences lp = LinphonePreferences.instance();
            lc.clearProxyConfig();
            LogLinphone.i("****store " + store.size());
            for (ConfigParser cp : store) {
                cp.removeProxyConfigs(lc);
                cp.createConfigPairInCore(lc, lp);
            }
        }
    }

    private String removeRemoteAddressPort(String str_address) {
        Pattern pattern = Pattern.compile(":[0-9]+");
        Matcher matcher = pattern.matcher(str_address);
        if(matcher.find()) {
            str_address = str_address.replace(matcher.group(0),"");
        }

        return str_address;
    }

    /**
     * A host matches if it equals the IPv4 address found in local-address, the SIP domain, or the
     * port-less external address, ignoring case in each case.
     */
    private boolean isGatewayHost(String host) {
        if (host == null)
            return false;
        if (host.equalsIgnoreCase(getLocalIPAddress()) || host.equalsIgnoreCase(sipDomain))
            return true;
        return externalSIPAddress != null && host.equalsIgnoreCase(removeRemoteAddressPort(externalSIPAddress));
    }

    /**
     * Runs twice, local first and then external, skipping a side whose address is null. The local
     * account is always enabled; the external one only with active licences.
     */
    public void createConfigPairInCore(Core lc, LinphonePreferences prefs) {

        LogLinphone.d("register call 971");
        prefs.setDebugEnabled(true);
        Boolean enableRegister = false;
        for(Boolean isExt : new boolean[] {false, true}) {
            String addr = isExt ? (externalSIPAddress == null ? null : removeRemoteAddressPort(externalSIPAddress)) : localSIPAddress;
            int idx;
            if(isExt) {
                enableRegister = isIPGWLicenseActivated(getGatewayUuid());
            } else {
                enableRegister = true;
            }
            if(addr == null) {
                LogUtil.d(TAG, "server address is null");
                continue;
            }

            LogLinphone.i("***Creating ", isExt ? "external " : "local ", " lpc for ", sipDomain, ": ", addr, "Enable Register:"+enableRegister);
            LinphonePreferences.AccountBuilder builder = new LinphonePreferences.AccountBuilder(lc)
                    .setUsername(getSipUsername())
                    .setDomain(sipDomain)
                    .setPassword(sipPassword)
                    .setEnabled(enableRegister)
                    .setContactParameters("instance=" + getLinphoneUniqueID() + ";")
                    .setServerAddr(addr)
                    .setExpires(isExt ? "15552000" : "1000")
                    .setOutboundProxyEnabled(true)
                    .setNoDefault(true);

            // Firebase with the resource sender id is the default; accounts flagged as Chinese by
            // PortalManager use the GeTui app id and client id instead. Push parameters are passed
            // only when a token exists.
            String pn_type = "firebase";
            String regId = appId;
            String token = LinphonePreferences.instance().getPushNotificationRegistrationID();
            if (PortalManager.getInstance().isChineseAccount()) {
                pn_type = "getui";
                regId = LinphonePreferences.instance().getGeTuiAppID();
                token = LinphonePreferences.instance().getPushNotificationGetuiClientId();
            }
            LogLinphone.i("***regId " + token);
            if (token != null) {
                builder.setContactParameters("app-id=" + regId + ";pn-type=" + pn_type + ";pn-tok=" + token);
            }

            try {
                LogLinphone.i("***saveNewAccount ");
                builder.saveNewAccount();
                // Takes the last account in the core list as the one just saved; with an empty
                // list idx is -1 and neither field is set.
                idx = lc.getProxyConfigList().length - 1;
                LogLinphone.i("***nIndex "+ idx);
                if (idx >= 0) {
                    ProxyConfig proxyConfig = lc.getProxyConfigList()[idx];
                    LogLinphone.i("***ext " + isExt);
                    if (isExt) {
                        external = proxyConfig;
                        LogLinphone.d("setProxy set external " + external.getServerAddr());
                    } else {
                        local = proxyConfig;
                        LogLinphone.d("setProxy set local " + local.getServerAddr());
                    }

                }
                // Clears the default after each save, matching setNoDefault, so no gateway account
                // becomes the default.
                lc.setDefaultProxyConfig(null);
            } catch (CoreException e) {
                LogLinphone.e(e.fillInStackTrace());
            }
        }

        LogLinphone.i("createConfigPairInCore finished ");

    }

    /**
     * Finds the gateway by the account's domain and updates its local or external reference. On
     * success it triggers an upgrade check, delayed 2000 ms on the Linphone executor for the
     * external side. It then recomputes connectivity, e.g. local Failed and external Ok gives
     * EXTERNAL.
     */
    public static void onRegistrationStateChanged(final Core core, ProxyConfig proxyConfig, RegistrationState state, String message) {
        LogLinphone.d("register call 1039");
        LogLinphone.i("***Registration state for ", proxyConfig.getDomain(), " / ", proxyConfig.getServerAddr(), " changed to ", state.toString());
        final ConfigParser cfg = findByDomain(proxyConfig.getDomain());

        if (cfg == null) {
            LogLinphone.e("Strange, could not find the ConfigParser associated with lpc");
            return;
        }

        if (cfg.isLocalProxy(proxyConfig)) {
            cfg.local = proxyConfig;
            if (state == RegistrationState.Ok) {
                LogUtil.d("sxd", "本地sip连接成功");
                LogLinphone.i("externalState " + cfg.externalState());
                if (DEV_TYPE_GLOBAL.equals(cfg.getSystemType())) {
                    GlobalUpgradeManager.getInstance().getAllOTADevice(ConfigParser.getSipUsername(),false);
                } else {
                    UpgradeManager.getInstance().checkIPGWUpgradeVersion(cfg,false, false);
                }
            }
        } else if (cfg.isExternalProxy(proxyConfig)) {
            cfg.external = proxyConfig;
            if (state == RegistrationState.Ok) {
                LogUtil.d("sxd", "远程sip连接成功");
                UIThreadDispatcher.dispatchDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JobExecutor.linphoneExecute(new Runnable() {
                            @Override
                            public void run() {
                                if (DEV_TYPE_GLOBAL.equals(cfg.getSystemType())) {
                                    GlobalUpgradeManager.getInstance().getAllOTADevice(ConfigParser.getSipUsername(),false);
                                } else {
                                    UpgradeManager.getInstance().checkIPGWUpgradeVersion(cfg,true, false);
                                }
                            }
                        });
                    }
                }, 2000);
            }
            if (state == RegistrationState.Ok && cfg.localState() == RegistrationState.Ok) {
                LogLinphone.i(cfg.gatewayName + ": External reg success and local registered -> external register = FALSE");
            }
        }
        LogLinphone.d("setProxyConState "+ cfg.gatewayName + " TESTING");
        // Reset to TESTING first, so without an Ok registration on either side the gateway stays
        // TESTING.
        cfg.mProxyConState = ProxyConnectivity.TESTING;
        LogLinphone.d("p.localState() " + cfg.localState());
        LogLinphone.d("p.externalState() " + cfg.externalState());
        if (cfg.localState() == RegistrationState.Ok) {
            cfg.mProxyConState = ProxyConnectivity.LOCAL;
            LogLinphone.d("setProxyConState "+ cfg.gatewayName + " LOCAL");
        } else if (cfg.externalState() == RegistrationState.Ok) {
            cfg.mProxyConState = ProxyConnectivity.EXTERNAL;
            LogLinphone.d("setProxyConState "+ cfg.gatewayName + " EXTERNAL");
        }
    }

    /**
     * Sorts the core's accounts by domain into external ones, as recognised by their owning
     * gateway, and all others, including accounts whose domain matches no gateway.
     */
    private static class LPCFinder {
        final Map<String, ProxyConfig> localConfigs = new HashMap<String, ProxyConfig>();
        final Map<String, ProxyConfig> externalConfigs = new HashMap<String, ProxyConfig>();

        LPCFinder(Core lc) {

            // With an empty store both maps stay empty, isValid is false, and the rebuild then
            // only clears the core.
            if (all().size() == 0) {
                return;
            }
            for (ProxyConfig cfg : lc.getProxyConfigList()) {
                ConfigParser owner = findByDomain(cfg.getDomain());
                if (owner != null && owner.isExternalProxy(cfg))
                    externalConfigs.put(cfg.getDomain(), cfg);
                else
                    localConfigs.put(cfg.getDomain(), cfg);

            }
        }

        /**
         * Maps are keyed by domain, so each gateway counts once per side. Two gateways with both
         * accounts give 2 and 2, which is valid; one gateway without an external account gives 1
         * and 0, which is not.
         */
        public boolean isValid() {
            return (localConfigs.size() == externalConfigs.size() && localConfigs.size() > 0 && externalConfigs.size() > 0);
        }
    }

    /**
     * Equal only when both are non-null and their server addresses match exactly.
     */
    private static boolean isProxyEqual(ProxyConfig p1, ProxyConfig p2) {
        return (p1 != null && p2 != null && p1.getServerAddr().equals(p2.getServerAddr()));
    }


    // true if the user of any stored gateway may delete the history
    public static boolean canDeleteHistory(String membername) {
        // A gateway whose current user was not matched counts as having no permission.
        for (ConfigParser config : store) {
            if (config.user != null && config.user.isRemovehistoryAuthorized()) {
                return true;
            }
        }
        return false;
    }
    public String getLocalIPAddress() {
        if(localSIPAddress != null) {
            Pattern p = Pattern.compile("(\\d+\\.\\d+\\.\\d+\\.\\d+)");
            Matcher m = p.matcher(localSIPAddress);
            if(m.find())
                return m.group(1);
        }
        return null;
    }

    public void clearMissedCalls() {
        missedCalls = 0;
        terminatedCalls = 0;

    }

    // -------------- getter and setter ---------------
    public ProxyConfig getExternal() {
        if (external != null) {
            return external;
        }
        else return null;

    }

    public String getExternalSIPAddress() {
        return externalSIPAddress;
    }

    public String getGatewayName() {
        return gatewayName;
    }

    public String getGatewayUuid() {
        return gatewayUuid;
    }

    public String getLevelPushbutton() {
        return levelPushbutton;
    }

    public String getLocalSIPAddress() {
        return localSIPAddress;
    }


    /**
     * Includes terminated calls, so both counters must be cleared together to reach zero.
     */
    public int getMissedCalls() {
        return missedCalls + terminatedCalls;
    }

    public String getProgramButton() {
        // Returns "" when no ProgramButton key was parsed.
        return (programButton == null) ? "" : programButton;
    }

    public ProxyConnectivity getProxyConState() {
        return mProxyConState;
    }

    public String getSipDomain() {
        // Returns "" for a missing domain, which findByDomain relies on.
        return sipDomain == null ? "" : sipDomain;
    }
    public String getSipPassword() {
        return sipPassword;
    }

    public String getSubType() {
        return subType;
    }

    public String getSystemType() {
        // A gateway without a systemtype key counts as allegro, so getAllDevices treats it as
        // non-mrange.
        return (systemType == null) ? DEV_TYPE_ALLEGO : systemType;
    }

    public List<AdapterUser> getUserList() {
        if (userList != null) {
            return userList;
        }
        return null;
    }

    public ProxyConfig getlocal() {
        if (local != null) {
            return local;
        }
        return null;
    }

    public String getlocalid() {
        // Returns "" when no localid key was parsed.
        return localid == null ? "" : localid;
    }

    public void setExternal(ProxyConfig external) {
        this.external = external;
    }

    public void setExternalSIPAddress(String externalSIPAddress) {
        this.externalSIPAddress = externalSIPAddress;
    }

    public void setLocal(ProxyConfig local) {
        this.local = local;
    }

    public void setLocalSIPAddress(String localSIPAddress) {
        this.localSIPAddress = localSIPAddress;
    }

    /**
     * The next registration callback overwrites this value.
     */
    public void setProxyConState(ProxyConnectivity proxyConState) {
        mProxyConState = proxyConState;
    }
}

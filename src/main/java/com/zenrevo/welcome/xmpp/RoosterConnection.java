/*
 * Manages one XMPP client connection over Smack. connect() runs a background job that takes one of
 * two routes: a connection by IP address with a pinned server certificate and password login, or a
 * connection by domain with a client certificate. Either route then sets up chat, roster and
 * reconnection handling. Incoming JSON-RPC responses and chat messages go to IQResponseReceiver
 * and MessageResponseReceiver, and roster presence triggers discovery requests to devices.
 * Outgoing JabberRPCIQ requests are either sent and forgotten or answered through a main-thread
 * callback matched by stanza id or JSON id. Pings repeat every 20 seconds per JID and session, and
 * connection outcomes reach the UI as package-local broadcasts and EventBus events, with cleanup()
 * as the teardown shared by failures, closes and disconnect().
 */
package com.zenrevo.welcome.xmpp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.welcome.ac.ACParseDataIntentService;
import com.zenrevo.welcome.ac.ACXMPPSender;
import com.zenrevo.welcome.adaption.QRConfig;
import com.zenrevo.welcome.adaption.QRXMPPSender;
import com.zenrevo.welcome.adaption.bean.DESPairedBean;
import com.zenrevo.welcome.db.DiscoveryDeviceDAO;
import com.zenrevo.welcome.sdk.bean.GEOBean;
import com.zenrevo.welcome.sdk.constant.Constant;
import com.zenrevo.welcome.sdk.event.ShowHasBeenRevokeEvent;
import com.zenrevo.welcome.sdk.util.DeviceUtil;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.SPUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.sdk.util.Utils;
import com.zenrevo.welcome.utils.CredentialUtils;
import com.zenrevo.welcome.utils.SensitiveUtils;
import com.zenrevo.welcome.xmpp.event.XMPPConnectionEvent;
import com.zenrevo.welcome.xmpp.resp.IQResponseReceiver;
import com.zenrevo.welcome.xmpp.resp.MessageResponseReceiver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ExceptionCallback;
import org.jivesoftware.smack.ReconnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.chat2.IncomingChatMessageListener;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterGroup;
import org.jivesoftware.smack.roster.RosterListener;
import org.jivesoftware.smack.roster.RosterLoadedListener;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.sasl.provided.SASLExternalMechanism;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.HostedRoom;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatException;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.xdata.Form;
import org.jivesoftware.smackx.xdata.FormField;
import org.json.JSONException;
import org.json.JSONObject;
import org.jxmpp.jid.BareJid;
import org.jxmpp.jid.DomainBareJid;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.FullJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Localpart;
import org.jxmpp.jid.parts.Resourcepart;
import org.jxmpp.stringprep.XmppStringprepException;
import org.minidns.dnsserverlookup.android21.AndroidUsingLinkProperties;

/**
 * Acts as connection and reconnection listener for its own mConnection; one instance serves one
 * server host, which broadcasts and logs identify by mServerAddress.
 */
public class RoosterConnection implements ConnectionListener, ReconnectionListener {
    public static final String TAG = "RoosterConnection";

    /**
     * Null before the first attempt and after cleanup(), and replaced on every new attempt, so
     * code that runs later on another thread reads the field again instead of keeping an old
     * reference.
     */
    private XMPPTCPConnection mConnection;

    /**
     * client resource name.
     */
    private String mResource;

    /**
     * the user name.
     */
    private String mUsername;

    /**
     * the user password.
     */
    private String mPassword;

    /**
     * XMPP domain: the part after '@' of the user name in the credential constructor and
     * setParams, or the host itself in the host-only constructor; creatMultiChatRoom also builds
     * the conference service name from it.
     */
    private String mServiceName;

    /**
     * Compared with Constant.XMPP_SERVER to decide whether roster loading and the 10-second server
     * ping apply, and resolved with InetAddress as the host address on the IP route.
     */
    private String mServerHost;
    /**
     * Holds the same value as mServerHost in both constructors; StringUtils.isIP on it selects the
     * IP or domain route, and it is the "host" extra of every broadcast so receivers can tell
     * connections apart.
     */
    private String mServerAddress;
    /**
     * Session whose ping to the fixed management JID is kept running; see setPCManagementSession.
     */
    private String mPCManagementSession;

    private Context mApplicationContext;

    /**
     * Kept so that a replacement connection or disconnect() can switch off automatic reconnection
     * of the current connection.
     */
    private ReconnectionManager mReconnectionManager;

    /**
     * Copy-on-write so roster callbacks on Smack threads can modify it while callers of
     * getRosterEntryList iterate it; replaced wholesale on each roster load and emptied by
     * cleanup().
     */
    private List<RosterEntry> mRosterEntryList = new CopyOnWriteArrayList<>();

    /**
     * 15 000 ms: reply timeout of the domain connection and the wait used by
     * sendIQMessageWithResponseCallback and sendIQMessageWithResCallback.
     */
    public static final int RESPONSE_TIMEOUT = 15 * 1000; // milliseconds

    /**
     * roster load listener
     */
    private RosterLoadedListener mRosterLoadListener = new RosterLoadedListener() {
        // Returns at once unless this connection's host equals Constant.XMPP_SERVER. It rebuilds
        // mRosterEntryList from the loaded roster and collects the local part of each entry's JID,
        // skipping entries that have none. It then hands that list to ACParseDataIntentService,
        // which deletes discovery records of devices not in it. A roster reload from
        // removeDiscoveryNoInRosterList arrives here too.
        @Override
        public void onRosterLoaded(Roster roster) {
            if (!TextUtils.equals(mServerHost, Constant.XMPP_SERVER)) {
                return;
            }

            LogUtil.d(TAG, "onRosterLoaded");
            Collection<RosterEntry> rosterEntryList = roster.getEntries();
            LogUtil.d(TAG, "number of roster entries: " + rosterEntryList.size());
            mRosterEntryList.clear();
            mRosterEntryList.addAll(rosterEntryList);

            List<String> sendIQRosterList = new ArrayList<>();
            LogUtil.d(TAG, "===send discovery to each roster START===");
            for (RosterEntry rosterEntry : mRosterEntryList) {
                Localpart userName = rosterEntry.getJid().getLocalpartOrNull();
                if (userName != null) {
                    LogUtil.d(TAG, "localpart:" + userName.toString());
                    sendIQRosterList.add(userName.toString());
                }
                LogUtil.d(TAG, rosterEntry.toString());
            }
            LogUtil.d(TAG, "===send discovery to each roster END===");

            ACParseDataIntentService.startActionDeleteDiscoveryNoInRosterList(mApplicationContext, sendIQRosterList);
        }

        // A failed load is only logged; mRosterEntryList keeps its previous content.
        @Override
        public void onRosterLoadingFailed(Exception e) {
            LogUtil.d(TAG, "onRosterLoadingFailed " + Log.getStackTraceString(e));
        }
    };

    /**
     * stanza listener
     */
    private StanzaListener mStanzaListener = new StanzaListener() {
        // Registered with an accept-all filter, so it sees every stanza, including replies that a
        // per-request callback also handles. JabberRPCIQ stanzas are only logged. A
        // JabberRPCResponseIQ without an error has its JSON passed to IQResponseReceiver along
        // with the sender JID and mServerAddress; error replies are logged.
        @Override
        public void processStanza(Stanza packet) throws SmackException.NotConnectedException, InterruptedException {

            // Stanzas with no XML form are dropped before any type check.
            if (packet == null || packet.toXML(null) == null) {
                LogUtil.d(TAG, "packet == null");
                return;
            }

            if (packet instanceof JabberRPCIQ) {
                LogUtil.d(TAG, " jabber rpc = " + "JabberRPCIQ" + "--" + packet.toString());
            } else if (packet instanceof JabberRPCResponseIQ) {

                JabberRPCResponseIQ rpcResponse = (JabberRPCResponseIQ) packet;

                if (rpcResponse.getError() != null) {
                    LogUtil.e(TAG, "IQ error " + rpcResponse.getError());
                } else {
                    IQResponseReceiver.getInstance().parseJson(rpcResponse.getJSON(), packet.getFrom().toString(),
                            mServerAddress);
                }
            }
        }
    };


    /**
     * Main-looper handler created in both constructors; it drives the repeating pings and the
     * delayed reconnect after a conflict error.
     */
    private Handler mHandler;
    /**
     * 20 000 ms between pings of one JID and session, and also the delay before the first ping.
     */
    private static final int IQ_PING_INTERNAL = 20 * 1000; // 20 second
    private static final int MSG_SEND_IQ_PING = 0x111;

    /**
     * Bundle keys under which each queued ping message carries its target JID and session.
     */
    private static final String KEY_SESSION_JWT = "session_jwt";
    private static final String KEY_TO_JID = "to_jid";


    /**
     * active pings, keyed by toJid + sessionJwt
     */
    private Map<String,String> mPingMap = new HashMap<>();

    /**
     * Guards the check-and-set of isConnecting in connect() so two callers cannot both start an
     * attempt.
     */
    private Object mConnectLock = new Object();
    /**
     * Set in connect() and cleared only in sendBroadcastToUI, that is when an attempt reports
     * authenticated, closed, failed or not-authorized; while it is set, further connect() calls
     * return at once.
     */
    private boolean isConnecting;

    // 0 pro version
    // 1 lite version
    private int mConnectType;

    /**
     * In connectToServer, PRO selects the xmpp_cert.crt trust anchor and LITE the hourse_ca.der
     * one; any other value leaves Smack's default SSL context.
     */
    public static final int CONNECT_TYPE_PRO = 0;
    public static final int CONNECT_TYPE_LITE = 1;

    public static final String ARGS_CONNECT_TYPE = "Connect_Type";

    /**
     * userName must have the form local@domain: "alice@host" gives mUsername "alice" and
     * mServiceName "host", while a null or empty name leaves both empty. The provider registration
     * makes Smack parse query elements in the jabber:iq:rpc namespace into JabberRPCResponseIQ,
     * which the stanza listener and reply filters rely on.
     */
    public RoosterConnection(Context context, String userName, String password, String serverHost, int connectType) {
        initLogSwitch();
        initHandler();

        LogUtil.d(TAG, serverHost + " RoosterConnection Constructor called.");
        mApplicationContext = context.getApplicationContext();
        this.mPassword = password;

        if (userName != null && !userName.equals("")) {
            this.mUsername = userName.split("@")[0];
            this.mServiceName = userName.split("@")[1];
        } else {
            this.mUsername = "";
            this.mServiceName = "";
        }
        this.mServerHost = serverHost;
        this.mServerAddress = serverHost;

        this.mConnectType = connectType;

        ProviderManager.addIQProvider("query", "jabber:iq:rpc", new JabberRPCResponseIQProvider());

    }

    /**
     * Host-only constructor: there are no credentials, and the host doubles as the XMPP domain;
     * setParams can add credentials before connect().
     */
    public RoosterConnection(Context context, String serverHost, int connectType) {
        initLogSwitch();
        initHandler();

        LogUtil.d(TAG, serverHost + " RoosterConnection Constructor called.");
        mApplicationContext = context.getApplicationContext();

        this.mPassword = null;
        this.mUsername = null;
        this.mServiceName = serverHost;
        this.mServerHost = serverHost;
        this.mServerAddress = serverHost;
        this.mConnectType = connectType;
        ProviderManager.addIQProvider("query", "jabber:iq:rpc", new JabberRPCResponseIQProvider());
    }

    private void initLogSwitch() {
        // SmackConfiguration.DEBUG is static, so this switches off Smack debug output for every
        // connection in the process.
        SmackConfiguration.DEBUG = false; // smack sdk debug log switch
    }

    /**
     * Same user name parsing as the credential constructor. It takes effect on the next attempt,
     * because each attempt builds its configuration from these fields.
     */
    public void setParams(String userName, String password, int connectType) {
        if (userName != null && !userName.equals("")) {
            this.mUsername = userName.split("@")[0];
            this.mServiceName = userName.split("@")[1];
        } else {
            this.mUsername = "";
            this.mServiceName = "";
        }
        this.mPassword = password;
        this.mConnectType = connectType;
    }

    /**
     * add mConnection to reconnection manager
     *
     * @param connection
     */
    private void addConnectionToReconnectionManager(XMPPTCPConnection connection) {
        // The previous connection's manager is switched off first so it does not reconnect a
        // connection that has been replaced.
        if (mReconnectionManager != null) {
            try {
                mReconnectionManager.disableAutomaticReconnection();
            } catch (Exception e) {
                LogUtil.d(TAG, e.getMessage());
            }

            mReconnectionManager = null;
        }

        // Smack keeps one manager per connection. setEnabledPerDefault is static and makes
        // automatic reconnection the default for connections created later. reconnectingIn and
        // reconnectionFailed below only log.
        mReconnectionManager = ReconnectionManager.getInstanceFor(connection);
        ReconnectionManager.setEnabledPerDefault(true);
        mReconnectionManager.enableAutomaticReconnection();
        mReconnectionManager.addReconnectionListener(this);
    }

    /**
     * Called by disconnect() after cleanup() so Smack does not reopen the closed connection;
     * errors from the manager are logged and the reference is dropped anyway.
     */
    private void disableReconnection() {
        LogUtil.d(TAG, "this.mReconnectionManager " + this.mReconnectionManager);
        if (mReconnectionManager != null) {
            try {
                mReconnectionManager.disableAutomaticReconnection();
            } catch (Exception e) {
                LogUtil.d(TAG, e.getMessage());
            }
            mReconnectionManager = null;
        }

    }


    /**
     * IP route: connectToServer, then, if a connection object exists, incoming chat handling and
     * automatic reconnection. No roster listener is added on this route. Synchronized on this,
     * like cleanup() and connectByHostName, so a build and a teardown do not interleave.
     */
    private synchronized void connectByIPAddress() {
        connectToServer();
        if (mConnection != null) {
            try {
                initChatManager();
                addConnectionToReconnectionManager(mConnection);
            } catch (Exception e) {
                LogUtil.e(TAG, "enable automatic reconnection failed. " + e.getMessage());
            }
        }
    }

    /**
     * Domain route: connectToServerByDomain, then chat handling, the roster listener from
     * initRoster and automatic reconnection. An exception in these steps is logged and the
     * connection is kept.
     */
    private synchronized void connectByHostName() {
        connectToServerByDomain();
        if (mConnection == null) {
            LogUtil.e(TAG, "XMPP Connection is null");
            return;
        }
        try {
            initChatManager();
            initRoster();
            addConnectionToReconnectionManager(mConnection);
        } catch (Exception e) {
            LogUtil.e(TAG, "init chat failed" + e.getMessage());
        }
    }

    private void initHandler() {
        mHandler = new MyHandler(this);
    }

    /**
     * Logs the names of rooms hosted on the first MUC service the server announces and returns
     * when there is none; every failure is printed and not rethrown.
     */
    private void initMultiChatRoom() {

        MultiUserChatManager multiUserChatManager = MultiUserChatManager.getInstanceFor(mConnection);
        try {
            if (multiUserChatManager.getXMPPServiceDomains().size() == 0) {
                LogUtil.e(TAG, "multiUserChatManager.getXMPPServiceDomains().size()==0");
                return;
            }
            List<HostedRoom> hostedRoomList = multiUserChatManager
                    .getHostedRooms(multiUserChatManager.getXMPPServiceDomains().get(0));
            for (HostedRoom hostedRoom : hostedRoomList) {
                LogUtil.d("ceshi", "room_name=" + hostedRoom.getName());
            }
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
        } catch (XMPPException.XMPPErrorException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (MultiUserChatException.NotAMucServiceException e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures the current connection's roster: entries are loaded at login, every subscription
     * request is accepted, and one listener keeps mRosterEntryList in step and reacts to presence.
     */
    private void initRoster() {
        LogUtil.d(TAG, "add " + "mRosterEntryList = " + mRosterEntryList.toString());
        // 初始化roster
        final Roster roster = Roster.getInstanceFor(mConnection);
        Collection<RosterGroup> rosterGroupSet = roster.getGroups();
        for (RosterGroup rosterGroup : rosterGroupSet) {
            LogUtil.d(TAG, "groupName=" + rosterGroup.getName());
        }

        roster.setRosterLoadedAtLogin(true);
        roster.setSubscriptionMode(Roster.SubscriptionMode.accept_all);
        roster.addRosterListener(new RosterListener() {
            @Override
            public void entriesAdded(Collection<Jid> jids) {
                // Each added JID is looked up in the roster and its entry appended.
                for (Jid jid : jids) {
                    LogUtil.d(TAG, "Roster entriesAdded " + jid);
                    RosterEntry rosterEntry = roster.getEntry((BareJid) jid);
                    mRosterEntryList.add(rosterEntry);
                }
            }

            @Override
            public void entriesUpdated(Collection<Jid> jids) {
                List<RosterEntry> updateRosterEntryList = new ArrayList<>();
                for (Jid jid : jids) {
                    LogUtil.d(TAG, "Roster entriesUpdated " + jid);
                    RosterEntry rosterEntry = roster.getEntry((BareJid) jid);
                    updateRosterEntryList.add(rosterEntry);
                }

                // Removing before adding replaces stale copies; removeAll matches by equals, so an
                // updated entry is not listed twice.
                mRosterEntryList.removeAll(updateRosterEntryList);
                mRosterEntryList.addAll(updateRosterEntryList);
            }

            @Override
            public void entriesDeleted(Collection<Jid> jids) {
                LogUtil.d(TAG, "entriesDeleted");
                Collection<RosterEntry> rosterEntries = roster.getEntries();
                for (RosterEntry entry : rosterEntries) {
                    LogUtil.d(TAG, "entry=" + entry.toString());
                }

                // Keeps only entries the roster still holds, so deleted ones drop out without
                // matching the JIDs passed in.
                mRosterEntryList.retainAll(roster.getEntries());
            }

            @Override
            public void presenceChanged(Presence presence) {
                LogUtil.d(TAG, "Presence changed: " + presence.getFrom() + " " + presence);
                // Connections made to an IP address send no discovery on presence.
                boolean isLocalConnect = StringUtils.isIP(mServerAddress);
                if (isLocalConnect) {
                    LogUtil.d(TAG, "local connect not send discovery");
                    return;
                }
                // The resource of the sender's full JID chooses the request. The first compared
                // resource sends the CCTV discovery, "wipap" the DES AP discovery, and "DES" or
                // "des" the DES discovery; any other resource is ignored. Unavailable presence
                // marks the stored discovery device of that full JID as unavailable.
                if (presence.isAvailable()) {
                    if ("sunell".equals(presence.getFrom().getResourceOrEmpty().toString())) {
                        sendDiscoveryForCheckIsCCTV(presence.getFrom().toString());
                    } else if ("wipap".equals(presence.getFrom().getResourceOrEmpty().toString())) {
                        sendDiscoveryForCheckIsDesAP(presence.getFrom().toString());
                    } else if ("DES".equals(presence.getFrom().getResourceOrEmpty().toString())
                            || "des".equals(presence.getFrom().getResourceOrEmpty().toString())) {
                        sendDiscoveryForcheckIsDes(presence.getFrom().toString());
                    }

                } else {
                    LogUtil.d(TAG, "不在线的jid = " + presence);
                    DiscoveryDeviceDAO discoveryDeviceDAO = new DiscoveryDeviceDAO();
                    discoveryDeviceDAO.setAvailableByJid(presence.getFrom().toString(), false);
                }

            }
        });

        LogUtil.d(TAG, "end " + "mRosterEntryList = " + mRosterEntryList.size());
    }

    /**
     * create multi user chat room
     *
     * @param roomName 房间名称
     * @param roomDesc 房间描述
     * @param nickname 创建者昵称
     */
    public void creatMultiChatRoom(String roomName, String roomDesc, String nickname) {
        // The room JID is roomName + "@conference." + mServiceName, so the room lives on the
        // conference subdomain of this connection's service.
        MultiUserChatManager multiUserChatManager = MultiUserChatManager.getInstanceFor(mConnection);
        try {
            MultiUserChat multiUserChat = multiUserChatManager
                    .getMultiUserChat(JidCreate.entityBareFrom(roomName + "@conference." + mServiceName));

            // createOrJoin enters or creates the room under the nickname. The configuration form
            // is then fetched, an answer form derived, hidden fields given their defaults and the
            // options below set before submitting and joining again. Every failure is printed and
            // swallowed, so the caller gets no signal.
            multiUserChat.createOrJoin(Resourcepart.from(nickname));
            Form form = multiUserChat.getConfigurationForm();// 获取房间配置表单
            Form answerForm = form.createAnswerForm();// 根据原始表单创建answer表单

            List<FormField> formFieldList = form.getFields();
            for (FormField formField : formFieldList) {
                // The field type is compared with the hidden type's name, and a field without a
                // variable cannot be answered.
                if (FormField.Type.hidden.name().equals(formField.getType()) && formField.getVariable() != null) {
                    answerForm.setDefaultAnswer(formField.getVariable());
                }
            }
            answerForm.setAnswer("muc#roomconfig_roomname", roomName);// 设置房间名称
            answerForm.setAnswer("muc#roomconfig_roomdesc", roomDesc);
            answerForm.setAnswer("muc#roomconfig_changesubject", true);// 允许修改主题
            List<String> maxUserList = new ArrayList<>();
            maxUserList.add("50");
            // The maximum-users field takes a list value, here the single entry "50".
            answerForm.setAnswer("muc#roomconfig_maxusers", maxUserList);// 设置房间最大容纳人数
            answerForm.setAnswer("muc#roomconfig_publicroom", true);// 设置为公共房间
            answerForm.setAnswer("muc#roomconfig_persistentroom", true);// 房间永久有效
            answerForm.setAnswer("x-muc#roomconfig_canchangenick", true);// 允许修改昵称
            answerForm.setAnswer("x-muc#roomconfig_registration", true);// 允许登记
            multiUserChat.sendConfigurationForm(answerForm);
            multiUserChat.join(Resourcepart.from(nickname));

        } catch (XmppStringprepException e) {
            e.printStackTrace();
        } catch (MultiUserChatException.MucAlreadyJoinedException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (XMPPException.XMPPErrorException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
        } catch (MultiUserChatException.NotAMucServiceException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every incoming chat message goes to MessageResponseReceiver with its body, sender,
     * mServerAddress and the resource this client logged in with. ChatManager is per connection,
     * so each new connection gets its own single listener.
     */
    private void initChatManager() throws XmppStringprepException {

        // init chat manager
        LogUtil.d(TAG, "initChatManager() mConnection = " + mConnection);

        ChatManager.getInstanceFor(mConnection).addIncomingListener(new IncomingChatMessageListener() {

            @Override
            public void newIncomingMessage(EntityBareJid from, Message message, Chat chat) {
                MessageResponseReceiver.getInstance().parseJson(message.getBody(), message.getFrom().toString(),
                        mServerAddress, mResource);
            }
        });
    }


    /**
     * Domain-route attempt with client-certificate TLS that returns at once if the current
     * connection is already authenticated. The verifier's extra hostnames come from the GEO JSON,
     * the port from preferences, and the SSL context from the ca.crt asset and the PKCS12
     * credential. On failure the connection is cleaned up and a broadcast names the outcome:
     * not-authorized for a SASL error carrying that condition, a generic connect exception
     * otherwise.
     */
    private void connectToServerByDomain() {
        LogUtil.d(TAG, "Connecting to server By domain  " + mServiceName);

        if ((mConnection != null) && mConnection.isAuthenticated()) {
            LogUtil.d(TAG, "already connected to " + mServerAddress);
            return;
        }

        // The xmpp list of the GEO JSON supplies extra hostnames; when the bean is null the list
        // stays empty and only the platform verifier applies.
        final String geojson = Utils.getGEOJSON(mApplicationContext);
        Type geotype = new TypeToken<GEOBean>() {
        }.getType();
        GEOBean geoBean = new Gson().fromJson(geojson, geotype);
        List<String> geolist = new ArrayList<>();
        if (geoBean != null) {
            geolist = geoBean.getXmpp();
        }
        final String[] geourl = new String[geolist.size()];
        for (int i = 0; i < geolist.size(); i++) {
            geourl[i] = geolist.get(i);
            LogUtil.d(TAG, "geourl = " + geolist.get(i));
        }

        HostnameVerifier officialHostVerifier = new HostnameVerifier() {

            @Override
            public boolean verify(String hostname, SSLSession session) {
                // A hostname in the GEO list is accepted as is; any other goes to the platform
                // default verifier.
                if (Arrays.asList(geourl).contains(hostname)) {
                    return true;
                }
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
        // The domain route gives no host address, so the server is found through DNS; this lets
        // MiniDNS read the DNS servers from Android's link properties.
        AndroidUsingLinkProperties.setup(mApplicationContext);

        try {
            mResource = "device_android";
            DomainBareJid xmppDomain = JidCreate.domainBareFrom(mServiceName);
            /*
             *For gateway mode, give the port to the user, default to 5222
             */
            SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(SPUtil.context.getApplicationContext());
            // The port comes from the default preferences key "port" and is 5222 when absent; the
            // fixed gateway domain is forced back to 5222 below whatever was stored.
            int port = sp.getInt("port", 5222);
            LogUtil.d(TAG, "dbg参数==>XmppDomain=" + xmppDomain + "\nport=" + port
                    + "\nresource=" + mResource + "\nmServiceName=" + mServiceName + "\nport=" + port);
            // the official gateway always uses the default port
            if (xmppDomain.toString().equals("xmpp.gateway.example")) {
                port = 5222;
            }

            // No user name or password is set. allowEmptyOrNullUsernames permits that, and the
            // SASL EXTERNAL mechanism, registered globally below, logs in with the client
            // certificate of the SSL context.
            XMPPTCPConnectionConfiguration.Builder configBuilder = XMPPTCPConnectionConfiguration.builder()
                    .setXmppDomain(xmppDomain).setPort(port)
                    .setKeystoreType(null)
                    .setResource(mResource).setCompressionEnabled(true)
                    .allowEmptyOrNullUsernames();
            // With required mode the connection fails if the server does not offer TLS.
            configBuilder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
            SASLAuthentication.registerSASLMechanism(new SASLExternalMechanism());
            configBuilder.setCustomSSLContext(
                    trustManagerForCertificates(false, mApplicationContext.getAssets().open("ca.crt")));

            // The callback handler only logs how many callbacks it received.
            configBuilder.setCallbackHandler(new CallbackHandler() {
                @Override
                public void handle(javax.security.auth.callback.Callback[] callbacks)
                        throws IOException, UnsupportedCallbackException {
                    LogUtil.d(TAG, "Callback[]:" + callbacks.length);
                }
            });
            configBuilder.setEnabledSSLProtocols(new String[]{"TLSv1", "TLSv1.1", "TLSv1.2"});
            configBuilder.setHostnameVerifier(officialHostVerifier);

            // An old connection object is torn down before a new one is built.
            if (mConnection != null) {
                LogUtil.w(TAG, "connectToServerByDomain mConnection is not null");
                cleanup();
            }

            LogUtil.d(TAG, mServerAddress + " XMPP before create XMPPTCPConnection, isDisconnecting:"
                    + isDisconnecting);
            // disconnect() sets isDisconnecting around its cleanup, so an attempt reaching this
            // point during that window builds no connection.
            if (isDisconnecting) {
                return;
            }
            XMPPTCPConnectionConfiguration xmppTCPConnectionConfiguration = configBuilder.build();
            mConnection = new XMPPTCPConnection(xmppTCPConnectionConfiguration);

            mConnection.addConnectionListener(this);
            mConnection.setReplyTimeout(RESPONSE_TIMEOUT);
            LogUtil.d(TAG, "XMPP Connect before connect " + mServerAddress);
            // must call connect before login
            mConnection.connect();

            // Both listeners are attached after connect and before login, so the roster loaded at
            // login and the first responses are seen.
            Roster.getInstanceFor(mConnection).addRosterLoadedListener(mRosterLoadListener);
            addAsyncStanzaListener();
            LogUtil.d(TAG, "XMPP Connect to server: After connect " + mServerAddress);
            mConnection.login();
            LogUtil.d(TAG, "XMPP Connect to server: After login " + mServerAddress);

        } catch (SmackException | IOException | InterruptedException e) {
            // Transport, I/O and interruption failures tear down and report a generic connect
            // exception.
            LogUtil.e(TAG, "XMPP Connect failed 1 " + mServerAddress + " e:" + e.toString());
            e.printStackTrace();
            cleanup();
            sendBroadcastWhenConnectException();
        } catch (XMPPException e) {
            LogUtil.e(TAG, "XMPP Connect failed 2 " + mServerAddress + " e:" + e.toString());
            e.printStackTrace();
            cleanup();
            String exceptionStr = Log.getStackTraceString(e);
            // A SASL error whose stack trace contains not-authorized gets its own broadcast
            // action; other XMPP errors get the generic exception broadcast.
            if (e instanceof SASLErrorException && exceptionStr.contains("not-authorized")) {
                sendBroadcastToUI("com.zenrevo.welcome.not-authorized");
            } else {
                sendBroadcastWhenConnectException();
            }
        } catch (Throwable e) {
            // Any other failure, including certificate and keystore errors from
            // trustManagerForCertificates, is handled like a transport failure.
            LogUtil.e(TAG, "XMPP Connect failed 3 " + mServerAddress + " e:" + e.toString());
            e.printStackTrace();
            cleanup();
            sendBroadcastWhenConnectException();
        }

    }


    /**
     * Builds a TLS context that accepts a server chain only if every certificate in it is within
     * its validity period and verifies against the public key of the authority certificate read
     * from inputStream, which is closed after reading. With create false, as the domain route
     * calls it, the key pair from the PKCS12 credential is offered as client certificate and a new
     * SecureRandom seeds the context. With create true, both are null.
     */
    private SSLContext trustManagerForCertificates(boolean create, InputStream inputStream)
            throws GeneralSecurityException, IOException {
        // CertificateFactory creates certificates from .der file
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        X509Certificate authorityCertificate = (X509Certificate) certificateFactory.generateCertificate(inputStream);

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }

        TrustManager[] trustManagers = new TrustManager[]{new X509TrustManager() {

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
                // do nothing here
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // A null or empty chain is rejected with IllegalArgumentException rather than
                // CertificateException.
                if (chain == null) {
                    throw new IllegalArgumentException("check server X509Certificate is null");
                } else if (chain.length == 0) {
                    throw new IllegalArgumentException("check server X509Certificate is empty");
                } else {
                    // Each certificate must be signed directly by the pinned authority key: a
                    // chain of leaf and intermediate passes only if both verify against that key,
                    // and any failure becomes a CertificateException.
                    for (X509Certificate a : chain) {
                        a.checkValidity();
                        try {
                            a.verify(authorityCertificate.getPublicKey());
                        } catch (NoSuchAlgorithmException e) {
                            throw new CertificateException(e);
                        } catch (InvalidKeyException e) {
                            // reject certificates not signed by the pinned authority
                            throw new CertificateException(e);
                        } catch (NoSuchProviderException e) {
                            throw new CertificateException(e);
                        } catch (SignatureException e) {
                            throw new CertificateException(e);
                        }
                    }

                }

            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                // No issuers are advertised to the server.
                return new X509Certificate[0];
            }
        }};

        SSLContext sslContext = SSLContext.getInstance("TLS");
        // CredentialUtils supplies both the PKCS12 bytes and the password, and the same password
        // unlocks the store and its key.
        KeyStore p12KeyStore = KeyStore.getInstance("PKCS12");
        InputStream p12InputStream = new ByteArrayInputStream(CredentialUtils.getInstance().getCredentialP12());
        p12KeyStore.load(p12InputStream, CredentialUtils.getInstance().getP12Password().toCharArray());
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(p12KeyStore, CredentialUtils.getInstance().getP12Password().toCharArray());
        sslContext.init(create ? null : keyManagerFactory.getKeyManagers(), trustManagers,
                create ? null : new SecureRandom());
        p12InputStream.close();

        return sslContext;
    }

    /**
     * Server-only variant with the same pinned-authority checks as trustManagerForCertificates but
     * no client key, and the context uses default randomness. The IP route uses it because it logs
     * in with user name and password.
     */
    private SSLContext trustManagerForCertificatesWithoutClientKey(boolean create, InputStream inputStream)
            throws GeneralSecurityException, IOException {
        // CertificateFactory creates certificates from .der file
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        X509Certificate authorityCertificate = (X509Certificate) certificateFactory.generateCertificate(inputStream);

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }

        TrustManager[] trustManagers = new TrustManager[]{new X509TrustManager() {

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
                // do nothing here
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // Null and empty chains are handled as in the client-key variant.
                if (chain == null) {
                    throw new IllegalArgumentException("check server X509Certificate is null");
                } else if (chain.length == 0) {
                    throw new IllegalArgumentException("check server X509Certificate is empty");
                } else {
                    for (X509Certificate a : chain) {
                        a.checkValidity();
                        try {
                            a.verify(authorityCertificate.getPublicKey());
                        } catch (NoSuchAlgorithmException e) {
                            throw new CertificateException(e);
                        } catch (InvalidKeyException e) {
                            // reject certificates not signed by the pinned authority
                            throw new CertificateException(e);
                        } catch (NoSuchProviderException e) {
                            throw new CertificateException(e);
                        } catch (SignatureException e) {
                            throw new CertificateException(e);
                        }
                    }

                }

            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }};

        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, trustManagers, null);
        return sslContext;
    }


    /**
     * Connect to the server with the given server, username, password and service name
     */
    private void connectToServer() {
        // IP-route attempt. The configuration carries user name and password, mServiceName as XMPP
        // domain, and mServerHost resolved by InetAddress as host address, so the server is not
        // looked up through DNS SRV. The trust anchor depends on mConnectType, and failures are
        // reported like the domain route's.
        LogUtil.d(TAG, "Connecting to server host=" + mServerHost + " service=" + mServiceName +" mConnection=" + mConnection);

        // An already-authenticated connection is left untouched.
        if (mConnection != null && mConnection.isAuthenticated()) {
            LogUtil.d(TAG, "Already connected to " + mServerAddress);
            return;
        }

        try {
            DomainBareJid domainBareJid = JidCreate.domainBareFrom(mServiceName);
            HostnameVerifier hostnameVerifier = new HostnameVerifier() {

                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Smack passes the XMPP domain; a certificate for the address connected to is also accepted
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
                            || HttpsURLConnection.getDefaultHostnameVerifier().verify(mServerHost, session);
                }
            };
            AndroidUsingLinkProperties.setup(mApplicationContext);

            LogUtil.d(TAG, "Username : " + mUsername);
            LogUtil.d(TAG, "Server : " + mServiceName);
            SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(SPUtil.context.getApplicationContext());
            // Same port rule as the domain route: preference "port" or 5222, forced to 5222 for
            // the fixed gateway domain.
            int port = sp.getInt("port", 5222);

            LogUtil.d(TAG, "dbg参数==>host=" + domainBareJid + "\nport=" + port
                            + "\nresource=" + mResource + "\nmServiceName=" + mServiceName + "\nport=" + port);
            // the official gateway always uses the default port
            if (domainBareJid.toString().equals("xmpp.gateway.example")) {
                port = 5222;
            }
            // Stream compression is off here, unlike on the domain route.
            XMPPTCPConnectionConfiguration.Builder configBuilder = XMPPTCPConnectionConfiguration.builder()
                    .setUsernameAndPassword(mUsername, mPassword).setXmppDomain(domainBareJid)
                    .setKeystoreType(null).setCompressionEnabled(false)
                    .setHostAddress(InetAddress.getByName(mServerHost)).setPort(port);
            configBuilder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);

            // The resource is "device_android_" followed by DeviceUtil's unique id; incoming chat
            // messages report it as mResource.
            mResource = "device_android_" + DeviceUtil.getUniqueID(mApplicationContext);

            configBuilder.setResource(mResource);

            LogUtil.d(TAG, "dbg请求参数=" + mUsername+" "+domainBareJid+" "+InetAddress.getByName(mServerHost));
            // LITE and PRO differ only in which authority asset is trusted; both allow TLS 1.0 to
            // 1.2.
            if (mConnectType == CONNECT_TYPE_LITE) {
                LogUtil.d("dbg----","mConnectType == CONNECT_TYPE_LITE ,use hourse_ca.der");
                configBuilder.setCustomSSLContext(trustManagerForCertificatesWithoutClientKey(true,mApplicationContext.getAssets().open("hourse_ca.der")));
                configBuilder.setEnabledSSLProtocols(new String[]{"TLSv1", "TLSv1.1", "TLSv1.2"});
            } else if (mConnectType == CONNECT_TYPE_PRO) {
                LogUtil.d("dbg----","mConnectType == CONNECT_TYPE_PRO ,use xmpp_cert.crt");
                configBuilder.setCustomSSLContext(trustManagerForCertificatesWithoutClientKey(true,mApplicationContext.getAssets().open("xmpp_cert.crt")));
                configBuilder.setEnabledSSLProtocols(new String[]{"TLSv1", "TLSv1.1", "TLSv1.2"});
            }
            configBuilder.setHostnameVerifier(hostnameVerifier);

            if (mConnection != null) {
                LogUtil.w(TAG, "connectToServer mConnection is not null");
                cleanup();
            }
            LogUtil.d(TAG, mServerAddress + " XMPP before create XMPPTCPConnection, isDisconnecting:" + isDisconnecting);
            // Same isDisconnecting check as the domain route, placed just before a new connection
            // object would be created.
            if (isDisconnecting) {
                return;
            }
            XMPPTCPConnectionConfiguration xmppTCPConnectionConfiguration = configBuilder.build();
            mConnection = new XMPPTCPConnection(xmppTCPConnectionConfiguration);
            // No reply timeout is set on this route, so Smack's default applies.
            mConnection.addConnectionListener(this);
            LogUtil.d(TAG, "Calling connect() 2");
            LogUtil.d(TAG, "XMPP Connect before connect " + mServerAddress);
            mConnection.connect();
            LogUtil.d(TAG, "XMPP Connect to server: After connect " + mServerAddress);
            // The stanza listener goes on between connect and login; this route adds no
            // roster-loaded listener.
            addAsyncStanzaListener();
            mConnection.login();
            LogUtil.d(TAG, "XMPP Connect to server: After login " + mServerAddress);
        } catch (SmackException | IOException | InterruptedException e) {
            LogUtil.e(TAG, "xmpp connect failed 1 " + mServerHost + " e:" + e.toString());
            e.printStackTrace();
            cleanup();
            sendBroadcastWhenConnectException();
        } catch (XMPPException e) {
            LogUtil.e(TAG, "xmpp connect failed 2 " + mServerHost + " e:" + e.toString());
            e.printStackTrace();
            cleanup();
            String exceptionStr = Log.getStackTraceString(e);
            if (e instanceof SASLErrorException && exceptionStr.contains("not-authorized")) {
                sendBroadcastToUI("com.zenrevo.welcome.not-authorized");
            } else {
                sendBroadcastWhenConnectException();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "xmpp connect failed 3 " + mServerHost + " e:" + e.toString());
            e.printStackTrace();
            cleanup();
            sendBroadcastWhenConnectException();
        }
    }



    /**
     * Registers mStanzaListener with an accept-all filter; cleanup() removes it by the same
     * reference. Without a connection it only logs.
     */
    private void addAsyncStanzaListener() {
        if (mConnection == null) {
            Log.e("RoosterConnection", mServerAddress + " addAsyncStanzaListener, but mConnection is null");
            return;
        }
        // Register stanza listener
        mConnection.addAsyncStanzaListener(mStanzaListener, new StanzaFilter() {
            @Override
            public boolean accept(Stanza packet) {
                return true;
            }
        });
    }

    /**
     * The listener goes on the current roster at once, while the subscription request is sent on a
     * JobExecutor thread, where each failure is printed and not reported. The entry is created
     * with no name and no groups.
     */
    public void addRosterEntry(final String jid, final RosterListener listener) throws XmppStringprepException,
            SmackException.NotLoggedInException, XMPPException.XMPPErrorException, SmackException.NotConnectedException,
            InterruptedException, SmackException.NoResponseException {
        if (listener != null) {
            Roster roster = Roster.getInstanceFor(mConnection);
            roster.addRosterListener(listener);
        }

        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Roster roster = Roster.getInstanceFor(mConnection);
                    roster.createEntry(JidCreate.bareFrom(jid), null, null);
                } catch (SmackException.NotLoggedInException e) {
                    e.printStackTrace();
                } catch (SmackException.NoResponseException e) {
                    e.printStackTrace();
                } catch (XMPPException.XMPPErrorException e) {
                    e.printStackTrace();
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (XmppStringprepException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same pattern as addRosterEntry: the listener is added now, removeEntry runs on a background
     * thread, and failures are only printed.
     */
    public void removeRosterEntry(final RosterEntry entry, final RosterListener listener)
            throws XmppStringprepException, SmackException.NotLoggedInException, XMPPException.XMPPErrorException,
            SmackException.NotConnectedException, InterruptedException, SmackException.NoResponseException {
        if (listener != null) {
            Roster roster = Roster.getInstanceFor(mConnection);
            roster.addRosterListener(listener);
        }

        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Roster roster = Roster.getInstanceFor(mConnection);
                    roster.removeEntry(entry);
                } catch (SmackException.NotLoggedInException e) {
                    e.printStackTrace();
                } catch (SmackException.NoResponseException e) {
                    e.printStackTrace();
                } catch (XMPPException.XMPPErrorException e) {
                    e.printStackTrace();
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing without a connection. Listeners belong to that connection's roster, so a
     * replacement connection does not carry them over.
     */
    public void addRosterListener(RosterListener listener) {
        if (mConnection != null) {
            Roster roster = Roster.getInstanceFor(mConnection);
            roster.addRosterListener(listener);
        }
    }

    public void removeRosterListener(RosterListener listener) {
        if (mConnection != null) {
            Roster roster = Roster.getInstanceFor(mConnection);
            roster.removeRosterListener(listener);
        }
    }

    /**
     * Sends the given presence unchanged; does nothing without a connection.
     */
    public void changeUserStatus(Presence presence)
            throws SmackException.NotConnectedException, InterruptedException {

        if (mConnection != null) {
            mConnection.sendStanza(presence);
        }
    }

    /**
     * @param jid
     * @param method
     * @param parameters
     */
    public void sendIQMessage(String jid, String method, String[] parameters) {
        // Sends and forgets, with no stanza id supplied.
        sendIQMessage(jid, method, null, parameters);
    }

    /**
     * @param jid
     * @param method
     * @param standardId
     * @param parameters
     */
    public void sendIQMessage(final String jid, String method, String standardId, String[] parameters) {
        // Sends and forgets: the IQ from createIQMessage is sent if a connection exists, replies
        // only reach mStanzaListener, and errors are logged. parameters must be non-empty because
        // its first element is logged.
        LogUtil.d(TAG, mServerHost + " sendIQMessage " + parameters[0] + " to :" + jid);
        try {
            final JabberRPCIQ iq = createIQMessage(jid, method, standardId, parameters);
            if (mConnection != null) {
                mConnection.sendStanza(iq);
            }
        } catch (XmppStringprepException e) {
            e.printStackTrace();
            LogUtil.e(TAG, mServerHost + " sendIQMessage XmppStringprepException:" + e.toString());
        } catch (InterruptedException e) {
            e.printStackTrace();
            LogUtil.e(TAG, mServerHost + " sendIQMessage InterruptedException:" + e.toString());
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
            LogUtil.e(TAG, mServerHost + " sendIQMessage NotConnectedException:" + e.toString());
        }
    }


    /**
     * @param jid
     * @param method
     * @param standardId
     * @param parameters
     * @return
     * @throws XmppStringprepException
     */
    public JabberRPCIQ createIQMessage(String jid, String method, String standardId, String[] parameters) throws XmppStringprepException {
        // jid must be a full JID with a resource, otherwise JidCreate.fullFrom throws
        // XmppStringprepException. The IQ has type set, is addressed to that JID and, when a
        // connection exists, comes from this client's own full JID.
        FullJid fullJid = JidCreate.fullFrom(jid);
        final JabberRPCIQ iq = new JabberRPCIQ(method, standardId, parameters);
        iq.setType(IQ.Type.set);
        iq.setTo(fullJid);

        if (mConnection != null) {
            iq.setFrom(mConnection.getUser());
        }

        // The logged text passes through SensitiveUtils.hideSensitiveString before output.
        LogUtil.d(TAG, SensitiveUtils.hideSensitiveString("发送请求  host:" + mServerHost + "\n请求方法： "
                + Arrays.asList(parameters).toString() + "\n" + " createIQMessage RPCXML:" + iq.toXML(null)));

        return iq;
    }

    /**
     * 消息发送并返回callback,超时默认15s
     *
     * @param jid      目的地
     * @param method   操作
     * @param msg      消息（包括操作和参数）
     * @param callback 结果回调
     */
    public void sendIQMessageWithResponseCallback(final String jid, String method, String[] msg,
                                                  final IQResponseCallback callback) {
        // The callback always runs on the main thread; any failure to build the IQ is reported to
        // it right away.
        final JabberRPCIQ iq;
        try {
            iq = createIQMessage(jid, method, null, msg);
        } catch (final Exception e) {
            LogUtil.e(TAG, mServerAddress + " sendIQMessageWithResponseCallback " + msg[0]
                    + ",but, createIQMessage error " + e.toString());
            if (callback != null) {
                JobExecutor.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onException(e);
                    }
                });
            }
            return;
        }

        /*
         *stanzaid is saved here, sent response will use the filter to seek its own
         */
        final String standardId = iq.getStanzaId();
        // A reply matches only if its sender string equals jid exactly, it was parsed as
        // JabberRPCResponseIQ, and its stanza id equals the request's, so a reply from another
        // resource of the same device does not match.
        final StanzaFilter replyFilter = new StanzaFilter() {
            public boolean accept(Stanza packet) {
                if (packet.getFrom() != null
                        && packet.getFrom().toString().equals(jid)
                        && packet instanceof JabberRPCResponseIQ
                        && standardId.equals(packet.getStanzaId())) {
                    LogUtil.d(TAG, "accept true");

                    return true;
                } else {
                    LogUtil.d(TAG, "accept false");

                    return false;
                }
            }
        };

        final StanzaListener replyListener = new StanzaListener() {
            @Override
            public void processStanza(final Stanza packet) {
                // The reply JSON is checked before delivery: status 257 posts
                // ShowHasBeenRevokeEvent with the sender, the status, and the uuid and serialno
                // from data when present. Missing fields or unparsable JSON are printed and do not
                // stop delivery.
                String json = ((JabberRPCResponseIQ) packet).getJSON();

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int status = jsonObject.getInt("status");
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    String uuid = null;
                    String serialNo = null;
                    try {
                        uuid = dataObject.getString("uuid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // the device reports that it has been revoked
                    if (status == 257) {
                        try {
                            serialNo = dataObject.getString("serialno");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        EventBus.getDefault().post(new ShowHasBeenRevokeEvent(packet.getFrom() != null ? packet
                                .getFrom().toString() : null, status, uuid, serialNo));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The callback gets the raw JSON string whatever its status.
                if (callback != null) {
                    JobExecutor.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(json);
                        }
                    });
                }
            }
        };
        try {
            // Without a connection nothing is sent and the callback receives an exception on the
            // main thread.
            if (mConnection == null) {
                Log.e(TAG, "mConnection is null");
                JobExecutor.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onException(new Exception("XMPP connection not ready"));
                        }
                    }
                });
                return;
            }
            // Smack drops the filter after the first matching reply or after RESPONSE_TIMEOUT; on
            // timeout processException receives a NoResponseException, which reaches the callback.
            mConnection.sendStanzaWithResponseCallback(iq, replyFilter, replyListener, new ExceptionCallback() {
                @Override
                public void processException(final Exception exception) {
                    LogUtil.e(TAG, exception.getMessage());
                    JobExecutor.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                // Not-connected and interrupted errors stop here, so such a
                                // request ends with neither onResponse nor onException.
                                if (exception instanceof SmackException.NotConnectedException
                                        || exception instanceof InterruptedException) {
                                    // Ignore
                                } else {
                                    callback.onException(exception);
                                }
                            }
                        }
                    });
                }

            }, RESPONSE_TIMEOUT);

        } catch (SmackException.NotConnectedException | InterruptedException e) {
            // The same two exceptions thrown while sending do reach the callback.
            final Exception error = e;
            JobExecutor.getInstance().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onException(error);
                    }
                }
            });
        }
    }

    /**
     * 消息发送并返回callback,有超时时间
     *
     * @param jid          目的地
     * @param method       操作
     * @param msg          消息（操作和参数）
     * @param callback     结果回调
     * @param timeInMillis 超时时间
     */
    public void sendIQMessageWithResCallbackAndTimeOut(final String jid, String method, final String[] msg,
                                                       final IQResponseCallback callback, final long timeInMillis) {
        // Variant with a caller-chosen timeout and a looser reply match. Only
        // XmppStringprepException from building the IQ is caught here, and callback must be
        // non-null whenever a reply can arrive.
        final JabberRPCIQ iq;
        try {
            iq = createIQMessage(jid, method, null, msg);
        } catch (final XmppStringprepException e) {
            if (callback != null) {
                JobExecutor.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onException(e);
                    }
                });
            }
            return;
        }

        /*
         *stanzaid is saved here, sent response will use the filter to seek its own
         */
        final String standardId = iq.getStanzaId();

        StanzaFilter replyFilter = new StanzaFilter() {
            public boolean accept(Stanza packet) {
                String recvStanzaID = packet.getStanzaId();
                LogUtil.d(TAG, "recvStanzaID " + recvStanzaID + " respect " + standardId);

                // Replies whose stanza id is "rpc1", ignoring case, are matched by content. When
                // msg has a second element, that element and the reply must both be JSON with
                // equal "id" values ignoring case: sent {"id":"A7"} matches a reply carrying
                // "id":"a7". With a single element, any such reply matches. Otherwise the stanza
                // ids must match ignoring case. The sender is never checked.
                if (recvStanzaID != null && recvStanzaID.equalsIgnoreCase("rpc1")
                        && packet instanceof JabberRPCResponseIQ) {
                    if (msg.length > 1) {
                        String sendJsonString = msg[1];
                        String recvJsonString = ((JabberRPCResponseIQ) packet).getJSON();
                        try {
                            JSONObject sendJsonObject = new JSONObject(sendJsonString);
                            JSONObject recvJsonObject = new JSONObject(recvJsonString);
                            String sendIDString = sendJsonObject.getString("id");
                            String recvIDString = recvJsonObject.getString("id");
                            LogUtil.d(TAG, "json: sendID " + sendIDString + " recvID: " + recvIDString);
                            return sendIDString != null && recvIDString != null
                                    && sendIDString.equalsIgnoreCase(recvIDString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unparsable JSON or a missing id rejects the reply.
                            return false;
                        }
                    }
                    return true;
                }
                return recvStanzaID != null && recvStanzaID.equalsIgnoreCase(standardId);
            }
        };

        final StanzaListener replyListener = new StanzaListener() {
            @Override
            public void processStanza(final Stanza packet) {
                final String json = ((JabberRPCResponseIQ) packet).getJSON();
                JobExecutor.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(json);
                    }
                });

            }
        };

        try {
            // Without a connection nothing is sent and the callback receives a
            // NotConnectedException.
            if (mConnection == null) {
                Log.e(TAG, "");
                LogUtil.e(TAG, mServerAddress + " sendIQMessageWithResponseCallback " + msg[0]
                        + ",but mConnection is null");
                JobExecutor.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onException(new SmackException.NotConnectedException("XMPP connection not ready"));
                        }
                    }
                });
                return;
            }
            // Here every exception, including the timeout after timeInMillis and not-connected
            // errors, is passed to the callback.
            mConnection.sendStanzaWithResponseCallback(iq, replyFilter, replyListener, new ExceptionCallback() {
                @Override
                public void processException(final Exception exception) {
                    LogUtil.e(TAG, mServerAddress + " sendIQMessageWithResponseCallback " + msg[0]
                            + ",but processException error " + exception.toString());

                    JobExecutor.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onException(exception);
                            }
                        }
                    });
                }

            }, timeInMillis);

        } catch (final Exception e) {
            // Exceptions thrown while sending are reported to the callback the same way.
            LogUtil.e(TAG, mServerAddress + " sendIQMessageWithResponseCallback " + msg[0]
                    + ",but error, " + e.toString());
            JobExecutor.getInstance().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onException(e);
                    }
                }
            });
        }
    }

    /**
     * Same as sendIQMessageWithResCallbackAndTimeOut with the 15-second RESPONSE_TIMEOUT.
     */
    public void sendIQMessageWithResCallback(final String jid, String method, String[] msg,
                                             final IQResponseCallback callback) {
        sendIQMessageWithResCallbackAndTimeOut(jid, method, msg, callback, RESPONSE_TIMEOUT);
    }

    /**
     * will stop the spec of packet ping.
     *
     * @param jid
     * @param sessionJwt
     */
    public void stopIQPing(String jid, String sessionJwt) {
        // Removing the key jid+sessionJwt is enough: on its next tick the queued message for that
        // pair finds no entry and stops rescheduling. A pair that was never started is unaffected.
        String key = jid + sessionJwt;
        mPingMap.remove(key);
    }

    /**
     * @param jid        the full jid
     * @param sessionJwt
     */
    public void sendIQPingMessage(String jid, String sessionJwt) {
        // Starts a repeating ping for one JID and session. The first ping goes out
        // IQ_PING_INTERNAL after this call and then every 20 seconds while the entry remains.
        LogUtil.d(TAG, "sendIQPingMessage toJid:" + jid + " --- sessionjwt:" + sessionJwt);

        // A registered pair already has a queued message, so a second call returns instead of
        // doubling the pings.
        if (!TextUtils.isEmpty(mPingMap.get(jid+sessionJwt))) {
            LogUtil.d(TAG, "sendIQPingMessage this device alrealy send ping");
            return;
        }
        // a new session of this jid ends the ping of its previous session
        for (String key : new ArrayList<>(mPingMap.keySet())) {
            String session = mPingMap.get(key);
            // Entries map jid+session to session, so a key equals jid plus its value only for this
            // jid. With {"dev/rX":"X"} and a call for "dev/r" with session "Y", the key equals
            // "dev/r"+"X" and "X" differs from "Y", so it is removed and its queued ping then
            // stops. The key set is copied because the map changes inside the loop.
            if (key.equals(jid + session) && !TextUtils.equals(session, sessionJwt)) {
                mPingMap.remove(key);
            }
        }
        mPingMap.put(jid+sessionJwt, sessionJwt);

        // Target and session travel in the message bundle so MyHandler can rebuild the same map
        // key.
        android.os.Message msg = mHandler.obtainMessage(MSG_SEND_IQ_PING);
        Bundle ping = new Bundle();
        ping.putString(KEY_TO_JID, jid);
        ping.putString(KEY_SESSION_JWT, sessionJwt);
        msg.setData(ping);
        mHandler.sendMessageDelayed(msg, IQ_PING_INTERNAL);
    }

    /**
     * Sends one ping request built by ACXMPPSender.createPindParams, marked local when mServerHost
     * is an IP address; replies and errors are ignored.
     */
    private void sendIQPing(final String jid, String sessionJwt) {
        LogUtil.d(TAG, mServerHost + " Sending IQPing to :" + jid);
        sendIQMessageWithResponseCallback(jid, "CommonInterface.sendStringRequest"
                , ACXMPPSender.createPindParams(jid, sessionJwt, StringUtils.isIP(mServerHost))
                , new IQResponseCallback() {

                    @Override
                    public void onResponse(final String response) {
                        // do nothing
                    }

                    @Override
                    public void onException(Exception exception) {
                        // do nothing
                    }
                });
    }

    /**
     * Forgets every registered pair and drops every queued ping message; cleanup() calls it.
     */
    public void stopAllIQPing() {
        mPingMap.clear();
        mHandler.removeMessages(MSG_SEND_IQ_PING);
    }

    // Sending a message
    public void sendMessage(final String message, final String jid) {
        // Sends a chat-type message with the given body through ChatManager; send failures are
        // printed.
        LogUtil.d(TAG, "Sending message to :" + jid);
        ChatManager chatManager = ChatManager.getInstanceFor(mConnection);
        EntityBareJid entityBareJid = null;
        try {
            entityBareJid = JidCreate.entityBareFrom(jid);
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
        Chat chat = chatManager.chatWith(entityBareJid);
        org.jivesoftware.smack.packet.Message msg = null;
        try {
            msg = new org.jivesoftware.smack.packet.Message(entityBareJid, org.jivesoftware.smack.packet.Message.Type.chat);
            msg.setBody(message);
            chat.send(msg);
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on the main looper and holds the owning connection. For each ping message it checks
     * that the JID and session are still in mPingMap, sends one ping and queues the same bundle
     * again 20 seconds later. A pair therefore pings until stopIQPing, a newer session or
     * stopAllIQPing removes it.
     */
    private class MyHandler extends Handler {

        private RoosterConnection connection;

        private MyHandler(RoosterConnection connection) {
            super(Looper.getMainLooper());
            this.connection = connection;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            LogUtil.d(TAG, "start receive ping");
            if (connection == null) {
                Log.e(TAG, "receive ping，but connection is " + "null");
                return;
            }
            LogUtil.d(TAG, "receive ping，msg.what=" + msg.what);
            if (msg.what == MSG_SEND_IQ_PING) {
                Bundle bundle = msg.getData();
                String toJid = bundle.getString(KEY_TO_JID);
                String sessionJwt = bundle.getString(KEY_SESSION_JWT);
                LogUtil.d(TAG, "receive ping，toJid:" + toJid + " sessionJwt:" + sessionJwt);

                // The map is checked on every tick; this is how stopping takes effect without
                // tracking individual messages.
                if (TextUtils.isEmpty(connection.mPingMap.get(toJid+sessionJwt))) {
                    LogUtil.d(TAG, "receive ping already unbind，so no send ping");
                    return;
                }
                connection.sendIQPing(toJid, sessionJwt);

                // A fresh message is needed because the looper recycles the handled one after
                // handleMessage returns.
                android.os.Message iqPing = obtainMessage(MSG_SEND_IQ_PING);
                iqPing.setData(bundle);
                sendMessageDelayed(iqPing, IQ_PING_INTERNAL);
            }
        }
    }


    /**
     * Tears down the current connection: removes the stanza and roster-loaded listeners, clears
     * the roster list, stops pings, closes the socket if still connected, unregisters this
     * listener, then nulls the field. Synchronized with both connect routes. Does nothing when
     * there is no connection.
     */
    private synchronized void cleanup() {
        LogUtil.d(TAG, mServerAddress + " cleanup mConnection=" + mConnection);
        if (mConnection != null) {
            LogUtil.d(TAG, mServerAddress + " cleanup connection isConnected=" + mConnection.isConnected()
                    + " isAuthenticated=" + mConnection.isAuthenticated());

            // close all connection immediately and clear user info.
            mConnection.removeAsyncStanzaListener(mStanzaListener);
            Roster.getInstanceFor(mConnection).removeRosterLoadedListener(mRosterLoadListener);
            mRosterEntryList.clear();
            stopAllIQPing();
            // Only a connected connection is disconnected; an attempt that failed before
            // connecting just drops the object.
            if (mConnection.isConnected()) {
                LogUtil.d(TAG, mServerAddress + " disconnect xmpp connection START");
                mConnection.disconnect();
                LogUtil.d(TAG, mServerAddress + " disconnect xmpp connection END");
            }

            if (mConnection != null) {
                mConnection.removeConnectionListener(this);
            }
            mConnection = null;
        }
    }

    /**
     * Reloads the current roster. The result arrives through mRosterLoadListener, which on the
     * Constant.XMPP_SERVER host deletes discovery records of devices no longer in the roster.
     * Failures are logged.
     */
    public void removeDiscoveryNoInRosterList() {
        LogUtil.d(TAG, "removeDiscoveryNoInRosterList");
        try {
            Roster.getInstanceFor(mConnection).reload();
        } catch (SmackException.NotLoggedInException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        } catch (SmackException.NotConnectedException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        } catch (InterruptedException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }
    }


    /**
     * Sends the discovery request built by ACXMPPSender to a device that came online with the
     * wipap resource.
     */
    private void sendDiscoveryForCheckIsDesAP(String from_jid) {
        String[] testparam = ACXMPPSender.createDiscoveryParams();
        LogUtil.d(TAG, "discovery DESAP " + "---sent to jid :" + from_jid);
        sendIQMessage(from_jid, "CommonInterface.sendStringRequest", testparam);
    }

    /**
     * The local part of the full JID is taken as the device uuid, so uuid@domain/DES gives uuid. A
     * DESPairedBean holding the JID and uuid is stored through QRConfig before discovery is sent.
     */
    private void sendDiscoveryForcheckIsDes(String from_jid) {
        String[] testparam = QRXMPPSender.createDiscoveryParams();
        LogUtil.d(TAG, "discovery DES " + "---sent to jid :" + from_jid);
        String uuid = from_jid.split("@")[0];
        LogUtil.d(TAG, "save uuid==>" + uuid);
        QRConfig.putDesDevice(uuid, new DESPairedBean(from_jid, uuid, null,false));

        sendIQMessage(from_jid, "CommonInterface.sendStringRequest", testparam);
    }

    /**
     * Builds {"data":{"client":uuid},"id":...,"ver":1}, where uuid is the own_portal_uuid
     * preference or "0" when absent, and sends ["discovery", json] without waiting for a reply.
     */
    private void sendDiscoveryForCheckIsCCTV(String from_jid) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mApplicationContext);
        String uuid = sp.getString("own_portal_uuid", "0");
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            data.put("client", uuid);
            json.put("data", data);
            json.put("id", "uuid-to-identify-unique-rpc-call");
            json.put("ver", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String[] testparam = new String[]{"discovery",
                json.toString()};

        LogUtil.d(TAG, "discovery CCTV " + "---sent to jid :" + from_jid);
        sendIQMessage(from_jid, "CommonInterface.sendStringRequest", testparam);
    }

    /**
     * Only for IP connections: asks the fixed local JID for all data, with sendToAll true.
     * authenticated() calls this after every login.
     */
    private void sendGetAll() {
        boolean isLocalConnect = StringUtils.isIP(mServerAddress);
        if (isLocalConnect) {
            String from_jid = "qxmpp@vendor.example/desaprpc";
            getAll(from_jid, true);
        }
    }

    private void getAll(String from_jid, boolean sendToAll) {
        LogUtil.d(TAG, "getAll " + from_jid + " " + mServerAddress);
        String[] testparam = ACXMPPSender.createGetAllParams(from_jid, sendToAll);
        sendIQMessage(from_jid, "CommonInterface.sendStringRequest", testparam);
    }

    /**
     * Starts one background attempt unless one is already in progress: the IP route when
     * mServerAddress is an IP address, the domain route otherwise. isConnecting is cleared by the
     * outcome broadcast, not when the job ends.
     */
    public void connect() {

        LogUtil.d(TAG, "enter connect " + mServerAddress + ", and isConnecting:" + isConnecting);

        // lock to avoid a double connection
        synchronized (mConnectLock) {
            LogUtil.d(TAG, "start connect " + mServerAddress + ", and isConnecting:" + isConnecting);
            if (isConnecting) {
                return;
            }
            isConnecting = true;
            JobExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    boolean isLocalConnect = StringUtils.isIP(mServerAddress);
                    if (!isLocalConnect) {
                        connectByHostName();
                    } else {
                        connectByIPAddress();

                    }
                }
            });
        }
    }

    /**
     * True only while disconnect() runs its cleanup; both connect routes check it just before
     * building a new connection.
     */
    private boolean isDisconnecting;

    /**
     * Tears down the connection, including its pings, and then switches off automatic
     * reconnection.
     */
    public void disconnect() {
        LogUtil.d(TAG, "Disconnecting from server " + mServiceName + " " + mServerHost);
        isDisconnecting = true;
        cleanup();
        disableReconnection();
        isDisconnecting = false;
    }


    @Override
    public void connected(XMPPConnection connection) {
        LogUtil.d(TAG, mServerHost + " Connected Successfully");
    }

    /**
     * Called on login and on stream resumption. On the Constant.XMPP_SERVER host, Smack's server
     * ping runs every 10 seconds. Then the IP-only getAll request is sent, and the authenticated
     * broadcast clears isConnecting.
     */
    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {
        LogUtil.d(TAG, mServerHost + " Authenticated Successfully resumed:" + resumed);
        LogUtil.d(TAG, "myJid:" + mConnection.getUser());
        if (TextUtils.equals(mServerHost, Constant.XMPP_SERVER)) {
            PingManager.getInstanceFor(mConnection).setPingInterval(10);
            LogUtil.d(TAG, "获取好友列表数量：" + Roster.getInstanceFor(mConnection).getEntries().size());
        }

        sendGetAll();

        sendBroadcastWhenAuthenticated();
    }

    @Override
    public void connectionClosed() {
        LogUtil.d(TAG, mServerAddress + " connectionClosed()");
        // The closing connection is captured now because the cleanup runs later on a JobExecutor
        // thread, when mConnection may already be null or a newer connection.
        final XMPPTCPConnection closed = mConnection;
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // a connection made since (disconnect() then connect()) is not the one that closed
                if (mConnection == closed) {
                    cleanup();
                }
                sendBroadcastWhenConnectClosed();
            }
        });
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        LogUtil.e(TAG, mServerAddress + " connectionClosedOnError() " + e.getMessage());
        // Cleanup and the closed broadcast run off the calling thread.
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                cleanup();
                sendBroadcastWhenConnectClosed();
            }
        });
        /*
         *on a conflict stream error the connection is cleaned up, so connect again after a delay
         */
        if (e instanceof XMPPException.StreamErrorException && e.getMessage().contains("conflict")) {
            // XMPP servers send a conflict stream error when another session takes the same
            // resource. 1000 ms later the main handler starts connect() on a background thread,
            // and it begins a new attempt only if none is in progress.
            LogUtil.d(TAG, "server report conflict. reconnect ...");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JobExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            connect();
                        }
                    });
                }
            }, 1000);
        }

    }

    /**
     * True only for an authenticated connection, not one that is merely connected.
     */
    public boolean isConnected() {
        if (mConnection != null) {
            return mConnection.isAuthenticated();
        }

        LogUtil.e(TAG, mServerAddress + " get isConnected(), but mConnection is null");
        return false;
    }


    private void sendBroadcastWhenAuthenticated() {
        sendBroadcastToUI("com.zenrevo.welcome.uiauthenticated");
        LogUtil.d(TAG, "Sent the broadcast that we are authenticated");
    }

    private void sendBroadcastWhenConnectClosed() {
        sendBroadcastToUI("com.zenrevo.welcome.uiconnectclosed");
        LogUtil.d(TAG, "Sent the broadcast that connection closed");
    }

    private void sendBroadcastWhenConnectException() {
        sendBroadcastToUI("com.zenrevo.welcome.uiconnectexception");
        LogUtil.d(TAG, "Sent the broadcast that connection closed");
    }

    /**
     * Every outcome broadcast clears isConnecting, which lets the next connect() start an attempt.
     * The intent is limited to this app's package and carries mServerAddress as "host", and the
     * same action and host also go out as an XMPPConnectionEvent on EventBus.
     */
    private void sendBroadcastToUI(String action) {
        isConnecting = false;
        Intent intent = new Intent(action);
        intent.putExtra("host", mServerAddress);
        intent.setPackage(mApplicationContext.getPackageName());

        mApplicationContext.sendBroadcast(intent);

        EventBus.getDefault().post(new XMPPConnectionEvent(mServerAddress, action));
    }


    /**
     * When the session changes, the ping for the old session to the fixed management JID stops and
     * one for the new session starts: session A then B removes key jid+A and registers jid+B. With
     * an unchanged session sendIQPingMessage finds the pair registered and returns, so one ping
     * sequence runs.
     */
    public void setPCManagementSession(String session) {
        if (!TextUtils.equals(mPCManagementSession, session)) {
            stopIQPing("qxmpp@vendor.example/rpc", mPCManagementSession);
        }
        mPCManagementSession = session;

        // session changed, send PING with the new session
        sendIQPingMessage("qxmpp@vendor.example/rpc", session);
    }

    /**
     * The full JID the server assigned to this client, or null without a connection or before
     * login.
     */
    public String getMyFullJid() {
        if (mConnection == null) {
            LogUtil.e(TAG, "XMPP Connection is null");
            return null;
        }
        if (mConnection.getUser() != null) {
            return mConnection.getUser().toString();
        }
        return null;
    }

    @Override
    public void reconnectingIn(int seconds) {
        LogUtil.d(TAG, "reconnectingIn:" + seconds);
    }

    @Override
    public void reconnectionFailed(Exception e) {
        LogUtil.d(TAG, "reconnectionFailed:" + e);
    }


    public String getPCManagementSession() {
        return mPCManagementSession;
    }

    /**
     * Returns the live list, not a copy; roster events change it and cleanup() empties it.
     */
    public List<RosterEntry> getRosterEntryList() {
        return mRosterEntryList;
    }


    public String getUsername() {
        return mUsername;
    }

    /**
     * Reads isConnecting without taking mConnectLock.
     */
    public boolean isConnecting() {
        return isConnecting;
    }



}

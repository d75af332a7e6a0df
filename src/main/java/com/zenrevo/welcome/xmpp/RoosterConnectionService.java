/*
 * Runs the app's XMPP links as a background service, holding one RoosterConnection per server host
 * in a map keyed by the host string. Hosts that StringUtils.isIP accepts count as local and the
 * rest as remote. Intents handled by onHandleIntent create, rebuild or drop connections, while
 * connect and stopConnection change the map on a JobExecutor thread under the service's monitor.
 * EventBus events, delivered on the main thread, fill and prune two ACKeyInfo maps keyed by
 * wipapSn, one for IP hosts and one for the others, and drive IQ pings and session-expiry
 * recovery. Bound clients go through ServiceBinder, which finds the connection for a host and
 * forwards roster, presence, IQ and key lookups to it.
 */
package com.zenrevo.welcome.xmpp;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.zenrevo.welcome.ac.ACKeyInfo;
import com.zenrevo.welcome.ac.ACXMPPSender;
import com.zenrevo.welcome.cctv.bean.DiscoveryDeviceEntity;
import com.zenrevo.welcome.db.ACGatewayDAO;
import com.zenrevo.welcome.db.DiscoveryDeviceDAO;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.sdk.constant.Constant;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.xmpp.event.BindAddressEvent;
import com.zenrevo.welcome.xmpp.event.PCManagementBindSessionEvent;
import com.zenrevo.welcome.xmpp.event.SessionExpiredEvent;
import com.zenrevo.welcome.xmpp.event.StartIQPingEvent;
import com.zenrevo.welcome.xmpp.event.XMPPConnectionEvent;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterListener;
import org.jxmpp.stringprep.XmppStringprepException;
import org.linphone.R;

public class RoosterConnectionService extends BaseXMPPService {
    /**
     * Action strings matched by the switch in onHandleIntent; an intent with any other action
     * passes through the switch without effect.
     */
    public final static String ACTION_LOGIN = "login";
    public final static String ACTION_RECONNECT_REMOTE = "reconnect_remote";
    public final static String ACTION_DISCONNECT_REMOTE = "disconnect_remote";
    public final static String ACTION_RECONNECT_ALL = "reconnect_all";
    public final static String ACTION_DISCONNECT_ALL = "disconnect_all";
    public final static String ACTION_RECONNECT_HOST = "reconnect_host";

    /**
     * Intent extra keys: ACTION_LOGIN reads all four, and ACTION_RECONNECT_HOST reads only the
     * host.
     */
    public final static String EXTRA_JID = "jid";
    public final static String EXTRA_PASSWORD = "password";
    public final static String EXTRA_SERVER_HOST = "host";
    public final static String EXTRA_CONNECT_TYPE = "Connect_Type";
    /**
     * Values compared against XMPPConnectionEvent.action; only UI_AUTHENTICATED is tested here,
     * and every other action makes onXMPPConnectionEvent drop the bind for that server.
     */
    public final static String UI_AUTHENTICATED = "com.zenrevo.welcome.uiauthenticated";
    public final static String UI_NOT_AUTHORITED = "com.zenrevo.welcome.not-authorized";
    public final static String UI_CONNECT_CLOSED = "com.zenrevo.welcome.uiconnectclosed";
    public final static String UI_CONNECT_EXCEPTION = "com.zenrevo.welcome.uiconnectexception";
    private final static String TAG = "RoosterConnectionService";

    /**
     * Keyed by the exact host string given to connect, with no normalisation, so later lookups
     * must pass the same string. A concurrent map lets main-thread handlers and binder calls read
     * while JobExecutor tasks add or remove entries.
     */
    private ConcurrentMap<String, RoosterConnection> mConnections = new ConcurrentHashMap<String, RoosterConnection>();
    //局域网状态下，wipapSn=ACKeyInfo
    private ConcurrentMap<String, ACKeyInfo> mLocalBinds = new ConcurrentHashMap<String, ACKeyInfo>();
    //非局域网状态下，wipapSn=ACKeyInfo
    private ConcurrentMap<String, ACKeyInfo> mRemoteBinds = new ConcurrentHashMap<String, ACKeyInfo>();

    /**
     * Replaced on each onBind; event handlers call through this field, so they use the newest
     * binder, and every instance works on the same outer maps.
     */
    private ServiceBinder mServiceBinder = new ServiceBinder();

    /**
     * Picks which bind map getKeyInfo checks first; true means a local entry wins when a serial
     * number is present in both maps.
     */
    private boolean isLocalPriority = true;

    /**
     * Cached large-icon bitmap reused across notification builds and decoded again only when it is
     * null or has been recycled.
     */
    Bitmap mNotifyIcon = null;

    /**
     * Passes the class's simple name to the BaseXMPPService constructor.
     */
    public RoosterConnectionService() {
        super(RoosterConnectionService.class.getSimpleName());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A fresh binder is made for each bind, and the field is overwritten so the event handlers
        // share it.
        mServiceBinder = new ServiceBinder();
        LogUtil.d(TAG, "onBind");
        return mServiceBinder;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        LogUtil.d(TAG, "onStart");
    }

    /**
     * A null intent, or one without an action, is logged and ignored. The reconnect actions skip
     * any host whose connection reports isConnecting, so an attempt already in progress is not
     * torn down.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            LogUtil.d(TAG, "intent null");
        }
        String action = (intent == null) ? null : intent.getAction();
        if (action == null) {
            LogUtil.e(TAG, "action null");
            return;
        }
        switch (action) {
            case ACTION_RECONNECT_ALL:
                // The key set is a live view of the concurrent map, so the loop does not fail if
                // entries change meanwhile, and get can return null for a key removed after it was
                // read, hence the null check.
                Set<String> keys = mConnections.keySet();
                LogUtil.d(TAG, "ACTION_RECONNECT_ALL number of connections=" + keys.size());
                for (String host : keys) {
                    LogUtil.d(TAG, "ACTION_RECONNECT_ALL current host:" + host);
                    RoosterConnection connection = mConnections.get(host);
                    if (connection == null) {
                        LogUtil.d(TAG, "ACTION_RECONNECT_ALL but " + host + " connection = null");
                        continue;
                    }
                    if (connection.isConnecting()) {
                        LogUtil.d(TAG, "ACTION_RECONNECT_ALL but " + host + " isConnecting");
                        continue;
                    }
                    // Disconnecting before connecting makes each reconnect start from a closed
                    // connection rather than stacking a second login on a live one.
                    connection.disconnect();
                    connection.connect();
                }
                break;
            case ACTION_RECONNECT_HOST:
                // The host must equal the key used when the connection was created; an unknown
                // host is only logged.
                String reconnectHost = intent.getStringExtra(EXTRA_SERVER_HOST);
                RoosterConnection reconnection = mConnections.get(reconnectHost);
                if (reconnection == null) {
                    LogUtil.d(TAG, "ACTION_RECONNECT_HOST but " + reconnectHost + " connection = null");
                    return;
                }
                if (reconnection.isConnecting()) {
                    LogUtil.d(TAG, "ACTION_RECONNECT_HOST but " + reconnectHost + " isConnecting");
                    return;
                }
                reconnection.disconnect();
                reconnection.connect();
                break;
            case ACTION_RECONNECT_REMOTE:
                Set<String> hosts = mConnections.keySet();
                LogUtil.d(TAG, "ACTION_RECONNECT_REMOTE number of connections=" + hosts.size());
                for (String host : hosts) {
                    // Hosts that StringUtils.isIP accepts are local links, so the remote action
                    // leaves them alone and only rebuilds connections keyed by a non-IP host.
                    if (StringUtils.isIP(host)) {
                        continue;
                    }
                    LogUtil.d(TAG, "ACTION_RECONNECT_REMOTE reconnect host:" + host);
                    RoosterConnection connection = mConnections.get(host);
                    if (connection == null) {
                        LogUtil.d(TAG, "ACTION_RECONNECT_REMOTE but " + host + " connection = null");
                        continue;
                    }
                    if (connection.isConnecting()) {
                        LogUtil.d(TAG, "ACTION_RECONNECT_REMOTE but " + host + " isConnecting");
                        continue;
                    }
                    connection.disconnect();
                    connection.connect();
                }
                break;
            case ACTION_DISCONNECT_REMOTE:
                LogUtil.d(TAG, "ACTION_DISCONNECT_REMOTE");
                // Unlike ACTION_DISCONNECT_ALL, this disconnects remote connections but keeps
                // their entries in mConnections, so a later reconnect action can reuse them.
                for (String host : mConnections.keySet()) {
                    if (StringUtils.isIP(host)) {
                        continue;
                    }
                    LogUtil.d(TAG, "ACTION_DISCONNECT_REMOTE reconnect host:" + host);
                    RoosterConnection connection = mConnections.get(host);
                    if (connection == null) {
                        LogUtil.d(TAG, "ACTION_DISCONNECT_REMOTE" + ", but" + host + " connection = null");
                        continue;
                    }
                    connection.disconnect();
                }
                break;
            case ACTION_DISCONNECT_ALL:
                LogUtil.d(TAG, "ACTION_DISCONNECT_ALL");
                // disconnectAll only queues the work; the disconnects and the clearing of the maps
                // happen later on a JobExecutor thread.
                disconnectAll();
                break;
            case ACTION_LOGIN:
                String jid = intent.getStringExtra(EXTRA_JID);
                String password = intent.getStringExtra(EXTRA_PASSWORD);
                String server = intent.getStringExtra(EXTRA_SERVER_HOST);
                // The connection type falls back to 0 when the extra is absent.
                int type = intent.getIntExtra(EXTRA_CONNECT_TYPE, 0);
                LogUtil.d(TAG, "ACTION_LOGIN " + server);
                // A connection that is still connecting is left alone; both a new host and an idle
                // existing one go to connect, which refreshes the credentials of IP hosts before
                // connecting.
                RoosterConnection connection = mConnections.get(server);
                if (connection == null) {
                    connect(jid, password, server, type);
                } else if (connection.isConnecting()) {
                    LogUtil.d(TAG, "ACTION_LOGIN" + ", but " + server + " isConnecting");
                } else {
                    connect(jid, password, server, type);
                }
                break;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d(TAG, "onCreate RoosterConnectionService");
        // Registration here, before any intent is handled, lets the @Subscribe methods receive
        // events as soon as the service exists.
        EventBus.getDefault().register(this);
        startForegroundNotification();
        LogUtil.d(TAG, "finish onCreate RoosterConnectionService");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Called from onCreate and again on every start command; posting with the same id each
        // time updates one notification instead of adding more.
        startForegroundNotification();
        LogUtil.d(TAG, "finish onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds a minimum-priority notification that opens the main activity, found by name through
     * reflection, and moves the service to the foreground. Below API 26 nothing is built and
     * startForeground is not called.
     */
    private void startForegroundNotification() {
        Class<?> mainActivity = null;
        try {
            mainActivity = Class.forName("com.zenrevo.welcome.activity.MainActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Intent notificationIntent = new Intent(this, mainActivity);
        notificationIntent.putExtra("Notification", true);
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent and
        // refresh its extras; Android 12 and later require apps targeting them to state
        // mutability, hence FLAG_IMMUTABLE.
        PendingIntent pi = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            try {
                // Any failure while decoding is swallowed, which leaves the large icon as it was,
                // possibly null.
                if (mNotifyIcon == null || mNotifyIcon.isRecycled()) {
                    mNotifyIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                }
            } catch (Exception e) {

            }
            builder.setContentTitle(getString(R.string.service_name)).setContentText("").setContentIntent(pi);
            //降低权重和重要等级
            builder.setPriority(NotificationCompat.PRIORITY_MIN);
            builder.setSmallIcon(R.mipmap.ic_launcher).setLargeIcon(mNotifyIcon).setAutoCancel(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and later a notification is only shown if its channel id names a
                // channel registered with the NotificationManager.
                builder.setChannelId("Silent Channel");
            }
            Notification notification = builder.build();
            // A fixed id of 1 ties every call to the same foreground notification.
            int id = 1;
            startForeground(id, notification);
        }
    }

    /**
     * Does its work on a JobExecutor thread while locking the service, the same monitor
     * stopConnection uses, so creations and removals happen one at a time. An IP host gets a
     * connection built with jid and password, or an existing one has its params reset. A non-IP
     * host gets one built from host and type only, and an existing one is reused unchanged,
     * ignoring jid and password. connect() then runs for every case while the lock is still held.
     */
    private void connect(final String jid, final String password, final String serverHost, final int connectType) {
        LogUtil.d(TAG, "connect jid=" + jid + " server=" + serverHost + " connectType=" + connectType);
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (RoosterConnectionService.this) {
                    RoosterConnection roosterConnection;
                    // Example: a host that isIP accepts takes the credential path, while a host
                    // name takes the path that ignores jid and password.
                    if (StringUtils.isIP(serverHost)) {
                        roosterConnection = mConnections.get(serverHost);
                        if (roosterConnection == null) {
                            roosterConnection = new RoosterConnection(RoosterConnectionService.this, jid, password, serverHost, connectType);
                            mConnections.put(serverHost, roosterConnection);
                        } else {
                            roosterConnection.setParams(jid, password, connectType);
                        }
                    } else {
                        roosterConnection = mConnections.get(serverHost);
                        if (roosterConnection == null) {
                            roosterConnection = new RoosterConnection(RoosterConnectionService.this, serverHost, connectType);
                            mConnections.put(serverHost, roosterConnection);
                        }
                    }
                    // Runs inside the synchronized block, so other connect or stop tasks wait
                    // until this call returns.
                    roosterConnection.connect();
                }
            }
        });
    }

    /**
     * @param serverHost         就是目前连接上的wipap，如果为null，表示停止所有连接
     * @param needCallDisconnect 是否需要Disconnect
     */
    public void stopConnection(final String serverHost, final boolean needCallDisconnect) {
        // With a named host, the connection is optionally disconnected and then removed, and a
        // host not in the map is ignored. With a null or empty host, every connection is
        // optionally disconnected, and all three maps are cleared. The bind maps are only emptied
        // in that all-hosts case.
        LogUtil.d(TAG, "stopConnection serverHost:" + serverHost + "   needDisconnect:" + needCallDisconnect);
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (RoosterConnectionService.this) {
                    if (!TextUtils.isEmpty(serverHost)) {
                        if (mConnections.containsKey(serverHost)) {
                            if (needCallDisconnect) {
                                RoosterConnection roosterConnection = mConnections.get(serverHost);
                                if (roosterConnection != null) {
                                    roosterConnection.disconnect();
                                }
                            }
                            // Removal happens whether or not needCallDisconnect is set; with
                            // false, the connection leaves the map without being disconnected
                            // here.
                            mConnections.remove(serverHost);
                        }
                    } else {
                        //serverHost为空表示停止所有连接并清空绑定信息
                        if (needCallDisconnect) {
                            for (Map.Entry<String, RoosterConnection> rooster : mConnections.entrySet()) {
                                rooster.getValue().disconnect();
                            }
                        }
                        // Clearing comes after the disconnect loop so each connection is reached
                        // before the map forgets it.
                        mConnections.clear();
                        mLocalBinds.clear();
                        mRemoteBinds.clear();
                    }
                }
            }
        });
    }

    //断开所有的连接
    public void disconnectAll() {
        // A null host selects the stop-everything branch of stopConnection, with disconnects.
        stopConnection(null, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onXMPPConnectionEvent(XMPPConnectionEvent event) {
        // Any action other than a successful login, such as closed, not-authorized or exception,
        // removes the bind whose net address equals the event's server.
        LogUtil.d(TAG, "onXMPPConnectionEvent server=" + event.server + " action=" + event.action);
        //登录成功，这里什么都不干
        if (UI_AUTHENTICATED.equals(event.action)) {
            return;
        }
        mServiceBinder.removeBindByDisconnectXmpp(event.server);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPCManagementBindSessionEvent(PCManagementBindSessionEvent event) {
        LogUtil.d(TAG, "event.ip = " + event.ip);
        // A session for an address with no connection is dropped.
        if (mConnections.containsKey(event.ip)) {
            RoosterConnection connection = mConnections.get(event.ip);
            connection.setPCManagementSession(event.session);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindAddressEvent(BindAddressEvent event) {
        // Inserts or updates the ACKeyInfo for a serial number, filing it in the local map when
        // the server address is an IP and in the remote map otherwise. An existing object is
        // changed in place, so an ACKeyInfo already returned by getKeyInfo picks up the new jid,
        // address and session token.
        String wipapSn = event.wipapSerialNumber;
        LogUtil.d(TAG, "onBindAddressEvent serverHost:" + event.serverAddress);
        if (StringUtils.isIP(event.serverAddress)) {
            ACKeyInfo localKeyInfo = mLocalBinds.get(wipapSn);
            if (localKeyInfo != null) {
                localKeyInfo.setJid(event.fromJid);
                localKeyInfo.setNetAddress(event.serverAddress);
                localKeyInfo.setSessionjwt(event.sessionjwt);
            } else {
                localKeyInfo = new ACKeyInfo(event.fromJid, event.serverAddress, event.sessionjwt);
                mLocalBinds.put(wipapSn, localKeyInfo);
            }
        } else {
            ACKeyInfo remoteKeyInfo = mRemoteBinds.get(wipapSn);
            if (remoteKeyInfo != null) {
                remoteKeyInfo.setJid(event.fromJid);
                remoteKeyInfo.setNetAddress(event.serverAddress);
                remoteKeyInfo.setSessionjwt(event.sessionjwt);
            } else {
                remoteKeyInfo = new ACKeyInfo(event.fromJid, event.serverAddress, event.sessionjwt);
                mRemoteBinds.put(wipapSn, remoteKeyInfo);
            }
        }
    }

    /**
     * The ping goes to the connection for the event's server address; when no connection is
     * mapped, it is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartIQPingEvent(StartIQPingEvent event) {
        RoosterConnection connection = mConnections.get(event.serverAddress);
        if (connection == null) {
            LogUtil.d(TAG, "onStartIQPingEvent connection null");
        } else {
            connection.sendIQPingMessage(event.toJid, event.sessionjwt);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSessionExpiredEvent(SessionExpiredEvent event) {
        // Finds the device by serial number, using DiscoveryDeviceDAO when fromJid ends with
        // "wipap" and ACGatewayDAO otherwise, and stops if the device is unknown. A local device
        // is reached through its own IP and any other through Constant.XMPP_SERVER. Pings for that
        // serial on the chosen host are stopped, and a fresh get-all-params request is sent.
        LogUtil.d(TAG, "onReceiveSessionExpiredEvent wipapSn:" + event.wipapSn);
        DeviceBean bean;
        if (event.fromJid.endsWith("wipap")) {
            DiscoveryDeviceDAO discoveryDeviceDAO = new DiscoveryDeviceDAO();
            DiscoveryDeviceEntity discoveryDeviceEntity = discoveryDeviceDAO.getDiscoveryDeviceSerialNo(event.wipapSn);
            if (discoveryDeviceEntity != null) {
                bean = discoveryDeviceEntity.toDeviceBean();
            } else {
                bean = null;
            }
        } else {
            bean = ACGatewayDAO.getDeviceBySerialNo(event.wipapSn);
        }
        // No device record means there is no host to reach, so nothing is stopped or resent.
        if (bean == null) {
            return;
        }
        boolean isLocal = bean.isLocal();
        String host;
        // The host chosen here has to match the key the device's connection was stored under, or
        // both calls below find nothing.
        if (isLocal) {
            host = bean.getIp();
        } else {
            host = Constant.XMPP_SERVER;
        }
        LogUtil.d(TAG, "onReceiveSessionExpiredEvent host:" + host);
        //终止IQ ping，再重新获取全部参数
        mServiceBinder.stopIQPingAfterSessionExpired(host, event.wipapSn);
        // Sent without a callback, so if the host has no connected connection, the request is only
        // logged and nothing retries it.
        String[] params = ACXMPPSender.createGetAllParams(event.fromJid, isLocal);
        mServiceBinder.sendIQMessage(event.fromJid, "CommonInterface.sendStringRequest", params, host);
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops new events from arriving while the service shuts down;
        // disconnectAll then queues the teardown on a JobExecutor thread.
        LogUtil.d(TAG, "onDestroy() RoosterConnectionService");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        disconnectAll();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        LogUtil.d(TAG, "onTaskRemoved");
        // Stopping the service when its task is removed leads to onDestroy and the disconnect of
        // every connection.
        stopSelf();
    }

    /**
     * Contract that bound clients call through ServiceBinder; each host-taking method uses that
     * host to pick the connection from mConnections.
     */
    public interface IService {
        List<RosterEntry> getRosterEntryList(String serverHost);

        void addRosterEntry(String jid, String serverHost, RosterListener listener) throws InterruptedException, SmackException.NotLoggedInException, SmackException.NoResponseException, SmackException.NotConnectedException, XMPPException.XMPPErrorException, XmppStringprepException;

        void removeRosterEntry(RosterEntry entry, String serverHost, RosterListener listener) throws InterruptedException, SmackException.NotLoggedInException, SmackException.NoResponseException, SmackException.NotConnectedException, XMPPException.XMPPErrorException, XmppStringprepException;

        void addRosterListener(String serverHost, RosterListener listener);

        void removeRosterListener(String serverHost, RosterListener listener);

        void changeUserStatus(Presence presence, String serverHost) throws SmackException.NotConnectedException, InterruptedException;

        void creatMultiChatRoom(String roomName, String nickName, String groupChatName, String serverHost);

        void connect(String jid, String password, String serverHost, int connectType);

        void disconnect(String serverHost);

        boolean isConnected(String serverHost);

        void sendIQMessage(String fromJid, String method, final String[] params, String serverHost);

        void sendIQMessageWithResponseCallback(String toJid, String method, String[] params, IQResponseCallback callback, String serverHost);

        void sendIQMessage(String toJid, String method, String sessionjwt, String[] params, String serverHost);

        void sendIQMessageWithResCallback(String fromJid, String method, String[] params, IQResponseCallback callback, String serverHost);

        void sendIQMessageWithResCallbackAndTimeout(String fromJid, String method, String[] params, IQResponseCallback callback, String serverHost, long timeout);

        String getPCManagementSession(String serverHost);

        boolean isLoginPCManagement(String serverHost);

        ACKeyInfo getRemoteKeyInfo(String wipapSn);

        ACKeyInfo getKeyInfo(String wipapSn);

        String getUsername(String serverHost);

        String getMyFullJid(String serverHost);

        void stopIQPingAfterSessionExpired(String serverHost, String wipapSn);

        void clearCacheAfterRemoteUnpaired(String wipapSn);

        void removeRemoteByReGetAll();

        void removeLocalByReGetAll(String server);

        void removeBindByDisconnectXmpp(String netAddress);
    }

    /** Posts a request's failure to its callback, if any, on the main thread. */
    private static void postException(final IQResponseCallback callback, final Exception e) {
        // A null callback means the failure is simply dropped; otherwise it is delivered on the
        // main thread so callers can touch UI directly.
        if (callback != null) {
            JobExecutor.getInstance().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    callback.onException(e);
                }
            });
        }
    }

    /**
     * Methods given a null host return early with null, false or nothing, since a concurrent map
     * rejects null keys; the callback variants report every failure through postException instead.
     */
    class ServiceBinder extends Binder implements IService {

        @Override
        public List<RosterEntry> getRosterEntryList(String serverHost) {
            // Returns null both for a null host and for a host with no connection, so callers
            // cannot tell the two apart.
            if (serverHost == null) {
                return null;
            }
            RoosterConnection cn = mConnections.get(serverHost);
            if (cn != null) {
                return cn.getRosterEntryList();
            }

            return null;
        }

        /**
         * Exceptions thrown by the connection reach the caller, but an unknown or null host
         * returns quietly.
         */
        @Override
        public void addRosterEntry(String name, String serverHost,
                                   RosterListener listener) throws InterruptedException,
                SmackException.NotLoggedInException, SmackException.NoResponseException,
                SmackException.NotConnectedException, XMPPException.XMPPErrorException, XmppStringprepException {
            if (serverHost == null) {
                return;
            }
            RoosterConnection cn = mConnections.get(serverHost);
            if (cn != null) {
                cn.addRosterEntry(name, listener);
            }
        }

        @Override
        public void removeRosterEntry(RosterEntry rosterEntry, String serverHost, RosterListener listener) throws InterruptedException, SmackException.NotLoggedInException, SmackException.NoResponseException, SmackException.NotConnectedException, XMPPException.XMPPErrorException, XmppStringprepException {
            if (serverHost == null) {
                return;
            }
            RoosterConnection cn = mConnections.get(serverHost);
            if (cn != null) {
                cn.removeRosterEntry(rosterEntry, listener);
            }
        }

        @Override
        public void addRosterListener(String serverHost, RosterListener listener) {
            if (serverHost == null) {
                return;
            }
            RoosterConnection cn = mConnections.get(serverHost);
            if (cn != null) {
                cn.addRosterListener(listener);
            }
        }

        @Override
        public void removeRosterListener(String serverHost, RosterListener listener) {
            if (serverHost == null) {
                return;
            }
            RoosterConnection cn = mConnections.get(serverHost);
            if (cn != null) {
                cn.removeRosterListener(listener);
            }
        }

        @Override
        public void changeUserStatus(Presence presence, String serverHost) throws SmackException.NotConnectedException, InterruptedException {
            if (serverHost == null) {
                return;
            }
            RoosterConnection cn = mConnections.get(serverHost);
            if (cn != null) {
                cn.changeUserStatus(presence);
            }
        }

        @Override
        public void creatMultiChatRoom(String roomName, String nickName, String groupChatName, String serverHost) {
            if (serverHost == null) {
                return;
            }
            RoosterConnection cn = mConnections.get(serverHost);
            if (cn != null) {
                cn.creatMultiChatRoom(roomName, nickName, groupChatName);
            }
        }

        /**
         * Only rejects a null server; the connection is created or refreshed later on a
         * JobExecutor thread, so it may not be in the map when this returns.
         */
        @Override
        public void connect(final String jid, String password, String server, int connectType) {
            LogUtil.d(TAG, "connect to " + server + " " + jid + " connectType=" + connectType);
            if (server == null) {
                return;
            }
            RoosterConnectionService.this.connect(jid, password, server, connectType);
        }

        @Override
        public void disconnect(final String serverHost) {
            LogUtil.d(TAG, "disconnect from " + serverHost);
            if (serverHost == null) {
                return;
            }
            // Removal and disconnect run asynchronously through stopConnection, and bind entries
            // for the host stay in place until an XMPPConnectionEvent clears them.
            if (serverHost != null && mConnections.containsKey(serverHost)) {
                stopConnection(serverHost, true);
            } else {
                LogUtil.e(TAG, "disconnect server do not exist: " + serverHost);
            }
        }

        /**
         * False when there is no connection for the host, even if one is being created in the
         * background.
         */
        @Override
        public boolean isConnected(String serverHost) {
            LogUtil.d(TAG, "isConnected from " + serverHost);
            if (serverHost == null) {
                return false;
            }
            RoosterConnection cn = mConnections.get(serverHost);
            if (cn != null) {
                return cn.isConnected();
            } else {
                return false;
            }
        }

        @Override
        public void sendIQMessage(final String toJid, String method, final String[] params, String serverHost) {
            // params[0] is read for the log before any check, so params must be non-null and
            // non-empty. The message goes out only when the connection exists and is connected;
            // any other case is logged and the caller gets no signal.
            LogUtil.d(TAG, "sendIQMessage " + params[0] + " from " + serverHost);
            if (serverHost == null) {
                return;
            }
            if (mConnections.containsKey(serverHost)) {
                RoosterConnection connection = mConnections.get(serverHost);
                if (connection != null && connection.isConnected()) {
                    connection.sendIQMessage(toJid, method, params);
                } else {
                    LogUtil.e(TAG, "sendIQMessage " + params[0] + " RoosterConnection is null or RoosterConnection is not connect");
                }
            } else {
                LogUtil.e(TAG, "sendIQMessage " + params[0] + " ERROR xmpp connection to server not found. server=" + serverHost);
            }
        }

        @Override
        public void sendIQMessageWithResponseCallback(String toJid, String method, String[] params, IQResponseCallback callback, String serverHost) {
            // Each failure path calls postException: null host, connection missing or not
            // connected, and host not in the map.
            LogUtil.d(TAG, "sendIQMessageWithResponseCallback " + params[0] + " from " + serverHost);
            if (serverHost == null) {
                postException(callback, new Exception("serverHost is null"));
                return;
            }
            if (mConnections.containsKey(serverHost)) {
                RoosterConnection connection = mConnections.get(serverHost);
                if (connection != null && connection.isConnected()) {
                    connection.sendIQMessageWithResponseCallback(toJid, method, params, callback);
                } else {
                    postException(callback, new Exception("RoosterConnection is null or RoosterConnection is not connect"));
                    LogUtil.e(TAG, serverHost + " sendIQMessageWithResponseCallback " + params[0] + ", but RoosterConnection is null or RoosterConnection is not connect");
                }
            } else {
                LogUtil.e(TAG, serverHost + " sendIQMessageWithResponseCallback " + params[0] + ", but ERROR xmpp connection to server not found. server=" + serverHost);
                postException(callback, new Exception("ERROR xmpp connection to server not found. server=" + serverHost));
            }
        }

        /**
         * 带sessionjwt发送IQ消息
         *
         * @param method
         * @param params
         * @param serverHost
         */
        @Override
        public void sendIQMessage(final String toJid, String method, String sessionjwt, final String[] params, String serverHost) {
            // Same checks as the plain sendIQMessage, with the session token passed along;
            // params[0] is read first, so params must have at least one element.
            LogUtil.d(TAG, "sendIQMessage " + params[0] + " from " + serverHost);
            if (serverHost == null) {
                return;
            }
            if (mConnections.containsKey(serverHost)) {
                RoosterConnection connection = mConnections.get(serverHost);
                if (connection != null && connection.isConnected()) {
                    connection.sendIQMessage(toJid, method, sessionjwt, params);
                } else {
                    LogUtil.e(TAG, "sendIQMessage session, " + params[0] + " RoosterConnection is null or RoosterConnection is not connect");
                }
            } else {
                LogUtil.e(TAG, "sendIQMessage session, " + params[0] + " ERROR xmpp connection to server not found. server=" + serverHost);
            }
        }

        @Override
        public void sendIQMessageWithResCallback(String fromJid, String method, final String[] params, IQResponseCallback callback, final String serverHost) {
            // Uses a fixed timeout of 15 * 1000, that is 15000, before handing off to the timeout
            // variant.
            sendIQMessageWithResCallbackAndTimeout(fromJid, method, params, callback, serverHost, 15 * 1000);
        }

        @Override
        public void sendIQMessageWithResCallbackAndTimeout(String fromJid, String method, final String[] params, IQResponseCallback callback, final String serverHost, long timeout) {
            // A null host, a missing or disconnected connection, and an unknown host are each
            // reported to the callback instead of being thrown.
            if (serverHost == null) {
                postException(callback, new Exception("serverHost is null"));
                return;
            }
            if (mConnections.containsKey(serverHost)) {
                RoosterConnection connection = mConnections.get(serverHost);
                if (connection != null && connection.isConnected()) {
                    connection.sendIQMessageWithResCallbackAndTimeOut(fromJid, method, params, callback, timeout);
                } else {
                    // The not-connected case uses SmackException.NotConnectedException, letting
                    // callbacks tell it apart from the plain Exception sent for a null or unknown
                    // host.
                    postException(callback, new SmackException.NotConnectedException("RoosterConnection is null or RoosterConnection is not connect"));
                    LogUtil.e(TAG, "RoosterConnection is null or RoosterConnection is not connect");
                }
            } else {
                LogUtil.e(TAG, "ERROR xmpp connection to server not found. server=" + serverHost);
                postException(callback, new Exception("ERROR xmpp connection to server not found. server=" + serverHost));
            }
        }

        @Override
        public String getPCManagementSession(String serverHost) {
            LogUtil.d(TAG, "getPCManagementSession from " + serverHost);
            if (serverHost == null) {
                return null;
            }
            RoosterConnection connection = mConnections.get(serverHost);
            if (connection != null) {
                return connection.getPCManagementSession();
            }
            return null;
        }

        /**
         * Counts as logged in only when the connection holds a non-empty session; null and "" both
         * give false.
         */
        @Override
        public boolean isLoginPCManagement(String serverHost) {
            LogUtil.d(TAG, "isLoginPCManagement from " + serverHost);
            if (serverHost == null) {
                return false;
            }
            RoosterConnection connection = mConnections.get(serverHost);
            if (connection != null) {
                return !TextUtils.isEmpty(connection.getPCManagementSession());
            }
            return false;
        }

        @Override
        public ACKeyInfo getRemoteKeyInfo(String wipapSn) {
            LogUtil.d(TAG, "getRemoteKeyInfo from " + wipapSn);
            if (wipapSn == null) {
                return null;
            }
            return mRemoteBinds.get(wipapSn);
        }

        /**
         * Falls back to the other map when the preferred one lacks the serial number.
         */
        @Override
        public ACKeyInfo getKeyInfo(String wipapSn) {
            LogUtil.d(TAG, "getKeyInfo isLocalPriority:" + isLocalPriority + " mLocalBinds:" + mLocalBinds.size() + " mRemoteBinds:" + mRemoteBinds.size());
            LogUtil.d(TAG, "getKeyInfo from " + wipapSn);
            if (wipapSn == null) {
                return null;
            }
            // Example: with isLocalPriority true and the serial in both maps, the local entry is
            // returned; if it is only in the remote map, that entry is returned; in neither, the
            // result is null.
            if (isLocalPriority) {
                if (mLocalBinds.containsKey(wipapSn)) {
                    return mLocalBinds.get(wipapSn);
                } else if (mRemoteBinds.containsKey(wipapSn)) {
                    return mRemoteBinds.get(wipapSn);
                }
            } else {
                if (mRemoteBinds.containsKey(wipapSn)) {
                    return mRemoteBinds.get(wipapSn);
                } else if (mLocalBinds.containsKey(wipapSn)) {
                    return mLocalBinds.get(wipapSn);
                }
            }
            return null;
        }

        @Override
        public String getUsername(String serverHost) {
            LogUtil.d(TAG, "getUsername from " + serverHost);
            if (serverHost == null) {
                return null;
            }
            RoosterConnection roosterConnection = mConnections.get(serverHost);
            if (roosterConnection != null) {
                return roosterConnection.getUsername();
            } else {
                return null;
            }
        }

        @Override
        public String getMyFullJid(String serverHost) {
            LogUtil.d(TAG, "getMyFullJid from " + serverHost);
            if (serverHost == null) {
                return null;
            }
            RoosterConnection roosterConnection = mConnections.get(serverHost);
            if (roosterConnection != null) {
                return roosterConnection.getMyFullJid();
            } else {
                return null;
            }
        }

        /**
         * Does not remove the bind entry; it only stops the ping that matches the stored jid and
         * session token.
         */
        @Override
        public void stopIQPingAfterSessionExpired(String serverHost, String wipapSn) {
            LogUtil.d(TAG, "stopIQPingAfterSessionExpired serverHost:" + serverHost + " wipapSn:" + wipapSn);
            LogUtil.d(TAG, "stopIQPingAfterSessionExpired from " + serverHost);
            if (serverHost == null) {
                return;
            }
            if (mConnections.containsKey(serverHost)) {
                ACKeyInfo keyInfo;
                // Picks the map by whether the host is an IP, mirroring how onBindAddressEvent
                // filed the entry, so the same host type must be used on both sides.
                if (StringUtils.isIP(serverHost)) {
                    keyInfo = mLocalBinds.get(wipapSn);
                } else {
                    keyInfo = mRemoteBinds.get(wipapSn);
                }
                if (keyInfo == null) {
                    LogUtil.e(TAG, "stopIQPingAfterSessionExpired, but keyInfo is null");
                    return;
                }
                RoosterConnection connection = mConnections.get(serverHost);
                if (connection == null) {
                    LogUtil.e(TAG, "stopIQPingAfterSessionExpired, but connection is null");
                } else {
                    connection.stopIQPing(keyInfo.getJid(), keyInfo.sessionjwt);
                }
            }
        }

        /**
         * Stops the remote ping only when both the remote connection and the bind exist, but
         * removes the bind either way.
         */
        @Override
        public void clearCacheAfterRemoteUnpaired(String wipapSn) {
            LogUtil.d(TAG, "clearCacheAfterRemoteUnpaired from " + wipapSn);
            if (wipapSn == null) {
                return;
            }
            LogUtil.d(TAG, "clearCacheAfterRemoteUnpaired wipapSn:" + wipapSn);
            // Remote binds always belong to the connection keyed by Constant.XMPP_SERVER.
            RoosterConnection connection = mConnections.get(Constant.XMPP_SERVER);
            ACKeyInfo keyInfo = mRemoteBinds.get(wipapSn);
            if (connection != null && keyInfo != null) {
                connection.stopIQPing(keyInfo.getJid(), keyInfo.sessionjwt);
            }
            mRemoteBinds.remove(wipapSn);
        }

        /**
         * Clears every remote bind and then stops every ping on the remote connection.
         */
        @Override
        public void removeRemoteByReGetAll() {
            mRemoteBinds.clear();
            RoosterConnection connection = mConnections.get(Constant.XMPP_SERVER);
            if (connection != null) {
                connection.stopAllIQPing();
            }
        }

        @Override
        public void removeLocalByReGetAll(String server) {
            // Empties the whole local map, whatever server the entries came from, but stops pings
            // only on the given server's connection.
            mLocalBinds.clear();
            RoosterConnection connection = mConnections.get(server);
            if (connection != null) {
                connection.stopAllIQPing();
            }
        }

        /**
         * Looks in the local map for an IP address and in the remote map otherwise, and removes at
         * most one entry: the first one found whose netAddress equals the argument.
         */
        @Override
        public void removeBindByDisconnectXmpp(String netAddress) {
            LogUtil.d(TAG, "removeBindByNetAddress serverHost:" + netAddress + "\n mLocalBinds:" + mLocalBinds.size() + "\n mRemoteBinds:" + mRemoteBinds.size());
            LogUtil.d(TAG, "removeBindByDisconnectXmpp from " + netAddress);
            if (netAddress == null) {
                return;
            }
            if (StringUtils.isIP(netAddress)) {
                for (Map.Entry<String, ACKeyInfo> entry : mLocalBinds.entrySet()) {
                    if (entry.getValue().netAddress.equals(netAddress)) {
                        LogUtil.d(TAG, "removeBindByNetAddress mLocalBinds.remove serverHost:" + netAddress + " sn:" + entry.getKey());
                        // Removing during iteration is allowed on a concurrent map, and the break
                        // ends the scan after the first match, so a second serial bound to the
                        // same address stays.
                        mLocalBinds.remove(entry.getKey());
                        break;
                    }
                }
            } else {
                for (Map.Entry<String, ACKeyInfo> entry : mRemoteBinds.entrySet()) {
                    if (entry.getValue().netAddress.equals(netAddress)) {
                        LogUtil.d(TAG, "removeBindByNetAddress mRemoteBinds.remove sn:" + entry.getKey());
                        mRemoteBinds.remove(entry.getKey());
                        break;
                    }
                }
            }
        }
    }
}

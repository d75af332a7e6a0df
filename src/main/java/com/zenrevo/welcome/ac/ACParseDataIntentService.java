/*
 * Parses XMPP responses about access-control gateways and CCTV devices on the IntentService worker
 * thread, writes the results to the local DAOs, then posts EventBus events so other code can
 * react. Each static start helper builds an Intent with an action and extras, and onHandleIntent
 * dispatches on that action to one handler. Some payloads travel inside the Intent as Serializable
 * extras. Others are parked by the caller in the static holders BigData.getAllResp,
 * BigData.getDevicesResp and BigCCTVAlcRevoke, which the handler reads and then clears.
 * IntentService handles queued intents one at a time, so these handlers never run concurrently
 * with each other. The get-all and get-devices paths share parseByGetAllOrGetDevices, which
 * replaces the stored device list of one gateway serial.
 */
package com.zenrevo.welcome.ac;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.welcome.cctv.CCTVDeviceManager;
import com.zenrevo.welcome.cctv.bean.AclRevokeDeviceBean;
import com.zenrevo.welcome.cctv.bean.CCTVRemoteDeviceEntity;
import com.zenrevo.welcome.cctv.bean.ChannelsBean;
import com.zenrevo.welcome.cctv.bean.DataBean;
import com.zenrevo.welcome.cctv.bean.DiscoveryDeviceEntity;
import com.zenrevo.welcome.cctv.bean.StreamsBean;
import com.zenrevo.welcome.cctv.util.BigCCTVAlcRevoke;
import com.zenrevo.welcome.db.ACDeviceDAO;
import com.zenrevo.welcome.db.ACGatewayDAO;
import com.zenrevo.welcome.db.CCTVAlarmReadTimeDAO;
import com.zenrevo.welcome.db.CCTVRemoteDeviceDao;
import com.zenrevo.welcome.db.ChannelRemoteBeanDAO;
import com.zenrevo.welcome.db.DiscoveryDeviceDAO;
import com.zenrevo.welcome.favorite.FavoriteBean;
import com.zenrevo.welcome.favorite.FavoriteManager;
import com.zenrevo.welcome.favorite.IFavoiteDB;
import com.zenrevo.welcome.sdk.bean.ACDeviceEntity;
import com.zenrevo.welcome.sdk.bean.CCTVAlarmReadTimeEntity;
import com.zenrevo.welcome.sdk.bean.ChannelEntity;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.sdk.bean.ParingsEntity;
import com.zenrevo.welcome.sdk.event.RefreshRosterListEvent;
import com.zenrevo.welcome.sdk.presenter.DeviceMgrPresenter;
import com.zenrevo.welcome.sdk.util.BigData;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.sdk.util.Utils;
import com.zenrevo.welcome.xmpp.event.AfterRevokeDeviceEvent;
import com.zenrevo.welcome.xmpp.event.BindAddressEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveDiscoveryDeviceEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveGetAllEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveGetCCTVDeviceEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveGetDevicesEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveRevokeDeviceEvent;
import com.zenrevo.welcome.xmpp.resp.BaseIQResponse;
import com.zenrevo.welcome.xmpp.resp.CCTVBaseIQResponse;
import com.zenrevo.welcome.xmpp.resp.GetAllResponse;
import com.zenrevo.welcome.xmpp.resp.GetDevicesResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * An {@link IntentService} that parses access control and CCTV data on a
 * separate handler thread.
 */
public class ACParseDataIntentService extends IntentService {
    /**
     * Log tag passed to every LogUtil call in this service.
     */
    private static final String TAG = ACParseDataIntentService.class.getSimpleName();

    /**
     * Channel CIDs matched in parseByGetAllOrGetDevices. For the unlock CID the channel index is
     * stored. For the office-mode and device-online CIDs the first output value is read as an
     * integer.
     */
    private static final String UNLOCK_CID = "10000022";
    private static final String DEVICEONLINE_CID = "10000026";
    private static final String OFFICE_MODE_CID = "10000023";
    /**
     * Device type ids kept by isSupportedDeviceTypeId. The check is a linear scan, so the order
     * here does not matter.
     */
    private static int SUPPORTED_DEVICE_TYPE_IDS[] = {1, 2, 6, 7, 3, 4};

    /**
     * Action strings that onHandleIntent compares with equals; an Intent with any other action is
     * ignored.
     */
    private static final String ACTION_PARSE_GET_ALL = "com.zenrevo.welcome.ac.action.PARSE_GET_ALL";
    private static final String ACTION_PARSE_GET_DEVICES = "com.zenrevo.welcome.ac.action.PARSE_GET_DEVICES";

    private static final String ACTION_PARSE_CCTV_ALL = "com.zenrevo.welcome.ac.action.PARSE_CCTV_ALL";
    private static final String ACTION_PARSE_CCTV_ACLREQUEST = "com.zenrevo.welcome.ac.action.PARSE_CCTV_ACLREQUEST";
    private static final String ACTION_REVOKE_CCTV_DEVICE = "com.zenrevo.welcome.ac.action.REVOKE_CCTV_DEVICE";
    private static final String ACTION_PARSE_DISCOVERY = "com.zenrevo.welcome.ac.action.PARSE_DISCOVERY";
    private static final String ACTION_DELETE_DISCOVERY_NOT_IN_ROSTER_LIST = "com.zenrevo.welcome.ac.action.ACTION_DELETE_DISCOVERY_NOT_IN_ROSTER_LIST";

    /**
     * Extra keys shared by the start helpers and onHandleIntent. A key written under one name and
     * read under another yields null.
     */
    private static final String EXTRA_SERVER_ADDRESS = "com.zenrevo.welcome.ac.extra.SERVER_ADDRESS";
    private static final String EXTRA_FROM_JID = "com.zenrevo.welcome.ac.extra.FROM_JID";
    private static final String EXTRA_WIPAP_SN = "com.zenrevo.welcome.ac.extra.WIPAP_SN";
    private static final String EXTRA_RESP = "com.zenrevo.welcome.ac.extra.RESP";
    private static final String EXTRA_STRING_ARRAYLIST = "com.zenrevo.welcome.ac.extra.ARRAYLIST";
    private static final String EXTRA_PARAM2 = "com.zenrevo.welcome.ac.extra.PARAM2";

    /**
     * IntentService uses this name for its worker thread.
     */
    public ACParseDataIntentService() {
        super("ACParseDataIntentService");
    }

    /**
     * Starts this service to perform action ACTION_PARSE_CCTV_ALL with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionParseCCTVGetAll(Context context, CCTVBaseIQResponse<DataBean> resp, String fromJid) {
        // The response goes in as an extra and is read back with getSerializableExtra, so the
        // response and its data must be serializable.
        Intent intent = new Intent(context, ACParseDataIntentService.class);
        intent.setAction(ACTION_PARSE_CCTV_ALL);
        intent.putExtra(EXTRA_RESP, resp);
        intent.putExtra(EXTRA_FROM_JID, fromJid);
        context.startService(intent);
    }

    /**
     * Starts the ACL-request path, which stores the devices like get-all but also marks the
     * discovered device as paired.
     */
    public static void startActionParseCCTVAclRequest(Context context, CCTVBaseIQResponse<DataBean> resp, String fromJid) {
        Intent intent = new Intent(context, ACParseDataIntentService.class);
        intent.setAction(ACTION_PARSE_CCTV_ACLREQUEST);
        intent.putExtra(EXTRA_RESP, resp);
        intent.putExtra(EXTRA_FROM_JID, fromJid);
        context.startService(intent);
    }

    /**
     * The discovery entity travels inside resp; fromJid is stamped onto it by the handler before
     * it is stored.
     */
    public static void startActionParseDiscovery(Context context, CCTVBaseIQResponse<DiscoveryDeviceEntity> resp, String fromJid, String serverAddress) {
        Intent intent = new Intent(context, ACParseDataIntentService.class);
        intent.setAction(ACTION_PARSE_DISCOVERY);
        intent.putExtra(EXTRA_RESP, resp);
        intent.putExtra(EXTRA_FROM_JID, fromJid);
        intent.putExtra(EXTRA_SERVER_ADDRESS, serverAddress);
        context.startService(intent);
    }

    /**
     * Starts this service to perform action ACTION_PARSE_GET_ALL with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionParseGetAll(Context context, String serverAddress, String fromJid, String wipapSerialNumber) {
        // The response itself is not put in the Intent. The caller must first place it in
        // BigData.getAllResp under wipapSerialNumber + host; for example, serial "A1" and host "h"
        // give the key "A1h".
        Intent intent = new Intent(context, ACParseDataIntentService.class);
        intent.setAction(ACTION_PARSE_GET_ALL);
        intent.putExtra(EXTRA_SERVER_ADDRESS, serverAddress);
        intent.putExtra(EXTRA_FROM_JID, fromJid);
        intent.putExtra(EXTRA_WIPAP_SN, wipapSerialNumber);
        context.startService(intent);
    }

    /**
     * Starts this service to perform action ACTION_PARSE_GET_DEVICES with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionParseGetDevices(Context context, String wipapSerialNumber) {
        // As with get-all, the caller must first store the response in BigData.getDevicesResp,
        // here keyed by the serial number alone.
        Intent intent = new Intent(context, ACParseDataIntentService.class);
        intent.setAction(ACTION_PARSE_GET_DEVICES);
        intent.putExtra(EXTRA_WIPAP_SN, wipapSerialNumber);
        context.startService(intent);
    }

    /**
     * Starts this service to perform action ACTION_REVOKE_CCTV_DEVICE with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionRevokeCCTVDevice(Context context) {
        // Carries no extras. The response and jid are read from the static fields of
        // BigCCTVAlcRevoke, which must be set before this call, and they are cleared once read.
        Intent intent = new Intent(context, ACParseDataIntentService.class);
        intent.setAction(ACTION_REVOKE_CCTV_DEVICE);
        context.startService(intent);
    }

    /**
     * Starts this service to perform action ACTION_DELETE_DISCOVERY_NOT_IN_ROSTER_LIST with the given
     * parameters. If the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionDeleteDiscoveryNoInRosterList(Context context, List<String> onlineJids) {
        // The cast requires the caller's list to be an ArrayList; any other List implementation
        // throws ClassCastException here.
        Intent intent = new Intent(context, ACParseDataIntentService.class);
        intent.setAction(ACTION_DELETE_DISCOVERY_NOT_IN_ROSTER_LIST);
        intent.putStringArrayListExtra(EXTRA_STRING_ARRAYLIST, (ArrayList<String>)onlineJids);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored, so nothing is parsed or posted.
        if (intent != null) {
            // Read for every action. It is null for actions whose start helper did not set it.
            String fromJid = intent.getStringExtra(EXTRA_FROM_JID);
            final String action = intent.getAction();
            if (ACTION_PARSE_GET_ALL.equals(action)) {
                String host = intent.getStringExtra(EXTRA_SERVER_ADDRESS);
                String wipapSerialNumber = intent.getStringExtra(EXTRA_WIPAP_SN);
                // The handler runs first and the entry is removed afterwards. If no entry exists,
                // get returns null and handleActionParseGetAll returns early, but the remove still
                // runs.
                GetAllResponse getAllResponse = BigData.getAllResp.get(wipapSerialNumber + host);
                handleActionParseGetAll(getAllResponse, host, fromJid);
                BigData.getAllResp.remove(wipapSerialNumber + host);
            } else if (ACTION_PARSE_GET_DEVICES.equals(action)) {
                String wipapSerialNumber = intent.getStringExtra(EXTRA_WIPAP_SN);
                BaseIQResponse<GetDevicesResponse> getDevicesResponse = BigData.getDevicesResp.get(wipapSerialNumber);
                handleActionParseGetDevices(getDevicesResponse);
                BigData.getDevicesResp.remove(wipapSerialNumber);
            } else if (ACTION_PARSE_CCTV_ACLREQUEST.equals(action)) {
                // Unchecked cast of the extra written by startActionParseCCTVAclRequest.
                CCTVBaseIQResponse<DataBean> resp = (CCTVBaseIQResponse<DataBean>) intent.getSerializableExtra(EXTRA_RESP);
                LogUtil.d(TAG, "" + resp);
                handleActionParseCCTVAclRequest(resp, fromJid);
            } else if (ACTION_PARSE_CCTV_ALL.equals(action)) {
                CCTVBaseIQResponse<DataBean> resp = (CCTVBaseIQResponse<DataBean>) intent.getSerializableExtra(EXTRA_RESP);
                LogUtil.d(TAG, "" + resp);
                handleActionParseCCTVGetAll(resp, fromJid);
            } else if (ACTION_PARSE_DISCOVERY.equals(action)) {
                String host = intent.getStringExtra(EXTRA_SERVER_ADDRESS);
                CCTVBaseIQResponse<DiscoveryDeviceEntity> resp = (CCTVBaseIQResponse<DiscoveryDeviceEntity>) intent.getSerializableExtra(EXTRA_RESP);
                handleActionParseDiscovery(resp, fromJid, host);
            } else if (ACTION_REVOKE_CCTV_DEVICE.equals(action)) {
                // Both static fields are copied and then nulled before handling. A later revoke
                // intent started without fresh values therefore passes nulls to the event.
                CCTVBaseIQResponse<AclRevokeDeviceBean> resp = BigCCTVAlcRevoke.resp;
                LogUtil.d(TAG, "" + resp);
                String jid = BigCCTVAlcRevoke.jid;
                BigCCTVAlcRevoke.resp = null;
                BigCCTVAlcRevoke.jid = null;
                handleActionParseCCTVRevokeDevice(resp, jid);
            } else if (ACTION_DELETE_DISCOVERY_NOT_IN_ROSTER_LIST.equals(action)) {
                // The list written by startActionDeleteDiscoveryNoInRosterList. fromJid is null
                // here because that helper sets no jid.
                List<String> onlineJids = intent.getStringArrayListExtra(EXTRA_STRING_ARRAYLIST);
                handleActionDeleteDiscoveryNotInRosterList(onlineJids, fromJid);
            }
        }
    }

    /**
     * Works from the discovery entries that the DAO returns for the online jid list. Type-1
     * entries with isPair 2 are force-unbound through DeviceMgrPresenter. Other types with isPair
     * 2 have their CCTV pairing removed, and every non-type-1 serial is collected whether or not
     * it was paired.
     */
    private void handleActionDeleteDiscoveryNotInRosterList(List<String> onlineJids, String fromJid) {
        DiscoveryDeviceDAO discoveryDeviceDAO = new DiscoveryDeviceDAO();
        List<DiscoveryDeviceEntity> discoveryDeviceEntities = discoveryDeviceDAO.getCCTVDiscoveryNotInRosterList(onlineJids);
        List<String> serialnos = new ArrayList<>();
        for (DiscoveryDeviceEntity discoveryDeviceEntity : discoveryDeviceEntities) {
            // Type-1 entries never add their serial, so they appear in neither event posted below.
            if (discoveryDeviceEntity.getDeviceTypeId() == 1) {
                if (discoveryDeviceEntity.getIsPair() == 2) {
                    DeviceMgrPresenter.getInstance(this).forceUnbindRemoteDevice(discoveryDeviceEntity.getSerialno(), false);
                }
            } else {
                if (discoveryDeviceEntity.getIsPair() == 2) {
                    CCTVDeviceManager.getInstance().removeCCTVRemotePaired(discoveryDeviceEntity.getUuid());
                }
                serialnos.add(discoveryDeviceEntity.getSerialno());
            }
        }
        // Runs after the loop because the loop needs the loaded entries before the rows are
        // deleted.
        discoveryDeviceDAO.deleteNotInRosterList(onlineJids);
        // The refresh event is posted even when the serial list is empty; the revoke event is
        // posted only when at least one serial was collected.
        EventBus.getDefault().post(new RefreshRosterListEvent(serialnos));
        if (serialnos.size() > 0) {
            EventBus.getDefault().post(new AfterRevokeDeviceEvent(serialnos));
        }
    }

    /**
     * Nothing is stored here. The response and jid are only relayed, and the event's other two
     * arguments are null.
     */
    private void handleActionParseCCTVRevokeDevice(CCTVBaseIQResponse<AclRevokeDeviceBean> resp, String fromJid) {
        EventBus.getDefault().post(new ReceiveRevokeDeviceEvent(resp, fromJid, null, null));
    }

    private void handleActionParseDiscovery(CCTVBaseIQResponse<DiscoveryDeviceEntity> resp, String fromJid, String host) {
        LogUtil.d(TAG, "handleActionParseDiscovery resp=" + resp);
        // A missing response or payload ends the handler with no database write and no event.
        if (resp == null || resp.getData() == null) {
            LogUtil.d(TAG, "CCTVDiscoveryDeviceEntity resp null");
            return;
        }

        DiscoveryDeviceEntity discoveryDeviceEntity = resp.getData();

        // The entity is stamped with the sender jid and marked available before
        // addAvailableDiscoveryDeviceOrReplace, so the stored row records which jid last announced
        // it.
        discoveryDeviceEntity.setJid(fromJid);
        discoveryDeviceEntity.setAvailable(true);
        DiscoveryDeviceDAO discoveryDeviceDAO = new DiscoveryDeviceDAO();
        discoveryDeviceDAO.addAvailableDiscoveryDeviceOrReplace(discoveryDeviceEntity);
        EventBus.getDefault().post(new ReceiveDiscoveryDeviceEvent(resp, fromJid));
    }

    /**
     * Stores the CCTV devices of a get-all response without marking them as paired.
     */
    private void handleActionParseCCTVGetAll(CCTVBaseIQResponse<DataBean> resp, String fromJid) {
        saveCCTVDevice(resp, fromJid, false);
    }

    /**
     * Flattens the response into three lists (devices, channels, streams), batch-writes them,
     * optionally marks the device paired, and always posts ReceiveGetCCTVDeviceEvent. An exception
     * inside the loop is only logged. The lists collected up to that point are still written, so a
     * failure part-way stores a partial set.
     */
    private void saveCCTVDevice(CCTVBaseIQResponse<DataBean> resp, String fromJid, boolean isPair) {
        LogUtil.d(TAG, "saveCCTVDevice" + resp);
        // With a non-zero status nothing is stored, but the event at the end is still posted with
        // the error response.
        if (resp.getStatus() != 0) {// error

        } else {
            List<CCTVRemoteDeviceEntity> mallDevices = new ArrayList<>();
            List<ChannelsBean> mallChannels = new ArrayList<>();
            List<StreamsBean> mallStreams = new ArrayList<>();
            try {
                LogUtil.d(TAG, "设备列表 == " + resp.getData().getDevices());
                for (CCTVRemoteDeviceEntity cctvRemoteDeviceEntity : resp.getData().getDevices()) {
                    // Each device is stamped with the response uuid and the sender jid, so its
                    // stored row links back to the unit that reported it.
                    cctvRemoteDeviceEntity.setDevices_uuid(resp.getData().getUuid());
                    cctvRemoteDeviceEntity.setJid(fromJid);
                    cctvRemoteDeviceEntity.setUser(cctvRemoteDeviceEntity.getUser());
                    cctvRemoteDeviceEntity.setPass(cctvRemoteDeviceEntity.getPass());
                    // When the response has no ca, the stored certificate for the same serial is
                    // reused. The terminator is appended if the stored text lacks it; note that
                    // the terminator uses a literal backslash followed by n, not a newline. For
                    // example, stored "ABC" becomes "ABC" followed by that terminator.
                    if (cctvRemoteDeviceEntity.getCa() == null) {
                        CCTVRemoteDeviceEntity storedDevice = CCTVRemoteDeviceDao.getInstance().getBySerialNo(cctvRemoteDeviceEntity.getSerialno());
                        if (storedDevice != null && !TextUtils.isEmpty(storedDevice.getCa())) {
                            String ca = storedDevice.getCa();
                            if (!ca.endsWith("\\n-----END CERTIFICATE-----\\n")) {
                                cctvRemoteDeviceEntity.setCa(ca + "\\n-----END CERTIFICATE-----\\n");
                            } else {
                                cctvRemoteDeviceEntity.setCa(ca);
                            }
                        }
                    }
                    LogUtil.d(TAG, "CCTVRemoteDeviceEntity = " + cctvRemoteDeviceEntity.toString());
                    mallDevices.add(cctvRemoteDeviceEntity);
                    // get by dev_serial_number
                    List<ChannelsBean> localChannels = ChannelRemoteBeanDAO.getChannelList(cctvRemoteDeviceEntity.getSerialno());
                    if (localChannels.size() > 0) {
                        for (ChannelsBean newChannelsBean : localChannels) {
                            Iterator<ChannelsBean> newList = cctvRemoteDeviceEntity.getChannels().iterator();
                            ChannelsBean channelsBeanMatchId = null;
                            while (newList.hasNext()) {
                                ChannelsBean channelsBean = newList.next();
                                if (channelsBean.getChannelid() != null && newChannelsBean.getChannelid() != null) {
                                    if (newChannelsBean.getChannelid().equalsIgnoreCase(channelsBean.getChannelid())) {
                                        channelsBeanMatchId = channelsBean;
                                        break;
                                    }
                                }
                            }
                            if (channelsBeanMatchId != null) {
                                newChannelsBean.setChannelname(channelsBeanMatchId.getChannelname());
                            }
                        }
                    }
                    // Every channel is stamped with its device serial, and every stream with its
                    // channel id and device serial, so the flat lists keep their links. A device
                    // with null channels or streams throws here, which the catch above turns into
                    // a partial save.
                    for (ChannelsBean mallChannelsBean : cctvRemoteDeviceEntity.getChannels()) {
                        mallChannelsBean.setChannels_Serialno(cctvRemoteDeviceEntity.getSerialno());
                        mallChannels.add(mallChannelsBean);
                        for (StreamsBean streamsBean : mallChannelsBean.getStreams()) {
                            streamsBean.setStreams_Channelid(mallChannelsBean.getChannelid());
                            streamsBean.setDevice_serialno(cctvRemoteDeviceEntity.getSerialno());
                            mallStreams.add(streamsBean);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, Log.getStackTraceString(e));
            }

            // All writes happen after the loop, as three batch calls.
            CCTVRemoteDeviceDao.getInstance().addAllDevicesBean(mallDevices);
            CCTVRemoteDeviceDao.getInstance().addAllChannelsBean(mallChannels);
            CCTVRemoteDeviceDao.getInstance().addAllStreamsBean(mallStreams);

            if (isPair) {
                // The discovery entry for this uuid must already exist. This code sits outside the
                // try above, so a null entry would end the handler before the event is posted.
                DiscoveryDeviceEntity discoveryDeviceEntity = new DiscoveryDeviceDAO().getDiscoveryDeviceByUuid(resp.getData().getUuid());
                // Value 2 is the same paired marker that
                // handleActionDeleteDiscoveryNotInRosterList checks.
                discoveryDeviceEntity.setIsPair(2); // already paired
                DiscoveryDeviceDAO discoveryDeviceDAO = new DiscoveryDeviceDAO();
                discoveryDeviceDAO.addDiscoveryDevice(discoveryDeviceEntity);

                String now = StringUtils.getCurrentDate();
                String dev_serialno = discoveryDeviceEntity.getSerialno();
                int localDeviceId = 0;
                // The serial prefix selects the stored id: "306..." gives 1, "307..." gives -1,
                // and any other prefix keeps 0.
                if (dev_serialno.startsWith("306")) {
                    localDeviceId = 1;
                } else if (dev_serialno.startsWith("307")) {
                    localDeviceId = -1;
                }
                // Records the current date as the alarm read time, keyed by the serial as
                // shortened by Utils.subLast15LengthString.
                new CCTVAlarmReadTimeDAO().add(new CCTVAlarmReadTimeEntity(null, Utils.subLast15LengthString(dev_serialno), localDeviceId, now));
            }
        }
        // Posted for every response, including ones with an error status. isPair lets listeners
        // tell the get-all path from the ACL-request path.
        EventBus.getDefault().post(new ReceiveGetCCTVDeviceEvent(resp, fromJid, isPair));
    }

    /**
     * Stores the CCTV devices of an ACL request and marks the discovered device as paired.
     */
    private void handleActionParseCCTVAclRequest(CCTVBaseIQResponse<DataBean> resp, String fromJid) {
        saveCCTVDevice(resp, fromJid, true);
    }

    /**
     * Steps run in this order: post BindAddressEvent, replace the gateway's device list, prune
     * favourites, split and replace pairings, update the gateway IP, then post ReceiveGetAllEvent
     * last, after all writes.
     */
    private void handleActionParseGetAll(GetAllResponse resp, String host, String fromJid) {
        LogUtil.d(TAG, "handleActionParseGetAll resp=" + resp);
        if (resp == null) {
            return;
        }
        // getProject must be non-null for any non-null response.
        final String wipapSerialNumber = resp.getProject().getWipapSerialNumber();
        LogUtil.d(TAG, "post BindAddressEvent " + wipapSerialNumber + " " + host);
        EventBus.getDefault().post(new BindAddressEvent(wipapSerialNumber, host, fromJid, resp.getSessionjwt()));

        final List<ParingsEntity> parings = new ArrayList<>();
        final List<ACDeviceEntity> devices = parseByGetAllOrGetDevices(resp.getDevices(), wipapSerialNumber);

        final List<FavoriteBean> allMatch = new ArrayList<>();
        IFavoiteDB dbmFav = null;
        dbmFav = FavoriteManager.getFavoriteDBM();
        // Favourites stored for this gateway, matched below by sub-address against device serial
        // numbers.
        final List<FavoriteBean> oldFavs = dbmFav.getDevicesByDevUUID(wipapSerialNumber);
        // keep only the favourites of devices that are still reported
        for (int i = 0; i < devices.size(); i++) {
            for (int j = 0; j < oldFavs.size(); j++) {
                if (devices.get(i).getSerialNumber().equals(oldFavs.get(j).getMSubAddr())) {
                    allMatch.add(oldFavs.get(j));
                    break;
                }
            }
        }
        // All favourites of the gateway are removed and only the matches are reinserted. For
        // example, old favourites for X and Y with reported devices X and Z leave only X. The
        // inner break adds at most one favourite per device.
        dbmFav.removeByUUID(wipapSerialNumber);
        if (!allMatch.isEmpty()) {
            dbmFav.insert(allMatch);
        }

        if (resp.getPairings() != null) {
            for (ParingsEntity presp : resp.getPairings()) {
                // Sensor and actuator arrive as "name/channel"; for example, "S1/3" becomes sensor
                // "S1" with channel "3". A value without a slash throws
                // ArrayIndexOutOfBoundsException at the [1] index.
                String parts[] = presp.getSensor().split("/");
                String channel = parts[1];
                String parts2[] = presp.getActuator().split("/");

                String replaceChannel = parts2[1];
                presp.setSensor(presp.getSensor().split("/")[0]);
                presp.setSensor_ch(channel);
                presp.setActuator(presp.getActuator().split("/")[0]);
                presp.setActuator_ch(replaceChannel);
                // set wipapSerialNumber
                presp.setWipapSerialNumber(wipapSerialNumber);
                parings.add(presp);

            }
        }

        // The public LAN address is stored as the gateway IP, but only when a gateway row for this
        // serial already exists.
        if (resp.getPubliclan() != null) {
            String ip = resp.getPubliclan().getNip();
            DeviceBean dev = ACGatewayDAO.getDeviceBySerialNo(wipapSerialNumber);
            if (dev != null) {
                dev.setIp(ip);
                ACGatewayDAO.addDevice(dev);
            }
        }
        ACDeviceDAO.getInstance();
        // All pairings of this gateway are deleted before the new ones are added, so stored
        // pairings are replaced rather than merged.
        ACDeviceDAO.onlyDeleteParingsList(wipapSerialNumber);
        ACDeviceDAO.getInstance().addParings(parings);
        LogUtil.d(TAG, "post ReceiveGetAllEvent " + wipapSerialNumber + " " + host);
        // The four lists come from ACDeviceManager and are built after the DAO writes above.
        ReceiveGetAllEvent event = new ReceiveGetAllEvent(ACDeviceManager.getInstance()
                .getCylinderWithoutIPCList(),
                ACDeviceManager.getInstance().getCylinderBindWithIPCList(),
                ACDeviceManager.getInstance().getIPCList(),
                ACDeviceManager.getInstance().getNVRList(),
                wipapSerialNumber, host);
        EventBus.getDefault().post(event);
    }

    /**
     * Uses the serial carried in the response, not the one in the Intent, both for storage and for
     * the event.
     */
    private void handleActionParseGetDevices(BaseIQResponse<GetDevicesResponse> resp) {
        if (resp == null || resp.getData() == null) {
            return;
        }
        parseByGetAllOrGetDevices(resp.getData().getDevices(), resp.getSerialnumber());
        EventBus.getDefault().post(new ReceiveGetDevicesEvent(resp.getSerialnumber()));
    }

    /**
     * Every device is stamped with the gateway serial. Devices with null channels or an
     * unsupported type are skipped. Channels are scanned by CID to fill office mode, unlock
     * channel and online state. The gateway's stored list is then deleted and replaced with the
     * kept devices, so a null list clears it. The kept list is returned.
     */
    private List<ACDeviceEntity> parseByGetAllOrGetDevices(List<ACDeviceEntity> devices, String serialNumber) {
        List<ACDeviceEntity> adds = new ArrayList<>();
        if (devices != null) {
            for (ACDeviceEntity device : devices) {
                device.setWipapSerialNumber(serialNumber);
                if (device.getChannels() == null) {
                    LogUtil.w(TAG, "WARNING: channels is null. Ignore ...");
                    continue;
                }
                if (!isSupportedDeviceTypeId(device.getDeviceTypeId())) {
                    LogUtil.w(TAG, "WARNING: device type id not supported. deviceTypeId=" + device.getDeviceTypeId());
                    continue;
                }
                for (int i = 0; i < device.getChannels().size(); i++) {
                    String channelCID = device.getChannels().get(i).getCid();
                    String name =device.getDisplayName();
                    // An empty display name falls back to the serial number; name is used only in
                    // log lines. getDisplayName must not return null.
                    if(name.equals("")){
                        name = device.getSerialNumber();
                    }
                    if (OFFICE_MODE_CID.equals(channelCID)) {
                        List<ChannelEntity.DataPoint> dpList = device.getChannels().get(i).getOutputs();
                        LogUtil.d(TAG, "Device Name:[" + name + "] Channel Cid:[" + channelCID + "] Channel Index:[" + i + "]");
                        if (dpList != null) {
                            // The first output value is parsed as a float and truncated, so "1.0"
                            // gives 1 and "0.7" gives 0. An empty output list throws
                            // IndexOutOfBoundsException.
                            int value = ((Float) Float.parseFloat(dpList.get(0).getValue().toString())).intValue();
                            device.setOfficeMode(value);
                            LogUtil.d(TAG, "CID 10000023 Office Mode Value = " + value);
                        }
                    } else if (UNLOCK_CID.equals(channelCID)) {
                        // The channel index is stored even when the input count is not 1; that
                        // case is only logged as an error.
                        List dpList = device.getChannels().get(i).getInputs();
                        LogUtil.d(TAG, "Device Name:" + name + " Channel Cid:" + channelCID + " Index:" + i + " Number of inputs:" + dpList.size() + " Channel Index:" + device.getChannels().get(i).getI());
                        if (dpList.size() != 1) {
                            LogUtil.e(TAG, "ERROR, unlock channel should only have one input data point");
                        }

                        device.setUnlockChannel(device.getChannels().get(i).getI());

                    } else if (DEVICEONLINE_CID.equals(channelCID)) {
                        List<ChannelEntity.DataPoint> dpList = device.getChannels().get(i).getOutputs();
                        LogUtil.d(TAG, "Device Name:[" + name + "] Channel Cid:[" + channelCID + "] Channel Index:[" + i + "]");
                        if (dpList != null) {
                            // Same float-then-truncate parsing as the office-mode branch, taken
                            // from the first output only.
                            int value = ((Float) Float.parseFloat(dpList.get(0).getValue().toString())).intValue();
                            device.setDeviceOnline(value);
                            LogUtil.d(TAG, "CID 10000026 Device Online Value = " + value);
                        }
                    }
                }
                LogUtil.d(TAG, "add ACDeviceEntity " + device);
                adds.add(device);
            }
        }
        ACDeviceDAO.onlyDeleteDeviceList(serialNumber);
        ACDeviceDAO.getInstance().addAll(adds);
        return adds;
    }

    /**
     * Returns true only if deviceTypeId equals one of SUPPORTED_DEVICE_TYPE_IDS.
     */
    private static boolean isSupportedDeviceTypeId(int deviceTypeId) {
        for (int id : SUPPORTED_DEVICE_TYPE_IDS) {
            if (id == deviceTypeId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Quotes each item and joins them with commas, so ["a","b"] gives "'a','b'". An empty list
     * gives "" and a null list gives null.
     */
    public static String listToString(List<String> deviceTypeIds) {
        if (deviceTypeIds == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (String item : deviceTypeIds) {
            if (first)
                first = false;
            else
                result.append(",");
            result.append("'" + item + "'");
        }
        return result.toString();
    }
}

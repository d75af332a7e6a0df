/*
 * Builds one greenDAO session over a database: for each of 29 entity types it copies the shared
 * DAO configuration, gives that copy an identity scope of the requested type, creates the DAO from
 * the copy and this session, and registers the DAO under its entity class. Callers reach the DAOs
 * either through the typed getters or through the inherited generic session methods, which look up
 * a DAO by entity class. Each session owns its own configuration copies, so the entity caches of
 * two sessions never mix. clear() empties those caches without touching stored rows.
 */
package com.zenrevo.welcome.db;

import com.zenrevo.welcome.cctv.bean.CCTVFirmwaresBean;
import com.zenrevo.welcome.cctv.bean.CCTVRemoteDeviceEntity;
import com.zenrevo.welcome.cctv.bean.CCTVRemoteSnapshotEntity;
import com.zenrevo.welcome.cctv.bean.CCTVSDKChannelInfoBean;
import com.zenrevo.welcome.cctv.bean.CCTVSDKSnapshotEntity;
import com.zenrevo.welcome.cctv.bean.ChannelsBean;
import com.zenrevo.welcome.cctv.bean.DiscoveryDeviceEntity;
import com.zenrevo.welcome.cctv.bean.PushMessageBean;
import com.zenrevo.welcome.cctv.bean.StreamsBean;
import com.zenrevo.welcome.cctv.onvif.CameraDevice;
import com.zenrevo.welcome.cctv.onvif.CameraList;
import com.zenrevo.welcome.cctv.onvif.CameraPhoto;
import com.zenrevo.welcome.cctv.onvif.CameraProfile;
import com.zenrevo.welcome.config.AdapterDev;
import com.zenrevo.welcome.config.HistoryEvents;
import com.zenrevo.welcome.favorite.FavoriteBean;
import com.zenrevo.welcome.sdk.bean.ACDeviceEntity;
import com.zenrevo.welcome.sdk.bean.ACGatewayEntity;
import com.zenrevo.welcome.sdk.bean.ACOneTimeUserEntity;
import com.zenrevo.welcome.sdk.bean.ACUpgradeEntity;
import com.zenrevo.welcome.sdk.bean.BuildingDeviceEntity;
import com.zenrevo.welcome.sdk.bean.BuildingRoomEntity;
import com.zenrevo.welcome.sdk.bean.CCTVAlarmReadTimeEntity;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;
import com.zenrevo.welcome.sdk.bean.DesApHistoryEntity;
import com.zenrevo.welcome.sdk.bean.FloorEntity;
import com.zenrevo.welcome.sdk.bean.ParingsEntity;
import com.zenrevo.welcome.sdk.bean.ProjectEntity;
import com.zenrevo.welcome.sdk.bean.UpgradeEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the DAO configurations, one for each entity type. Each copy holds this
     * session's identity scope, which is why the constructor clones the map entries instead of
     * using them directly. They are kept in fields so clear() can reach every scope later.
     */
    private final DaoConfig cCTVFirmwaresBeanDaoConfig;
    private final DaoConfig cCTVRemoteDeviceEntityDaoConfig;
    private final DaoConfig cCTVRemoteSnapshotEntityDaoConfig;
    private final DaoConfig cCTVSDKChannelInfoBeanDaoConfig;
    private final DaoConfig cCTVSDKSnapshotEntityDaoConfig;
    private final DaoConfig channelsBeanDaoConfig;
    private final DaoConfig discoveryDeviceEntityDaoConfig;
    private final DaoConfig pushMessageBeanDaoConfig;
    private final DaoConfig streamsBeanDaoConfig;
    private final DaoConfig cameraDeviceDaoConfig;
    private final DaoConfig cameraListDaoConfig;
    private final DaoConfig cameraPhotoDaoConfig;
    private final DaoConfig cameraProfileDaoConfig;
    private final DaoConfig adapterDevDaoConfig;
    private final DaoConfig historyEventsDaoConfig;
    private final DaoConfig favoriteBeanDaoConfig;
    private final DaoConfig aCDeviceEntityDaoConfig;
    private final DaoConfig aCGatewayEntityDaoConfig;
    private final DaoConfig aCOneTimeUserEntityDaoConfig;
    private final DaoConfig aCUpgradeEntityDaoConfig;
    private final DaoConfig buildingDeviceEntityDaoConfig;
    private final DaoConfig buildingRoomEntityDaoConfig;
    private final DaoConfig cCTVAlarmReadTimeEntityDaoConfig;
    private final DaoConfig cCTVDevicesEntityDaoConfig;
    private final DaoConfig desApHistoryEntityDaoConfig;
    private final DaoConfig floorEntityDaoConfig;
    private final DaoConfig paringsEntityDaoConfig;
    private final DaoConfig projectEntityDaoConfig;
    private final DaoConfig upgradeEntityDaoConfig;

    /**
     * DAOs handed out by the getters. Each is built once in the constructor and lives as long as
     * the session, working through the configuration copy paired with it above.
     */
    private final CCTVFirmwaresBeanDao cCTVFirmwaresBeanDao;
    private final CCTVRemoteDeviceEntityDao cCTVRemoteDeviceEntityDao;
    private final CCTVRemoteSnapshotEntityDao cCTVRemoteSnapshotEntityDao;
    private final CCTVSDKChannelInfoBeanDao cCTVSDKChannelInfoBeanDao;
    private final CCTVSDKSnapshotEntityDao cCTVSDKSnapshotEntityDao;
    private final ChannelsBeanDao channelsBeanDao;
    private final DiscoveryDeviceEntityDao discoveryDeviceEntityDao;
    private final PushMessageBeanDao pushMessageBeanDao;
    private final StreamsBeanDao streamsBeanDao;
    private final CameraDeviceDao cameraDeviceDao;
    private final CameraListDao cameraListDao;
    private final CameraPhotoDao cameraPhotoDao;
    private final CameraProfileDao cameraProfileDao;
    private final AdapterDevDao adapterDevDao;
    private final HistoryEventsDao historyEventsDao;
    private final FavoriteBeanDao favoriteBeanDao;
    private final ACDeviceEntityDao aCDeviceEntityDao;
    private final ACGatewayEntityDao aCGatewayEntityDao;
    private final ACOneTimeUserEntityDao aCOneTimeUserEntityDao;
    private final ACUpgradeEntityDao aCUpgradeEntityDao;
    private final BuildingDeviceEntityDao buildingDeviceEntityDao;
    private final BuildingRoomEntityDao buildingRoomEntityDao;
    private final CCTVAlarmReadTimeEntityDao cCTVAlarmReadTimeEntityDao;
    private final CCTVDevicesEntityDao cCTVDevicesEntityDao;
    private final DesApHistoryEntityDao desApHistoryEntityDao;
    private final FloorEntityDao floorEntityDao;
    private final ParingsEntityDao paringsEntityDao;
    private final ProjectEntityDao projectEntityDao;
    private final UpgradeEntityDao upgradeEntityDao;

    /**
     * Expects daoConfigMap to hold an entry for each of the 29 DAO classes used below. A missing
     * key makes get return null, and the clone() that follows throws a NullPointerException, so
     * the session is never built. The map is only read here, and each value is cloned before it is
     * changed, so its entries are left as they were. The type argument applies uniformly: all 29
     * configurations get the same kind of scope.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Stores the database in the base session, which exposes it through getDatabase() and runs
        // its transaction helpers such as runInTx on it.
        super(db);

        // Clone first, then scope, because initIdentityScope sets the cache on the copy only. If
        // the shared entry were scoped directly, a second session built from the same map would
        // overwrite this session's cache. With IdentityScopeType.None no cache is created, so
        // every load yields a fresh object. With Session, repeated loads of one key within this
        // session return the same instance.
        cCTVFirmwaresBeanDaoConfig = daoConfigMap.get(CCTVFirmwaresBeanDao.class).clone();
        // initIdentityScope picks the form of the cache from the key type recorded in the
        // configuration: a long primary key gets a long-keyed cache, and any other key type gets a
        // general object-keyed one.
        cCTVFirmwaresBeanDaoConfig.initIdentityScope(type);

        cCTVRemoteDeviceEntityDaoConfig = daoConfigMap.get(CCTVRemoteDeviceEntityDao.class).clone();
        cCTVRemoteDeviceEntityDaoConfig.initIdentityScope(type);

        cCTVRemoteSnapshotEntityDaoConfig = daoConfigMap.get(CCTVRemoteSnapshotEntityDao.class).clone();
        cCTVRemoteSnapshotEntityDaoConfig.initIdentityScope(type);

        cCTVSDKChannelInfoBeanDaoConfig = daoConfigMap.get(CCTVSDKChannelInfoBeanDao.class).clone();
        cCTVSDKChannelInfoBeanDaoConfig.initIdentityScope(type);

        cCTVSDKSnapshotEntityDaoConfig = daoConfigMap.get(CCTVSDKSnapshotEntityDao.class).clone();
        cCTVSDKSnapshotEntityDaoConfig.initIdentityScope(type);

        channelsBeanDaoConfig = daoConfigMap.get(ChannelsBeanDao.class).clone();
        channelsBeanDaoConfig.initIdentityScope(type);

        discoveryDeviceEntityDaoConfig = daoConfigMap.get(DiscoveryDeviceEntityDao.class).clone();
        discoveryDeviceEntityDaoConfig.initIdentityScope(type);

        pushMessageBeanDaoConfig = daoConfigMap.get(PushMessageBeanDao.class).clone();
        pushMessageBeanDaoConfig.initIdentityScope(type);

        streamsBeanDaoConfig = daoConfigMap.get(StreamsBeanDao.class).clone();
        streamsBeanDaoConfig.initIdentityScope(type);

        cameraDeviceDaoConfig = daoConfigMap.get(CameraDeviceDao.class).clone();
        cameraDeviceDaoConfig.initIdentityScope(type);

        cameraListDaoConfig = daoConfigMap.get(CameraListDao.class).clone();
        cameraListDaoConfig.initIdentityScope(type);

        cameraPhotoDaoConfig = daoConfigMap.get(CameraPhotoDao.class).clone();
        cameraPhotoDaoConfig.initIdentityScope(type);

        cameraProfileDaoConfig = daoConfigMap.get(CameraProfileDao.class).clone();
        cameraProfileDaoConfig.initIdentityScope(type);

        adapterDevDaoConfig = daoConfigMap.get(AdapterDevDao.class).clone();
        adapterDevDaoConfig.initIdentityScope(type);

        historyEventsDaoConfig = daoConfigMap.get(HistoryEventsDao.class).clone();
        historyEventsDaoConfig.initIdentityScope(type);

        favoriteBeanDaoConfig = daoConfigMap.get(FavoriteBeanDao.class).clone();
        favoriteBeanDaoConfig.initIdentityScope(type);

        aCDeviceEntityDaoConfig = daoConfigMap.get(ACDeviceEntityDao.class).clone();
        aCDeviceEntityDaoConfig.initIdentityScope(type);

        aCGatewayEntityDaoConfig = daoConfigMap.get(ACGatewayEntityDao.class).clone();
        aCGatewayEntityDaoConfig.initIdentityScope(type);

        aCOneTimeUserEntityDaoConfig = daoConfigMap.get(ACOneTimeUserEntityDao.class).clone();
        aCOneTimeUserEntityDaoConfig.initIdentityScope(type);

        aCUpgradeEntityDaoConfig = daoConfigMap.get(ACUpgradeEntityDao.class).clone();
        aCUpgradeEntityDaoConfig.initIdentityScope(type);

        buildingDeviceEntityDaoConfig = daoConfigMap.get(BuildingDeviceEntityDao.class).clone();
        buildingDeviceEntityDaoConfig.initIdentityScope(type);

        buildingRoomEntityDaoConfig = daoConfigMap.get(BuildingRoomEntityDao.class).clone();
        buildingRoomEntityDaoConfig.initIdentityScope(type);

        cCTVAlarmReadTimeEntityDaoConfig = daoConfigMap.get(CCTVAlarmReadTimeEntityDao.class).clone();
        cCTVAlarmReadTimeEntityDaoConfig.initIdentityScope(type);

        cCTVDevicesEntityDaoConfig = daoConfigMap.get(CCTVDevicesEntityDao.class).clone();
        cCTVDevicesEntityDaoConfig.initIdentityScope(type);

        desApHistoryEntityDaoConfig = daoConfigMap.get(DesApHistoryEntityDao.class).clone();
        desApHistoryEntityDaoConfig.initIdentityScope(type);

        floorEntityDaoConfig = daoConfigMap.get(FloorEntityDao.class).clone();
        floorEntityDaoConfig.initIdentityScope(type);

        paringsEntityDaoConfig = daoConfigMap.get(ParingsEntityDao.class).clone();
        paringsEntityDaoConfig.initIdentityScope(type);

        projectEntityDaoConfig = daoConfigMap.get(ProjectEntityDao.class).clone();
        projectEntityDaoConfig.initIdentityScope(type);

        // Every configuration must be assigned before the DAO block below, because each DAO takes
        // its identity scope from its configuration when it is constructed. Moving a DAO
        // constructor above its configuration pair would not compile, since the final field would
        // be read before it is definitely assigned.
        upgradeEntityDaoConfig = daoConfigMap.get(UpgradeEntityDao.class).clone();
        upgradeEntityDaoConfig.initIdentityScope(type);

        // Each DAO pairs with exactly one configuration copy from the block above, so all loading
        // and caching for that entity type goes through that copy's identity scope.
        cCTVFirmwaresBeanDao = new CCTVFirmwaresBeanDao(cCTVFirmwaresBeanDaoConfig, this);
        cCTVRemoteDeviceEntityDao = new CCTVRemoteDeviceEntityDao(cCTVRemoteDeviceEntityDaoConfig, this);
        cCTVRemoteSnapshotEntityDao = new CCTVRemoteSnapshotEntityDao(cCTVRemoteSnapshotEntityDaoConfig, this);
        cCTVSDKChannelInfoBeanDao = new CCTVSDKChannelInfoBeanDao(cCTVSDKChannelInfoBeanDaoConfig, this);
        cCTVSDKSnapshotEntityDao = new CCTVSDKSnapshotEntityDao(cCTVSDKSnapshotEntityDaoConfig, this);
        channelsBeanDao = new ChannelsBeanDao(channelsBeanDaoConfig, this);
        discoveryDeviceEntityDao = new DiscoveryDeviceEntityDao(discoveryDeviceEntityDaoConfig, this);
        pushMessageBeanDao = new PushMessageBeanDao(pushMessageBeanDaoConfig, this);
        streamsBeanDao = new StreamsBeanDao(streamsBeanDaoConfig, this);
        cameraDeviceDao = new CameraDeviceDao(cameraDeviceDaoConfig, this);
        cameraListDao = new CameraListDao(cameraListDaoConfig, this);
        cameraPhotoDao = new CameraPhotoDao(cameraPhotoDaoConfig, this);
        cameraProfileDao = new CameraProfileDao(cameraProfileDaoConfig, this);
        adapterDevDao = new AdapterDevDao(adapterDevDaoConfig, this);
        historyEventsDao = new HistoryEventsDao(historyEventsDaoConfig, this);
        favoriteBeanDao = new FavoriteBeanDao(favoriteBeanDaoConfig, this);
        aCDeviceEntityDao = new ACDeviceEntityDao(aCDeviceEntityDaoConfig, this);
        aCGatewayEntityDao = new ACGatewayEntityDao(aCGatewayEntityDaoConfig, this);
        aCOneTimeUserEntityDao = new ACOneTimeUserEntityDao(aCOneTimeUserEntityDaoConfig, this);
        aCUpgradeEntityDao = new ACUpgradeEntityDao(aCUpgradeEntityDaoConfig, this);
        buildingDeviceEntityDao = new BuildingDeviceEntityDao(buildingDeviceEntityDaoConfig, this);
        buildingRoomEntityDao = new BuildingRoomEntityDao(buildingRoomEntityDaoConfig, this);
        cCTVAlarmReadTimeEntityDao = new CCTVAlarmReadTimeEntityDao(cCTVAlarmReadTimeEntityDaoConfig, this);
        cCTVDevicesEntityDao = new CCTVDevicesEntityDao(cCTVDevicesEntityDaoConfig, this);
        desApHistoryEntityDao = new DesApHistoryEntityDao(desApHistoryEntityDaoConfig, this);
        floorEntityDao = new FloorEntityDao(floorEntityDaoConfig, this);
        paringsEntityDao = new ParingsEntityDao(paringsEntityDaoConfig, this);
        projectEntityDao = new ProjectEntityDao(projectEntityDaoConfig, this);
        upgradeEntityDao = new UpgradeEntityDao(upgradeEntityDaoConfig, this);

        // registerDao records the entity-class-to-DAO mapping in the base session. The inherited
        // generic methods, such as insert(entity), load(Class, key) and queryBuilder(Class), find
        // the DAO through this mapping. An entity type left out here fails in those generic calls
        // and works only through its typed getter.
        registerDao(CCTVFirmwaresBean.class, cCTVFirmwaresBeanDao);
        registerDao(CCTVRemoteDeviceEntity.class, cCTVRemoteDeviceEntityDao);
        registerDao(CCTVRemoteSnapshotEntity.class, cCTVRemoteSnapshotEntityDao);
        registerDao(CCTVSDKChannelInfoBean.class, cCTVSDKChannelInfoBeanDao);
        registerDao(CCTVSDKSnapshotEntity.class, cCTVSDKSnapshotEntityDao);
        registerDao(ChannelsBean.class, channelsBeanDao);
        registerDao(DiscoveryDeviceEntity.class, discoveryDeviceEntityDao);
        registerDao(PushMessageBean.class, pushMessageBeanDao);
        registerDao(StreamsBean.class, streamsBeanDao);
        registerDao(CameraDevice.class, cameraDeviceDao);
        registerDao(CameraList.class, cameraListDao);
        registerDao(CameraPhoto.class, cameraPhotoDao);
        registerDao(CameraProfile.class, cameraProfileDao);
        registerDao(AdapterDev.class, adapterDevDao);
        registerDao(HistoryEvents.class, historyEventsDao);
        registerDao(FavoriteBean.class, favoriteBeanDao);
        registerDao(ACDeviceEntity.class, aCDeviceEntityDao);
        registerDao(ACGatewayEntity.class, aCGatewayEntityDao);
        registerDao(ACOneTimeUserEntity.class, aCOneTimeUserEntityDao);
        registerDao(ACUpgradeEntity.class, aCUpgradeEntityDao);
        registerDao(BuildingDeviceEntity.class, buildingDeviceEntityDao);
        registerDao(BuildingRoomEntity.class, buildingRoomEntityDao);
        registerDao(CCTVAlarmReadTimeEntity.class, cCTVAlarmReadTimeEntityDao);
        registerDao(CCTVDevicesEntity.class, cCTVDevicesEntityDao);
        registerDao(DesApHistoryEntity.class, desApHistoryEntityDao);
        registerDao(FloorEntity.class, floorEntityDao);
        registerDao(ParingsEntity.class, paringsEntityDao);
        registerDao(ProjectEntity.class, projectEntityDao);
        // Once this line has run, every entity class listed above maps to its DAO. The constructor
        // does nothing further, so the session can be used as soon as it returns.
        registerDao(UpgradeEntity.class, upgradeEntityDao);
    }
    
    /**
     * Empties the identity scope of every configuration, so later loads build new objects from the
     * database instead of returning cached instances. Stored rows, the DAOs and their
     * registrations are untouched. Objects already handed out stay usable but are no longer held
     * by the cache, so unsaved changes made to one no longer appear in a later load of the same
     * key. For a session built with IdentityScopeType.None there are no caches, and these calls
     * have nothing to empty.
     */
    public void clear() {
        // This list must name every configuration field. A type added to the constructor but left
        // out here keeps its cached entities across clear().
        cCTVFirmwaresBeanDaoConfig.clearIdentityScope();
        cCTVRemoteDeviceEntityDaoConfig.clearIdentityScope();
        cCTVRemoteSnapshotEntityDaoConfig.clearIdentityScope();
        cCTVSDKChannelInfoBeanDaoConfig.clearIdentityScope();
        cCTVSDKSnapshotEntityDaoConfig.clearIdentityScope();
        channelsBeanDaoConfig.clearIdentityScope();
        discoveryDeviceEntityDaoConfig.clearIdentityScope();
        pushMessageBeanDaoConfig.clearIdentityScope();
        streamsBeanDaoConfig.clearIdentityScope();
        cameraDeviceDaoConfig.clearIdentityScope();
        cameraListDaoConfig.clearIdentityScope();
        cameraPhotoDaoConfig.clearIdentityScope();
        cameraProfileDaoConfig.clearIdentityScope();
        adapterDevDaoConfig.clearIdentityScope();
        historyEventsDaoConfig.clearIdentityScope();
        favoriteBeanDaoConfig.clearIdentityScope();
        aCDeviceEntityDaoConfig.clearIdentityScope();
        aCGatewayEntityDaoConfig.clearIdentityScope();
        aCOneTimeUserEntityDaoConfig.clearIdentityScope();
        aCUpgradeEntityDaoConfig.clearIdentityScope();
        buildingDeviceEntityDaoConfig.clearIdentityScope();
        buildingRoomEntityDaoConfig.clearIdentityScope();
        cCTVAlarmReadTimeEntityDaoConfig.clearIdentityScope();
        cCTVDevicesEntityDaoConfig.clearIdentityScope();
        desApHistoryEntityDaoConfig.clearIdentityScope();
        floorEntityDaoConfig.clearIdentityScope();
        paringsEntityDaoConfig.clearIdentityScope();
        projectEntityDaoConfig.clearIdentityScope();
        upgradeEntityDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO created in the constructor, never a new one. Each getter below works the
     * same way, so repeated calls share one DAO and one identity scope for the whole life of the
     * session.
     */
    public CCTVFirmwaresBeanDao getCCTVFirmwaresBeanDao() {
        return cCTVFirmwaresBeanDao;
    }

    public CCTVRemoteDeviceEntityDao getCCTVRemoteDeviceEntityDao() {
        return cCTVRemoteDeviceEntityDao;
    }

    public CCTVRemoteSnapshotEntityDao getCCTVRemoteSnapshotEntityDao() {
        return cCTVRemoteSnapshotEntityDao;
    }

    public CCTVSDKChannelInfoBeanDao getCCTVSDKChannelInfoBeanDao() {
        return cCTVSDKChannelInfoBeanDao;
    }

    public CCTVSDKSnapshotEntityDao getCCTVSDKSnapshotEntityDao() {
        return cCTVSDKSnapshotEntityDao;
    }

    public ChannelsBeanDao getChannelsBeanDao() {
        return channelsBeanDao;
    }

    public DiscoveryDeviceEntityDao getDiscoveryDeviceEntityDao() {
        return discoveryDeviceEntityDao;
    }

    public PushMessageBeanDao getPushMessageBeanDao() {
        return pushMessageBeanDao;
    }

    public StreamsBeanDao getStreamsBeanDao() {
        return streamsBeanDao;
    }

    public CameraDeviceDao getCameraDeviceDao() {
        return cameraDeviceDao;
    }

    public CameraListDao getCameraListDao() {
        return cameraListDao;
    }

    public CameraPhotoDao getCameraPhotoDao() {
        return cameraPhotoDao;
    }

    public CameraProfileDao getCameraProfileDao() {
        return cameraProfileDao;
    }

    public AdapterDevDao getAdapterDevDao() {
        return adapterDevDao;
    }

    public HistoryEventsDao getHistoryEventsDao() {
        return historyEventsDao;
    }

    public FavoriteBeanDao getFavoriteBeanDao() {
        return favoriteBeanDao;
    }

    public ACDeviceEntityDao getACDeviceEntityDao() {
        return aCDeviceEntityDao;
    }

    public ACGatewayEntityDao getACGatewayEntityDao() {
        return aCGatewayEntityDao;
    }

    public ACOneTimeUserEntityDao getACOneTimeUserEntityDao() {
        return aCOneTimeUserEntityDao;
    }

    public ACUpgradeEntityDao getACUpgradeEntityDao() {
        return aCUpgradeEntityDao;
    }

    public BuildingDeviceEntityDao getBuildingDeviceEntityDao() {
        return buildingDeviceEntityDao;
    }

    public BuildingRoomEntityDao getBuildingRoomEntityDao() {
        return buildingRoomEntityDao;
    }

    public CCTVAlarmReadTimeEntityDao getCCTVAlarmReadTimeEntityDao() {
        return cCTVAlarmReadTimeEntityDao;
    }

    /**
     * getCCTVDevicesEntityDao and getCCTVRemoteDeviceEntityDao return distinct DAOs built from
     * distinct configurations. An object loaded through one is never found in the other's identity
     * scope.
     */
    public CCTVDevicesEntityDao getCCTVDevicesEntityDao() {
        return cCTVDevicesEntityDao;
    }

    public DesApHistoryEntityDao getDesApHistoryEntityDao() {
        return desApHistoryEntityDao;
    }

    public FloorEntityDao getFloorEntityDao() {
        return floorEntityDao;
    }

    public ParingsEntityDao getParingsEntityDao() {
        return paringsEntityDao;
    }

    public ProjectEntityDao getProjectEntityDao() {
        return projectEntityDao;
    }

    /**
     * Last of the 29 getters. Adding an entity type means adding its configuration field, its DAO
     * field, its clone-and-scope pair, its DAO construction, its registerDao line, its
     * clearIdentityScope line and a getter like this one. Skipping any of these leaves a gap:
     * without the clearIdentityScope line, clear() misses that type's cache, and without the
     * registerDao line, the generic calls fail for it.
     */
    public UpgradeEntityDao getUpgradeEntityDao() {
        return upgradeEntityDao;
    }

}

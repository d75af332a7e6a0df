/*
 * Opens the app's encrypted database through DBManager with the key that EncryptedPrefsHelper
 * supplies, then checks DAO rules against what the rows actually hold. The @Before and @After
 * methods pair init and deinit on the DBManager singleton, so each test runs on a freshly opened
 * session and leaves it closed. Many checks clear the DAO session before reading, so the values
 * come from the database and not from entity objects still cached in memory. buildSite fills the
 * project and building fields that the hierarchy tests then read.
 */
package com.zenrevo.welcome.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import com.zenrevo.welcome.cctv.bean.DiscoveryDeviceEntity;
import com.zenrevo.welcome.cctv.onvif.CameraDevice;
import com.zenrevo.welcome.cctv.onvif.CameraList;
import com.zenrevo.welcome.cctv.onvif.CameraPhoto;
import com.zenrevo.welcome.cctv.onvif.CameraProfile;
import com.zenrevo.welcome.config.HistoryEvents;
import com.zenrevo.welcome.favorite.FavoriteBean;
import com.zenrevo.welcome.favorite.FavoriteManager;
import com.zenrevo.welcome.sdk.bean.BuildingDeviceEntity;
import com.zenrevo.welcome.sdk.bean.BuildingRoomEntity;
import com.zenrevo.welcome.sdk.bean.CCTVAlarmReadTimeEntity;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.sdk.bean.FloorEntity;
import com.zenrevo.welcome.sdk.bean.ProjectEntity;
import com.zenrevo.welcome.utils.EncryptedPrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.FakeAndroidKeyStore;

/**
 * The database as MyApp opens it (key from EncryptedPrefsHelper), and the rules its wrappers keep.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseTest {
    private Application app;

    @Before
    public void openAsMyAppDoes() {
        // Installed first, so it is in place before EncryptedPrefsHelper.init runs.
        FakeAndroidKeyStore.install();
        app = RuntimeEnvironment.getApplication();
        EncryptedPrefsHelper.Instance().init(app);
        DBManager.getInstance().init(app);
    }

    @After
    public void close() {
        // Closing after every test lets the next @Before open the database again from the start.
        DBManager.getInstance().deinit(app);
    }

    /** What is stored, not what the session holds in memory. */
    private static ProjectEntity stored(Long id) {
        // Clearing the session's cache forces the next read to load the row, so counters the DAO
        // wrote show as stored and not as fields of an object already held.
        DBManager.getInstance().getDaoSession().clear();
        return ProjectDAO.getInstance().getProjectById(id);
    }

    @Test
    public void theEncryptedDbReopensWithTheSameKeyAndKeepsItsRows() {
        // The key is taken before the reopen so it can be compared with the key produced
        // afterwards.
        String key = EncryptedPrefsHelper.Instance().getDefaultEncryptedKey();
        ProjectDAO.getInstance().addProject(new ProjectEntity(null, "Site", 1L, "0", null, 0, 0, 0, null, 0));

        // The reopen follows the same order as setUp: close, re-init the key helper, then open the
        // database.
        DBManager.getInstance().deinit(app);
        EncryptedPrefsHelper.Instance().init(app);
        DBManager.getInstance().init(app);

        assertEquals(key, EncryptedPrefsHelper.Instance().getDefaultEncryptedKey());
        assertTrue(app.getDatabasePath("welcome_enc.db").exists());
        assertEquals("Site", ProjectDAO.getInstance().getRootProjectEntitys().get(0).getProjectName());
    }

    /**
     * Filled by buildSite and read by the tests that call it.
     */
    private ProjectEntity project;
    private ProjectEntity building;

    /** A site with one building, one floor, two rooms and a device in the first room. */
    private FloorEntity buildSite() {
        ProjectDAO dao = ProjectDAO.getInstance();
        project = new ProjectEntity(null, "Site", 1L, "0", null, 0, 0, 0, null, 0);
        dao.addProject(project);
        // This relies on addProject writing the new id back into the passed entity; without that,
        // project.getId() would be null here.
        building = new ProjectEntity(null, "A", 1L, null, project.getId(), 0, 0, 0, null, 0);
        dao.addBuilding(building);
        FloorEntity floor = new FloorEntity(null, "1.Floor", 1, building.getId(), project.getId(), null);
        dao.addFloor(floor);
        BuildingRoomEntity room = new BuildingRoomEntity(null, "Kitchen", 1L, project.getId(), building.getId(), floor.getId(), 0);
        dao.addRoom(room);
        dao.addRoom(new BuildingRoomEntity(null, "Hall", 2L, project.getId(), building.getId(), floor.getId(), 0));
        dao.addDevice(new BuildingDeviceEntity(null, "1", "SN1", null, null, room.getId(), floor.getId(), building.getId(),
                project.getId(), 1, "Door", 0));
        return floor;
    }

    @Test
    public void projectCountersFollowAddsAndDeletes() {
        FloorEntity floor = buildSite();
        assertEquals(1, stored(building.getId()).getFloorCount());
        assertEquals(2, stored(building.getId()).getRoomCount());
        assertEquals(1, stored(project.getId()).getDeviceCount());
        assertEquals(1, ProjectDAO.getInstance().getRoomsByFloorId(floor.getId()).get(0).getDeviceCount());

        // Floors are looked up under the building's id, the parent id the floor was created with
        // in buildSite.
        ProjectDAO.getInstance().deleteFloorAndRooms(ProjectDAO.getInstance().getFloorsByProjectId(building.getId()).get(0));

        // Deleting the only floor resets the building's floor and room counters and the project's
        // device counter to zero, since its rooms held the one device.
        assertEquals(0, stored(building.getId()).getFloorCount());
        assertEquals(0, stored(building.getId()).getRoomCount());
        assertEquals(0, stored(project.getId()).getDeviceCount());
        assertEquals(0, ProjectDAO.getInstance().countRooms(floor.getId()));
    }

    @Test
    public void aDeviceLoadedThroughTheDaoAndMovedToAnotherRoomIsCountedThere() {
        FloorEntity floor = buildSite();
        // The device is read back through the DAO rather than reused from buildSite, so the entity
        // the test moves is one the DAO loaded.
        BuildingDeviceEntity device = ProjectDAO.getInstance().getDeviceByProjectId(project.getId()).get(0);
        Long kitchen = device.getRoomId();
        Long hall = ProjectDAO.getInstance().getRoomsByFloorId(floor.getId()).get(1).getId();

        device.setRoomId(hall);
        ProjectDAO.getInstance().updateDevice(device);

        // The cache is cleared so both room counters are read as stored after updateDevice.
        DBManager.getInstance().getDaoSession().clear();
        assertEquals(0, ProjectDAO.getInstance().getRoomById(kitchen).getDeviceCount());
        assertEquals(1, ProjectDAO.getInstance().getRoomById(hall).getDeviceCount());
        // The project-wide count stays 1 because the device only changed rooms.
        assertEquals(1, stored(project.getId()).getDeviceCount());
    }

    @Test
    public void aDuplicatedBuildingTakesIdsPastTheLastOnesHandedOut() {
        ProjectDAO dao = ProjectDAO.getInstance();
        FloorEntity floor = buildSite();
        // a building, floor and room that are gone again: their ids are not handed out twice
        ProjectEntity gone = new ProjectEntity(null, "B", 2L, null, project.getId(), 0, 0, 0, null, 0);
        // For example, if this building receives id N, the copy below must receive N + 1 even
        // though N has been deleted by then.
        dao.addBuilding(gone);
        FloorEntity goneFloor = new FloorEntity(null, "1.Floor", 1, gone.getId(), project.getId(), null);
        dao.addFloor(goneFloor);
        dao.addRoom(new BuildingRoomEntity(null, "Gone", 1L, project.getId(), gone.getId(), goneFloor.getId(), 0));
        // The highest room id handed out, read before the rooms are deleted, becomes the base the
        // copied rooms must count on from.
        long lastRoomId = dao.getRoomMaxId(goneFloor.getId()).getId();
        dao.deleteFloorAndRooms(goneFloor);
        dao.deleteBuildingAndFloorAndRoomAndDevice(gone);

        // as GWDuplicateBuildingActivity does
        building.resetFloors();
        building.setFloors(dao.getFloorsByProjectId(building.getId()));
        ProjectEntity copy = building.duplicate();
        copy.setProjectName("A copy");
        // A mutable ArrayList is passed, as Collections.singletonList alone cannot be changed.
        dao.addBuildingsAndFloorsAndRooms(new ArrayList<>(Collections.singletonList(copy)));

        assertEquals(gone.getId() + 1, (long) copy.getId());
        FloorEntity copiedFloor = dao.getFloorsByProjectId(copy.getId()).get(0);
        assertEquals(goneFloor.getId() + 1, (long) copiedFloor.getId());
        List<BuildingRoomEntity> rooms = dao.getRoomsByFloorId(copiedFloor.getId());
        assertEquals(2, rooms.size());
        // The copied rooms continue after the deleted "Gone" room's id rather than reusing it.
        assertEquals(lastRoomId + 1, (long) rooms.get(0).getId());
        assertEquals(copy.getId(), rooms.get(1).getBuildingId());
        // Copying leaves the original floor with its two rooms.
        assertEquals(2, dao.countRooms(floor.getId()));
    }

    private static HistoryEvents event(String id, String parentId) {
        // Every event shares the same time, type, source and payload; only the id and the parent
        // id differ.
        HistoryEvents event = new HistoryEvents(id, "2024-01-01T10:00:00GMT", "com.zenrevo.ispf.event.welcome.ring",
                "gw", "e30=");
        event.setParentId(parentId);
        return event;
    }

    @Test
    public void historyPagesRootEventsWithTheirLinksAndSkipsStoredOnes() {
        List<HistoryEvents> fetched = new ArrayList<>();
        // Twelve roots, each with one linked child: a page of ten leaves two roots for the next
        // page.
        for (int i = 0; i < 12; i++) {
            HistoryEvents root = event("root" + i, null);
            root.addLinkedEvent(event("link" + i, "root" + i));
            fetched.add(root);
        }
        DESHistoryEventsDAO dao = DESHistoryEventsDAO.getInstance();
        // The first insert; getRootHistoryEventsIn picks the root events out of the fetched list.
        dao.addHistoryEventsAndChild(fetched, dao.getRootHistoryEventsIn(fetched));
        // the same page fetched again, as DESHistoryModel merges it
        assertTrue(dao.addHistoryEventsAndChild(fetched, dao.getRootHistoryEventsIn(fetched)));
        // The cache is cleared so the pages and their links are read from the stored rows.
        DBManager.getInstance().getDaoSession().clear();

        List<HistoryEvents> first = dao.getRootHistoryEventsNewest10Item();
        assertEquals(10, first.size());
        assertEquals("root0", first.get(0).getId());
        assertEquals("link9", first.get(9).getLinks().get(0).getId());
        // The next page is asked for relative to the last root of the first page, so it starts
        // straight after it.
        List<HistoryEvents> next = dao.getRootHistoryEvents10Item(first.get(9));
        assertEquals(Arrays.asList("root10", "root11"), Arrays.asList(next.get(0).getId(), next.get(1).getId()));
        // The second root on the next page still carries exactly one link, so the repeated insert
        // did not duplicate children.
        assertEquals(1, next.get(1).getLinks().size());
    }

    @Test
    public void aRediscoveredDeviceKeepsItsPairingAndToken() {
        DiscoveryDeviceDAO dao = new DiscoveryDeviceDAO();
        dao.addDiscoveryDevice(new DiscoveryDeviceEntity("u1", "Cam", "SN-OLD", "1.0", 6, "cam@sunell", 2, "admin", "tok", false));

        // The new record carries a new serial and version, and has no pairing, account or token.
        // Replacing it by the same uuid keeps the old pairing, account and token while taking the
        // new serial.
        dao.addAvailableDiscoveryDeviceOrReplace(new DiscoveryDeviceEntity("u1", "Cam", "SN-NEW", "1.1", 6, "cam@sunell", 0, null, null, false));

        // The old serial no longer finds a row, so the row was replaced and not added beside the
        // old one.
        assertNull(dao.getDiscoveryDeviceSerialNo("SN-OLD"));
        DiscoveryDeviceEntity device = dao.getDiscoveryDeviceSerialNo("SN-NEW");
        assertEquals(2, device.getIsPair());
        assertEquals("tok", device.getAccessToken());
        assertEquals("admin", device.getLocalAccount());
        assertTrue(device.getIsAvailable());
        assertEquals(1, dao.getAllCCTVDiscovery().size());
    }

    @Test
    public void aFavouriteIsStoredOncePerDeviceAndSubAddress() {
        FavoriteManager.getFavoriteDBM().insert(new FavoriteBean("u1", FavoriteBean.DEV_ONVIF, "1"));
        // This is an exact repeat of the previous insert and must not add a second row.
        FavoriteManager.getFavoriteDBM().insert(new FavoriteBean("u1", FavoriteBean.DEV_ONVIF, "1"));
        FavoriteManager.getFavoriteDBM().insert(new FavoriteBean("u1", FavoriteBean.DEV_ONVIF, "2"));

        assertEquals(2, FavoriteManager.getFavoriteDBM().getDevicesByDevUUID("u1").size());
        // Grouping by device uuid folds both sub-addresses into one entry.
        assertEquals(1, FavoriteManager.getFavoriteDBM().getAllDevicesGroupByDevUUID().size());
        FavoriteManager.getFavoriteDBM().removeByUUIDAndSubAddr("u1", "1");
        assertFalse(FavoriteManager.getFavoriteDBM().isSubDeviceInFavorite("u1", "1"));
    }

    @Test
    public void aGatewayIsStoredOncePerSerialAndAnAddressUpdateKeepsItsCredentials() {
        DeviceBean gateway = new DeviceBean();
        gateway.setSerialno("AP1");
        gateway.setIp("10.0.0.2");
        gateway.setUserName("user");
        gateway.setUserPassword("old");
        ACGatewayDAO.addDevice(gateway);
        gateway.setUserPassword("new");
        // The same serial is added again with a new password, which updates the stored gateway
        // rather than adding one.
        ACGatewayDAO.addDevice(gateway);

        DeviceBean found = new DeviceBean();
        found.setSerialno("AP1");
        found.setIp("10.0.0.3");
        // This record knows only the serial and a new address; the update must keep the username
        // and password already stored.
        ACGatewayDAO.updateDevice(found, false);

        assertEquals(1, ACGatewayDAO.getDeviceList().size());
        // Looking the gateway up by its new address shows that the address change took effect.
        DeviceBean stored = ACGatewayDAO.getDeviceByIp("10.0.0.3");
        assertEquals("new", stored.getUserPassword());
        assertEquals("user", stored.getUserName());
    }

    @Test
    public void anAlarmReadTimeIsReplacedPerChannel() {
        CCTVAlarmReadTimeDAO dao = new CCTVAlarmReadTimeDAO();
        dao.add(new CCTVAlarmReadTimeEntity(null, "SN1", 1, "t1"));
        // A second read time for the same serial and channel replaces the first one.
        dao.add(new CCTVAlarmReadTimeEntity(null, "SN1", 1, "t2"));
        dao.add(new CCTVAlarmReadTimeEntity(null, "SN1", 2, "t3"));

        assertEquals("t2", dao.get("SN1", 1).getReadTime());
        assertEquals("t3", dao.get("SN1", 2).getReadTime());
        // An unknown channel gives null, not the channel's nearest match.
        assertNull(dao.get("SN1", -1));
    }

    @Test
    public void anOnvifCameraHandedOnReadsItsChannelsProfilesAndPhotosBack() {
        CameraDevice camera = new CameraDevice(null, "urn:uuid:1", "Cam", "http://127.0.0.1/onvif/device_service",
                "admin", "pw", true, 1);
        CameraList channel = new CameraList();
        channel.setToken("p1");
        channel.setProfiles(new ArrayList<>(Arrays.asList(new CameraProfile(null, null, null, "src", "main", "p1", 1920,
                1080, 25, "rtsp://127.0.0.1/main", 0), new CameraProfile(null, null, null, "src", "sub", "p2", 640,
                480, 15, "rtsp://127.0.0.1/sub", 2))));
        camera.setCameraLists(new ArrayList<>(Collections.singletonList(channel)));
        // Stores the channel and both profiles before the camera is passed through a Parcel.
        new OnvifCameraDAO().addCameraListAndProfiles(camera);

        Parcel parcel = Parcel.obtain();
        camera.writeToParcel(parcel, 0);
        // Rewinds the parcel so the read starts at the first written field.
        parcel.setDataPosition(0);
        CameraDevice handedOn = CameraDevice.CREATOR.createFromParcel(parcel);
        // Drops any channel list carried on the object, so the next get reads the channels back
        // through the DAO.
        handedOn.resetCameraLists();
        CameraList stored = handedOn.getCameraLists().get(0);
        // The channel's camera id reads back as the token it was given before storing.
        assertEquals("p1", stored.getCameraID());
        // Each profile's display name is built from its width and height, for example 1920 and
        // 1080 give "1920x1080".
        assertEquals(Arrays.asList("1920x1080", "640x480"), Arrays.asList(stored.getProfiles().get(0).getDisplayName(),
                stored.getProfiles().get(1).getDisplayName()));

        CameraPhoto photo = new CameraPhoto();
        photo.setUri("file:///snap.jpg");
        photo.setDevId(stored.getId());
        // The photo is linked to the stored channel's id, so reading the channel by that id lists
        // the photo.
        new OnvifCameraDAO().addPhotos(stored, photo);
        assertEquals("file:///snap.jpg", new OnvifCameraDAO().getCameraListById(stored.getId()).getPhotos().get(0).getUri());
    }
}

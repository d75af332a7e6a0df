package com.zenrevo.welcome.activity.buildhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Base64;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrevo.welcome.FeedbackTest;
import com.zenrevo.welcome.R;
import com.zenrevo.welcome.db.DBManager;
import com.zenrevo.welcome.db.ProjectDAO;
import com.zenrevo.welcome.sdk.bean.BuildingDeviceEntity;
import com.zenrevo.welcome.sdk.bean.BuildingRoomEntity;
import com.zenrevo.welcome.sdk.bean.FloorEntity;
import com.zenrevo.welcome.sdk.bean.ProjectEntity;
import com.zenrevo.welcome.util.adaptionUtil.QRcodeUtil;
import com.king.zxing.CaptureHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * Commissioning on the phone: a project's tree built screen by screen with the counters each list shows, devices
 * added by their serial number or QR code, buildings, floors and rooms duplicated and renamed, and a floor deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FeedbackTest.App.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CommissioningTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /** A functional project with one building, one floor and one room, made as the screens make them. */
    public static ProjectEntity[] tree(String projectName) {
        ProjectDAO dao = ProjectDAO.getInstance();
        ProjectEntity project = new ProjectEntity(null, projectName, 0L, "2", null, 0, 0, 0, null, 0);
        dao.addProject(project);
        ProjectEntity building = new ProjectEntity();
        building.setProjectName("Hall");
        building.setProjectNameIndex(1L);
        building.setParentId(project.getId());
        dao.addBuilding(building);
        FloorEntity floor = new FloorEntity(null, "1.Floor", 1, building.getId(), project.getId(), "0");
        dao.addFloor(floor);
        dao.addRoom(new BuildingRoomEntity(null, "Lobby", 1L, project.getId(), building.getId(), floor.getId(), 0L));
        return new ProjectEntity[] {project, building};
    }

    public static void addDevice(ProjectEntity[] tree, String serial, int number) {
        BuildingRoomEntity room = ProjectDAO.getInstance().getRoomsByFloorId(
                ProjectDAO.getInstance().getFloorsByProjectId(tree[1].getId()).get(0).getId()).get(0);
        ProjectDAO.getInstance().addDevice(new BuildingDeviceEntity(null, String.valueOf(number), serial,
                serial.substring(0, 3), "Indoor station", room.getId(), room.getFloorId(), tree[1].getId(),
                tree[0].getId(), 117, "", 0), true);
    }

    private String row(int listId, int position, int textId) {
        ListView list = screens.top().findViewById(listId);
        return ((TextView) list.getChildAt(position).findViewById(textId)).getText().toString();
    }

    private List<String> rows(int listId, int textId) {
        ListView list = screens.top().findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void aProjectTreeIsBuiltScreenByScreenAndEachListCountsWhatIsBelow() throws Exception {
        screens.start(GWProjectsListActivity.class);
        screens.tap(R.id.add_project);
        screens.follow(GWAddProjectActivity.class);
        screens.type(R.id.edtTxt_building_name, "Campus");
        screens.tap(R.id.layout_add_building);
        assertEquals("Campus", row(R.id.listview_project, 0, R.id.project_name));

        screens.tapRow(R.id.listview_project, 0);
        screens.follow(GWProjectDetailForFunctionalActivity.class);
        screens.tap(R.id.fab_add_building);
        screens.follow(GWAddBuildingActivity.class);
        screens.type(R.id.edtTxt_building_name, "Hall");
        screens.type(R.id.edtTxt_building_no, "2");
        screens.tap(R.id.layout_add_building);
        assertEquals("0 Floor 0 Room", row(R.id.lv_buildings, 0, R.id.tv_buildings_floor_and_room_count));

        screens.tapRow(R.id.lv_buildings, 0);
        screens.follow(GWBuildingDetailActivity.class);
        screens.tap(R.id.add_floor);
        screens.follow(GWAddFloorActivity.class);
        screens.tap(R.id.add_floors);
        assertEquals("1.Floor", row(R.id.floor_list, 0, R.id.floor_name));

        screens.tapRow(R.id.floor_list, 0);
        screens.follow(GWFloorDetailActivity.class);
        for (String name : new String[] {"Lobby", "Office"}) {
            screens.tap(R.id.fab_add_building);
            screens.follow(GWAddRoomActivity.class);
            screens.type(R.id.edtTxt_building_name, name);
            screens.tap(R.id.layout_add_building);
        }
        assertEquals(2, ((ListView) screens.top().findViewById(R.id.lv_buildings)).getCount());
        assertEquals("0 Device", row(R.id.lv_buildings, 0, R.id.tv_buildings_floor_and_room_count));

        screens.back();
        screens.back();
        assertEquals("1 Floor 2 Room", row(R.id.lv_buildings, 0, R.id.tv_buildings_floor_and_room_count));
        screens.back();
        assertEquals("0 Device", row(R.id.listview_project, 0, R.id.project_device_num));
    }

    @Test
    public void aDeviceIsAddedByItsTypedSerialNumberOrItsScannedQrCodeAndCountedInItsRoomAndProject() throws Exception {
        tree("Campus");
        screens.start(GWProjectsListActivity.class);
        screens.tapRow(R.id.listview_project, 0);
        screens.follow(GWProjectDetailForFunctionalActivity.class);
        screens.tapRow(R.id.lv_buildings, 0);
        screens.follow(GWBuildingDetailActivity.class);
        screens.tapRow(R.id.floor_list, 0);
        screens.follow(GWFloorDetailActivity.class);
        screens.tapRow(R.id.lv_buildings, 0);
        screens.follow(GWDeviceListActivity.class);

        screens.tap(R.id.fab_add_device);
        screens.follow(GWAddDeviceActivity.class);
        screens.tap(R.id.direct_scan);
        screens.type(R.id.edtTxt_serial_num, "902000000000001");
        screens.tap(R.id.btn_next);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_invalid_serial_no),
                ShadowToast.getTextOfLatestToast());
        screens.type(R.id.edtTxt_serial_num, "102000000000001");
        screens.tap(R.id.btn_next);
        screens.follow(GWEditDeviceActivity.class);
        // an indoor station takes the numbers 1 to 32, as the field's hint says
        assertTrue(((TextView) screens.top().findViewById(R.id.edtTxt_device_name)).getHint().toString().endsWith(" 1~32"));
        screens.type(R.id.edtTxt_device_name, "33");
        screens.tap(R.id.layout_add_device);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_device_number_limimt, 1, 32),
                ShadowToast.getTextOfLatestToast());
        screens.type(R.id.edtTxt_device_name, "3");
        screens.tap(R.id.layout_add_device);
        assertTrue(screens.top() instanceof GWDeviceListActivity);
        assertEquals("102000000000001", row(R.id.lv_devices, 0, R.id.tv_buildings_floor_and_room_count));

        // the device's label: a QR code of a link whose DE parameter is the serial number in Base64
        screens.tap(R.id.fab_add_device);
        screens.follow(GWAddDeviceActivity.class);
        String label = "https://setup.example/d?DE=" + Base64.encodeToString("103000000000007".getBytes(), Base64.NO_WRAP);
        assertTrue(CaptureHelper.getActive().decodeBitmap(QRcodeUtil.createQRImage(screens.top(), label, 2)));
        screens.settle();
        screens.follow(GWEditDeviceActivity.class);
        screens.type(R.id.edtTxt_device_name, "1");
        screens.tap(R.id.layout_add_device);
        assertEquals(List.of("102000000000001", "103000000000007"), rows(R.id.lv_devices, R.id.tv_buildings_floor_and_room_count));

        screens.back();
        assertEquals("2 Device", row(R.id.lv_buildings, 0, R.id.tv_buildings_floor_and_room_count));
        screens.back();
        screens.back();
        screens.back();
        assertEquals("2 Device", row(R.id.listview_project, 0, R.id.project_device_num));
    }

    @Test
    public void buildingsAndRoomsAreDuplicatedUnderTheNamesGivenAndAProjectIsRenamed() throws Exception {
        tree("Campus");
        screens.start(GWProjectsListActivity.class);
        screens.swipeAndTap(R.id.listview_project, 0, true, R.id.rename);
        screens.follow(GWRenameProjectActivity.class);
        screens.type(R.id.edtTxt_project_name, "Campus North");
        screens.tap(R.id.layout_rename_project);
        assertEquals("Campus North", row(R.id.listview_project, 0, R.id.project_name));

        screens.tapRow(R.id.listview_project, 0);
        screens.follow(GWProjectDetailForFunctionalActivity.class);
        screens.swipeAndTap(R.id.lv_buildings, 0, true, R.id.move);
        screens.follow(GWDuplicateBuildingActivity.class);
        screens.tap(R.id.imgBtn_add);
        screens.tap(R.id.imgBtn_add);
        screens.tap(R.id.layout_add_buildings);
        screens.follow(GWRenameBuildingsActivity.class);
        // the copies come named after their source; the second is renamed here
        screens.type(((androidx.recyclerview.widget.RecyclerView) screens.top().findViewById(R.id.ryrVi_buildings))
                .getChildAt(1), R.id.edtTxt_building_name, "Annex");
        screens.tap(R.id.layout_add_buildings);
        assertTrue(screens.top() instanceof GWProjectDetailForFunctionalActivity);
        assertEquals(List.of("01 Hall", "02 Hall_1", "03 Annex", "04 Hall_3"), rows(R.id.lv_buildings, R.id.tv_building_name));
        assertEquals(List.of("1 Floor 1 Room", "1 Floor 1 Room", "1 Floor 1 Room", "1 Floor 1 Room"),
                rows(R.id.lv_buildings, R.id.tv_buildings_floor_and_room_count));

        screens.tapRow(R.id.lv_buildings, 2);
        screens.follow(GWBuildingDetailActivity.class);
        screens.tapRow(R.id.floor_list, 0);
        screens.follow(GWFloorDetailActivity.class);
        screens.swipeAndTap(R.id.lv_buildings, 0, true, R.id.move);
        screens.follow(GWDuplicateRoomActivity.class);
        screens.tap(R.id.imgBtn_add);
        screens.tap(R.id.layout_add_buildings);
        screens.follow(GWRenameRoomsActivity.class);
        screens.tap(R.id.layout_add_buildings);
        screens.swipeAndTap(R.id.lv_buildings, 0, true, R.id.rename);
        screens.follow(GWRenameRoomActivity.class);
        screens.type(R.id.edtTxt_building_name, "Hallway");
        screens.tap(R.id.layout_add_building);
        assertEquals(3, ((ListView) screens.top().findViewById(R.id.lv_buildings)).getCount());
        assertEquals("01 Hallway", rows(R.id.lv_buildings, R.id.tv_building_name).get(0));
        screens.back();
        screens.back();
        assertEquals("1 Floor 3 Room", row(R.id.lv_buildings, 2, R.id.tv_buildings_floor_and_room_count));
    }

    @Test
    public void aDeletedFloorIsNoLongerCountedInItsBuilding() throws Exception {
        tree("Campus");
        screens.start(GWProjectsListActivity.class);
        screens.tapRow(R.id.listview_project, 0);
        screens.follow(GWProjectDetailForFunctionalActivity.class);
        screens.tapRow(R.id.lv_buildings, 0);
        screens.follow(GWBuildingDetailActivity.class);
        screens.swipeAndTap(R.id.floor_list, 0, false, R.id.delete);
        screens.tapInDialog(R.id.layout_confirm);
        screens.until(() -> ((ListView) screens.top().findViewById(R.id.floor_list)).getCount() == 0, 5000);
        screens.back();
        assertEquals("0 Floor 0 Room", row(R.id.lv_buildings, 0, R.id.tv_buildings_floor_and_room_count));

        // the next start of the app reads the counts as they were stored
        screens.close();
        DBManager.getInstance().getDaoSession().clear();
        screens.start(GWProjectsListActivity.class);
        screens.tapRow(R.id.listview_project, 0);
        screens.follow(GWProjectDetailForFunctionalActivity.class);
        assertEquals("0 Floor 0 Room", row(R.id.lv_buildings, 0, R.id.tv_buildings_floor_and_room_count));
    }
}

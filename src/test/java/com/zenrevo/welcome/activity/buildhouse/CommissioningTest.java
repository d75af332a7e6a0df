/*
 * Builds and edits commissioning projects through the app's screens. Each test starts from
 * projects(), which logs alice in, runs a setup callback that may store a tree directly through
 * ProjectDAO, and switches to the projects list. Tests then tap rows by their shown text and check
 * the screen dump with on and shows, or read list views with rows. ProjectDAO is read back to
 * confirm what was stored. The counter texts on parent lists, such as "1 Floor 2 Room" and "2
 * Device", check that each level counts what lies beneath it.
 */
package com.zenrevo.welcome.activity.buildhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.db.DBManager;
import com.zenrevo.welcome.db.ProjectDAO;
import com.zenrevo.welcome.sdk.bean.BuildingDeviceEntity;
import com.zenrevo.welcome.sdk.bean.BuildingRoomEntity;
import com.zenrevo.welcome.sdk.bean.FloorEntity;
import com.zenrevo.welcome.sdk.bean.ProjectEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.Phone;

/**
 * Commissioning on the phone, reached from the app's start through the home menu: a project's tree built screen by
 * screen with the counters each list shows, a residential project's floors, devices added by their serial number or
 * QR code and edited, buildings, floors and rooms duplicated and renamed, a floor and a project deleted.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CommissioningTest {
    private Phone phone;

    /**
     * The app from its launcher, logged in through its login screen, switched to commissioning by the home menu's
     * entry: the projects list. given runs once the user is logged in (the projects already stored).
     */
    static Phone projects(Runnable given) throws Exception {
        Phone phone = new Phone();
        phone.start();
        phone.step("account alice s3cret");
        phone.step("type login_username alice");
        phone.step("type login_password s3cret");
        phone.step("tap chk_eula");
        phone.step("tap chk_policy");
        String screen = phone.step("tap btn_login");
        // Up to six first-start prompts are answered: a system request gets Allow, and any
        // DialogCommon gets Cancel whatever its text. The loop stops at the first screen with
        // neither, which must then be the main screen.
        for (int i = 0; i < 6 && (screen.contains("[the system asks") || screen.contains("[dialog DialogCommon]")); i++) {
            screen = phone.step(screen.contains("[the system asks") ? "tap Allow" : "tap Cancel");
        }
        assertTrue(screen, screen.startsWith("== MainActivity"));
        // It runs after login and before the switch, so stored projects are already there when the
        // projects list first loads.
        given.run();
        phone.step("tap iv_header_left");
        phone.step("tap switch_to_commissioning");
        // OK confirms the switch to commissioning; the projects list must then be on top.
        screen = phone.step("tap OK");
        assertTrue(screen, screen.startsWith("== GWProjectsListActivity"));
        return phone;
    }

    /** A functional project with one building, one floor and one room, made as the screens make them. */
    public static ProjectEntity[] tree(String projectName) {
        ProjectDAO dao = ProjectDAO.getInstance();
        ProjectEntity project = new ProjectEntity(null, projectName, 0L, "2", null, 0, 0, 0, null, 0);
        // project.getId() is read after addProject, so the id the store assigns links the
        // building, floor and room below to this project.
        dao.addProject(project);
        ProjectEntity building = new ProjectEntity();
        building.setProjectName("Hall");
        // With name index 1 the building shows as "01 Hall", the row text the tests tap.
        building.setProjectNameIndex(1L);
        building.setParentId(project.getId());
        dao.addBuilding(building);
        FloorEntity floor = new FloorEntity(null, "1.Floor", 1, building.getId(), project.getId(), "0");
        dao.addFloor(floor);
        dao.addRoom(new BuildingRoomEntity(null, "Lobby", 1L, project.getId(), building.getId(), floor.getId(), 0L));
        // The project is at index 0 and the building at index 1, and addDevice reads them in that
        // order.
        return new ProjectEntity[] {project, building};
    }

    public static void addDevice(ProjectEntity[] tree, String serial, int number) {
        // The building id is passed to getFloorsByProjectId, and the device goes into the first
        // room of the first floor returned.
        BuildingRoomEntity room = ProjectDAO.getInstance().getRoomsByFloorId(
                ProjectDAO.getInstance().getFloorsByProjectId(tree[1].getId()).get(0).getId()).get(0);
        // The number is stored as text, and the serial's first three characters go into their own
        // field, for example "102" for 102000000000001.
        ProjectDAO.getInstance().addDevice(new BuildingDeviceEntity(null, String.valueOf(number), serial,
                serial.substring(0, 3), "Indoor station", room.getId(), room.getFloorId(), tree[1].getId(),
                tree[0].getId(), 117, "", 0), true);
    }

    /** Carries out the steps; returns the screen after the last. */
    private String go(String... steps) throws Exception {
        // Stays null when no steps are given.
        String screen = null;
        for (String step : steps) {
            screen = phone.step(step);
        }
        return screen;
    }

    private static void on(String screen, String activity) {
        // The trailing newline makes the name match the whole first line. Without it,
        // GWProjectDetailActivity would also match GWProjectDetailForFunctionalActivity as a
        // prefix.
        assertTrue(screen, screen.startsWith("== " + activity + "\n"));
    }

    /** The screen shows the view idName with the text. */
    private static void shows(String screen, String idName, String text) {
        // Matches one dump line: indentation, the id name, a one-word view class, then the text in
        // quotes, for example `project_name MaterialTextView "Campus"`. Pattern.quote keeps the
        // "." in "1.Floor" literal, and (?s) lets .* span lines.
        assertTrue(screen, screen.matches("(?s).*\n +" + idName + " \\S+ \"" + java.util.regex.Pattern.quote(text) + "\"\n.*"));
    }

    private List<String> rows(int listId, int textId) {
        // Only the list's laid-out child views are read, not every adapter item.
        ListView list = phone.top().findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private String text(int id) {
        return ((TextView) phone.top().findViewById(id)).getText().toString();
    }

    @Test
    public void aProjectTreeIsBuiltScreenByScreenAndEachListCountsWhatIsBelow() throws Exception {
        phone = projects(() -> { });
        String s = go("tap add_project", "type edtTxt_building_name Campus", "tap layout_add_building");
        shows(s, "project_name", "Campus");

        on(go("tap Campus"), "GWProjectDetailForFunctionalActivity");
        s = go("tap fab_add_building", "type edtTxt_building_name Hall", "type edtTxt_building_no 2",
                "tap layout_add_building");
        // Building number 2 shows as "02 Hall", and the new building has nothing beneath it yet.
        shows(s, "tv_buildings_floor_and_room_count", "0 Floor 0 Room");

        on(go("tap 02 Hall"), "GWBuildingDetailActivity");
        shows(go("tap add_floor", "tap add_floors"), "floor_name", "1.Floor");

        on(go("tap 1.Floor"), "GWFloorDetailActivity");
        for (String name : new String[] {"Lobby", "Office"}) {
            on(go("tap fab_add_building"), "GWAddRoomActivity");
            s = go("type edtTxt_building_name " + name, "tap layout_add_building");
        }
        // getCount counts adapter items, here the two rooms just added.
        assertEquals(2, ((ListView) phone.top().findViewById(R.id.lv_buildings)).getCount());
        shows(s, "tv_buildings_floor_and_room_count", "0 Device");

        // Two backs return to the project detail, where Hall now counts its one floor and two
        // rooms.
        shows(go("back", "back"), "tv_buildings_floor_and_room_count", "1 Floor 2 Room");
        shows(go("back"), "project_device_num", "0 Device");
    }

    @Test
    public void aDeviceIsAddedByItsTypedSerialNumberOrItsScannedQrCodeAndCountedInItsRoomAndProject() throws Exception {
        phone = projects(() -> tree("Campus"));
        on(go("tap Campus", "tap 01 Hall", "tap 1.Floor", "tap 01 Lobby"), "GWDeviceListActivity");

        on(go("tap fab_add_device"), "GWAddDeviceActivity");
        // A serial beginning 902 is refused with the invalid-serial toast, while 102000000000001
        // opens the edit screen.
        String s = go("tap direct_scan", "type edtTxt_serial_num 902000000000001", "tap btn_next");
        assertTrue(s, s.contains("toast: " + phone.top().getString(R.string.toast_invalid_serial_no)));
        s = go("type edtTxt_serial_num 102000000000001", "tap btn_next");
        on(s, "GWEditDeviceActivity");
        // an indoor station takes the numbers 1 to 32, as the field's hint says
        assertTrue(s, s.contains(" 1~32\")"));
        s = go("type edtTxt_device_name 33", "tap layout_add_device");
        // 33 is one past the upper limit; the toast is formatted with the range 1 and 32, and 3 is
        // then accepted.
        assertTrue(s, s.contains("toast: " + phone.top().getString(R.string.toast_device_number_limimt, 1, 32)));
        on(go("type edtTxt_device_name 3", "tap layout_add_device"), "GWDeviceListActivity");
        assertEquals(List.of("102000000000001"), rows(R.id.lv_devices, R.id.tv_buildings_floor_and_room_count));

        // the device's label: a QR code of a link whose DE parameter is the serial number in Base64
        on(go("tap fab_add_device"), "GWAddDeviceActivity");
        // NO_WRAP keeps the Base64 encoding on one line with no trailing newline, so the DE value
        // is exactly the encoded serial.
        on(go("camera-qr https://setup.example/d?DE="
                + Base64.encodeToString("103000000000007".getBytes(), Base64.NO_WRAP)), "GWEditDeviceActivity");
        go("type edtTxt_device_name 1", "tap layout_add_device");
        assertEquals(List.of("102000000000001", "103000000000007"),
                rows(R.id.lv_devices, R.id.tv_buildings_floor_and_room_count));

        shows(go("back"), "tv_buildings_floor_and_room_count", "2 Device");
        // Three backs reach the projects list, whose Campus row counts both devices.
        shows(go("back", "back", "back"), "project_device_num", "2 Device");
    }

    @Test
    public void anAddedDeviceIsEditedToAFreeNumberOnly() throws Exception {
        // Lobby gets devices numbered 1 and 2. A second building, Annex with index 2, gets its own
        // floor and its room Store as the target of the move below.
        phone = projects(() -> {
            ProjectEntity[] tree = tree("Campus");
            addDevice(tree, "102000000000001", 1);
            addDevice(tree, "102000000000002", 2);
            ProjectEntity annex = new ProjectEntity();
            annex.setProjectName("Annex");
            annex.setProjectNameIndex(2L);
            annex.setParentId(tree[0].getId());
            ProjectDAO.getInstance().addBuilding(annex);
            FloorEntity floor = new FloorEntity(null, "1.Floor", 1, annex.getId(), tree[0].getId(), "0");
            ProjectDAO.getInstance().addFloor(floor);
            ProjectDAO.getInstance().addRoom(new BuildingRoomEntity(null, "Store", 1L, tree[0].getId(), annex.getId(),
                    floor.getId(), 0L));
        });
        go("tap Campus", "tap 01 Hall", "tap 1.Floor", "tap 01 Lobby", "swipe lv_devices 0 right");
        String s = go("tap rename");
        on(s, "GWEditDeviceActivity");
        shows(s, "edtTxt_device_name", "1");
        shows(s, "dctv_add_device", "Save");
        // Number 2 belongs to the other device, so the exists toast appears; 5 is free.
        s = go("type edtTxt_device_name 2", "tap layout_add_device");
        assertTrue(s, s.contains("toast: " + phone.top().getString(R.string.toast_device_name_has_exists)));
        on(go("type edtTxt_device_name 5", "tap layout_add_device"), "GWDeviceListActivity");
        assertTrue(rows(R.id.lv_devices, R.id.tv_building_name).toString(),
                rows(R.id.lv_devices, R.id.tv_building_name).contains("Indoor station 5"));
        Long project = ProjectDAO.getInstance().getRootProjectEntitys().get(0).getId();
        // The stored device with serial 102000000000001 now has number "5".
        assertTrue(ProjectDAO.getInstance().getDeviceByProjectId(project).stream()
                .anyMatch(d -> d.getSn().equals("102000000000001") && d.getNumber().equals("5")));

        // moved to the other building, on the floor and room its lists then show first
        on(go("swipe lv_devices 0 right", "tap rename", "tap spn_building", "tap 02 Annex", "tap layout_add_device"),
                "GWDeviceListActivity");
        // Annex is the parent's second building, hence index 1.
        Long annex = ProjectDAO.getInstance().getBuildingsByParentId(project).get(1).getId();
        BuildingDeviceEntity moved = ProjectDAO.getInstance().getDeviceByProjectId(project).stream()
                .filter(d -> d.getBuildingId().equals(annex)).findFirst().get();
        // The moved device's floor id equals its room's floor id, so floor and room changed
        // together.
        assertEquals(ProjectDAO.getInstance().getRoomById(moved.getRoomId()).getFloorId(), moved.getFloorId());
    }

    @Test
    public void buildingsFloorsAndRoomsAreDuplicatedUnderTheNamesGivenAndAProjectIsRenamed() throws Exception {
        phone = projects(() -> tree("Campus"));
        on(go("swipe listview_project 0 right", "tap rename"), "GWRenameProjectActivity");
        shows(go("type edtTxt_project_name Campus North", "tap layout_rename_project"), "project_name", "Campus North");

        go("tap Campus North", "swipe lv_buildings 0 right");
        on(go("tap move"), "GWDuplicateBuildingActivity");
        // Two taps on imgBtn_add yield three copies, as the four rows below show.
        on(go("tap imgBtn_add", "tap imgBtn_add", "tap layout_add_buildings"), "GWRenameBuildingsActivity");
        // the copies come named after their source; the second is renamed here
        ((EditText) ((RecyclerView) phone.top().findViewById(R.id.ryrVi_buildings)).getChildAt(1)
                .findViewById(R.id.edtTxt_building_name)).setText("Annex");
        on(go("tap layout_add_buildings"), "GWProjectDetailForFunctionalActivity");
        // The copies are named by position, Hall_1 and Hall_3, except the renamed Annex. Each copy
        // carries the source's floor and room.
        assertEquals(List.of("01 Hall", "02 Hall_1", "03 Annex", "04 Hall_3"), rows(R.id.lv_buildings, R.id.tv_building_name));
        assertEquals(List.of("1 Floor 1 Room", "1 Floor 1 Room", "1 Floor 1 Room", "1 Floor 1 Room"),
                rows(R.id.lv_buildings, R.id.tv_buildings_floor_and_room_count));

        go("tap 03 Annex", "swipe floor_list 0 right");
        on(go("tap move"), "GWDuplicateFloorActivity");
        // One tap gives two floor copies, numbered on as 2.Floor and 3.Floor.
        on(go("tap imgBtn_add", "tap layout_add_buildings"), "GWBuildingDetailActivity");
        assertEquals(List.of("1.Floor", "2.Floor", "3.Floor"), rows(R.id.floor_list, R.id.floor_name));

        go("tap 1.Floor", "swipe lv_buildings 0 right");
        on(go("tap move"), "GWDuplicateRoomActivity");
        on(go("tap imgBtn_add", "tap layout_add_buildings"), "GWRenameRoomsActivity");
        go("tap layout_add_buildings", "swipe lv_buildings 0 right");
        on(go("tap rename"), "GWRenameRoomActivity");
        go("type edtTxt_building_name Hallway", "tap layout_add_building");
        assertEquals(3, ((ListView) phone.top().findViewById(R.id.lv_buildings)).getCount());
        assertEquals("01 Hallway", rows(R.id.lv_buildings, R.id.tv_building_name).get(0));
        go("back", "back");
        // Annex, the third row: three floors with one room each, plus the two room copies on
        // 1.Floor, makes 3 Floor 5 Room.
        assertEquals("3 Floor 5 Room", rows(R.id.lv_buildings, R.id.tv_buildings_floor_and_room_count).get(2));
    }

    @Test
    public void aDeletedFloorIsNoLongerCountedInItsBuilding() throws Exception {
        phone = projects(() -> tree("Campus"));
        go("tap Campus", "tap 01 Hall", "swipe floor_list 0 left", "tap delete");
        go("tap layout_confirm");
        assertEquals(0, ((ListView) phone.top().findViewById(R.id.floor_list)).getCount());
        shows(go("back"), "tv_buildings_floor_and_room_count", "0 Floor 0 Room");

        // the counts are read again as they were stored
        DBManager.getInstance().getDaoSession().clear();
        shows(go("back", "tap Campus"), "tv_buildings_floor_and_room_count", "0 Floor 0 Room");
    }

    @Test
    public void aResidentialProjectShowsItsFloorsAndItsDevicesTabAndIsDeletedWithItsTree() throws Exception {
        phone = projects(() -> { });
        // the import entry stays hidden: GWImportProjectActivity is not offered
        assertTrue(go("tap btn_more2").startsWith("nothing to tap: btn_more2"));
        // Choosing the residential type on spinner2 makes the project open in
        // GWProjectDetailActivity instead of the functional detail screen.
        String s = go("tap add_project", "type edtTxt_building_name Tower", "tap spinner2", "tap Residential building",
                "tap layout_add_building");
        shows(s, "project_name", "Tower");

        on(go("tap Tower"), "GWProjectDetailActivity");
        shows(go("tap add_floor", "tap add_floors"), "floor_name", "1.Floor");
        assertTrue(go("tap direct_scan").contains("fab_add_scan"));
        shows(go("tap house_structure"), "floor_name", "1.Floor");

        // the project's row: move leaves it where it is; delete takes it with its floors
        go("back", "swipe listview_project 0 right");
        shows(go("tap move"), "project_name", "Tower");
        // The id is read before deletion so the floor count can be checked once the project row is
        // gone.
        Long tower = ProjectDAO.getInstance().getRootProjectEntitys().get(0).getId();
        go("swipe listview_project 0 left", "swipe listview_project 0 left", "tap delete");
        s = go("tap layout_confirm");
        assertTrue(s, !s.contains("project_name"));
        assertTrue(ProjectDAO.getInstance().getRootProjectEntitys().isEmpty());
        // The project's floors go with it, so none remain under its id.
        assertEquals(0, ProjectDAO.getInstance().countFloorsByProjectId(tower));
    }
}

/*
 * Adds a device to a room from a scanned serial code, or edits an existing device, depending on
 * the "action" extra read in beforeSetContentView. initData picks the device-type list from the
 * code's leading characters. It then starts a background load of the building, floor and room
 * lists, which MyHandler posts into the spinners. Spinner picks reload the dependent lists through
 * the same handler path. The save click validates on the calling thread, writes through ProjectDAO
 * on a JobExecutor job, and gets the result back as a message that finishes with RESULT_OK. The
 * selected building, floor and room, and the list fields, are written by background jobs and read
 * by the handler.
 */
package com.zenrevo.welcome.activity.buildhouse;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.buildhouse.base.BaseBuildHouseActivity;
import com.zenrevo.welcome.building.DeviceManager;
import com.zenrevo.welcome.building.uploadbean.DeviceType;
import com.zenrevo.welcome.customview.DrawableCenterTextView;
import com.zenrevo.welcome.db.ProjectDAO;
import com.zenrevo.welcome.sdk.bean.BuildingDeviceEntity;
import com.zenrevo.welcome.sdk.bean.BuildingRoomEntity;
import com.zenrevo.welcome.sdk.bean.FloorEntity;
import com.zenrevo.welcome.sdk.bean.ProjectEntity;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class GWEditDeviceActivity  extends BaseBuildHouseActivity{

    /**
     * Values of the "action" extra; a missing or empty extra is treated as ACTION_ADD.
     */
    public static final String ACTION_ADD = "add";
    public static final String ACTION_EDIT = "edit";

    private static final String TAG = GWEditDeviceActivity.class.getSimpleName();

    /**
     * Values of Message.what, posted by background jobs and dispatched in MyHandler.handleMessage.
     */
    private static final int MSG_LOAD_BUILDING_SUCCESS = 1;
    private static final int MSG_LOAD_FLOOR_SUCCESS = 2;
    private static final int MSG_LOAD_ROOM_SUCCESS = 3;
    private static final int MSG_ADD_DEVICE_FINISH = 4;
    private static final int MSG_EDIT_DEVICE_FINISH = 5;
    private static final int MSG_HIDE_BUILDING = 6;
    private static final int MSG_DEVICE_EXISTS = 7;

    /**
     * Sent in arg2 only by the initial load, so the handler preselects the current building, floor
     * and room; reloads from spinner picks leave arg2 at 0 and keep the spinner's own selection.
     */
    private static final int ARG_INIT = 291;

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that calls beforeSetContentView.
     */
    private Handler mHandler;

    /**
     * Starts as the "room" extra and is replaced on each room pick; the initial load dereferences
     * it, so the extra is required.
     */
    private BuildingRoomEntity mRoom;
    private BuildingDeviceEntity mDevice;
    private FloorEntity mFloor;
    private ProjectEntity mBuilding;
    /**
     * Serves as the serial number in add mode; initData calls length() on it in that mode.
     */
    private String mQRCode;
    private String mAction;

    private List<ProjectEntity>  mBuildingList = new ArrayList<>();
    private List<FloorEntity>  mFloorList = new ArrayList<>();
    private List<BuildingRoomEntity>  mRoomList = new ArrayList<>();
    private List<DeviceType> mDeviceTypeList = new ArrayList<>();
    /**
     * Type ids that get a numeric number field with a range check; every other type gets a free
     * name.
     */
    private List<Integer> mDesTypes = new ArrayList<>();

    private TextView mDeviceName;
    private EditText mDeviceNameEdtTxt;
    private TextView mBuildingTv;
    private TextView mFloorTextView;
    private TextView mRoomTextView;
    private TextView mTv_Device_Type_Label;
    private NiceSpinner mBuildingSpn;
    private NiceSpinner mFloorSpn;
    private NiceSpinner mRoomSpn;
    /**
     * First character of the scanned code or of the stored type; "1" makes the save click use the
     * type spinner's choice instead of the first type in the list.
     */
    private String mHeadCode;
    private NiceSpinner mDeviceTypeSpn;
    private AppCompatCheckBox mInstallationChk;
    private View mCloseLayout;
    private View mAddDeviceLayout;
    private DrawableCenterTextView mAddDeviceDctv;
    private TextView mTv_QR_Code;
    /**
     * Set by the initial load (false for build type "1", true otherwise) and passed to the
     * ProjectDAO add and lookup calls for listed types.
     */
    private boolean isFunctional;

    @Override
    protected void beforeSetContentView() {
        mHandler = new MyHandler();
        Intent intent = getIntent();
        mRoom = intent.getParcelableExtra("room");
        mQRCode = intent.getStringExtra("qrcode");
        String action = intent.getStringExtra("action");
        // An empty or absent action falls back to add mode; any other string is kept as given.
        mAction = TextUtils.isEmpty(action) ? ACTION_ADD : action;
        mDevice = intent.getParcelableExtra("device");
    }

    @Override
    protected void findViews() {
        initHeaderView(R.string.label_device,false);
        // Fills mDesTypes here, before initData runs setDeviceNumHint, which reads it.
        getDeviceTypeList();
        mDeviceNameEdtTxt = (EditText) findViewById(R.id.edtTxt_device_name);
        mDeviceName=(TextView)findViewById(R.id.tv_building_name);
        mBuildingSpn = (NiceSpinner) findViewById(R.id.spn_building);
        mFloorTextView = (TextView) findViewById(R.id.tv_floor_label);
        mFloorSpn = (NiceSpinner) findViewById(R.id.spn_floor);
        mRoomTextView = (TextView) findViewById(R.id.tv_room_label);
        mRoomSpn = (NiceSpinner) findViewById(R.id.spn_room);
        mDeviceTypeSpn = (NiceSpinner) findViewById(R.id.spn_device_type);
        mCloseLayout = findViewById(R.id.layout_close);
        mAddDeviceLayout = findViewById(R.id.layout_add_device);
        mAddDeviceDctv = (DrawableCenterTextView) findViewById(R.id.dctv_add_device);
        mBuildingTv = (TextView) findViewById(R.id.tv_building);
        mInstallationChk = (AppCompatCheckBox) findViewById(R.id.chk_installation);
        mTv_Device_Type_Label = findViewById(R.id.tv_device_type_label);
        mTv_QR_Code = findViewById(R.id.qr_code);
        // The serial label is only set when a code was passed in.
        if(!TextUtils.isEmpty(mQRCode)){
            mTv_QR_Code.setText(getString(R.string.label_serial_no) + ":" + mQRCode);
        }

    }
    /**
     * Clearing first keeps the list at exactly these ten ids if this is called again.
     */
    public void getDeviceTypeList(){
        mDesTypes.clear();
        mDesTypes.add(115);
        mDesTypes.add(116);
        mDesTypes.add(118);
        mDesTypes.add(117);
        mDesTypes.add(113);
        mDesTypes.add(128);
        mDesTypes.add(129);
        mDesTypes.add(130);
        mDesTypes.add(114);
        mDesTypes.add(119);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gwedit_device;
    }

    @Override
    protected void setListener() {
        mCloseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Reloads floors and rooms for the picked building; loadFloorsAndRooms also makes its
        // first floor the current one.
        mBuildingSpn.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mBuilding = mBuildingList.get(position);
                loadFloorsAndRooms(mBuilding.getId());
            }
        });
        mFloorSpn.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mFloor = mFloorList.get(position);
                loadRooms(mFloor.getId());
            }
        });
        // Only records the pick; the save click reads the room from the spinner index instead.
        mRoomSpn.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mRoom = mRoomList.get(position);
            }
        });

        mDeviceTypeSpn.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Re-applies the hint, input type, length filter and checkbox visibility for the
                // newly chosen type.
                setDeviceNumHint(position);
            }
        });

        mAddDeviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // setNiceAdapter disables the room spinner when the room list is empty, so this
                // guard keeps the get below from running on an empty list.
                if(!mRoomSpn.isEnabled()) {
                    ToastUtil.show(R.string.toast_config_room_no);
                    return;
                }
                String deviceNumber  = mDeviceNameEdtTxt.getText().toString();
                BuildingRoomEntity room = mRoomList.get(mRoomSpn.getSelectedIndex());
                DeviceType deviceType;
                // mHeadCode is set in initData; for any other head code the first type returned
                // for the code is used.
                if(mHeadCode.equals("1")) {
                    deviceType = mDeviceTypeList.get(mDeviceTypeSpn.getSelectedIndex());
                } else {
                    deviceType = mDeviceTypeList.get(0);
                }
                int installation;
                // The stored value is inverted from the box: shown and unchecked gives 1, checked
                // or hidden gives 0. initData maps it back, so a stored 0 shows as checked.
                if(mInstallationChk.getVisibility() == View.VISIBLE && !mInstallationChk.isChecked()) {
                    installation = 1;
                } else {
                    installation = 0;
                }
                if(mAction.equals(ACTION_ADD)){
                    LogUtil.d(TAG,"Device Type = "+deviceType.id);
                    addDevice(deviceNumber,mQRCode,room,deviceType,installation,isFunctional);
                } else {
                    saveDevice(deviceNumber,room,deviceType,installation, isFunctional);
                }
            }
        });
    }
    /**
     * Configures the number field for the type at this spinner position. Listed types get a
     * numeric field with a "1~N" hint: N is 64 for 116, 4 for 119, and 32 otherwise. Any other
     * type gets a free name field, and the type spinner is hidden. The installation checkbox is
     * shown only for 118 and 130.
     */
    private void  setDeviceNumHint(int position){
        // Returns without touching the views when no types were found for the code.
        if(mDeviceTypeList==null || mDeviceTypeList.size()==0)return;
        DeviceType  devicetype = mDeviceTypeList.get(position);
        // For example, type 119 gives the hint "… 1~4" and type 116 gives "… 1~64".
        if(mDesTypes.contains(devicetype.id)) {
            int length;
            switch (devicetype.id) {
                case 116:
                    length = 64;
                    break;
                case 119:
                    length = 4;
                    break;
                default:
                    length = 32;
                    break;
            }
            String numberHint = mContext.getString(R.string.label_device_name)  + " 1~" + length;
            mDeviceNameEdtTxt.setHint(numberHint);
            mDeviceNameEdtTxt.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Caps typed digits by the upper limit: 1 digit for limit 4, 2 digits for 32 or 64.
            mDeviceNameEdtTxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length < 10 ? 1 : 2)});
        }
        else{
            // Unlisted types switch the field to a name and hide the type row, since only one type
            // applies.
            String devicename=getString(R.string.device_name);
            mDeviceName.setText(getString(R.string.device_name));
            mDeviceNameEdtTxt.setHint(devicename);
            mTv_Device_Type_Label.setVisibility(View.GONE);
            mDeviceTypeSpn.setVisibility(View.GONE);
        }
       // Controls whether the installation value is read from the box on save.
       if(devicetype.id == 118 ||
            devicetype.id == 130){
            mInstallationChk.setVisibility(View.VISIBLE);
        } else {
            mInstallationChk.setVisibility(View.GONE);
        }

    }
    /**
     * 添加new device
     * @param deviceNumber  device number
     * @param serialNo  serial number
     * @param room  room
     * @param deviceType devicetype
     * @param installation installation
     */
    private void addDevice(final String deviceNumber,final String serialNo,final BuildingRoomEntity room,final DeviceType deviceType,final int installation, final boolean isFunctional) {
        // Both paths reject an empty entry; the toast depends on whether the field was a number or
        // a name.
        if(TextUtils.isEmpty(deviceNumber)) {
            ToastUtil.show(mDesTypes.contains(deviceType.id) ? R.string.toast_deivce_name_must_not_be_empty :  R.string.enter_device_name);
            return;
        }
        // The range check applies only to listed types; any non-empty name passes for the others.
        if(mDesTypes.contains(deviceType.id)){


            // The limit shown in this toast is 64 for 116, 4 for 119 and 32 for every other listed type.
            if(!DeviceManager.getInstance().isValidDeviceNumber(deviceType.id,deviceNumber)) {
                int length=0;
                if (deviceType.id == 116) {
                    length=64;

                } else if (deviceType.id == 119) {
                    length=4;
                } else {
                    length=32;
                }
                String message = mContext.getResources().getString(R.string.toast_device_number_limimt, 1, length);
                ToastUtil.show(message);
                return;
            }
        }
        // Serial checks run on the calling thread, before any job is queued.
        if(TextUtils.isEmpty(serialNo)) {
            ToastUtil.show(R.string.toast_serial_number_must_not_be_empty);
            return;
        }
        if(!DeviceManager.getInstance().isValidDeviceBySerialNo(serialNo)) {
            ToastUtil.show(R.string.toast_invalid_serial_no);
            return;
        }

        // Runs off the main thread; the outcome reaches the UI only through mHandler messages.
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                String typePrfix=null;
                String typeName=null;
                // For serials longer than two characters, the first three characters become the
                // prefix and the chosen type's name is stored; shorter serials leave both null.
                if(serialNo.length()>2)
                {
                    String last= serialNo.substring(3, serialNo.length()).toUpperCase();
                    typePrfix=serialNo.substring(0,3);
                    typeName=deviceType.name;
                }
                // Matches on the upper-cased serial; a hit posts MSG_DEVICE_EXISTS and inserts
                // nothing.
                if(ProjectDAO.getInstance().countDeviceByQRCode(serialNo.toUpperCase()) > 0) {
                    mHandler.sendEmptyMessage(MSG_DEVICE_EXISTS);
                    return;
                }
                String number;
                // The stored number is empty when the head code is "1" and characters 1 and 2 of
                // the code are not "42". For example, a code beginning "142" keeps the typed
                // number, while one beginning "105" stores "".
                if(mHeadCode.equals("1") && !mQRCode.substring(1,3).equals("42")) {
                    number = "";
                } else {
                    number = deviceNumber;
                }

                // The id is left null; the serial is upper-cased to match the duplicate lookup
                // above. The last building field is the parent id, or the building's own id when
                // it has no parent.
                BuildingDeviceEntity deviceEntity = new BuildingDeviceEntity(null,deviceNumber,serialNo.toUpperCase(),typePrfix,typeName, room.getId(),
                        mFloor.getId(),mBuilding.getId(),mBuilding.getParentId() == null ? mBuilding.getId() : mBuilding.getParentId(),
                        deviceType.id,number,installation);
                boolean isSuccess;
                LogUtil.d(TAG, "deviceEntity = " + deviceEntity.getName() + "id = " + deviceEntity.getDeviceType());
                // Listed types use the ProjectDAO overload that also takes isFunctional.
                if (mDesTypes.contains(deviceType.id)) {
                    isSuccess = ProjectDAO.getInstance().addDevice(deviceEntity,isFunctional);
                } else {
                    isSuccess = ProjectDAO.getInstance().addDevice(deviceEntity);
                }
                // arg1 carries 1 or 0, and obj holds the new entity only on success; the handler
                // reads obj only when arg1 is 1.
                Message message = mHandler.obtainMessage();
                message.what = MSG_ADD_DEVICE_FINISH;
                message.arg1 = isSuccess ? 1 : 0;
                if(isSuccess) {
                    message.obj = deviceEntity;
                }
                LogUtil.d(TAG,"isSuccess = " + isSuccess);
                mHandler.sendMessage(message);
            }
        });

    }

    /**
     * 保存device
     * @param deviceNumber  device  number
     * @param room   room
     * @param deviceType  devicetype
     * @param installation installation
     */
    private void saveDevice(final String deviceNumber,final BuildingRoomEntity room ,final DeviceType deviceType,final int installation, final boolean isFunctional) {
        // Repeats addDevice's number checks; the serial is not checked again because edit mode
        // keeps the device's existing serial.
        if(TextUtils.isEmpty(deviceNumber)) {
            ToastUtil.show(mDesTypes.contains(deviceType.id)? R.string.toast_deivce_name_must_not_be_empty: R.string.enter_device_name);
            return;
        }
        if(mDesTypes.contains(deviceType.id)) {

            if(!DeviceManager.getInstance().isValidDeviceNumber(deviceType.id,deviceNumber)) {
                int length=0;
                if (deviceType.id == 116)
                {
                    length=64;
                }
                else if (deviceType.id == 119)
                {
                    length=4;
                }
                else {
                    length=32;
                }
                String message = mContext.getResources().getString(R.string.toast_device_number_limimt, 1, length);
                ToastUtil.show(message);
                return;
            }
        }

        // Mutates the mDevice passed in the intent in place before the lookup, which reads its new
        // number, building, room and type.
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                mDevice.setNumber(deviceNumber);
                mDevice.setRoomId(room.getId());
                mDevice.setFloorId(mFloor.getId());
                mDevice.setBuildingId(mBuilding.getId());
                mDevice.setDeviceType(deviceType.id);
                mDevice.setTypeName(deviceType.name);

                mDevice.setInstallation(installation);
                Message message = mHandler.obtainMessage();
                message.what = MSG_EDIT_DEVICE_FINISH;
                // A device found with the same number, building, room and type but a different
                // serial is a clash: arg1 becomes 0 and nothing is written. A match with the same
                // serial is this device itself, so the update goes ahead.
                if(mDesTypes.contains(deviceType.id)) {
                    BuildingDeviceEntity preDevice = ProjectDAO.getInstance().getDeviceByNumber(mDevice.getNumber(),mDevice.getBuildingId(),mDevice.getRoomId(),mDevice.getDeviceType(), isFunctional);
                    if (preDevice != null && !preDevice.getSn().equals(mDevice.getSn())) {
                        message.arg1 = 0;
                    } else {
                        ProjectDAO.getInstance().updateDevice(mDevice);
                        message.obj = mDevice;
                        message.arg1 = 1;
                    }
                } else {
                    ProjectDAO.getInstance().updateDevice(mDevice);
                    message.obj = mDevice;
                    message.arg1 = 1;
                }
                mHandler.sendMessage(message);

            }
        });
    }
    @Override
    protected void initData() {

        // Edit mode fills the field with the stored number, puts the cursor at its end, and
        // relabels the button as save.
        if(mAction.equals(ACTION_EDIT)) {
            mDeviceNameEdtTxt.setText(mDevice.getNumber());
            mDeviceNameEdtTxt.setSelection(mDeviceNameEdtTxt.getText().toString().length());
            mAddDeviceDctv.setText(R.string.button_save);
            mHeadCode = mDevice.getType().substring(0, 1);
            initDeviceType(mDevice.getType());
            // Must follow initDeviceType, whose setDeviceNumHint call decides whether the box is
            // visible.
            if (mInstallationChk.getVisibility() == View.VISIBLE) {
                mInstallationChk.setChecked(mDevice.getInstallation() == 0 ? true : false);
            }
        } else {
            // Add mode takes the head code from the scanned code and the type list from its first
            // three characters.
            if(!TextUtils.isEmpty(mQRCode)){
                mHeadCode = mQRCode.substring(0, 1);
            }
            LogUtil.d(TAG,"mQRCode = " + mQRCode );
            if(mQRCode.length() > 2) {
                initDeviceType(mQRCode.substring(0, 3));
            }
        }
        // Runs after the type setup; the lists arrive later through handler messages.
        loadBuildingsAndFloorsAndRooms();

    }

    /**
     *
     * @param headCode  headcode
     */
    private void initDeviceType(final String headCode) {

        // The list is replaced by DeviceManager's result for this code and attached to the spinner
        // only when non-empty.
        mDeviceTypeList = DeviceManager.getInstance().getDeviceTypeListByType(headCode);
        if(mDeviceTypeList != null && mDeviceTypeList.size() > 0) {
            mDeviceTypeSpn.attachDataSource(mDeviceTypeList);
        }
        if(mDeviceTypeList!=null) {
            if(mAction.equals(ACTION_EDIT)) {
                // Selects the stored type in edit mode, falling back to index 0 when it is not in
                // the list.
                int deviceTypeIndex = 0;
                for (int i = 0; i < mDeviceTypeList.size(); i++) {
                    if (mDeviceTypeList.get(i).id == mDevice.getDeviceType()) {
                        deviceTypeIndex = i;
                        break;
                    }
                }
                mDeviceTypeSpn.setSelectedIndex(deviceTypeIndex);
            }
        }
        if(mDeviceTypeList!=null){
            // Applies the field settings for whichever type is selected now; an empty list makes
            // setDeviceNumHint return at once.
            setDeviceNumHint(mDeviceTypeSpn.getSelectedIndex());
        }

        // Only an exact "05" code fixes the number at "1" and locks the field.
        if("05".equals(headCode)) {
            mDeviceNameEdtTxt.setText("1");
            mDeviceNameEdtTxt.setEnabled(false);
            mDeviceNameEdtTxt.setBackgroundResource(R.color.gray);
        }
    }

    /**
     * 获取Building, Floor, Room 数据
     */
    private void loadBuildingsAndFloorsAndRooms() {
        // Initial load: derives the current floor and building from the room, then queries the
        // lists and posts three messages flagged ARG_INIT.
        JobExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                LogUtil.d(TAG,"room:" + mRoom.toString());
                // Floor and building come from the room's own object graph, not from ProjectDAO.
                mFloor = mRoom.getFloor();
                mBuilding = mFloor.getProject();
                LogUtil.d(TAG,"floor:" + mFloor.toString());
                LogUtil.d(TAG,"project:" + mBuilding.toString());
                // Build type "1" lists only this building and hides its row; any other type lists
                // every building under the same parent.
                if(!TextUtils.isEmpty(mBuilding.getBuildType()) && "1".equals(mBuilding.getBuildType())){
                    mBuildingList.clear();
                    mBuildingList.add(mBuilding);
                    mHandler.sendEmptyMessage(MSG_HIDE_BUILDING);
                    isFunctional = false;
                }else {
                    mBuildingList = ProjectDAO.getInstance().getBuildingsByParentId(mBuilding.getParentId());
                    isFunctional = true;
                }
                mHandler.sendMessage(mHandler.obtainMessage(MSG_LOAD_BUILDING_SUCCESS,0,ARG_INIT));
                // Floors come from the current building, and rooms from the room's own floor id,
                // so both match the preselection.
                if(mBuildingList.size() > 0) {
                    mFloorList = ProjectDAO.getInstance().getFloorsByProjectId(mBuilding.getId());
                    if(mFloorList.size() > 0) {
                        mRoomList = ProjectDAO.getInstance().getRoomsByFloorId(mRoom.getFloorId());
                    } else {
                        mRoomList.clear();
                    }
                } else {
                    mFloorList.clear();
                    mRoomList.clear();
                }
                // The handler preselects mFloor and mRoom with List.indexOf, which compares using
                // the entities' equals.
                mHandler.sendMessage(mHandler.obtainMessage(MSG_LOAD_FLOOR_SUCCESS,0,ARG_INIT));
                mHandler.sendMessage(mHandler.obtainMessage(MSG_LOAD_ROOM_SUCCESS,0,ARG_INIT));
            }
        });
    }

    /**
     * Posts the floor list first, then makes the first floor current and loads its rooms; an empty
     * floor list clears the rooms. These messages carry no ARG_INIT.
     */
    private void loadFloorsAndRooms(final Long projectId) {
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                mFloorList = ProjectDAO.getInstance().getFloorsByProjectId(projectId);
                mHandler.sendEmptyMessage(MSG_LOAD_FLOOR_SUCCESS);
                if(mFloorList.size() > 0) {
                    mFloor = mFloorList.get(0);
                    mRoomList = ProjectDAO.getInstance().getRoomsByFloorId(mFloorList.get(0).getId());
                } else {
                    mRoomList.clear();
                }
                mHandler.sendEmptyMessage(MSG_LOAD_ROOM_SUCCESS);
            }
        });
    }

    /**
     * Rooms for the picked floor; the previously current room is not replaced here.
     */
    private void loadRooms(final Long floorId) {
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                mRoomList = ProjectDAO.getInstance().getRoomsByFloorId(floorId);
                mHandler.sendEmptyMessage(MSG_LOAD_ROOM_SUCCESS);
            }
        });
    }
    /**
     *
     * @param spinner spinner
     * @param dataList datalist
     */
    private void setNiceAdapter(NiceSpinner spinner,List<?> dataList) {
        // The enabled state set here is what the save click checks before reading the room list.
        if(dataList != null && dataList.size() > 0) {
            spinner.attachDataSource(dataList);
            spinner.setEnabled(true);
        } else {
            spinner.setText("");
            spinner.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the child collections held by the passed entities, then drops queued messages
        // and swaps in a plain handler, so jobs still running send to one that handles nothing.
        mRoom.resetDevices();
        mFloor.resetRooms();
        mBuilding.resetChilds();
        mBuilding.resetFloors();
        mHandler.removeCallbacksAndMessages(null);
        mHandler = new Handler(getMainLooper());
        super.onDestroy();
    }

    /**
     * Runs on mHandler's looper, so every view change requested by the background jobs happens
     * here.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_BUILDING_SUCCESS:
                    setNiceAdapter(mBuildingSpn,mBuildingList);

                    if(msg.arg2 == ARG_INIT) {
                        // Without ARG_INIT, as after a spinner pick, the spinner keeps whatever
                        // selection attachDataSource leaves.
                        mBuildingSpn.setSelectedIndex(mBuildingList.indexOf(mBuilding));
                    }
                    LogUtil.d(TAG,"mBuildingList:" + mBuildingList.toString());
                    break;
                case MSG_LOAD_FLOOR_SUCCESS:
                    setNiceAdapter(mFloorSpn,mFloorList);
                    if(msg.arg2 == ARG_INIT) {
                        mFloorSpn.setSelectedIndex(mFloorList.indexOf(mFloor));
                    }
                    LogUtil.d(TAG,"mFloorList:" + mFloorList.toString());
                    break;
                case MSG_LOAD_ROOM_SUCCESS:
                    setNiceAdapter(mRoomSpn,mRoomList);
                    if(msg.arg2 == ARG_INIT) {
                        mRoomSpn.setSelectedIndex(mRoomList.indexOf(mRoom));
                    }
                    LogUtil.d(TAG,"mRoomList:" + mRoomList.toString());
                    break;
                // On success, returns the new entity in the "device" extra and closes. A false
                // result from ProjectDAO shows the name-exists toast and keeps the screen open.
                case MSG_ADD_DEVICE_FINISH:
                    if(msg.arg1 == 1) {
                        ToastUtil.show(R.string.toast_success);
                        Intent intent = new Intent();
                        LogUtil.d(TAG,"(BuildingDeviceEntity) msg.obj = " +  ((BuildingDeviceEntity) msg.obj).getName());
                        intent.putExtra("device",(BuildingDeviceEntity) msg.obj);
                        setResult(RESULT_OK,intent);
                        finish();
                    } else {
                        ToastUtil.show(R.string.toast_device_name_has_exists);
                    }
                    break;
                // Sent when the serial is already stored; the screen stays open.
                case MSG_DEVICE_EXISTS:
                    ToastUtil.show(R.string.toast_has_been_added_it);
                    break;
                // Unlike the add case, a successful save shows no toast before closing.
                case MSG_EDIT_DEVICE_FINISH:
                    Intent intent = new Intent();
                    if(msg.arg1 == 1) {
                        intent.putExtra("device",(BuildingDeviceEntity) msg.obj);
                        setResult(RESULT_OK,intent);
                        finish();
                    } else {
                        ToastUtil.show(R.string.toast_device_name_has_exists);
                    }
                    break;
                // Sent from the initial load when the building type is "1", since only one
                // building is listed.
                case MSG_HIDE_BUILDING:
                    mBuildingTv.setVisibility(View.GONE);
                    mBuildingSpn.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

}

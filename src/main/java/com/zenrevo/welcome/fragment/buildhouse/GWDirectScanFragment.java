/*
 * Lists the devices loaded for a project id and lets the user add a device to a room, edit a
 * device or delete one. On view creation, initData shows a loading dialog and starts a JobExecutor
 * worker that first looks up a target room and then loads the devices. Both results reach
 * MyHandler on the main thread in that order. The room is kept in mRoom, which the add button
 * needs and which editing a device replaces with that device's room. Results from the add and edit
 * screens change mDeviceList in place, and notify refreshes the adapter and toggles the empty
 * layout.
 */
package com.zenrevo.welcome.fragment.buildhouse;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.buildhouse.GWAddDeviceActivity;
import com.zenrevo.welcome.activity.buildhouse.GWEditDeviceActivity;
import com.zenrevo.welcome.adpater.GWDeviceListAdapter;
import com.zenrevo.welcome.application.MyApp;
import com.zenrevo.welcome.customview.LoadingDialog;
import com.zenrevo.welcome.customview.listview.SlideListView;
import com.zenrevo.welcome.db.ProjectDAO;
import com.zenrevo.welcome.sdk.bean.BuildingDeviceEntity;
import com.zenrevo.welcome.sdk.bean.BuildingRoomEntity;
import com.zenrevo.welcome.sdk.bean.ProjectEntity;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GWDirectScanFragment extends Fragment implements View.OnClickListener {

    private static final int REQUEST_CODE_ADD_DEVICE = 1;
    private static final int REQUEST_CODE_EDIT_DEVICE = 2;
    private static final int REQUEST_CODE_RENAME_DEVICE = 3;
    /**
     * The what values MyHandler switches on; one worker sends the room message before the list
     * message, so mRoom is set before the loading dialog is dismissed.
     */
    private static final int MSG_LOAD_DEVICE_LIST_FINISH = 0x123;
    private static final int MSG_REMOVE_DEVICE_SUCCESS = 0x200;
    private static final int MSG_GET_NEWEST_ROOM = 0x124;
    private ProjectEntity mProject;
    private KProgressHUD mProgress;
    private SlideListView mDevicesLv;
    private GWDeviceListAdapter mAdapter;
    private View mEmptyLayout;
    /**
     * Handed to the adapter in initAdapter and never reassigned; every change goes through add,
     * remove, clear and addAll on this instance.
     */
    private List<BuildingDeviceEntity> mDeviceList = new ArrayList<>();
    /**
     * The room passed to the add screen; it is null until MSG_GET_NEWEST_ROOM arrives, and each
     * edit tap overwrites it with the edited device's room.
     */
    private BuildingRoomEntity mRoom;
    private MyHandler mHandler;
    /**
     * Root view inflated in onCreateView.
     */
    public View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.gw_direct_scan_fragment, container, false);
        FloatingActionButton addFAB = view.findViewById(R.id.fab_add_scan);
        addFAB.setOnClickListener(this);

        mDevicesLv = view.findViewById(R.id.lv_devices);
        mEmptyLayout = view.findViewById(R.id.layout_empty);
        // Stays hidden until notify finds the list empty after the first load.
        mEmptyLayout.setVisibility(View.GONE);

        // initAdapter must run before setListener, which registers on mAdapter.
        initAdapter();
        setListener();
        initData();

        return view;
    }

    private void setListener() {
        mAdapter.setOnlListItemClickListener(new GWDeviceListAdapter.OnlListItemClickListener() {
            @Override
            public void onItemClick(int position, int action) {
                // action: 1 = edit device, 3 = delete
                switch (action) {
                    case 1:
                        Intent intent = new Intent(getActivity(), GWEditDeviceActivity.class);
                        intent.putExtra("device", mDeviceList.get(position));
                        // This room lookup runs synchronously on the main thread and replaces
                        // mRoom, so a later tap on the add button targets the edited device's room
                        // rather than the one found at load.
                        mRoom = ProjectDAO.getInstance().getRoomById(mDeviceList.get(position).getRoomId());
                        intent.putExtra("room", mRoom);
                        intent.putExtra("action", "edit");
                        startActivityForResult(intent, REQUEST_CODE_EDIT_DEVICE);
                        break;
                    case 3:
                        final BuildingDeviceEntity device = mDeviceList.get(position);
                        // The confirmation text is the delete label, the device type name and the
                        // device number, separated by spaces and ending in a question mark.
                        String tempStr = getResources().getString(R.string.delete) + " " + device.getTypeName() + " " + device.getNumber() + "?";
                        DialogUtil.showDeleteDialog(getActivity(), tempStr, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                JobExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The database delete runs on the worker; the row leaves
                                        // the list only when MSG_REMOVE_DEVICE_SUCCESS is handled,
                                        // and the result is dropped if the view was destroyed
                                        // first.
                                        ProjectDAO.getInstance().deleteDevice(device);
                                        // A local copy, so the null check and the send use one
                                        // value even if onDestroyView nulls the field meanwhile.
                                        MyHandler handler = mHandler;
                                        if (handler != null) {
                                            Message message = handler.obtainMessage(MSG_REMOVE_DEVICE_SUCCESS, device);
                                            handler.sendMessage(message);
                                        }
                                    }
                                });
                            }
                        });
                        break;
                }
            }
        });
    }

    private void initAdapter() {
        mAdapter = new GWDeviceListAdapter(getActivity(), mDeviceList);
        mDevicesLv.setAdapter(mAdapter);
    }


    private void initData() {
        Bundle bundle = this.getArguments();
        mProject = bundle.getParcelable("project");
        // Created before the worker starts so its results have somewhere to go; it is built on the
        // main thread, so messages are handled there.
        mHandler = new MyHandler(this);

        ImageView emptyIconIv = mEmptyLayout.findViewById(R.id.iv_empty);
        emptyIconIv.setImageResource(R.drawable.addscan_large);

        String text = getActivity().getResources().getString(R.string.projects_house_direct_scan_adddevice);
        TextView emptyTextTv = mEmptyLayout.findViewById(R.id.tv_empty);
        emptyTextTv.setText(text);

        // Stays up until MSG_LOAD_DEVICE_LIST_FINISH is handled or onDestroyView dismisses it.
        mProgress = LoadingDialog.createLoading(getActivity()
                , MyApp.mApplicationContext.getString(R.string.label_footer_loading)
                , false);
        mProgress.show();

        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                BuildingRoomEntity newestRoom;
                // A build type of exactly "1" uses getRoomByNewestFloorId, and any other value
                // uses getRoomByNewestBuildingId; a null build type throws here on the worker.
                if (mProject.getBuildType().equals("1")) {
                    newestRoom = ProjectDAO.getInstance().getRoomByNewestFloorId(mProject.getId());
                } else {
                    newestRoom = ProjectDAO.getInstance().getRoomByNewestBuildingId(mProject.getId());
                }
                MyHandler roomHandler = mHandler;
                if (roomHandler != null) {
                    // May send a null room, in which case onClick refuses to open the add screen.
                    roomHandler.sendMessage(roomHandler.obtainMessage(MSG_GET_NEWEST_ROOM, newestRoom));
                }
                List<BuildingDeviceEntity> list = ProjectDAO.getInstance().getDeviceByProjectId(mProject.getId());
                MyHandler listHandler = mHandler;
                if (listHandler != null) {
                    listHandler.sendMessage(listHandler.obtainMessage(MSG_LOAD_DEVICE_LIST_FINISH, list));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fab_add_scan) {
            // Covers both a project for which no room was found and a tap that comes before the
            // room message arrives.
            if (mRoom == null) {
                ToastUtil.show(R.string.toast_add_device_room_limit);
                return;
            }
            Intent intent = new Intent(getActivity(), GWAddDeviceActivity.class);
            intent.putExtra("room", mRoom);
            startActivityForResult(intent, REQUEST_CODE_ADD_DEVICE);
        }
    }

    private void notify(GWDirectScanFragment fragment) {
        if (fragment.mDeviceList.size() == 0) {
            fragment.mEmptyLayout.setVisibility(View.VISIBLE);
            fragment.mDevicesLv.setEmptyView(fragment.mEmptyLayout);
        } else {
            fragment.mEmptyLayout.setVisibility(View.GONE);
        }
        // The adapter is refreshed in both branches.
        fragment.mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed screens change nothing; data is only read on RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_ADD_DEVICE:
                BuildingDeviceEntity newDevice = data.getParcelableExtra("device");
                LogUtil.d("GWDirectScanFragment", "device name = " + newDevice.getName());
                // New devices are inserted at the top of the list.
                mDeviceList.add(0, newDevice);
                notify(this);
                break;
            case REQUEST_CODE_EDIT_DEVICE:
                BuildingDeviceEntity editDevice = data.getParcelableExtra("device");
                // Finds the old entry with equals, so the returned device must equal one in the
                // list; otherwise indexOf gives -1 and remove(-1) throws
                // IndexOutOfBoundsException. Removing and re-adding at the same index keeps the
                // row in place, so an edit of the third row stays third.
                int index = mDeviceList.indexOf(editDevice);
                mDeviceList.remove(index);
                mDeviceList.add(index, editDevice);
                notify(this);
                break;
            case REQUEST_CODE_RENAME_DEVICE:
                // The same in-place replacement as an edit, with the same need for a matching
                // entry.
                BuildingDeviceEntity renameDevice = data.getParcelableExtra("device");
                int index2 = mDeviceList.indexOf(renameDevice);
                mDeviceList.remove(index2);
                mDeviceList.add(index2, renameDevice);
                notify(this);
                break;
        }
    }

    static class MyHandler extends Handler {
        WeakReference<GWDirectScanFragment> mFragment;

        MyHandler(GWDirectScanFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            GWDirectScanFragment fragment = mFragment.get();
            if (fragment == null) return;
            switch (msg.what) {
                case MSG_REMOVE_DEVICE_SUCCESS:
                    BuildingDeviceEntity resultDevice = (BuildingDeviceEntity) msg.obj;
                    // Removes the first entry equal to the deleted device; if none matches, the
                    // list is unchanged.
                    fragment.mDeviceList.remove(resultDevice);
                    fragment.notify(fragment);
                    break;
                case MSG_LOAD_DEVICE_LIST_FINISH:
                    // Ends the dialog shown in initData as soon as the devices arrive, even when
                    // the result is empty.
                    fragment.mProgress.dismiss();
                    fragment.mDeviceList.clear();
                    fragment.mDeviceList.addAll((List<BuildingDeviceEntity>) msg.obj);
                    fragment.notify(fragment);
                    break;
                case MSG_GET_NEWEST_ROOM:
                    // Stored as sent, which may be null.
                    fragment.mRoom = (BuildingRoomEntity) msg.obj;
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Clears all pending messages and nulls the handler so running worker jobs drop their
        // results, then dismisses the dialog, which would otherwise stay up if the load never
        // reported back.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        super.onDestroyView();
    }
}

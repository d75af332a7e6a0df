/*
 * Lists the devices of one room and lets the user add, edit or delete them. Loading and deletion
 * run on JobExecutor, and the results come back to the main thread as messages to MyHandler.
 * MyHandler updates mDeviceList, the same list the adapter displays, and then calls updateView.
 * onResume reloads the list, so changes made in the add or edit screens show up on return. The
 * room arrives in the "room" extra and is passed on to those screens.
 */
package com.zenrevo.welcome.activity.buildhouse;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.buildhouse.base.BaseBuildHouseActivity;
import com.zenrevo.welcome.adpater.GWDeviceListAdapter;
import com.zenrevo.welcome.customview.listview.SlideListView;
import com.zenrevo.welcome.db.ProjectDAO;
import com.zenrevo.welcome.sdk.bean.BuildingDeviceEntity;
import com.zenrevo.welcome.sdk.bean.BuildingRoomEntity;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.util.DialogUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class GWDeviceListActivity extends BaseBuildHouseActivity {

    /**
     * Message codes handled by MyHandler; obj carries a List of devices for a load and the deleted
     * device for a removal.
     */
    private static final int MSG_LOAD_DEVICE_LIST_SUCCESS = 256;
    private static final int MSG_REMOVE_DEVICE_SUCCESS = 512;

    private BuildingRoomEntity mRoom;

    /**
     * The adapter keeps this instance, so the list is only cleared, filled or shrunk in place and
     * never reassigned.
     */
    private List<BuildingDeviceEntity> mDeviceList = new ArrayList<>();
    private View mEmptyLayout;
    private SlideListView mDevicesLv;
    private FloatingActionButton mAddDeviceFAB;

    private GWDeviceListAdapter mAdapter;
    /**
     * Created in beforeSetContentView on the main thread, so its messages are handled there, where
     * views may be changed.
     */
    private MyHandler mHandler;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gwdevice_list;
    }

    @Override
    protected void beforeSetContentView() {
        mRoom = getIntent().getParcelableExtra("room");
        mHandler = new MyHandler();
    }

    @Override
    protected void findViews() {
        initView();
        initAdapter();

        // mRoom is read in beforeSetContentView, so it is set before the header uses its name.
        initHeaderView(mRoom.getName());
    }

    private void initView() {
        mEmptyLayout = findViewById(R.id.layout_empty);
        mDevicesLv = (SlideListView) findViewById(R.id.lv_devices);
        mAddDeviceFAB = (FloatingActionButton) findViewById(R.id.fab_add_device);
    }

    private void initAdapter() {
        mAdapter = new GWDeviceListAdapter(mContext, mDeviceList);
        mDevicesLv.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        mAddDeviceFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GWAddDeviceActivity.class);
                intent.putExtra("room", mRoom);
                startActivity(intent);
            }
        });

        mAdapter.setOnlListItemClickListener(new GWDeviceListAdapter.OnlListItemClickListener() {
            @Override
            public void onItemClick(int position, int action) {
                // 1: edit the device, 3: delete the device
                switch (action) {
                    case 1:
                        // position indexes mDeviceList, which is the list the adapter shows.
                        BuildingDeviceEntity device = mDeviceList.get(position);
                        Intent intent = new Intent(mContext, GWEditDeviceActivity.class);
                        intent.putExtra("device", device);
                        intent.putExtra("room", mRoom);
                        // The device's serial number is sent under "qrcode", together with "edit"
                        // as the action.
                        intent.putExtra("qrcode", device.getSn());
                        intent.putExtra("action", "edit");
                        startActivity(intent);
                        break;
                    case 3:
                        {
                            final BuildingDeviceEntity deviceToDelete = mDeviceList.get(position);
                            // Builds a prompt such as the delete label, the type name and the
                            // number separated by spaces, followed by "?".
                            StringBuilder templateStr = new StringBuilder(getResources().getString(R.string.delete));
                            templateStr.append(" ");
                            templateStr.append(deviceToDelete.getTypeName());
                            templateStr.append(" ");
                            templateStr.append(deviceToDelete.getNumber());
                            templateStr.append("?");
                            DialogUtil.showDeleteDialog(mContext, templateStr.toString(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    JobExecutor.getInstance().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The delete runs in the background, and the device is
                                            // then removed from the shown list through a message,
                                            // not by reloading.
                                            ProjectDAO.getInstance().deleteDevice(deviceToDelete);
                                            Message message = mHandler.obtainMessage(MSG_REMOVE_DEVICE_SUCCESS, deviceToDelete);
                                            mHandler.sendMessage(message);
                                        }
                                    });
                                }
                            });
                        }
                        break;
                }
            }
        });
    }


    @Override
    protected void initData() {
        // Sets the empty state's image and the prompt asking the user to scan to add a device;
        // updateView decides whether it is shown.
        ImageView emptyIv = (ImageView) mEmptyLayout.findViewById(R.id.iv_empty);
        emptyIv.setImageResource(R.drawable.addscan_large);
        String emptyStr = getResources().getString(R.string.projects_house_direct_scan_adddevice);
        TextView emptyTv = (TextView) mEmptyLayout.findViewById(R.id.tv_empty);
        emptyTv.setText(emptyStr);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first, which fills the list after creation.
        loadDevices();
    }


    private void loadDevices() {
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The adapter holds mDeviceList, so MyHandler refills it in place on the main
                // thread rather than replacing it. The adapter is notified in updateView.
                mRoom.resetDevices();
                // Copies the room's list, so the list handed to the main thread is separate from
                // the entity's own list.
                List<BuildingDeviceEntity> devices = new ArrayList<BuildingDeviceEntity>(mRoom.getDevices());
                mHandler.sendMessage(mHandler.obtainMessage(MSG_LOAD_DEVICE_LIST_SUCCESS, devices));
            }
        });

    }

    private void updateView() {
        // With no devices, the empty layout is shown and registered as the list's empty view;
        // otherwise it is hidden.
        if (mDeviceList.size() == 0) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mDevicesLv.setEmptyView(mEmptyLayout);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }


    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DEVICE_LIST_SUCCESS:
                    @SuppressWarnings("unchecked")
                    List<BuildingDeviceEntity> devices = (List<BuildingDeviceEntity>) msg.obj;
                    mDeviceList.clear();
                    mDeviceList.addAll(devices);
                    updateView();
                    break;
                case MSG_REMOVE_DEVICE_SUCCESS:
                    BuildingDeviceEntity device = (BuildingDeviceEntity) msg.obj;
                    // Removes the same instance that was taken from mDeviceList when the dialog
                    // opened, so the matching entry is found.
                    mDeviceList.remove(device);
                    updateView();
                    break;
            }
        }
    }
}

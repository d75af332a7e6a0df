/*
 * Shows the locally stored root projects in a swipe-action list and lets the user open, add,
 * upload, rename or delete them. Each time the screen resumes, a background job reads the projects
 * from ProjectDAO and posts them to MyHandler, which refills the shared list on the main thread.
 * MyHandler holds only a weak reference to the activity, and onDestroy clears it so that late jobs
 * stop posting. loadProjectTree walks a project's buildings, floors, rooms and devices off the
 * main thread. It sums them into an upload request and hands that request over through the static
 * BigData fields.
 */
package com.zenrevo.welcome.activity.buildhouse;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.buildhouse.base.BaseProjectUploadActivity;
import com.zenrevo.welcome.building.uploadbean.RequestUploadBuildingStructureBean;
import com.zenrevo.welcome.customview.listview.SlideAdapter;
import com.zenrevo.welcome.customview.listview.SlideListView;
import com.zenrevo.welcome.db.ProjectDAO;
import com.zenrevo.welcome.sdk.bean.BuildingDeviceEntity;
import com.zenrevo.welcome.sdk.bean.BuildingRoomEntity;
import com.zenrevo.welcome.sdk.bean.FloorEntity;
import com.zenrevo.welcome.sdk.bean.ProjectEntity;
import com.zenrevo.welcome.sdk.util.BigData;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GWProjectsListActivity extends BaseProjectUploadActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Message codes from background jobs to MyHandler. The list code carries the loaded
     * List<ProjectEntity> in msg.obj. The tree code carries an empty Bundle, with its results left
     * in BigData.
     */
    private static final int MSG_LOAD_PROJECT_LIST_SUCCESS = 291;
    private static final int MSG_LOAD_PROJECT_TREE_SUCCESS = 293;

    /**
     * Intent extra key under which the upload action passes the chosen project to
     * GWBuildingUpnpActivity.
     */
    public static final String PROJECTTENTITIY = "ProjectEntity";

    private ImageView mImportProjectIv;
    private FloatingActionButton mAddProjectFAB;
    /**
     * Backing list given to the adapter; it is cleared and refilled in place rather than replaced,
     * so this instance must stay the one the adapter was built with.
     */
    private List<ProjectEntity> projectlist = new ArrayList<>();
    private SlideAdapter mAdapter;
    private SlideListView listView;
    RelativeLayout nullProject;
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Set to null in onDestroy; background jobs check for null before posting, so nothing is sent
     * after the activity is torn down.
     */
    private MyHandler mHandler;
    /**
     * Read from the "pc_mgr_ip" preference and empty when unset; in this class it is used only to
     * log connection state during the upload action.
     */
    private String mIp;
    private String mEncPassword;
    private String mUsername;
    /**
     * Position of the last row whose upload action was chosen; -1 means none has been chosen yet.
     */
    private int mCurrentUploadProjectPos = -1;

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        // Created before the views so that it exists when onResume calls refershData.
        mHandler = new MyHandler(this);
    }

    @Override
    protected void findViews() {
        initHeaderView(R.string.projects);
        mImportProjectIv = findViewById(R.id.btn_more2);
        mImportProjectIv.setVisibility(View.VISIBLE);
        mImportProjectIv.setImageResource(R.drawable.import_projects);

        mAddProjectFAB = findViewById(R.id.add_project);
        nullProject = findViewById(R.id.null_project);
        listView = findViewById(R.id.listview_project);
    }

    @Override
    protected void initData() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        mIp = pref.getString("pc_mgr_ip", "");
        initAdapter();
    }


    private void initAdapter() {
        // The adapter is built on projectlist, so later in-place changes plus notifyDataSetChanged
        // are what keep the rows current.
        mAdapter = new SlideAdapter(this, projectlist);
        listView.setAdapter(mAdapter);
    }


    @Override
    protected void setListener() {
        mHeaderLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });

        mImportProjectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GWProjectsListActivity.this, GWImportProjectActivity.class));
            }
        });
        // Sets the import icon invisible; the click listener attached above stays registered.
        mImportProjectIv.setVisibility(View.INVISIBLE);

        mAddProjectFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding is blocked once the list holds 100 projects (see isLimit).
                if (isLimit()) return;
                startActivity(new Intent(GWProjectsListActivity.this, GWAddProjectActivity.class));
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProjectEntity project = (ProjectEntity) parent.getAdapter().getItem(position);
                if (project != null) {
                    Intent intent = new Intent();

                    // Build type "1" opens the building detail screen; any other value opens the
                    // functional detail screen.
                    if (project.getBuildType().equals("1"))
                        intent.setClass(GWProjectsListActivity.this, GWProjectDetailActivity.class);
                    else
                        intent.setClass(GWProjectsListActivity.this, GWProjectDetailForFunctionalActivity.class);

                    // The child and floor reset calls run on the entity before it is parcelled
                    // into the intent.
                    project.resetChilds();
                    project.resetFloors();
                    intent.putExtra("project", project);
                    startActivity(intent);
                }
            }
        });

        mAdapter.setOnlListItemClickListener(new SlideAdapter.OnlListItemClickListener() {
            @Override
            public void onItemClick(int position, int flag) {
                // Swipe action flags: 0 uploads, 1 renames and 3 deletes; any other flag does
                // nothing.
                switch (flag) {
                    // upload
                    case 0: {
                        mCurrentUploadProjectPos = position;
                        LogUtil.d(TAG, "action upload mIp:" + mIp);
                        // The IP only decides whether the connection state is logged; the upload
                        // screen opens either way.
                        if (!TextUtils.isEmpty(mIp)) {
                            LogUtil.d(TAG, "is xmpp connected:" + mXMPPService.isConnected(mIp));
                        }
                        Intent intent = new Intent(GWProjectsListActivity.this, GWBuildingUpnpActivity.class);
                        intent.putExtra(PROJECTTENTITIY, projectlist.get(position));
                        startActivity(intent);
                        break;
                    }
                    // rename
                    case 1: {
                        Intent intent = new Intent(mContext, GWRenameProjectActivity.class);
                        intent.putExtra("project", projectlist.get(position));
                        // The renamed entity comes back in onActivityResult under this request
                        // code.
                        startActivityForResult(intent, REQUEST_CODE_RENAME_PROJECT);
                        break;
                    }
                    // delete
                    case 3:
                        // The project is captured before the dialog opens and is later removed
                        // from the list by object, not by position.
                        ProjectEntity pro = projectlist.get(position);
                        String del = getResources().getString(R.string.delete) + " " + pro.getProjectName() + "?";
                        DialogUtil.showDeleteDialog(mContext, del, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The list and the view change only when the DAO reports that the
                                // delete succeeded; on failure the row stays.
                                if (ProjectDAO.getInstance().deleteProjectAndBuildingAndFloorAndRoomAndDevice(pro)) {
                                    projectlist.remove(pro);
                                    mAdapter.notifyDataSetChanged();
                                    // Switches to the empty placeholder once the last project is
                                    // gone.
                                    showViaCount(GWProjectsListActivity.this);
                                }
                            }
                        });

                        break;
                }
            }
        });
    }

    private void showExitDialog() {
        DialogUtil.showDialog(mContext, mContext.getString(R.string.dialog_title_default), mContext.getString(R.string.exit_mode_detail), R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callFinish();
            }
        });
    }

    private boolean isLimit() {
        // For example, 99 projects still allow an add; at 100 the formatted toast shows the limit
        // and the add screen is not opened.
        if (projectlist.size() >= 100) {
            ToastUtil.show(String.format(getResources().getString(R.string.toast_project_max_count_limit), 100));
            return true;
        }
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gwprojects_list;
    }

    public void initBar() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means changes made on the add, rename or import screens appear
        // when the user returns.
        refershData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause()");
    }


    public List<ProjectEntity> getdata() {
        // Returns null instead of an empty list when there are no root projects; refershData reads
        // the DAO directly instead.
        List<ProjectEntity> projects = ProjectDAO.getInstance().getRootProjectEntitys();
        if (projects.size() > 0) {
            return projects;
        }
        return null;
    }

    public void refershData() {
        // The database read runs on a JobExecutor thread. The handler is copied to a local so that
        // the null check and the send use the same reference even if onDestroy clears the field in
        // between.
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<ProjectEntity> list = ProjectDAO.getInstance().getRootProjectEntitys();

                final MyHandler handler = mHandler;
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(MSG_LOAD_PROJECT_LIST_SUCCESS, list));
                }
            }
        });
    }


    private static final int REQUEST_CODE_RENAME_PROJECT = 0x0100;

    private void loadProjectTree(final ProjectEntity project) {
        isExitUpload = false;//每次重新检查是否需要取消上传
        final String msg = getResources().getString(R.string.toast_duplicate_buildinging);
        // An existing progress dialog is reused with new text. Otherwise a new dialog is created
        // whose button only sets isExitUpload, which the worker loop polls.
        if(mProgress != null && mProgress.isShowing()){
            mProgress.setContent(msg);
        }else {
            mProgress = DialogUtil.showDialog(this, getResources().getString(R.string.dialog_title_default), msg, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isExitUpload = true;
                    LogUtil.d(TAG, "mProgress onClick isExitUpload:" + isExitUpload);
                }
            });
            mProgress.show();
        }

        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int maxFloorCount = 0;
                int maxRoomCount = 0;
                int maxDeviceCount = 0;
                int[] floorsroomsdevices;
                RequestUploadBuildingStructureBean request = new RequestUploadBuildingStructureBean();
                request.projectname = project.getProjectName();
                String buildingcount = "1";
                String floorcount;
                String roomcount;
                String devicecount;
                // Build type "1" treats the project itself as the single building. Otherwise each
                // child is a building, and the maxima are taken across all of them.
                if ("1".equals(project.getBuildType())) {
                    floorsroomsdevices = getBuildingTree(project);
                    buildingcount = String.valueOf(1);
                    maxFloorCount = floorsroomsdevices[0];
                    maxRoomCount = floorsroomsdevices[1];
                    maxDeviceCount = floorsroomsdevices[2];
                } else {
                    project.resetChilds();
                    List<ProjectEntity> childs = project.getChilds();
                    int size = childs.size();
                    int idx = 1;
                    for (ProjectEntity building : childs) {
                        // Cancellation is checked before each building; returning here also skips
                        // posting the result message.
                        if (isExitUpload) {
                            LogUtil.d(TAG, "exitupload");
                            return;
                        }
                        floorsroomsdevices = getBuildingTree(building);
                        if (floorsroomsdevices[0] > maxFloorCount) {
                            maxFloorCount = floorsroomsdevices[0];
                        }
                        if (floorsroomsdevices[1] > maxRoomCount) {
                            maxRoomCount = floorsroomsdevices[1];
                        }
                        if (floorsroomsdevices[2] > maxDeviceCount) {
                            maxDeviceCount = floorsroomsdevices[2];
                        }
                        LogUtil.d(TAG, "isExitUpload:" + isExitUpload);

                        LogUtil.d(TAG, "collect buidling " + idx + "/" + size);
                        // For example, with three buildings, finishing the first shows "msg 2/3",
                        // the index of the next building.
                        final int nextIndex = idx + 1;
                        // The dialog text must be changed on the main thread; size and nextIndex
                        // are final copies that the posted runnable can capture.
                        JobExecutor.getInstance()
                                .mainThread()
                                .execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProgress.setContent(msg +" " + nextIndex + "/" + size);
                                    }
                                });
                        idx = nextIndex;
                    }
                    // Example: buildings with 3 and 7 floors give buildingcount "2" and
                    // maxfloorcount "7"; room and device maxima are combined the same way.
                    buildingcount = String.valueOf(childs.size());
                }
                floorcount = String.valueOf(maxFloorCount);
                roomcount = String.valueOf(maxRoomCount);
                devicecount = String.valueOf(maxDeviceCount);

                request.buildingcount = buildingcount;
                request.maxfloorcount = floorcount;
                request.maxroomcount = roomcount;
                request.maxdevicecount = devicecount;

                final MyHandler handler = mHandler;
                if (handler != null) {
                    Message message = handler.obtainMessage(MSG_LOAD_PROJECT_TREE_SUCCESS);
                    Bundle bundle = new Bundle();
                    // The request and project travel through static BigData fields, not the
                    // Bundle, which stays empty.
                    BigData.request = request;
                    BigData.project = project;
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }
        });
    }

    private int[] getBuildingTree(ProjectEntity project) {
        // Slot 0 holds the floor count, slot 1 the most rooms on any floor, and slot 2 the most
        // devices in any room. Example: floors with 2 and 5 rooms, and rooms holding up to 4
        // devices, give {2, 5, 4}.
        int[] floorsroomsdevices = new int[3];
        // Each level is reset before it is read, so the counts come from freshly fetched floors,
        // rooms and devices.
        project.resetFloors();
        List<FloorEntity> floors = project.getFloors();
        int maxRoomCount = 0;
        int maxDeviceCount = 0;
        for (FloorEntity floor : floors) {
            floor.resetRooms();
            List<BuildingRoomEntity> rooms = floor.getRooms();
            if (rooms.size() > maxRoomCount) {
                maxRoomCount = rooms.size();
            }

            for (BuildingRoomEntity room : rooms) {
                room.resetDevices();
                List<BuildingDeviceEntity> devices = room.getDevices();
                if (devices.size() > maxDeviceCount) {
                    maxDeviceCount = devices.size();
                }
            }
        }

        floorsroomsdevices[0] = floors.size();
        floorsroomsdevices[1] = maxRoomCount;
        floorsroomsdevices[2] = maxDeviceCount;
        return floorsroomsdevices;
    }

    @Override
    public void onRefresh() {
        // Reloads 5000 ms after the refresh gesture; the Handler is bound to the looper of the
        // thread calling onRefresh.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refershData();
            }
        }, 5000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_RENAME_PROJECT:
                ProjectEntity project = data.getParcelableExtra("project");
                // The returned entity is located with indexOf, so matching depends on
                // ProjectEntity's equals; the renamed copy then replaces the old one at that
                // position.
                int position = projectlist.indexOf(project);
                projectlist.set(position, project);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Static so that MyHandler can call it with the activity it resolves from its weak reference.
     */
    private static void showViaCount(GWProjectsListActivity activity) {
        if (activity.projectlist.size() <= 0) {
            activity.nullProject.setVisibility(View.VISIBLE);
            activity.listView.setVisibility(View.GONE);
        } else {
            activity.nullProject.setVisibility(View.GONE);
            activity.listView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void callFinish() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops queued messages and clears the field before teardown, so pending list loads are
        // not applied to a destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.onDestroy();
    }

    static class MyHandler extends Handler {
        /**
         * A weak reference keeps queued messages from holding the activity in memory after it is
         * destroyed.
         */
        WeakReference<GWProjectsListActivity> mActivity;

        MyHandler(GWProjectsListActivity activity) {
            mActivity = new WeakReference<GWProjectsListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            GWProjectsListActivity activity = mActivity.get();
            // The activity may already have been collected while a message waited in the queue; in
            // that case the message is dropped.
            if (activity == null) {
                return;
            }

            if(msg.what == MSG_LOAD_PROJECT_LIST_SUCCESS){
                List<ProjectEntity> data = (List<ProjectEntity>)msg.obj;
                // Clear and addAll run on the main thread, so the adapter never sees the list
                // change mid-layout.
                activity.projectlist.clear();
                activity.projectlist.addAll(data);
                activity.mAdapter.notifyDataSetChanged();

                showViaCount(activity);
            }
        }
    }


}

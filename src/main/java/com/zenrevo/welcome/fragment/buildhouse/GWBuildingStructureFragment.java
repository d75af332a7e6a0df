/*
 * Shows the buildings under one project in a sliding list and lets the user open, rename,
 * duplicate, delete or add a building. The project comes from the fragment arguments in initData,
 * and each onResume reloads its buildings on a JobExecutor worker. Worker jobs hand their results
 * to MyHandler, which runs on the main thread, changes mBuildingList in place and calls notify to
 * refresh the adapter or show the empty layout. Adding and duplicating are capped at 999 buildings
 * by isLimit. onDestroyView drops pending messages and nulls the handler, so results that arrive
 * late are discarded.
 */
package com.zenrevo.welcome.fragment.buildhouse;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.buildhouse.GWAddBuildingActivity;
import com.zenrevo.welcome.activity.buildhouse.GWBuildingDetailActivity;
import com.zenrevo.welcome.activity.buildhouse.GWDuplicateBuildingActivity;
import com.zenrevo.welcome.activity.buildhouse.GWRenameProjectActivity;
import com.zenrevo.welcome.adpater.GWBuildingListAdapter;
import com.zenrevo.welcome.building.DeviceManager;
import com.zenrevo.welcome.customview.listview.SlideListView;
import com.zenrevo.welcome.db.ProjectDAO;
import com.zenrevo.welcome.sdk.bean.ProjectEntity;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GWBuildingStructureFragment extends Fragment {

    /**
     * Request codes for the add and duplicate screens; onActivityResult here does not branch on
     * them, so a returning screen shows up through the reload in onResume instead.
     */
    private static final int REQUEST_CODE_ADD_BUILDING = 1;
    private static final int REQUEST_CODE_DUPLICATE_BUILDING = 2;
    /**
     * The what values MyHandler switches on: a load result replaces the whole list, and a delete
     * result removes one entry.
     */
    private static final int MSG_LOAD_BUILDINGS_FINISH = 0x100;
    private static final int MSG_DELETE_BUILDINGS_FINISH = 0x200;


    private MyHandler mHandler;
    private GWBuildingListAdapter mAdapter;
    private SlideListView mBuildingsLv;
    private FloatingActionButton mAddBuildingFAB;
    private ProjectEntity mProject;
    /**
     * Shared by the adapter, the click listeners and MyHandler; it is never reassigned, so the
     * instance given to the adapter in initAdapter is the one that later clear, addAll and remove
     * calls change.
     */
    private List<ProjectEntity> mBuildingList = new ArrayList<>();
    private View mBuildingEmptyView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gwbuilding_structure, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBuildingsLv = view.findViewById(R.id.lv_buildings);
        mAddBuildingFAB = view.findViewById(R.id.fab_add_building);
        mBuildingEmptyView = view.findViewById(R.id.layout_empty);
        // Built here on the main thread, so its messages are handled there; it must exist before
        // onResume starts a load, because the worker only posts when mHandler is non-null.
        mHandler = new MyHandler(this);

        // Order matters: setListener registers on mAdapter, so initAdapter must run first, and
        // initData must set mProject before onResume calls loadBuildings.
        initAdapter();
        setListener();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including when an add, duplicate or rename screen returns, so
        // those edits appear without their results being handled.
        loadBuildings();
    }

    private void initAdapter() {
        mAdapter = new GWBuildingListAdapter(getActivity(), mBuildingList);
        mBuildingsLv.setAdapter(mAdapter);
    }

    private void setListener() {

        mBuildingsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), GWBuildingDetailActivity.class);
                // The position indexes mBuildingList directly, so it must match the adapter's
                // rows.
                intent.putExtra("building", mBuildingList.get(position));
                startActivity(intent);
            }
        });

        mAdapter.setOnlListItemClickListener(new GWBuildingListAdapter.OnlListItemClickListener() {
            @Override
            public void onItemClick(int position, int action) {
                ProjectEntity building = mBuildingList.get(position);
                // action: 1 = rename, 2 = duplicate, 3 = delete
                switch (action) {
                    case 1:
                        Intent intent1 = new Intent(getActivity(), GWRenameProjectActivity.class);
                        intent1.putExtra("project", building);
                        intent1.putExtra("is_building", true);
                        startActivity(intent1);
                        break;
                    case 2:
                        // Duplicating is held to the same cap as adding, since it also adds a
                        // building to the list.
                        if (isLimit()) return;
                        Intent intent2 = new Intent(getActivity(), GWDuplicateBuildingActivity.class);
                        intent2.putExtra("building", building);
                        // The cast requires the returned list to be an ArrayList at runtime, or a
                        // ClassCastException is thrown; the indexes come from the current
                        // mBuildingList and are passed to the duplicate screen.
                        ArrayList<Integer> nameIndexList = (ArrayList<Integer>) DeviceManager.getInstance().getNextNameIndexListForBuilding(mBuildingList);
                        intent2.putIntegerArrayListExtra("name_index_list", nameIndexList);
                        startActivityForResult(intent2, REQUEST_CODE_DUPLICATE_BUILDING);
                        break;
                    case 3:
                        String message = getResources().getString(R.string.delete) + " " + building.getProjectName() + "?";
                        DialogUtil.showDeleteDialog(getActivity(), message, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs only after the user confirms the dialog; the entry leaves
                                // the list later, in MyHandler, once the database delete has
                                // finished.
                                deleteBuilding(building);
                            }
                        });
                        break;
                }
            }
        });

        mAddBuildingFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLimit()) return;
                Intent intent = new Intent(getActivity(), GWAddBuildingActivity.class);
                intent.putExtra("project", mProject);
                // The name index is derived by DeviceManager from the current list and passed to
                // the add screen.
                int nameIndex = DeviceManager.getInstance().getNextNameIndexForBuilding(mBuildingList);
                intent.putExtra("name_index", nameIndex);
                startActivityForResult(intent, REQUEST_CODE_ADD_BUILDING);

            }
        });
    }

    /**
     * Returns true and shows a toast once the list holds 999 or more buildings. With 998 the user
     * may add one more; with 999, both add and duplicate stop here. The same 999 fills the
     * placeholder in the toast text.
     */
    private boolean isLimit() {
        if (mBuildingList.size() >= 999) {
            ToastUtil.show(String.format(getResources().getString(R.string.toast_building_max_count_limit), 999));
            return true;
        }
        return false;
    }

    private void initData() {
        // Requires arguments that carry a "project" parcelable: null arguments throw here, and a
        // missing entry leaves mProject null, which loadBuildings later dereferences.
        mProject = getArguments().getParcelable("project");

        // Stays hidden until notify finds the list empty after a load.
        mBuildingEmptyView.setVisibility(View.GONE);

        ImageView emptyIconIv = mBuildingEmptyView.findViewById(R.id.iv_empty);
        emptyIconIv.setImageResource(R.drawable.ic_default_building);

        String text = getActivity().getResources().getString(R.string.label_empty_building);
        TextView emptyTextTv = mBuildingEmptyView.findViewById(R.id.tv_empty);
        emptyTextTv.setText(text);
    }

    static class MyHandler extends Handler {
        /**
         * A weak reference, so a queued message does not keep a destroyed fragment reachable;
         * handleMessage returns early once the fragment has been collected.
         */
        WeakReference<GWBuildingStructureFragment> mfragment;

        public MyHandler(GWBuildingStructureFragment fragment){
            mfragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            GWBuildingStructureFragment fragment = mfragment.get();
            if (fragment == null) return;

            switch (msg.what) {
                case MSG_LOAD_BUILDINGS_FINISH:
                    fragment.mBuildingList.clear();
                    // Clears and refills the list instead of assigning the new one, so the adapter
                    // keeps working on the same instance.
                    fragment.mBuildingList.addAll((List<ProjectEntity>) msg.obj);
                    fragment.notify(fragment);
                    break;

                case MSG_DELETE_BUILDINGS_FINISH:
                    // List.remove(Object) drops the first entry equal to the deleted building; if
                    // none matches, the list is unchanged but notify still runs.
                    fragment.mBuildingList.remove(msg.obj);
                    fragment.notify(fragment);
                    break;

            }
        }
    }

    private void loadBuildings() {
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                mProject.resetChilds();
                List<ProjectEntity> list = ProjectDAO.getInstance().getBuildingsWithRoomCountByParentId(mProject.getId());

                // Reads mHandler once into a local, so the null check and the send use the same
                // value even if onDestroyView nulls the field in between; a null handler means the
                // view is gone and the result is dropped.
                MyHandler handler = mHandler;
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(MSG_LOAD_BUILDINGS_FINISH, list));
                }
            }
        });
    }

    private void deleteBuilding(final ProjectEntity building) {
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The database delete runs on the worker; only afterwards does
                // MSG_DELETE_BUILDINGS_FINISH remove the entry from the screen.
                ProjectDAO.getInstance().deleteBuildingAndFloorAndRoomAndDevice(building);

                MyHandler handler = mHandler;
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(MSG_DELETE_BUILDINGS_FINISH, building));
                }
            }
        });
    }

    private void notify(GWBuildingStructureFragment fragment) {
        // For an empty list, shows the empty layout and registers it as the ListView's empty view;
        // otherwise hides it and tells the adapter to redraw.
        if (fragment.mBuildingList == null || fragment.mBuildingList.size() == 0) {
            fragment.mBuildingEmptyView.setVisibility(View.VISIBLE);
            fragment.mBuildingsLv.setEmptyView(fragment.mBuildingEmptyView);
        } else {
            fragment.mBuildingEmptyView.setVisibility(View.GONE);
            fragment.mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        // Passing null removes every pending callback and message, so none touches the destroyed
        // views; nulling the field then tells running worker jobs not to post.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.onDestroyView();
    }
}

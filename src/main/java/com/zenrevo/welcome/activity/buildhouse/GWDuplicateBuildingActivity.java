/*
 * Lets the user copy one building a chosen number of times, limited by how many more buildings its
 * parent can still hold. initData runs on a worker thread: it counts the sibling buildings, sets
 * the per-run cap and the next duplicate index, then posts a default name back to the UI thread.
 * On confirm, a second worker job copies the building with its stored floors. A single copy is
 * saved at once and returned to the caller, while several copies are built in memory and handed
 * through MyHandler and BigData to the rename screen, whose OK result is passed back. The
 * weak-referenced handler carries results from worker threads to the main thread, and onDestroy
 * clears it so late jobs skip delivery.
 */
package com.zenrevo.welcome.activity.buildhouse;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.buildhouse.base.BaseBuildHouseActivity;
import com.zenrevo.welcome.customview.LoadingDialog;
import com.zenrevo.welcome.db.ProjectDAO;
import com.zenrevo.welcome.sdk.bean.ProjectEntity;
import com.zenrevo.welcome.sdk.util.BigData;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GWDuplicateBuildingActivity extends BaseBuildHouseActivity {
    /**
     * Request code for the rename screen; onActivityResult only forwards results that carry it.
     */
    private static final int REQUEST_CODE_RENAME_BUILDINGS = 1;
    /**
     * Message codes: 256 sends several in-memory copies to the rename screen, and 512 returns a
     * single copy that is already saved.
     */
    private static final int MSG_DUPLICATE_BUILDINGS_FINISH = 256;
    private static final int MSG_ADD_BUILDING = 512;
    /**
     * Set by initData on a worker thread: 1 if the building was never duplicated, otherwise its
     * highest existing duplicate index plus one.
     */
    private int mStartDuplicateIndex;
    /**
     * Equal to min(100, 999 - mBuildingCount); the plus button and the confirm step both check
     * against it.
     */
    private int mMaxDuplicateCount;
    private View mCancelLayout;
    private View mNextLayout;
    private ImageButton mReduceImgBtn;

    private EditText mBuildingQuantityEdtTxt;
    private ImageButton mAddImgBtn;
    private EditText mBuildingNameEdtTxt;
    private TextView mBuildingNameHintTv;
    private MyHandler mHandler;
    private KProgressHUD mProgress;
    /**
     * Number of buildings under the same parent; fresh name indexes are counted on from this
     * value.
     */
    private long mBuildingCount;
    private ProjectEntity mBuilding;
    /**
     * Name indexes supplied by the caller; they are used first, before any fresh index is
     * generated.
     */
    private List<Integer> mNameIndexList;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gwduplicate_building;
    }

    @Override
    protected void beforeSetContentView() {
        // mBuilding must be set here, because findViews builds the title from its name.
        mBuilding = getIntent().getParcelableExtra("building");
        mNameIndexList = getIntent().getIntegerArrayListExtra("name_index_list");
        mHandler = new MyHandler(this);
    }

    @Override
    protected void findViews() {
        String title = getResources().getString(R.string.button_duplicate) + " " + mBuilding.getProjectName();
        initHeaderView(title, false);
        mReduceImgBtn = (ImageButton) findViewById(R.id.imgBtn_reduce);
        mAddImgBtn = (ImageButton) findViewById(R.id.imgBtn_add);
        mBuildingQuantityEdtTxt = (EditText) findViewById(R.id.edtTxt_building_quantity);
        mBuildingNameHintTv = (TextView) findViewById(R.id.tv_building_name_hint);
        mBuildingNameEdtTxt = (EditText) findViewById(R.id.edtTxt_building_name);
        mCancelLayout = findViewById(R.id.layout_cancel);
        mNextLayout = findViewById(R.id.layout_add_buildings);

    }

    @Override
    protected void setListener() {
        mCancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mBuildingQuantityEdtTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String quantityStr = mBuildingQuantityEdtTxt.getText().toString();
                if (TextUtils.isEmpty(quantityStr)) {
                    toastRoomNumEmpty();
                    return;
                }
                int quantity = Integer.parseInt(quantityStr);

                if (quantity < 1) {
                    mBuildingQuantityEdtTxt.setText(String.valueOf(1));
                    return;
                }
                onQuantityChanged(quantity);
            }
        });
        mReduceImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops at 1. The setText below fires the watcher, which also updates whether the
                // name field is shown.
                String quantityStr = mBuildingQuantityEdtTxt.getText().toString();
                if (TextUtils.isEmpty(quantityStr)) {
                    toastRoomNumEmpty();
                    return;
                }
                int quantity = Integer.parseInt(quantityStr);

                if (quantity == 1) {
                    return;
                } else {
                    quantity--;
                    mBuildingQuantityEdtTxt.setText(String.valueOf(quantity));
                }
            }
        });

        mAddImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops at mMaxDuplicateCount. toastMaxNum may also rewrite the field down to the
                // cap.
                String quantityStr = mBuildingQuantityEdtTxt.getText().toString();
                if (TextUtils.isEmpty(quantityStr)) {
                    toastRoomNumEmpty();
                    return;
                }
                int quantity = Integer.parseInt(quantityStr);

                if (quantity >= mMaxDuplicateCount) {
                    toastMaxNum();
                    return;
                } else {
                    quantity++;
                    mBuildingQuantityEdtTxt.setText(String.valueOf(quantity));
                }
            }
        });

        mNextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The copies are placed under the same parent, so a building without a parent id
               // cannot be duplicated.
               if (mBuilding.getParentId() == null) {
                    ToastUtil.show("parentId must not be empty");
                    return;
                }

                String quantityStr = mBuildingQuantityEdtTxt.getText().toString();
                if (TextUtils.isEmpty(quantityStr)) {
                    toastRoomNumEmpty();
                    return;
                }
                var quantity = Integer.parseInt(quantityStr);
                // A quantity above the cap goes to toastMaxNum in the else branch instead.
                if (quantity <= mMaxDuplicateCount) {
                    final var buildingName = mBuildingNameEdtTxt.getText().toString();
                    // A name is required only for a single copy; with several copies, names are
                    // generated as the source name plus "_" plus the duplicate index.
                    if (TextUtils.isEmpty(buildingName) && quantity == 1) {
                        ToastUtil.show(R.string.toast_name_must_not_be_empty);
                        return;
                    }
                    // The limit is 30 measured by StringUtils byte length, not by character count.
                    if (StringUtils.getStringByteLength(buildingName) > 30) {
                        ToastUtil.show(mContext.getString(R.string.toast_project_name_length_limit, 30));
                        return;
                    }
                    // The dialog is not cancelable and stays up until MyHandler dismisses it when
                    // the job posts its result.
                    mProgress = LoadingDialog.createLoading(mContext, mContext.getString(R.string.toast_duplicate_buildinging), false);
                    mProgress.show();
                    JobExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            var buildingList = new ArrayList<ProjectEntity>();
                            // Floors are reloaded from the DAO before duplicating, so each copy
                            // carries the stored floors.
                            mBuilding.resetFloors();
                            mBuilding.setFloors(ProjectDAO.getInstance().getFloorsByProjectId(mBuilding.getId()));
                            // A local copy, so the increments in the loop never change the field
                            // itself.
                            int startDuplicateIndex = mStartDuplicateIndex;
                            var nameIndexPos = 0;
                            var newNameIndex = 1;
                            if (quantity == 1) {
                                var newBuilding = mBuilding.duplicate();
                                newBuilding.setProjectName(buildingName);
                                // Uses the first caller-supplied index if there is one, otherwise
                                // mBuildingCount + 1. For example, 5 siblings and an empty list
                                // give index 6.
                                if (mNameIndexList.size() > 0) {
                                    newBuilding.setProjectNameIndex(mNameIndexList.get(0).longValue());
                                } else {
                                    newBuilding.setProjectNameIndex(mBuildingCount + newNameIndex);
                                }
                                newBuilding.setDuplicatedFromId(mBuilding.getId());
                                newBuilding.setDuplicateIndex(startDuplicateIndex);
                                buildingList.add(newBuilding);
                                // Only the single-copy path saves here. The multi-copy path only
                                // builds the list.
                                ProjectDAO.getInstance().addBuildingsAndFloorsAndRooms(buildingList);
                                // The field is read into a local because onDestroy may null it on
                                // the main thread. A null handler means the activity is gone, so
                                // no message is sent.
                                MyHandler handler = mHandler;
                                if (handler != null) {
                                    handler.sendMessage(handler.obtainMessage(MSG_ADD_BUILDING, buildingList));
                                }
                            } else {
                                // Trace with list [3, 7], mBuildingCount 5, quantity 4, start
                                // index 2: the name indexes are 3, 7, then 5+2+1=8 and 5+2+2=9,
                                // and the names are X_2 through X_5.
                                for (var i = 1; i <= quantity; i++) {
                                    var newBuilding = mBuilding.duplicate();
                                    long nameIndex;
                                    if (i <= mNameIndexList.size()) {
                                        nameIndex = mNameIndexList.get(nameIndexPos++);
                                    } else {
                                        nameIndex = mBuildingCount + mNameIndexList.size() + newNameIndex++;
                                    }
                                    // The displayed name follows the duplicate index, not the name
                                    // index.
                                    newBuilding.setProjectName(mBuilding.getProjectName() + "_" + startDuplicateIndex);
                                    newBuilding.setProjectNameIndex(nameIndex);
                                    newBuilding.setDuplicatedFromId(mBuilding.getId());
                                    newBuilding.setDuplicateIndex(startDuplicateIndex);
                                    buildingList.add(newBuilding);
                                    startDuplicateIndex++;
                                    LogUtil.d(TAG, "duplicate " + i);
                                }
                                MyHandler handler = mHandler;
                                if (handler != null) {
                                    handler.sendMessage(handler.obtainMessage(MSG_DUPLICATE_BUILDINGS_FINISH, buildingList));
                                }
                            }

                        }
                    });
                } else {
                    toastMaxNum();
                }

            }
        });

    }

    @Override
    protected void initData() {
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                mBuildingCount = ProjectDAO.getInstance().countBuildingByParentId(mBuilding.getParentId());
                // For example, 950 siblings give 49 remaining, so the cap is 49; 10 siblings give
                // 989, so the cap is 100.
                long totalCanAddBuildings = 999L - mBuildingCount;
                // At most 100 per duplication, and never beyond the remaining room up to 999 buildings
                mMaxDuplicateCount = (int) (100L > totalCanAddBuildings ? totalCanAddBuildings : 100L);

                // Numbering continues after earlier copies. If the highest existing duplicate
                // index is 3, this run starts at 4 and the default name becomes X_4.
                final ProjectEntity maxDuplicatedBuilding = ProjectDAO.getInstance().getBuildingMaxDuplicateIndex(mBuilding.getId());
                if (maxDuplicatedBuilding == null) {
                    mStartDuplicateIndex = 1;
                } else {
                    mStartDuplicateIndex = maxDuplicatedBuilding.getDuplicateIndex() + 1;
                }
                if (mHandler != null) {
                    // Posted to the main thread because it touches a view. It is skipped if
                    // onDestroy has already cleared the handler.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mBuildingNameEdtTxt.setText(mBuilding.getProjectName() + "_" + mStartDuplicateIndex);
                        }
                    });
                }
            }
        });
    }

    private void onQuantityChanged(int quantity) {
        // The name field only applies to a single copy. INVISIBLE hides it but keeps its layout
        // space.
        if (quantity == 1) {
            mBuildingNameHintTv.setVisibility(View.VISIBLE);
            mBuildingNameEdtTxt.setVisibility(View.VISIBLE);
        } else {
            mBuildingNameHintTv.setVisibility(View.INVISIBLE);
            mBuildingNameEdtTxt.setVisibility(View.INVISIBLE);
        }
    }

    private void toastRoomNumEmpty() {
        ToastUtil.show(R.string.toast_number_must_not_be_empty);
    }

    private void toastMaxNum() {
        String msg;
        // When the cap is 100 it only shows the 100 message. Below that it also clamps the field
        // to the cap, which runs the quantity watcher again.
        if (mMaxDuplicateCount >= 100) {
            msg = getResources().getString(R.string.toast_duplicate_max_100);
        } else {
            msg = getResources().getString(R.string.toast_max_duplicate_building_count);
            mBuildingQuantityEdtTxt.setText(mMaxDuplicateCount + "");
        }
        ToastUtil.show(msg);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored and this screen stays open.
        if (RESULT_OK != resultCode) {
            return;
        }
        if (requestCode == REQUEST_CODE_RENAME_BUILDINGS) {
            // The rename screen's result is passed to this activity's caller unchanged.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping pending messages and nulling the field lets worker jobs that check mHandler
        // skip delivery after destruction.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.onDestroy();
    }

    static class MyHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a destroyed activity in memory.
         */
        private WeakReference<GWDuplicateBuildingActivity> mActivty;

        public MyHandler(GWDuplicateBuildingActivity activity) {
            mActivty = new WeakReference<GWDuplicateBuildingActivity>(activity);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // The activity may already have been collected; the message is then dropped.
            GWDuplicateBuildingActivity activity = mActivty.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                // Several copies: the list goes through the static BigData.dataList rather than
                // the intent, and only the source name travels as an extra.
                case MSG_DUPLICATE_BUILDINGS_FINISH:
                    activity.mProgress.dismiss();
                    var list = (List<ProjectEntity>) msg.obj;
                    var intent = new Intent(activity, GWRenameBuildingsActivity.class);
                    BigData.dataList = list;
                    intent.putExtra("building", activity.mBuilding.getProjectName());
                    activity.startActivityForResult(intent, REQUEST_CODE_RENAME_BUILDINGS);
                    break;
                // Single copy: it is already saved, so it is returned as a parcelable list and
                // this screen closes.
                case MSG_ADD_BUILDING:
                    activity.mProgress.dismiss();
                    var buildingList = (ArrayList<ProjectEntity>) msg.obj;
                    var intent1 = new Intent();
                    intent1.putParcelableArrayListExtra("building_list", buildingList);
                    activity.setResult(RESULT_OK, intent1);
                    activity.finish();
                    break;
            }
        }

    }


}

/*
 * Copies one room a chosen number of times within its floor. initData runs on a worker thread to
 * compute the floor's remaining room capacity and the next free "_N" suffix for the room's name,
 * then prefills the name field through the main-thread Handler. The quantity decides the flow. At
 * 1 the name field is shown, and the single copy is saved here with the typed name and returned as
 * "room_list". Above 1 the field is hidden, and the unsaved copies, named with consecutive
 * suffixes, go to GWRenameRoomsActivity, whose OK result is passed back unchanged.
 */
package com.zenrevo.welcome.activity.buildhouse;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.buildhouse.base.BaseBuildHouseActivity;
import com.zenrevo.welcome.db.ProjectDAO;
import com.zenrevo.welcome.sdk.bean.BuildingRoomEntity;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.sdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GWDuplicateRoomActivity extends BaseBuildHouseActivity {
    private BuildingRoomEntity mRoomOrigin;
    private EditText mRoomQuantityEdtTxt;
    /**
     * Rooms the floor can still take; 0 until the initData job writes it.
     */
    private int mMaxDuplicateCount;
    private TextView mRoomNameHintTv;
    private EditText mRoomNameEdtTxt;
    private ImageButton mReduceImgBtn;
    private ImageButton mAddImgBtn;
    private View mCancelLayout;
    private View mAddRoomsLayout;
    private static final int REQUEST_CODE_RENAME_ROOMS = 1;
    /**
     * First free numeric suffix for names of the form "<room name>_N", found by the DAO in
     * initData.
     */
    private int mStartDuplicateIndex;
    /**
     * Created on the UI thread in beforeSetContentView, so the no-argument constructor binds it to
     * the main looper. Posted runnables therefore run where views and setResult may be used.
     */
    private Handler mHandler;
    /**
     * Name indexes supplied by the caller, used in order before new ones are generated.
     */
    private List<Integer> mNameIndexList;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gwduplicate_room;
    }

    @Override
    protected void beforeSetContentView() {
        mRoomOrigin = getIntent().getParcelableExtra("room");
        mNameIndexList = getIntent().getIntegerArrayListExtra("name_index_list");
        mHandler = new Handler();
    }

    @Override
    protected void findViews() {
        initView();
        initHeaderView(getResources().getString(R.string.button_duplicate) + " " + mRoomOrigin.getName(), false);
    }

    @Override
    protected void setListener() {
        mCancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAddRoomsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies are created under the origin's floor, so a room without a floor id cannot
                // be duplicated.
                if (mRoomOrigin.getFloorId() == null) {
                    ToastUtil.show("floorId must not be empty");
                    return;
                }

                final String temp = mRoomQuantityEdtTxt.getText().toString();
                if (TextUtils.isEmpty(temp)) {
                    toastRoomNumEmpty();
                    return;
                }
                final int quantity = Integer.parseInt(temp);
                if (quantity > mMaxDuplicateCount) {
                    toastMaxNum();
                    return;
                }
                // Only a single copy uses the typed name, so only then is a name required, limited
                // to 30 bytes as measured by StringUtils.
                if (quantity == 1) {
                    String roomName = mRoomNameEdtTxt.getText().toString();
                    if (TextUtils.isEmpty(roomName)) {
                    	ToastUtil.show(R.string.toast_name_must_not_be_empty);
                	    return;
                    } 
                    if (StringUtils.getStringByteLength(roomName) > 30) {
                        ToastUtil.show(String.format(mContext.getResources()
                                .getString(R.string.toast_project_name_length_limit), 30));
                    	return;
                    }
                }

                JobExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        final List<BuildingRoomEntity> roomList = new ArrayList<>();
                        // Number of rooms on the floor; generated name indexes continue after it
                        // and after the caller's list.
                        long countRooms = ProjectDAO.getInstance().countRooms(mRoomOrigin.getFloorId());
                        int startDuplicateIndex = mStartDuplicateIndex;
                        int count = 1;
                        int nameListIndex = 0;
                        // i runs from 1 to quantity, so while i <= size the caller's indexes are
                        // used and later copies get generated ones. With countRooms 5,
                        // mNameIndexList [3] and quantity 3, the indexes are 3, 7 and 8.
                        for (int i = 1; i < quantity + 1; i++) {
                            long nameIndex;
                            if (i <= mNameIndexList.size()) {
                                nameIndex = mNameIndexList.get(nameListIndex);
                                nameListIndex++;
                            } else {
                                nameIndex = countRooms + mNameIndexList.size() + count;
                                count++;
                            }
                            String roomName;
                            // onQuantityChanged shows the name field only for quantity 1, and then
                            // the typed name is used. Otherwise names count up from the suffix
                            // index: origin "Bed" with start 2 gives "Bed_2", "Bed_3" and "Bed_4".
                            if (mRoomNameEdtTxt.getVisibility() == View.VISIBLE) {
                                roomName = mRoomNameEdtTxt.getText().toString();
                            } else {
                                roomName = mRoomOrigin.getName() + "_" + startDuplicateIndex;
                            }
                            // Each new entity has a null id, the computed index, and the origin's
                            // project, building and floor ids.
                            roomList.add(new BuildingRoomEntity(null, roomName, nameIndex,
                                    mRoomOrigin.getProId(), mRoomOrigin.getBuildingId(),
                                    mRoomOrigin.getFloorId(), 0L));
                            startDuplicateIndex++;
                        }
                        // A single copy is saved here; multiple copies are sent to the rename
                        // screen without being saved.
                        if (quantity == 1) {
                            ProjectDAO.getInstance().addRoomsAndUpdateRoomCount(roomList);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent();
                                    intent.putParcelableArrayListExtra("room_list",
                                            (ArrayList<? extends Parcelable>) roomList);
                                    // Posted to the main thread because this code is inside a
                                    // worker job that then calls setResult and finish.
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });
                        } else {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(mContext, GWRenameRoomsActivity.class);
                                    intent.putParcelableArrayListExtra("room_list",
                                            (ArrayList<? extends Parcelable>) roomList);
                                    intent.putExtra("room", mRoomOrigin.getName());
                                    // The rename screen's OK result is relayed in
                                    // onActivityResult.
                                    startActivityForResult(intent, REQUEST_CODE_RENAME_ROOMS);
                                }
                            });
                        }
                    }
                });

            }
        });

        mRoomQuantityEdtTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = mRoomQuantityEdtTxt.getText().toString();
                if (TextUtils.isEmpty(temp)) {
                    toastRoomNumEmpty();
                    return;
                }
                int num = Integer.parseInt(temp);
                // A value below 1 is reset to "1", which fires the watcher again; each valid value
                // then updates the name field's visibility.
                if (num < 1) {
                    mRoomQuantityEdtTxt.setText(String.valueOf(1));
                    return;
                }
                onQuantityChanged(num);
            }
        });
        mReduceImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String temp = mRoomQuantityEdtTxt.getText().toString();
                if (TextUtils.isEmpty(temp)) {
                    toastRoomNumEmpty();
                    return;
                }
                int num = Integer.parseInt(temp);
                // The quantity never drops below 1 through this button.
                if (num == 1) return;
                mRoomQuantityEdtTxt.setText(String.valueOf(num - 1));
            }
        });
        mAddImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String temp = mRoomQuantityEdtTxt.getText().toString();
                if (TextUtils.isEmpty(temp)) {
                    toastRoomNumEmpty();
                    return;
                }
                int num = Integer.parseInt(temp);
                // The button stops at the cap; typed values are checked again on confirm.
                if (num >= mMaxDuplicateCount) {
                    toastMaxNum();
                    return;
                }
                mRoomQuantityEdtTxt.setText(String.valueOf(num + 1));
            }
        });
    }

    /**
     * Shows the name hint and field only for a single copy. INVISIBLE hides them but keeps their
     * layout space.
     */
    private void onQuantityChanged(int quantity) {
        int hintVisibility;
        if (quantity == 1) {
            hintVisibility = View.VISIBLE;
        } else {
            hintVisibility = View.INVISIBLE;
        }
        mRoomNameHintTv.setVisibility(hintVisibility);
        mRoomNameEdtTxt.setVisibility(hintVisibility);
    }

    private void toastRoomNumEmpty() {
        ToastUtil.show(R.string.toast_number_must_not_be_empty);
    }

    private void toastMaxNum() {
        ToastUtil.show(String.format(getResources().getString(R.string.toast_max_duplicate_count_limit), mMaxDuplicateCount));
    }

    private void initView() {
        mRoomQuantityEdtTxt = (EditText) findViewById(R.id.edtTxt_building_quantity);

        mCancelLayout = findViewById(R.id.layout_cancel);
        mAddRoomsLayout = findViewById(R.id.layout_add_buildings);

        mReduceImgBtn = (ImageButton) findViewById(R.id.imgBtn_reduce);
        mRoomNameHintTv = (TextView) findViewById(R.id.tv_building_name_hint);
        mRoomNameEdtTxt = (EditText) findViewById(R.id.edtTxt_building_name);
        mAddImgBtn = (ImageButton) findViewById(R.id.imgBtn_add);
    }

    @Override
    protected void initData() {
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // With 30 rooms on the floor the cap is 32 - 30 = 2. Click handlers on the UI
                // thread read both values computed here.
                long countRoomByFloorId = ProjectDAO.getInstance().countRoomByFloorId(mRoomOrigin.getFloorId());
                // a floor holds at most 32 rooms
                mMaxDuplicateCount = (int)(32L - countRoomByFloorId);
                mStartDuplicateIndex = ProjectDAO.getInstance().getNextDuplicateIndexRoomName(
                        mRoomOrigin.getName() + "_", mRoomOrigin.getFloorId());
                // Prefills the name field with the next free suffixed name, such as "Bed_4" when
                // the DAO returns 4.
                mHandler.post(new Runnable() {
                     public void run() {
                        mRoomNameEdtTxt.setText(mRoomOrigin.getName()
                                + "_" + mStartDuplicateIndex);
                     }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the rename screen is cancelled or fails, this screen stays open.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_RENAME_ROOMS:
                // Passes the rename screen's intent back unchanged as this screen's result.
                setResult(Activity.RESULT_OK, data);
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Removes posted runnables that are still queued, so the result, finish or prefill they
        // carry does not run after destroy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}

/*
 * Reads a device serial number typed by the user and checks that it is non-empty and accepted by
 * DeviceManager. It then counts matching devices in ProjectDAO on a JobExecutor thread. Back on
 * the main thread through mHandler, an unknown number opens GWEditDeviceActivity for the room
 * taken from the arguments. A successful result from that screen is handed to the host activity,
 * which then finishes.
 */
package com.zenrevo.welcome.fragment.buildhouse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.buildhouse.GWEditDeviceActivity;
import com.zenrevo.welcome.building.DeviceManager;
import com.zenrevo.welcome.db.ProjectDAO;
import com.zenrevo.welcome.sdk.bean.BuildingRoomEntity;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.ToastUtil;

public class GWIndentOrSerialNoFragment extends Fragment {
    private EditText mSerialNumberEdtTxt;
    private ImageButton mCloseImgBtn;
    private Button mNextBtn;
    /**
     * Taken from the "room" argument in onViewCreated and forwarded to the edit screen, so the
     * arguments must carry it.
     */
    private BuildingRoomEntity mRoom;

    private Handler mHandler;

    private static final int REQUEST_CODE_ADD_DEVICE = 0x2;
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Created on the main thread, so the Runnables posted to it can safely start activities
        // and show toasts.
        mHandler = new Handler();
        return inflater.inflate(R.layout.fragment_gwindent_or_serial_no, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSerialNumberEdtTxt = (EditText) view.findViewById(R.id.edtTxt_serial_num);
        mCloseImgBtn = (ImageButton) view.findViewById(R.id.imgBtn_close);
        mNextBtn = (Button) view.findViewById(R.id.btn_next);

        initListener();

        // Reading this after the listeners are set is fine, because clicks can only arrive after
        // this method returns.
        mRoom = getArguments().getParcelable("room");

    }

    private void initListener() {

        mCloseImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String serialNo = mSerialNumberEdtTxt.getText().toString();
                if (TextUtils.isEmpty(serialNo)) {
                    ToastUtil.show(R.string.toast_serial_number_must_not_be_empty);
                } else if (!DeviceManager.getInstance().isValidDeviceBySerialNo(serialNo)) {
                    ToastUtil.show(R.string.toast_invalid_serial_no);
                } else {
                    isDeviceExists(serialNo.toUpperCase());
                }
            }
        });
    }

    /**
     * Returns nothing and instead chooses the next step: a count of zero opens the edit screen,
     * and any other count shows the already-added toast.
     */
    private void isDeviceExists(final String qrcode) {
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final long count = ProjectDAO.getInstance().countDeviceByQRCode(qrcode);  //用于判断设备是否已添加
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the result if the view was destroyed while the query was running.
                        if (getView() == null) {
                            return;
                        }
                        if (count == 0) {
                            Intent intent = new Intent(getActivity(), GWEditDeviceActivity.class);
                            intent.putExtra("room", mRoom);
                            intent.putExtra("qrcode", qrcode);
                            startActivityForResult(intent, REQUEST_CODE_ADD_DEVICE);
                        } else {
                            ToastUtil.show(R.string.toast_has_been_added_it);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_ADD_DEVICE:
                // Passes the edit screen's data unchanged as the host activity's own result, then
                // closes that activity.
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Removes pending posted callbacks so a query that finishes after the view is gone has no
        // effect.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}

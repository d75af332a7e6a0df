/*
 * Screen for typing a device serial by hand. The Add button checks the text against the
 * serial-number rule and upper-cases it. It then looks the serial up among local CCTV devices and
 * discovery records on a JobExecutor worker thread. The outcome is posted to the main thread
 * through mHandler. There, an unpaired local device is handed to the GWSerialNumberListener; every
 * other outcome only shows a toast. The close button finishes the host activity.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.building.DeviceManager;
import com.zenrevo.welcome.cctv.CCTVDeviceManager;
import com.zenrevo.welcome.cctv.bean.DiscoveryDeviceEntity;
import com.zenrevo.welcome.db.DiscoveryDeviceDAO;
import com.zenrevo.welcome.sdk.bean.BuildingRoomEntity;
import com.zenrevo.welcome.sdk.bean.CCTVDevicesEntity;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;

import java.util.List;

/**
 * 输入序列号界面
 */
public class GWSerialNumberFragment extends Fragment {

    /**
     * Tag for the log lines written during lookups.
     */
    private final static String TAG = GWSerialNumberFragment.class.getSimpleName();

    private EditText mSerialNumberEdtTxt;
    // 输入完序列号 下一个按钮
    private Button mNextBtn;
    private ImageButton mCloseImgBtn;
    private BuildingRoomEntity mRoom;
    // 上一级回调
    private GWSerialNumberListener gwSerialNumberListener;
    /**
     * Created in onCreateView on the main thread, so lookup results posted to it touch the UI
     * safely; pending posts are cleared in onDestroyView.
     */
    private Handler mHandler;

    /**
     * Request code checked in onActivityResult; a RESULT_OK reply with it is forwarded to the host
     * activity before that activity finishes.
     */
    private static final int REQUEST_CODE_ADD_DEVICE = 2;

    public GWSerialNumberFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A Handler built without a Looper binds to the calling thread's looper, which is the main
        // thread here.
        mHandler = new Handler();

        return inflater.inflate(R.layout.fragment_serial_number, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSerialNumberEdtTxt = view.findViewById(R.id.et_serial_num);
        mCloseImgBtn = view.findViewById(R.id.ib_close);
        mNextBtn = view.findViewById(R.id.btn_add);
        initListener();
        // Requires an arguments bundle; without one this call throws.
        mRoom = getArguments().getParcelable("room");
    }


    private void initListener() {
        mCloseImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity, not only this fragment.
                getActivity().finish();
            }
        });

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String toString = mSerialNumberEdtTxt.getText().toString();
                // The text is not trimmed, so input made only of spaces is not empty and goes on
                // to validation.
                if (TextUtils.isEmpty(toString)) {
                    ToastUtil.show(R.string.toast_serial_number_must_not_be_empty);
                    return;
                }
                // 判断是否是序列号
                boolean validDevice = DeviceManager.getInstance().isValidDeviceBySerialNo(toString);
                // An invalid serial shows a toast and the typed text stays in place for
                // correction.
                if (validDevice) {
                    // Upper-cased so the exact comparison with devUuid and the discovery query
                    // both use capitals.
                    String toUpperString = toString.toUpperCase();
                    LogUtil.d(TAG, "转成大写序列号 = " + toUpperString);
                    isDeviceExists(toUpperString);
                } else {
                    ToastUtil.show(R.string.toast_invalid_serial_no);
                    return;
                }

            }
        });
    }

    /**
     * 判斷是否存在
     */
    private void isDeviceExists(String qrcode) {
        // The device list and DAO are read on a worker thread; only the UI decision is posted
        // back.
        JobExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // 清除上次查找的结果
                CCTVDevicesEntity cctvDevicesEntity2 = null;
                List<CCTVDevicesEntity> allLocalCCTVDevice = CCTVDeviceManager.getInstance().getAllLocalCCTVDevice();
                // There is no break, so when several devices share the serial the last one in the
                // list is kept.
                for (CCTVDevicesEntity cctvDevicesEntity : allLocalCCTVDevice) {
                    LogUtil.d(TAG, "cctvDevicesEntity.getDevUuid = " + cctvDevicesEntity.getDevUuid());
                    if (cctvDevicesEntity.getDevUuid().equals(qrcode)) {
                        //存在找到的设备
                        cctvDevicesEntity2 = cctvDevicesEntity;
                    }
                }

                LogUtil.d(TAG, "cctvDevicesEntity2 = " + cctvDevicesEntity2);
                DiscoveryDeviceDAO discoveryDeviceDAO = new DiscoveryDeviceDAO();
                // May be null when no discovery record exists for the serial.
                DiscoveryDeviceEntity discoveryDeviceEntity = discoveryDeviceDAO.getDiscoveryDeviceSerialNo(qrcode);
                LogUtil.d(TAG, "cctvDiscoveryDeviceEntity = " + discoveryDeviceEntity);
                // Final copy so the posted runnable can capture the match.
                final CCTVDevicesEntity matched = cctvDevicesEntity2;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (matched != null) {
                            // A discovery record with isPair 2 takes precedence. For example, a
                            // local device with isPair 0 plus a discovery record with isPair 2
                            // gives the already-added toast, and the listener is not called.
                            if (discoveryDeviceEntity != null && discoveryDeviceEntity.getIsPair() == 2) {
                                //已配对
                                ToastUtil.show(R.string.toast_has_been_added_it);
                                return;
                            } else if (matched.getIsPair() == 0) {
                                // 去配对
                                if (gwSerialNumberListener != null) {
                                    // The listener receives the upper-cased serial, not the text
                                    // as typed.
                                    gwSerialNumberListener.onSerialNumber(qrcode);
                                }
                            } else if (matched.getIsPair() == 2) {
                                //已配对
                                ToastUtil.show(R.string.toast_has_been_added_it);
                            }
                        } else {
                            // No local device carries this serial.
                            ToastUtil.show(R.string.toast_device_not_found);
                            return;
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child results leave the screen open.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_ADD_DEVICE) {
            // Passes the child's data up as the host activity's result and closes it.
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }


    @Override
    public void onDestroyView() {
        // Drops posted lookup results so they never run after the view is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Implemented by the owner; it receives the upper-cased serial of an unpaired local device.
     */
    public interface GWSerialNumberListener {
        void onSerialNumber(String qrCode);
    }

    /**
     * Null is allowed; the lookup checks for null before calling the listener.
     */
    public void setGWSerialNumberListener(GWSerialNumberListener gwSerialNumberListener) {
        this.gwSerialNumberListener = gwSerialNumberListener;
    }


}

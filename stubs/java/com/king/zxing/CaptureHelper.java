/*
 * Stand-in for ZXingLite 1.x's CaptureHelper, over the real zxing core. There is no camera here: the resumed helper
 * (getActive()) decodes the frames or pictures it is handed (decodeFrame: a grey-scale/NV21 luminance plane;
 * decodeBitmap) with zxing, limited to decodeFormats, and gives the text to the OnCaptureCallback on the main
 * thread, after a short vibration if asked. Without continuousScan it stops after one result until it is paused and
 * resumed. The whole picture is searched, and QR/Data Matrix codes are found in any orientation, so fullScreenScan
 * and supportVerticalCode change nothing here.
 */
package com.king.zxing;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class CaptureHelper {
    private static final String TAG = "CaptureHelper";
    private static CaptureHelper sActive;

    private final Activity mActivity;
    private final Fragment mFragment;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnCaptureCallback mCallback;
    private boolean mVibrate;
    private boolean mContinuousScan;
    private Collection<BarcodeFormat> mFormats;
    private boolean mScanning;

    public CaptureHelper(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView) {
        mActivity = activity;
        mFragment = null;
    }

    public CaptureHelper(Fragment fragment, SurfaceView surfaceView, ViewfinderView viewfinderView) {
        mActivity = null;
        mFragment = fragment;
    }

    /** The helper between onResume and onPause, the one that takes frames; null if none. */
    public static synchronized CaptureHelper getActive() {
        return sActive;
    }

    public void setOnCaptureCallback(OnCaptureCallback callback) {
        mCallback = callback;
    }

    public void onCreate() {
    }

    public void onResume() {
        synchronized (CaptureHelper.class) {
            sActive = this;
        }
        mScanning = true;
    }

    public void onPause() {
        mScanning = false;
        synchronized (CaptureHelper.class) {
            if (sActive == this) {
                sActive = null;
            }
        }
    }

    public void onDestroy() {
        onPause();
    }

    public CaptureHelper vibrate(boolean vibrate) {
        mVibrate = vibrate;
        return this;
    }

    public CaptureHelper fullScreenScan(boolean fullScreenScan) {
        return this;
    }

    public CaptureHelper supportVerticalCode(boolean supportVerticalCode) {
        return this;
    }

    public CaptureHelper decodeFormats(Collection<BarcodeFormat> formats) {
        mFormats = formats;
        return this;
    }

    public CaptureHelper continuousScan(boolean continuousScan) {
        mContinuousScan = continuousScan;
        return this;
    }

    /** Decodes a camera frame (its first width*height bytes are the luminance); true if a code was found. */
    public boolean decodeFrame(byte[] data, int width, int height) {
        return decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
    }

    /** Decodes a picture; true if a code was found. */
    public boolean decodeBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    private boolean decode(LuminanceSource source) {
        if (!mScanning) {
            return false;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS,
                mFormats != null ? EnumSet.copyOf(mFormats) : EnumSet.allOf(BarcodeFormat.class));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        final Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (NotFoundException e) {
            return false;
        }
        Log.d(TAG, "decoded " + result.getBarcodeFormat());
        if (!mContinuousScan) {
            mScanning = false;
        }
        mMainHandler.post(() -> {
            if (mVibrate) {
                Context context = mActivity != null ? mActivity : mFragment.getActivity();
                Vibrator vibrator = context == null ? null : (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(200);
                }
            }
            if (mCallback != null) {
                mCallback.onResultCallback(result.getText());
            }
        });
        return true;
    }
}

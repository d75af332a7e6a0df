/*
 * Binds the fragment_scan_qrcode layout to three typed fields under a RelativeLayout root: an
 * ImageView, a platform SurfaceView and a ViewfinderView. Inflating and binding follow one path:
 * inflate builds the tree and bind finds each view by id in order. bind throws when any view is
 * missing.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.king.zxing.ViewfinderView;

public final class FragmentScanQrcodeBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView drawableCenterTextView3;

    /**
     * A plain platform SurfaceView; the binding does no surface setup of its own.
     */
    @NonNull
    public final SurfaceView surfaceView;

    /**
     * ViewfinderView comes from the com.king.zxing library; the view under viewfinderView must be
     * that class, or bind fails on assignment.
     */
    @NonNull
    public final ViewfinderView viewfinderView;

    private FragmentScanQrcodeBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView drawableCenterTextView3, @NonNull SurfaceView surfaceView,
            @NonNull ViewfinderView viewfinderView) {
        this.rootView = rootView;
        this.drawableCenterTextView3 = drawableCenterTextView3;
        this.surfaceView = surfaceView;
        this.viewfinderView = viewfinderView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentScanQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentScanQrcodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_scan_qrcode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind performs the lookups, so an inflated layout that lacks one of the ids throws here.
        return bind(root);
    }

    @NonNull
    public static FragmentScanQrcodeBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.drawableCenterTextView3;
            ImageView drawableCenterTextView3 = ViewBindings.findChildViewById(rootView, id);
            if (drawableCenterTextView3 == null) {
                break missingId;
            }

            id = R.id.surfaceView;
            SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
            if (surfaceView == null) {
                break missingId;
            }

            id = R.id.viewfinderView;
            ViewfinderView viewfinderView = ViewBindings.findChildViewById(rootView, id);
            if (viewfinderView == null) {
                break missingId;
            }

            // The cast to RelativeLayout happens only after the three children are found.
            return new FragmentScanQrcodeBinding((RelativeLayout) rootView, drawableCenterTextView3,
                    surfaceView, viewfinderView);
        }
        // E.g. drawableCenterTextView3 present but surfaceView missing leaves id at
        // R.id.surfaceView, and its resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the activity_scan_qrcode layout, whose LinearLayout root holds the included title bar, a
 * SurfaceView and a ViewfinderView. Both inflate methods create the tree and call bind, which
 * requires all three ids and otherwise throws naming the first one missing.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.king.zxing.ViewfinderView;

public final class ActivityScanQrcodeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TitleBarLayoutBinding include;

    /**
     * The binding only exposes this SurfaceView; nothing here creates or listens to its surface.
     */
    @NonNull
    public final SurfaceView surfaceView;

    @NonNull
    public final ViewfinderView viewfinderView;

    private ActivityScanQrcodeBinding(@NonNull LinearLayout rootView,
            @NonNull TitleBarLayoutBinding include, @NonNull SurfaceView surfaceView,
            @NonNull ViewfinderView viewfinderView) {
        this.rootView = rootView;
        this.include = include;
        this.surfaceView = surfaceView;
        this.viewfinderView = viewfinderView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityScanQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityScanQrcodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the call returns the layout root bind needs, while parent
        // still shapes the root's LayoutParams; a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_scan_qrcode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityScanQrcodeBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId: {
            // Checked first, so a tree missing every id reports include.
            id = R.id.include;
            View include = ViewBindings.findChildViewById(rootView, id);
            if (include == null) {
                break missingId;
            }
            // The title bar is bound before surfaceView and viewfinderView are searched.
            TitleBarLayoutBinding binding_include = TitleBarLayoutBinding.bind(include);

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

            // The cast requires the root to be a LinearLayout and runs only once all three lookups
            // succeeded.
            return new ActivityScanQrcodeBinding((LinearLayout) rootView, binding_include,
                    surfaceView, viewfinderView);
        }
        // The id from the failed check becomes its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps the tree inflated from R.layout.activity_device_otaupgrade, whose root must be a
 * LinearLayout, and exposes a RecyclerView and a FrameSwipeRefreshLayout found under it. inflate
 * creates the tree and delegates to bind. bind looks up both ids in order and throws a
 * NullPointerException naming the first absent one, so a returned binding never holds null fields.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.FrameSwipeRefreshLayout;

public final class ActivityDeviceOtaupgradeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView ryrViDevices;

    @NonNull
    public final FrameSwipeRefreshLayout swipeContainer;

    /**
     * Private; only bind creates instances, after both lookups have succeeded.
     */
    private ActivityDeviceOtaupgradeBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView ryrViDevices, @NonNull FrameSwipeRefreshLayout swipeContainer) {
        this.rootView = rootView;
        this.ryrViDevices = ryrViDevices;
        this.swipeContainer = swipeContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeviceOtaupgradeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeviceOtaupgradeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached. When attachToParent is true the root is added to parent afterwards,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_device_otaupgrade, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceOtaupgradeBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // ryrVi_devices is checked first, so if both views are missing the exception names
            // this id, not swipe_container.
            id = R.id.ryrVi_devices;
            RecyclerView ryrViDevices = ViewBindings.findChildViewById(rootView, id);
            if (ryrViDevices == null) {
                break missingId;
            }

            id = R.id.swipe_container;
            FrameSwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
            if (swipeContainer == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new ActivityDeviceOtaupgradeBinding((LinearLayout) rootView, ryrViDevices,
                    swipeContainer);
        }
        // getResourceName turns the int id into a readable resource name for the message, and runs
        // only on this failure path.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

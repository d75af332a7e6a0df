/*
 * Wraps the tree inflated from R.layout.activity_fourth, whose root must be a RelativeLayout. It
 * exposes the title bar binding, a RecyclerView and a SmartRefreshLayout found under that root.
 * inflate builds the tree and delegates to bind. bind checks include1, ryrVi_access_control and
 * srl_layout in that order and throws a NullPointerException naming the first missing id, so every
 * field of a returned instance is non-null.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityFourthBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TitleBarLayoutBinding include1;

    @NonNull
    public final RecyclerView ryrViAccessControl;

    /**
     * Typed as the library's SmartRefreshLayout, so callers can use its API without a cast.
     */
    @NonNull
    public final SmartRefreshLayout srlLayout;

    /**
     * Private, so instances only come from bind after all three lookups have succeeded.
     */
    private ActivityFourthBinding(@NonNull RelativeLayout rootView,
            @NonNull TitleBarLayoutBinding include1, @NonNull RecyclerView ryrViAccessControl,
            @NonNull SmartRefreshLayout srlLayout) {
        this.rootView = rootView;
        this.include1 = include1;
        this.ryrViAccessControl = ryrViAccessControl;
        this.srlLayout = srlLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFourthBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFourthBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params during inflation. Attaching happens below, and needs
        // a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_fourth, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFourthBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // include1 is looked up and bound first, so TitleBarLayoutBinding.bind has already run
            // even if the list or the refresh layout is missing.
            id = R.id.include1;
            View include1 = ViewBindings.findChildViewById(rootView, id);
            if (include1 == null) {
                break missingId;
            }
            TitleBarLayoutBinding binding_include1 = TitleBarLayoutBinding.bind(include1);

            id = R.id.ryrVi_access_control;
            RecyclerView ryrViAccessControl = ViewBindings.findChildViewById(rootView, id);
            if (ryrViAccessControl == null) {
                break missingId;
            }

            id = R.id.srl_layout;
            SmartRefreshLayout srlLayout = ViewBindings.findChildViewById(rootView, id);
            if (srlLayout == null) {
                break missingId;
            }

            // The cast expects a RelativeLayout root; any other root type throws
            // ClassCastException here.
            return new ActivityFourthBinding((RelativeLayout) rootView, binding_include1,
                    ryrViAccessControl, srlLayout);
        }
        // id holds the step that failed. For example, if include1 and ryrVi_access_control are
        // found but srl_layout is not, the message names R.id.srl_layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

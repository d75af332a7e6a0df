/*
 * Wraps the tree inflated from R.layout.activity_first_landscape, whose root must be a
 * RelativeLayout. It exposes the title bar binding, a RecyclerView and a TextView found under that
 * root. inflate builds the tree and delegates to bind. bind looks up include, ryrVi_favorite and
 * tv_qr_code in that order and throws a NullPointerException with the resource name of the first
 * missing id, so no field of a returned instance is null.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ActivityFirstLandscapeBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TitleBarLayoutBinding include;

    @NonNull
    public final RecyclerView ryrViFavorite;

    @NonNull
    public final TextView tvQrCode;

    /**
     * Private, so instances come only from bind after every lookup has succeeded.
     */
    private ActivityFirstLandscapeBinding(@NonNull RelativeLayout rootView,
            @NonNull TitleBarLayoutBinding include, @NonNull RecyclerView ryrViFavorite,
            @NonNull TextView tvQrCode) {
        this.rootView = rootView;
        this.include = include;
        this.ryrViFavorite = ryrViFavorite;
        this.tvQrCode = tvQrCode;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFirstLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFirstLandscapeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching, even when attachToParent is true. It is
        // attached below by addView, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_first_landscape, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFirstLandscapeBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // include is checked first and bound at once, so TitleBarLayoutBinding.bind has
            // already run if a later lookup fails.
            id = R.id.include;
            View include = ViewBindings.findChildViewById(rootView, id);
            if (include == null) {
                break missingId;
            }
            TitleBarLayoutBinding binding_include = TitleBarLayoutBinding.bind(include);

            id = R.id.ryrVi_favorite;
            RecyclerView ryrViFavorite = ViewBindings.findChildViewById(rootView, id);
            if (ryrViFavorite == null) {
                break missingId;
            }

            id = R.id.tv_qr_code;
            TextView tvQrCode = ViewBindings.findChildViewById(rootView, id);
            if (tvQrCode == null) {
                break missingId;
            }

            // The cast expects a RelativeLayout root; rootView of any other type throws
            // ClassCastException here.
            return new ActivityFirstLandscapeBinding((RelativeLayout) rootView, binding_include,
                    ryrViFavorite, tvQrCode);
        }
        // id holds the last id assigned before the break. For example, if include and
        // ryrVi_favorite are found but tv_qr_code is not, the message names R.id.tv_qr_code.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

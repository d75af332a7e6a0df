/*
 * Wraps the tree inflated from R.layout.activity_fives, whose root must be a RelativeLayout. Its
 * only exposed content is the TitleBarLayoutBinding built over the view with id include1. With a
 * single required view, bind checks it directly, without a labeled block, and throws a
 * NullPointerException with include1's resource name when it is absent.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ActivityFivesBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TitleBarLayoutBinding include1;

    private ActivityFivesBinding(@NonNull RelativeLayout rootView,
            @NonNull TitleBarLayoutBinding include1) {
        this.rootView = rootView;
        this.include1 = include1;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFivesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFivesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching. When attachToParent is true, the root is added to parent,
        // which must then be non-null.
        View root = inflater.inflate(R.layout.activity_fives, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFivesBinding bind(@NonNull View rootView) {
        int id = R.id.include1;
        View include1 = ViewBindings.findChildViewById(rootView, id);
        if (include1 == null) {
            // The resource name lookup runs only on this failure path, so a successful bind never
            // touches getResources.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        TitleBarLayoutBinding binding_include1 = TitleBarLayoutBinding.bind(include1);

        // Reached only when include1 was found; the cast throws ClassCastException if the root is
        // not a RelativeLayout.
        return new ActivityFivesBinding((RelativeLayout) rootView, binding_include1);
    }
}

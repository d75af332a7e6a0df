/*
 * Wraps the tree inflated from R.layout.activity_event, whose root must be a LinearLayout, and
 * exposes a FrameLayout named content along with the TitleBarLayoutBinding built over the included
 * title bar. inflate creates the tree and passes it to bind. bind checks content and then
 * include1, throwing a NullPointerException with the resource name of the first one it cannot
 * find.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ActivityEventBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout content;

    @NonNull
    public final TitleBarLayoutBinding include1;

    private ActivityEventBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout content,
            @NonNull TitleBarLayoutBinding include1) {
        this.rootView = rootView;
        this.content = content;
        this.include1 = include1;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEventBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEventBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false, then adds the root to parent only when asked.
        // parent must then be non-null, or addView throws.
        View root = inflater.inflate(R.layout.activity_event, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEventBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // content is checked before include1, so when both are missing the exception reports
            // content.
            id = R.id.content;
            FrameLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.include1;
            View include1 = ViewBindings.findChildViewById(rootView, id);
            if (include1 == null) {
                break missingId;
            }
            // The include is bound immediately after its lookup, and the resulting binding is the
            // only form of include1 that the instance keeps.
            TitleBarLayoutBinding binding_include1 = TitleBarLayoutBinding.bind(include1);

            // Reached only when both lookups succeeded; a root that is not a LinearLayout fails
            // this cast with ClassCastException.
            return new ActivityEventBinding((LinearLayout) rootView, content, binding_include1);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

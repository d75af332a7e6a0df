/*
 * Wraps the tree inflated from R.layout.activity_gw_ringtone_setting, whose root must be a
 * RelativeLayout, and exposes the title bar binding and a ListView found under that root. inflate
 * creates the tree and hands it to bind. bind checks include1 and then ring_lv, throwing a
 * NullPointerException with the resource name of the first id it cannot find.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ActivityGwRingtoneSettingBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TitleBarLayoutBinding include1;

    @NonNull
    public final ListView ringLv;

    /**
     * Private; only bind calls it, after both views have been found.
     */
    private ActivityGwRingtoneSettingBinding(@NonNull RelativeLayout rootView,
            @NonNull TitleBarLayoutBinding include1, @NonNull ListView ringLv) {
        this.rootView = rootView;
        this.include1 = include1;
        this.ringLv = ringLv;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGwRingtoneSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGwRingtoneSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached. When attachToParent is true the root is then added to parent, so
        // parent must be non-null in that case.
        View root = inflater.inflate(R.layout.activity_gw_ringtone_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGwRingtoneSettingBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // include1 is checked before ring_lv, so when both are missing the exception names
            // include1.
            id = R.id.include1;
            View include1 = ViewBindings.findChildViewById(rootView, id);
            if (include1 == null) {
                break missingId;
            }
            TitleBarLayoutBinding binding_include1 = TitleBarLayoutBinding.bind(include1);

            id = R.id.ring_lv;
            ListView ringLv = ViewBindings.findChildViewById(rootView, id);
            if (ringLv == null) {
                break missingId;
            }

            // Reached only when both lookups succeeded; a root that is not a RelativeLayout throws
            // ClassCastException here.
            return new ActivityGwRingtoneSettingBinding((RelativeLayout) rootView, binding_include1,
                    ringLv);
        }
        // getResourceName runs only on this failure path and turns the stored int id into a name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

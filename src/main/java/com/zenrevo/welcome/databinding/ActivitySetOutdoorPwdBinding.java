/*
 * Binds the activity_set_outdoor_pwd layout: a LinearLayout root with a CheckBox, an EditText and
 * the included title bar. inflate builds the tree and delegates to bind, which finds the three
 * children by id and throws on the first absent one.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ActivitySetOutdoorPwdBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox cbEnable;

    /**
     * Exposes the EditText itself; this class reads no text and stores no value from it.
     */
    @NonNull
    public final EditText etPwd;

    @NonNull
    public final TitleBarLayoutBinding include;

    private ActivitySetOutdoorPwdBinding(@NonNull LinearLayout rootView,
            @NonNull CheckBox cbEnable, @NonNull EditText etPwd,
            @NonNull TitleBarLayoutBinding include) {
        this.rootView = rootView;
        this.cbEnable = cbEnable;
        this.etPwd = etPwd;
        this.include = include;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySetOutdoorPwdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySetOutdoorPwdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the layout root rather than parent because attachToRoot is false; parent only
        // supplies LayoutParams, and a true attachToParent requires it to be non-null.
        View root = inflater.inflate(R.layout.activity_set_outdoor_pwd, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySetOutdoorPwdBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId: {
            // Here the title bar is checked last, so with cb_enable and include both absent the
            // message names cb_enable.
            id = R.id.cb_enable;
            CheckBox cbEnable = ViewBindings.findChildViewById(rootView, id);
            if (cbEnable == null) {
                break missingId;
            }

            id = R.id.et_pwd;
            EditText etPwd = ViewBindings.findChildViewById(rootView, id);
            if (etPwd == null) {
                break missingId;
            }

            id = R.id.include;
            View include = ViewBindings.findChildViewById(rootView, id);
            if (include == null) {
                break missingId;
            }
            // Bound only after both other views were found.
            TitleBarLayoutBinding binding_include = TitleBarLayoutBinding.bind(include);

            // The cast requires a LinearLayout root and is reached only when all three lookups
            // passed.
            return new ActivitySetOutdoorPwdBinding((LinearLayout) rootView, cbEnable, etPwd,
                    binding_include);
        }
        // getResourceName turns the int id into a readable name, e.g. one ending in id/et_pwd.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps the view tree inflated from R.layout.activity_crash_report, whose root must be a
 * LinearLayout, and exposes six views found under that root as typed final fields. Callers either
 * call inflate, which builds the tree and hands it to bind, or call bind on a tree they already
 * hold. bind looks up each required id in a fixed order. On the first id that is absent it throws
 * a NullPointerException carrying that id's resource name, so an instance exists only when every
 * field is non-null.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ActivityCrashReportBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatCheckBox btnEnableCrash;

    /**
     * Holds the nested binding built from the view with id include1 rather than that raw view, so
     * callers reach the title bar's own views through it.
     */
    @NonNull
    public final TitleBarLayoutBinding include1;

    @NonNull
    public final RelativeLayout settingEnableCrash;

    @NonNull
    public final RelativeLayout settingTestCrash;

    @NonNull
    public final TextView textDecription;

    @NonNull
    public final TextView textView11;

    /**
     * Private, so instances come only from bind, and only after all six lookups have returned
     * non-null views.
     */
    private ActivityCrashReportBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatCheckBox btnEnableCrash, @NonNull TitleBarLayoutBinding include1,
            @NonNull RelativeLayout settingEnableCrash, @NonNull RelativeLayout settingTestCrash,
            @NonNull TextView textDecription, @NonNull TextView textView11) {
        this.rootView = rootView;
        this.btnEnableCrash = btnEnableCrash;
        this.include1 = include1;
        this.settingEnableCrash = settingEnableCrash;
        this.settingTestCrash = settingTestCrash;
        this.textDecription = textDecription;
        this.textView11 = textView11;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCrashReportBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params from a container and is returned
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCrashReportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed even when attachToParent is true: parent only supplies the root's layout
        // params here, and attaching happens explicitly below. When attachToParent is true, parent
        // must be non-null, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.activity_crash_report, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCrashReportBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.btn_enable_crash;
            AppCompatCheckBox btnEnableCrash = ViewBindings.findChildViewById(rootView, id);
            if (btnEnableCrash == null) {
                break missingId;
            }

            id = R.id.include1;
            View include1 = ViewBindings.findChildViewById(rootView, id);
            if (include1 == null) {
                break missingId;
            }
            // The include is turned into a TitleBarLayoutBinding right after its lookup, so this
            // call has already run if a later lookup fails and the method throws.
            TitleBarLayoutBinding binding_include1 = TitleBarLayoutBinding.bind(include1);

            id = R.id.setting_enable_crash;
            RelativeLayout settingEnableCrash = ViewBindings.findChildViewById(rootView, id);
            if (settingEnableCrash == null) {
                break missingId;
            }

            id = R.id.setting_test_crash;
            RelativeLayout settingTestCrash = ViewBindings.findChildViewById(rootView, id);
            if (settingTestCrash == null) {
                break missingId;
            }

            id = R.id.text_decription;
            TextView textDecription = ViewBindings.findChildViewById(rootView, id);
            if (textDecription == null) {
                break missingId;
            }

            id = R.id.textView11;
            TextView textView11 = ViewBindings.findChildViewById(rootView, id);
            if (textView11 == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded; the cast throws ClassCastException if
            // rootView is not a LinearLayout.
            return new ActivityCrashReportBinding((LinearLayout) rootView, btnEnableCrash,
                    binding_include1, settingEnableCrash, settingTestCrash, textDecription,
                    textView11);
        }
        // id still holds the last value assigned before the break. For example, if the first three
        // lookups succeed and the fourth returns null, the message names R.id.setting_test_crash.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

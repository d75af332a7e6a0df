/*
 * Connects the activity_help layout, rooted in a LinearLayout, to typed fields: an
 * AppCompatCheckBox, the included title bar's binding, three RelativeLayout rows and one TextView.
 * inflate creates the view tree and forwards its root to bind, which may also be given a tree
 * built elsewhere. bind looks up all six children by id in field order and constructs the binding
 * only after every lookup returns a view. The first missing view aborts binding with a
 * NullPointerException, so no partly filled binding is ever returned.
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

public final class ActivityHelpBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as AppCompatCheckBox, so the lookup result in bind is assigned to that type without an
     * explicit cast; a view of another class under this id fails with ClassCastException at that
     * assignment.
     */
    @NonNull
    public final AppCompatCheckBox btnEnableLog;

    @NonNull
    public final TitleBarLayoutBinding include1;

    @NonNull
    public final RelativeLayout settingBlacklist;

    @NonNull
    public final RelativeLayout settingClearLog;

    @NonNull
    public final RelativeLayout settingEnableRepeatedRingtone;

    @NonNull
    public final TextView textView11;

    /**
     * Private constructor; bind is its only caller and supplies views that passed their null
     * checks.
     */
    private ActivityHelpBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatCheckBox btnEnableLog, @NonNull TitleBarLayoutBinding include1,
            @NonNull RelativeLayout settingBlacklist, @NonNull RelativeLayout settingClearLog,
            @NonNull RelativeLayout settingEnableRepeatedRingtone, @NonNull TextView textView11) {
        this.rootView = rootView;
        this.btnEnableLog = btnEnableLog;
        this.include1 = include1;
        this.settingBlacklist = settingBlacklist;
        this.settingClearLog = settingClearLog;
        this.settingEnableRepeatedRingtone = settingEnableRepeatedRingtone;
        this.textView11 = textView11;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root is inflated without container layout params and left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent false is passed so the inflater returns the new root; when attaching is
        // wanted, addView does it afterwards.
        View root = inflater.inflate(R.layout.activity_help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHelpBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first one missing is reported by its resource name.
        int id;
        // Each null result breaks to the throw with id still naming the failed view; for instance
        // a missing setting_clear_log leaves id at R.id.setting_clear_log after btn_enable_log,
        // include1 and setting_blacklist have resolved.
        missingId: {
            id = R.id.btn_enable_log;
            AppCompatCheckBox btnEnableLog = ViewBindings.findChildViewById(rootView, id);
            if (btnEnableLog == null) {
                break missingId;
            }

            id = R.id.include1;
            View include1 = ViewBindings.findChildViewById(rootView, id);
            if (include1 == null) {
                break missingId;
            }
            // Only the included view itself is null-checked; the title bar binding wraps it to
            // give access to the title bar's own children.
            TitleBarLayoutBinding binding_include1 = TitleBarLayoutBinding.bind(include1);

            id = R.id.setting_blacklist;
            RelativeLayout settingBlacklist = ViewBindings.findChildViewById(rootView, id);
            if (settingBlacklist == null) {
                break missingId;
            }

            id = R.id.setting_clear_log;
            RelativeLayout settingClearLog = ViewBindings.findChildViewById(rootView, id);
            if (settingClearLog == null) {
                break missingId;
            }

            id = R.id.setting_enable_repeated_ringtone;
            RelativeLayout settingEnableRepeatedRingtone = ViewBindings.findChildViewById(rootView, id);
            if (settingEnableRepeatedRingtone == null) {
                break missingId;
            }

            id = R.id.textView11;
            TextView textView11 = ViewBindings.findChildViewById(rootView, id);
            if (textView11 == null) {
                break missingId;
            }

            return new ActivityHelpBinding((LinearLayout) rootView, btnEnableLog, binding_include1,
                    settingBlacklist, settingClearLog, settingEnableRepeatedRingtone, textView11);
        }
        // getResourceName yields the package-qualified resource name, so the message identifies
        // the layout element rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

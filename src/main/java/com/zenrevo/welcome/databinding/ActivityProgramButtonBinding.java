/*
 * Gives typed access to the children of the activity_program_button layout, whose root is a
 * LinearLayout. Both inflate methods build the view tree and hand it to bind, and bind can also be
 * called directly on a tree inflated elsewhere. bind looks up every required child by id in a
 * fixed order, throws on the first one that is absent, and otherwise passes all of them to the
 * private constructor. The object only holds references to views that stay owned by the tree under
 * getRoot.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

/**
 * Instances come only from bind, since the constructor is private.
 */
public final class ActivityProgramButtonBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A nested binding for the included title bar rather than a View; reach the included views
     * through its fields.
     */
    @NonNull
    public final TitleBarLayoutBinding include;

    @NonNull
    public final ImageView ivCall;

    @NonNull
    public final ImageView ivLight;

    @NonNull
    public final ImageView ivLock;

    @NonNull
    public final ImageView ivSwitch;

    @NonNull
    public final ImageView ivUnit;

    @NonNull
    public final RadioButton rbLeft;

    @NonNull
    public final RadioButton rbRight;

    @NonNull
    public final RelativeLayout rlCall;

    @NonNull
    public final RelativeLayout rlLight;

    @NonNull
    public final RelativeLayout rlLock;

    @NonNull
    public final RelativeLayout rlSwitch;

    @NonNull
    public final RelativeLayout rlUnit;

    @NonNull
    public final TextView tvCall;

    @NonNull
    public final TextView tvLight;

    @NonNull
    public final TextView tvSwitch;

    @NonNull
    public final TextView tvUnit;

    /**
     * Only stores its arguments; bind has already checked each one for null.
     */
    private ActivityProgramButtonBinding(@NonNull LinearLayout rootView,
            @NonNull TitleBarLayoutBinding include, @NonNull ImageView ivCall,
            @NonNull ImageView ivLight, @NonNull ImageView ivLock, @NonNull ImageView ivSwitch,
            @NonNull ImageView ivUnit, @NonNull RadioButton rbLeft, @NonNull RadioButton rbRight,
            @NonNull RelativeLayout rlCall, @NonNull RelativeLayout rlLight,
            @NonNull RelativeLayout rlLock, @NonNull RelativeLayout rlSwitch,
            @NonNull RelativeLayout rlUnit, @NonNull TextView tvCall, @NonNull TextView tvLight,
            @NonNull TextView tvSwitch, @NonNull TextView tvUnit) {
        this.rootView = rootView;
        this.include = include;
        this.ivCall = ivCall;
        this.ivLight = ivLight;
        this.ivLock = ivLock;
        this.ivSwitch = ivSwitch;
        this.ivUnit = ivUnit;
        this.rbLeft = rbLeft;
        this.rbRight = rbRight;
        this.rlCall = rlCall;
        this.rlLight = rlLight;
        this.rlLock = rlLock;
        this.rlSwitch = rlSwitch;
        this.rlUnit = rlUnit;
        this.tvCall = tvCall;
        this.tvLight = tvLight;
        this.tvSwitch = tvSwitch;
        this.tvUnit = tvUnit;
    }

    /**
     * Returns the root given to bind, typed as LinearLayout so callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes from XML get no LayoutParams from
     * a container; the caller attaches the root itself.
     */
    @NonNull
    public static ActivityProgramButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProgramButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater still uses parent to build LayoutParams but
        // returns the layout root; with true it would return parent, and bind would then search
        // from the wrong view.
        View root = inflater.inflate(R.layout.activity_program_button, parent, false);
        // A true flag requires a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Needs a tree whose root is a LinearLayout holding all seventeen required ids.
     */
    @NonNull
    public static ActivityProgramButtonBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId: {
            // id is reassigned before each lookup so that after a break it names the view just
            // sought; if both iv_call and tv_unit are absent, the message names iv_call because it
            // is checked first.
            id = R.id.include;
            View include = ViewBindings.findChildViewById(rootView, id);
            if (include == null) {
                break missingId;
            }
            // The title bar is bound as soon as it is found, ahead of the remaining lookups.
            TitleBarLayoutBinding binding_include = TitleBarLayoutBinding.bind(include);

            id = R.id.iv_call;
            ImageView ivCall = ViewBindings.findChildViewById(rootView, id);
            if (ivCall == null) {
                break missingId;
            }

            id = R.id.iv_light;
            ImageView ivLight = ViewBindings.findChildViewById(rootView, id);
            if (ivLight == null) {
                break missingId;
            }

            id = R.id.iv_lock;
            ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
            if (ivLock == null) {
                break missingId;
            }

            id = R.id.iv_switch;
            ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
            if (ivSwitch == null) {
                break missingId;
            }

            id = R.id.iv_unit;
            ImageView ivUnit = ViewBindings.findChildViewById(rootView, id);
            if (ivUnit == null) {
                break missingId;
            }

            id = R.id.rb_left;
            RadioButton rbLeft = ViewBindings.findChildViewById(rootView, id);
            if (rbLeft == null) {
                break missingId;
            }

            id = R.id.rb_right;
            RadioButton rbRight = ViewBindings.findChildViewById(rootView, id);
            if (rbRight == null) {
                break missingId;
            }

            id = R.id.rl_call;
            RelativeLayout rlCall = ViewBindings.findChildViewById(rootView, id);
            if (rlCall == null) {
                break missingId;
            }

            id = R.id.rl_light;
            RelativeLayout rlLight = ViewBindings.findChildViewById(rootView, id);
            if (rlLight == null) {
                break missingId;
            }

            id = R.id.rl_lock;
            RelativeLayout rlLock = ViewBindings.findChildViewById(rootView, id);
            if (rlLock == null) {
                break missingId;
            }

            id = R.id.rl_switch;
            RelativeLayout rlSwitch = ViewBindings.findChildViewById(rootView, id);
            if (rlSwitch == null) {
                break missingId;
            }

            id = R.id.rl_unit;
            RelativeLayout rlUnit = ViewBindings.findChildViewById(rootView, id);
            if (rlUnit == null) {
                break missingId;
            }

            id = R.id.tv_call;
            TextView tvCall = ViewBindings.findChildViewById(rootView, id);
            if (tvCall == null) {
                break missingId;
            }

            id = R.id.tv_light;
            TextView tvLight = ViewBindings.findChildViewById(rootView, id);
            if (tvLight == null) {
                break missingId;
            }

            id = R.id.tv_switch;
            TextView tvSwitch = ViewBindings.findChildViewById(rootView, id);
            if (tvSwitch == null) {
                break missingId;
            }

            id = R.id.tv_unit;
            TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvUnit == null) {
                break missingId;
            }

            // The cast runs only after every lookup passed, so a tree missing an id fails with the
            // named exception before any ClassCastException.
            return new ActivityProgramButtonBinding((LinearLayout) rootView, binding_include,
                    ivCall, ivLight, ivLock, ivSwitch, ivUnit, rbLeft, rbRight, rlCall, rlLight,
                    rlLock, rlSwitch, rlUnit, tvCall, tvLight, tvSwitch, tvUnit);
        }
        // Turns the numeric id into its resource name, so a missing iv_lock yields a message
        // ending in id/iv_lock rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing keeps the @NonNull return contract; bind never returns null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

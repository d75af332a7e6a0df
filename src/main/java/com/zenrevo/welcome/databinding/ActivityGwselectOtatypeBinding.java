/*
 * Maps the activity_gwselect_otatype layout to typed fields: the included title bar's binding,
 * three RelativeLayout rows (rl_ota_global, rl_ota_ipgw, rl_ota_wipap), four TextViews and three
 * circle Views. Callers either call inflate, which builds the view tree and hands its root to
 * bind, or call bind directly on a tree built elsewhere. bind resolves all eleven child views by
 * id in a fixed order and only then calls the private constructor, so every public field of a
 * returned object is non-null. A missing view stops binding with a NullPointerException instead of
 * yielding a partial object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ActivityGwselectOtatypeBinding implements ViewBinding {
    /**
     * The root is private and reached only through getRoot; bind casts the supplied root to
     * LinearLayout, so a root of another type throws ClassCastException once all lookups have
     * passed.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds a binding for the included title bar rather than the raw included view, so the title
     * bar's own children are reached through this field.
     */
    @NonNull
    public final TitleBarLayoutBinding include;

    @NonNull
    public final RelativeLayout rlOtaGlobal;

    @NonNull
    public final RelativeLayout rlOtaIpgw;

    @NonNull
    public final RelativeLayout rlOtaWipap;

    @NonNull
    public final TextView tvOtaGlobal;

    @NonNull
    public final TextView tvOtaGlobalRightArrow;

    @NonNull
    public final TextView tvOtaIpgwRightArrow;

    @NonNull
    public final TextView tvOtaWipapRightArrow;

    /**
     * The three circle fields are typed as plain View, so only View methods are available on them
     * without a cast.
     */
    @NonNull
    public final View vOtaGlobalCircle;

    @NonNull
    public final View vOtaIpgwCircle;

    @NonNull
    public final View vOtaWipapCircle;

    /**
     * Private, so instances come only from bind, which passes views it has already checked for
     * null.
     */
    private ActivityGwselectOtatypeBinding(@NonNull LinearLayout rootView,
            @NonNull TitleBarLayoutBinding include, @NonNull RelativeLayout rlOtaGlobal,
            @NonNull RelativeLayout rlOtaIpgw, @NonNull RelativeLayout rlOtaWipap,
            @NonNull TextView tvOtaGlobal, @NonNull TextView tvOtaGlobalRightArrow,
            @NonNull TextView tvOtaIpgwRightArrow, @NonNull TextView tvOtaWipapRightArrow,
            @NonNull View vOtaGlobalCircle, @NonNull View vOtaIpgwCircle,
            @NonNull View vOtaWipapCircle) {
        this.rootView = rootView;
        this.include = include;
        this.rlOtaGlobal = rlOtaGlobal;
        this.rlOtaIpgw = rlOtaIpgw;
        this.rlOtaWipap = rlOtaWipap;
        this.tvOtaGlobal = tvOtaGlobal;
        this.tvOtaGlobalRightArrow = tvOtaGlobalRightArrow;
        this.tvOtaIpgwRightArrow = tvOtaIpgwRightArrow;
        this.tvOtaWipapRightArrow = tvOtaWipapRightArrow;
        this.vOtaGlobalCircle = vOtaGlobalCircle;
        this.vOtaIpgwCircle = vOtaIpgwCircle;
        this.vOtaWipapCircle = vOtaWipapCircle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGwselectOtatypeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and is
        // attached nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGwselectOtatypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by the addView below rather than by the inflater: with attachToParent
        // false, inflate returns the new root itself, which bind needs, while a non-null parent
        // still supplies layout params for it.
        View root = inflater.inflate(R.layout.activity_gwselect_otatype, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGwselectOtatypeBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first one missing is reported by its resource name.
        int id;
        // Each failed lookup breaks out of this labelled block with id still holding the id that
        // failed, skipping the return and falling through to the throw. For example, if
        // rl_ota_ipgw is absent, include and rl_ota_global resolve, id is left at
        // R.id.rl_ota_ipgw, and the message ends in that resource's name.
        missingId: {
            View include;
            id = R.id.include;
            // The include is bound only after this null check, so the nested binding is never
            // handed a missing view.
            include = ViewBindings.findChildViewById(rootView, id);
            if (include == null) {
                break missingId;
            }
            TitleBarLayoutBinding binding_include = TitleBarLayoutBinding.bind(include);

            id = R.id.rl_ota_global;
            RelativeLayout rlOtaGlobal = ViewBindings.findChildViewById(rootView, id);
            if (rlOtaGlobal == null) {
                break missingId;
            }

            id = R.id.rl_ota_ipgw;
            RelativeLayout rlOtaIpgw = ViewBindings.findChildViewById(rootView, id);
            if (rlOtaIpgw == null) {
                break missingId;
            }

            id = R.id.rl_ota_wipap;
            RelativeLayout rlOtaWipap = ViewBindings.findChildViewById(rootView, id);
            if (rlOtaWipap == null) {
                break missingId;
            }

            id = R.id.tv_ota_global;
            TextView tvOtaGlobal = ViewBindings.findChildViewById(rootView, id);
            if (tvOtaGlobal == null) {
                break missingId;
            }

            id = R.id.tv_ota_global_right_arrow;
            TextView tvOtaGlobalRightArrow = ViewBindings.findChildViewById(rootView, id);
            if (tvOtaGlobalRightArrow == null) {
                break missingId;
            }

            id = R.id.tv_ota_ipgw_right_arrow;
            TextView tvOtaIpgwRightArrow = ViewBindings.findChildViewById(rootView, id);
            if (tvOtaIpgwRightArrow == null) {
                break missingId;
            }

            id = R.id.tv_ota_wipap_right_arrow;
            TextView tvOtaWipapRightArrow = ViewBindings.findChildViewById(rootView, id);
            if (tvOtaWipapRightArrow == null) {
                break missingId;
            }

            id = R.id.v_ota_global_circle;
            View vOtaGlobalCircle = ViewBindings.findChildViewById(rootView, id);
            if (vOtaGlobalCircle == null) {
                break missingId;
            }

            id = R.id.v_ota_ipgw_circle;
            View vOtaIpgwCircle = ViewBindings.findChildViewById(rootView, id);
            if (vOtaIpgwCircle == null) {
                break missingId;
            }

            id = R.id.v_ota_wipap_circle;
            View vOtaWipapCircle = ViewBindings.findChildViewById(rootView, id);
            if (vOtaWipapCircle == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeeded; the order of the checks above
            // decides which id is reported when several views are missing at once, e.g. include is
            // reported ahead of tv_ota_global.
            return new ActivityGwselectOtatypeBinding((LinearLayout) rootView, binding_include,
                    rlOtaGlobal, rlOtaIpgw, rlOtaWipap, tvOtaGlobal, tvOtaGlobalRightArrow,
                    tvOtaIpgwRightArrow, tvOtaWipapRightArrow, vOtaGlobalCircle, vOtaIpgwCircle,
                    vOtaWipapCircle);
        }
        // Turns the numeric id into its resource name so the failure message is readable rather
        // than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

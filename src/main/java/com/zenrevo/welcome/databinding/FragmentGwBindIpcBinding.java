/*
 * Wraps the inflated fragment_gw_bind_ipc layout in an object whose public final fields point at
 * its twenty-two required child views, so callers reach them without their own findViewById calls.
 * Callers start at one of the inflate overloads, which inflate the layout and hand its root to
 * bind, or they call bind directly on a root they already have. bind resolves every child by ID in
 * a fixed order and only then calls the private constructor, so a built instance holds every view.
 * The first absent ID ends the lookups and raises an exception that names it.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.SlideUnlockView;
import com.zenrevo.welcome.customview.UnlockGroupView;
import com.zenrevo.welcome.customview.UnlockTimeView;

/**
 * Implements ViewBinding, whose getRoot lets shared code take the root view from any binding type.
 * Every field is final, so an instance keeps pointing at the views it was built from.
 */
public final class FragmentGwBindIpcBinding implements ViewBinding {
    /**
     * The layout's top view, kept private and reached through getRoot. bind casts the root it is
     * given to FrameLayout before storing it here.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Each public view field is set once by the constructor and matches one ID looked up in bind.
     */
    @NonNull
    public final Button btnOffice;

    @NonNull
    public final Button btnStandard;

    @NonNull
    public final RelativeLayout containerVideo;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final ImageView ivCircle;

    @NonNull
    public final ImageView ivDown;

    @NonNull
    public final ImageView ivEvent;

    @NonNull
    public final ImageView ivNext;

    @NonNull
    public final ImageView ivOpenDoorAn;

    @NonNull
    public final ImageView ivPrevious;

    @NonNull
    public final RelativeLayout layoutEvent;

    @NonNull
    public final LinearLayout llCctvTag;

    @NonNull
    public final LinearLayout rbGroup;

    @NonNull
    public final RelativeLayout rlOpenDoorAn;

    @NonNull
    public final SlideUnlockView slideUnlockView;

    @NonNull
    public final TextView tvCctvName;

    @NonNull
    public final TextView tvEvent;

    @NonNull
    public final TextView tvPosition;

    @NonNull
    public final UnlockGroupView unlockGroupView;

    @NonNull
    public final UnlockTimeView unlockTimeView;

    @NonNull
    public final View vLine;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Private, so bind is the only way to get an instance. bind calls it only after every lookup
     * returned non-null, which is what backs the NonNull marks on the fields. Seven parameters are
     * ImageViews and three are RelativeLayouts, so the argument order in bind must match this list
     * exactly: a swap would still compile but would bind the wrong view.
     */
    private FragmentGwBindIpcBinding(@NonNull FrameLayout rootView, @NonNull Button btnOffice,
            @NonNull Button btnStandard, @NonNull RelativeLayout containerVideo,
            @NonNull ImageView ivArrow, @NonNull ImageView ivCircle, @NonNull ImageView ivDown,
            @NonNull ImageView ivEvent, @NonNull ImageView ivNext, @NonNull ImageView ivOpenDoorAn,
            @NonNull ImageView ivPrevious, @NonNull RelativeLayout layoutEvent,
            @NonNull LinearLayout llCctvTag, @NonNull LinearLayout rbGroup,
            @NonNull RelativeLayout rlOpenDoorAn, @NonNull SlideUnlockView slideUnlockView,
            @NonNull TextView tvCctvName, @NonNull TextView tvEvent, @NonNull TextView tvPosition,
            @NonNull UnlockGroupView unlockGroupView, @NonNull UnlockTimeView unlockTimeView,
            @NonNull View vLine, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.btnOffice = btnOffice;
        this.btnStandard = btnStandard;
        this.containerVideo = containerVideo;
        this.ivArrow = ivArrow;
        this.ivCircle = ivCircle;
        this.ivDown = ivDown;
        this.ivEvent = ivEvent;
        this.ivNext = ivNext;
        this.ivOpenDoorAn = ivOpenDoorAn;
        this.ivPrevious = ivPrevious;
        this.layoutEvent = layoutEvent;
        this.llCctvTag = llCctvTag;
        this.rbGroup = rbGroup;
        this.rlOpenDoorAn = rlOpenDoorAn;
        this.slideUnlockView = slideUnlockView;
        this.tvCctvName = tvCctvName;
        this.tvEvent = tvEvent;
        this.tvPosition = tvPosition;
        this.unlockGroupView = unlockGroupView;
        this.unlockTimeView = unlockTimeView;
        this.vLine = vLine;
        this.viewPager = viewPager;
    }

    /**
     * Returns the very root that was given to bind, typed as FrameLayout so callers need no cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so no container layout attributes apply to the root and it is not
     * attached anywhere. The caller must add it to a view tree itself.
     */
    @NonNull
    public static FragmentGwBindIpcBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent goes to the inflater only so the root's layout attributes resolve against it. Attach
     * is always passed as false, so the call returns the layout root rather than the parent.
     * Attaching, when asked for, is done by hand. With attachToParent true, parent must be
     * non-null, or addView throws NullPointerException.
     */
    @NonNull
    public static FragmentGwBindIpcBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_gw_bind_ipc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing child throws while the root already sits
        // inside parent.
        return bind(root);
    }

    /**
     * Works on any existing root, for example one inflated elsewhere. The root must contain every
     * child ID below, and it must be a FrameLayout because the final step casts it. Otherwise no
     * instance is built.
     */
    @NonNull
    public static FragmentGwBindIpcBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one leaves the block with its ID.
        int id;
        // id is declared outside the labeled block so that after a break it still holds the failed
        // ID, which the code after the block can then name. Each step sets id before its search,
        // keeping id and the failing lookup in step.
        missingId: {
            // Lookups run in this fixed order and stop at the first miss. If both btn_office and
            // tv_event are absent, the message names btn_office alone.
            id = R.id.btn_office;
            Button btnOffice = ViewBindings.findChildViewById(rootView, id);
            if (btnOffice == null) {
                break missingId;
            }

            id = R.id.btn_standard;
            Button btnStandard = ViewBindings.findChildViewById(rootView, id);
            if (btnStandard == null) {
                break missingId;
            }

            id = R.id.container_video;
            RelativeLayout containerVideo = ViewBindings.findChildViewById(rootView, id);
            if (containerVideo == null) {
                break missingId;
            }

            id = R.id.iv_arrow;
            ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.iv_circle;
            ImageView ivCircle = ViewBindings.findChildViewById(rootView, id);
            if (ivCircle == null) {
                break missingId;
            }

            id = R.id.iv_down;
            ImageView ivDown = ViewBindings.findChildViewById(rootView, id);
            if (ivDown == null) {
                break missingId;
            }

            id = R.id.iv_event;
            ImageView ivEvent = ViewBindings.findChildViewById(rootView, id);
            if (ivEvent == null) {
                break missingId;
            }

            id = R.id.iv_next;
            ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
            if (ivNext == null) {
                break missingId;
            }

            id = R.id.iv_open_door_an;
            ImageView ivOpenDoorAn = ViewBindings.findChildViewById(rootView, id);
            if (ivOpenDoorAn == null) {
                break missingId;
            }

            id = R.id.iv_previous;
            ImageView ivPrevious = ViewBindings.findChildViewById(rootView, id);
            if (ivPrevious == null) {
                break missingId;
            }

            id = R.id.layout_event;
            RelativeLayout layoutEvent = ViewBindings.findChildViewById(rootView, id);
            if (layoutEvent == null) {
                break missingId;
            }

            id = R.id.ll_cctv_tag;
            LinearLayout llCctvTag = ViewBindings.findChildViewById(rootView, id);
            if (llCctvTag == null) {
                break missingId;
            }

            id = R.id.rb_group;
            LinearLayout rbGroup = ViewBindings.findChildViewById(rootView, id);
            if (rbGroup == null) {
                break missingId;
            }

            id = R.id.rl_open_door_an;
            RelativeLayout rlOpenDoorAn = ViewBindings.findChildViewById(rootView, id);
            if (rlOpenDoorAn == null) {
                break missingId;
            }

            id = R.id.slideUnlockView;
            SlideUnlockView slideUnlockView = ViewBindings.findChildViewById(rootView, id);
            if (slideUnlockView == null) {
                break missingId;
            }

            id = R.id.tv_cctv_name;
            TextView tvCctvName = ViewBindings.findChildViewById(rootView, id);
            if (tvCctvName == null) {
                break missingId;
            }

            id = R.id.tv_event;
            TextView tvEvent = ViewBindings.findChildViewById(rootView, id);
            if (tvEvent == null) {
                break missingId;
            }

            id = R.id.tv_position;
            TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
            if (tvPosition == null) {
                break missingId;
            }

            id = R.id.unlock_group_view;
            UnlockGroupView unlockGroupView = ViewBindings.findChildViewById(rootView, id);
            if (unlockGroupView == null) {
                break missingId;
            }

            id = R.id.unlock_time_view;
            UnlockTimeView unlockTimeView = ViewBindings.findChildViewById(rootView, id);
            if (unlockTimeView == null) {
                break missingId;
            }

            id = R.id.v_line;
            View vLine = ViewBindings.findChildViewById(rootView, id);
            if (vLine == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Reached only when all twenty-two lookups found their views. The FrameLayout cast
            // comes last, so a root of another type throws ClassCastException only after every
            // child was found.
            return new FragmentGwBindIpcBinding((FrameLayout) rootView, btnOffice, btnStandard,
                    containerVideo, ivArrow, ivCircle, ivDown, ivEvent, ivNext, ivOpenDoorAn,
                    ivPrevious, layoutEvent, llCctvTag, rbGroup, rlOpenDoorAn, slideUnlockView,
                    tvCctvName, tvEvent, tvPosition, unlockGroupView, unlockTimeView, vLine,
                    viewPager);
        }
        // getResourceName turns the numeric ID into its package:type/entry name. For example, with
        // only btn_standard absent, the message ends in <package>:id/btn_standard.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is unchecked, so bind and both inflate overloads declare no throws
        // clause and callers meet the failure at runtime.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

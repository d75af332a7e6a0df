/*
 * Binds the fragment_gw_cctv_remote_surveillance_detail_player_fragment layout, whose root must be
 * a RelativeLayout, to an object with ten public final fields for its required children. These are
 * an IjkVideoView, an EventsView, a Spinner, a FrameLayout and three ImageViews and three
 * TextViews. Callers inflate through either inflate overload, which hands the root to bind, or
 * they pass an existing root to bind directly. bind resolves the ten IDs in a fixed order, stops
 * at the first absent one and throws with its resource name. Only a complete set reaches the
 * private constructor.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.EventsView;
import com.zenrevo.welcome.ijkplayer.IjkVideoView;

/**
 * Every field is final and set once, so a binding keeps pointing at the views it was built with
 * even if the tree changes later.
 */
public final class FragmentGwCctvRemoteSurveillanceDetailPlayerFragmentBinding implements ViewBinding {
    /**
     * Typed RelativeLayout, so getRoot returns that type and callers need no cast.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final IjkVideoView ijkRemotePlayer;

    @NonNull
    public final ImageView ivStart;

    /**
     * The generic lookup in bind takes its type from the assignment. A view with this ID that is
     * not an EventsView therefore fails with ClassCastException, not with the missing-view
     * message.
     */
    @NonNull
    public final EventsView layoutEvent;

    @NonNull
    public final Spinner spnResolution;

    @NonNull
    public final FrameLayout videoPlayerOverlay;

    @NonNull
    public final ImageView videoPlayerPlaypause;

    @NonNull
    public final TextView videoPlayerShowinfo;

    @NonNull
    public final ImageView videoPlayerSize;

    @NonNull
    public final TextView videoPlayerTime;

    @NonNull
    public final TextView videoPlayerTitle;

    /**
     * Private and called only from bind. Three parameters are ImageViews and three are TextViews,
     * so the argument order in bind must match this list exactly, or views would be swapped
     * silently.
     */
    private FragmentGwCctvRemoteSurveillanceDetailPlayerFragmentBinding(@NonNull RelativeLayout rootView,
            @NonNull IjkVideoView ijkRemotePlayer, @NonNull ImageView ivStart,
            @NonNull EventsView layoutEvent, @NonNull Spinner spnResolution,
            @NonNull FrameLayout videoPlayerOverlay, @NonNull ImageView videoPlayerPlaypause,
            @NonNull TextView videoPlayerShowinfo, @NonNull ImageView videoPlayerSize,
            @NonNull TextView videoPlayerTime, @NonNull TextView videoPlayerTitle) {
        this.rootView = rootView;
        this.ijkRemotePlayer = ijkRemotePlayer;
        this.ivStart = ivStart;
        this.layoutEvent = layoutEvent;
        this.spnResolution = spnResolution;
        this.videoPlayerOverlay = videoPlayerOverlay;
        this.videoPlayerPlaypause = videoPlayerPlaypause;
        this.videoPlayerShowinfo = videoPlayerShowinfo;
        this.videoPlayerSize = videoPlayerSize;
        this.videoPlayerTime = videoPlayerTime;
        this.videoPlayerTitle = videoPlayerTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so no container layout attributes apply and the root stays
     * detached until the caller adds it.
     */
    @NonNull
    public static FragmentGwCctvRemoteSurveillanceDetailPlayerFragmentBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes false to the inflater in every case, so it returns the layout root. addView then
     * attaches the root when asked, which needs a non-null parent.
     */
    @NonNull
    public static FragmentGwCctvRemoteSurveillanceDetailPlayerFragmentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_gw_cctv_remote_surveillance_detail_player_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing child throws while the root already sits in
        // parent.
        return bind(root);
    }

    @NonNull
    public static FragmentGwCctvRemoteSurveillanceDetailPlayerFragmentBinding bind(
            @NonNull View rootView) {
        // Looks up each required child; the first missing one leaves the block with its ID.
        int id;
        // For example, if spn_resolution is absent, the first three lookups succeed and id is left
        // at R.id.spn_resolution. The remaining six lookups are skipped, and the message names
        // that ID.
        missingId: {
            id = R.id.ijkRemotePlayer;
            IjkVideoView ijkRemotePlayer = ViewBindings.findChildViewById(rootView, id);
            if (ijkRemotePlayer == null) {
                break missingId;
            }

            id = R.id.iv_start;
            ImageView ivStart = ViewBindings.findChildViewById(rootView, id);
            if (ivStart == null) {
                break missingId;
            }

            id = R.id.layout_event;
            EventsView layoutEvent = ViewBindings.findChildViewById(rootView, id);
            if (layoutEvent == null) {
                break missingId;
            }

            id = R.id.spn_resolution;
            Spinner spnResolution = ViewBindings.findChildViewById(rootView, id);
            if (spnResolution == null) {
                break missingId;
            }

            id = R.id.video_player_overlay;
            FrameLayout videoPlayerOverlay = ViewBindings.findChildViewById(rootView, id);
            if (videoPlayerOverlay == null) {
                break missingId;
            }

            id = R.id.video_player_playpause;
            ImageView videoPlayerPlaypause = ViewBindings.findChildViewById(rootView, id);
            if (videoPlayerPlaypause == null) {
                break missingId;
            }

            id = R.id.video_player_showinfo;
            TextView videoPlayerShowinfo = ViewBindings.findChildViewById(rootView, id);
            if (videoPlayerShowinfo == null) {
                break missingId;
            }

            id = R.id.video_player_size;
            ImageView videoPlayerSize = ViewBindings.findChildViewById(rootView, id);
            if (videoPlayerSize == null) {
                break missingId;
            }

            id = R.id.video_player_time;
            TextView videoPlayerTime = ViewBindings.findChildViewById(rootView, id);
            if (videoPlayerTime == null) {
                break missingId;
            }

            id = R.id.video_player_title;
            TextView videoPlayerTitle = ViewBindings.findChildViewById(rootView, id);
            if (videoPlayerTitle == null) {
                break missingId;
            }

            // Reached only with all ten views found. The RelativeLayout cast of the root comes
            // last and throws ClassCastException for a root of any other type.
            return new FragmentGwCctvRemoteSurveillanceDetailPlayerFragmentBinding(
                    (RelativeLayout) rootView, ijkRemotePlayer, ivStart, layoutEvent, spnResolution,
                    videoPlayerOverlay, videoPlayerPlaypause, videoPlayerShowinfo, videoPlayerSize,
                    videoPlayerTime, videoPlayerTitle);
        }
        // getResourceName yields the package:type/entry name, for example
        // <package>:id/spn_resolution. The unchecked exception then leaves bind and any inflate
        // call that led to it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

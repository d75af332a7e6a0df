/*
 * Gives typed access to the three required child views of the fragment_gw_bind_ipc_play layout,
 * whose root must be a FrameLayout. The inflate overloads inflate that layout and pass its root to
 * bind. bind looks up an IjkVideoView, an ImageView and a SurfaceView in that order and builds an
 * instance only when all three exist. Otherwise it throws, naming the first absent ID.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.ijkplayer.IjkVideoView;

public final class FragmentGwBindIpcPlayBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final IjkVideoView ijkRemotePlayer;

    @NonNull
    public final ImageView ivStart;

    @NonNull
    public final SurfaceView surfaceView;

    /**
     * Private and called only from bind after all three lookups succeeded, so no field is ever
     * null.
     */
    private FragmentGwBindIpcPlayBinding(@NonNull FrameLayout rootView,
            @NonNull IjkVideoView ijkRemotePlayer, @NonNull ImageView ivStart,
            @NonNull SurfaceView surfaceView) {
        this.rootView = rootView;
        this.ijkRemotePlayer = ijkRemotePlayer;
        this.ivStart = ivStart;
        this.surfaceView = surfaceView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGwBindIpcPlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is never allowed to attach, because its third argument is false. Attaching
     * happens through addView, and attachToParent true with a null parent throws
     * NullPointerException there.
     */
    @NonNull
    public static FragmentGwBindIpcPlayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_gw_bind_ipc_play, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGwBindIpcPlayBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one leaves the block with its ID.
        int id;
        // If iv_start is missing, id still holds R.id.iv_start at the break. surface_view is then
        // never checked, and iv_start's name goes into the message.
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

            id = R.id.surface_view;
            SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
            if (surfaceView == null) {
                break missingId;
            }

            return new FragmentGwBindIpcPlayBinding((FrameLayout) rootView, ijkRemotePlayer,
                    ivStart, surfaceView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

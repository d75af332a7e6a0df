/*
 * Binds the fragment_photo_history layout, which has a LinearLayout root and three views found by
 * id, to typed fields. Both inflate methods produce the view tree and pass it to bind. bind finds
 * each view by id and throws, naming the first one that is absent.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.FooterView;
import com.zenrevo.welcome.customview.FrameSwipeRefreshLayout;

public final class FragmentPhotoHistoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FooterView footerVi;

    @NonNull
    public final GridView photoGridview;

    /**
     * FrameSwipeRefreshLayout comes from the app's customview package; a view of a different class
     * under swipe_container fails the assignment in bind.
     */
    @NonNull
    public final FrameSwipeRefreshLayout swipeContainer;

    private FragmentPhotoHistoryBinding(@NonNull LinearLayout rootView,
            @NonNull FooterView footerVi, @NonNull GridView photoGridview,
            @NonNull FrameSwipeRefreshLayout swipeContainer) {
        this.rootView = rootView;
        this.footerVi = footerVi;
        this.photoGridview = photoGridview;
        this.swipeContainer = swipeContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPhotoHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPhotoHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout parameters here and may be null, but attachToParent true
        // needs a non-null parent for the addView below.
        View root = inflater.inflate(R.layout.fragment_photo_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPhotoHistoryBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.footerVi;
            FooterView footerVi = ViewBindings.findChildViewById(rootView, id);
            if (footerVi == null) {
                break missingId;
            }

            id = R.id.photo_gridview;
            GridView photoGridview = ViewBindings.findChildViewById(rootView, id);
            if (photoGridview == null) {
                break missingId;
            }

            id = R.id.swipe_container;
            FrameSwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
            if (swipeContainer == null) {
                break missingId;
            }

            // The root cast to LinearLayout waits until all three views are found.
            return new FragmentPhotoHistoryBinding((LinearLayout) rootView, footerVi, photoGridview,
                    swipeContainer);
        }
        // id keeps the last value assigned; e.g. with footerVi and photo_gridview found but
        // swipe_container missing, the message gives swipe_container's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

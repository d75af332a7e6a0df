/*
 * Binds the activity_listview layout, a LinearLayout root holding an included title bar and a
 * ListView, to two typed fields. inflate creates the view tree and passes its root to bind; bind
 * resolves both children by id and throws a NullPointerException on the first missing one, so a
 * returned binding is always complete.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ActivityListviewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TitleBarLayoutBinding includeTitlebar;

    @NonNull
    public final ListView listview;

    private ActivityListviewBinding(@NonNull LinearLayout rootView,
            @NonNull TitleBarLayoutBinding includeTitlebar, @NonNull ListView listview) {
        this.rootView = rootView;
        this.includeTitlebar = includeTitlebar;
        this.listview = listview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityListviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Parent-less inflation: the root is neither attached nor given container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityListviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false so the inflater returns the new root; addView attaches it afterwards
        // when asked.
        View root = inflater.inflate(R.layout.activity_listview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityListviewBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first one missing is reported by its resource name.
        int id;
        // If include_titlebar is missing, id stays at R.id.include_titlebar, listview is never
        // looked up, and the message names the title bar's id.
        missingId: {
            id = R.id.include_titlebar;
            View includeTitlebar = ViewBindings.findChildViewById(rootView, id);
            if (includeTitlebar == null) {
                break missingId;
            }
            TitleBarLayoutBinding binding_includeTitlebar = TitleBarLayoutBinding.bind(includeTitlebar);

            id = R.id.listview;
            ListView listview = ViewBindings.findChildViewById(rootView, id);
            if (listview == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root; a root of another type throws
            // ClassCastException.
            return new ActivityListviewBinding((LinearLayout) rootView, binding_includeTitlebar,
                    listview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps the activity_gwsetting_language layout, whose root is a RelativeLayout, in typed fields
 * for two TextViews, a ListView and the binding of an included title bar. inflate builds the view
 * tree and passes its root to bind; bind can also be called on an existing tree. bind resolves the
 * four children by id and throws on the first one absent, so a returned binding has no null
 * fields.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ActivityGwsettingLanguageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView descTextView;

    /**
     * Binding object for the included title bar, built by TitleBarLayoutBinding.bind from the
     * include1 view.
     */
    @NonNull
    public final TitleBarLayoutBinding include1;

    @NonNull
    public final ListView myArrayList;

    @NonNull
    public final TextView titleTextView;

    /**
     * Private, so every instance comes from bind after all of its lookups have succeeded.
     */
    private ActivityGwsettingLanguageBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView descTextView, @NonNull TitleBarLayoutBinding include1,
            @NonNull ListView myArrayList, @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.descTextView = descTextView;
        this.include1 = include1;
        this.myArrayList = myArrayList;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGwsettingLanguageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGwsettingLanguageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for the root's layout params; attaching is left to addView
        // below so the inflater returns the new root, not the parent.
        View root = inflater.inflate(R.layout.activity_gwsetting_language, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGwsettingLanguageBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first one missing is reported by its resource name.
        int id;
        // A failed lookup breaks out with id set to that view's id. Example: if myArrayList is
        // missing, descTextView and include1 resolve first, titleTextView is never looked up, and
        // the message names myArrayList.
        missingId: {
            id = R.id.descTextView;
            TextView descTextView = ViewBindings.findChildViewById(rootView, id);
            if (descTextView == null) {
                break missingId;
            }

            id = R.id.include1;
            View include1 = ViewBindings.findChildViewById(rootView, id);
            if (include1 == null) {
                break missingId;
            }
            TitleBarLayoutBinding binding_include1 = TitleBarLayoutBinding.bind(include1);

            id = R.id.myArrayList;
            ListView myArrayList = ViewBindings.findChildViewById(rootView, id);
            if (myArrayList == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a RelativeLayout; any other root type
            // throws ClassCastException here.
            return new ActivityGwsettingLanguageBinding((RelativeLayout) rootView, descTextView,
                    binding_include1, myArrayList, titleTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

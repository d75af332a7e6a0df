/*
 * Exposes the activity_login_des_ap_pairing layout, rooted in a RelativeLayout, through typed
 * fields: a Button, two ImageViews, the included title bar's binding, two TextViews and an
 * EditText named token. inflate builds the view tree and hands the root to bind, which can also
 * wrap a tree inflated elsewhere. bind resolves the seven children by id in field order and
 * constructs the binding only after all are found, so every field of a returned object is
 * non-null. A missing view ends binding with a NullPointerException.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ActivityLoginDesApPairingBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button button;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final TitleBarLayoutBinding include1;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView textView2;

    /**
     * Only the EditText reference is held; this class reads or checks none of its text.
     */
    @NonNull
    public final EditText token;

    /**
     * Private; reached only from bind, with views that have passed their null checks.
     */
    private ActivityLoginDesApPairingBinding(@NonNull RelativeLayout rootView,
            @NonNull Button button, @NonNull ImageView imageView, @NonNull ImageView imageView2,
            @NonNull TitleBarLayoutBinding include1, @NonNull TextView textView,
            @NonNull TextView textView2, @NonNull EditText token) {
        this.rootView = rootView;
        this.button = button;
        this.imageView = imageView;
        this.imageView2 = imageView2;
        this.include1 = include1;
        this.textView = textView;
        this.textView2 = textView2;
        this.token = token;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginDesApPairingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is unattached and lacks container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginDesApPairingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach false the inflater returns the new root itself; the addView below attaches
        // it when requested.
        View root = inflater.inflate(R.layout.activity_login_des_ap_pairing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginDesApPairingBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first one missing is reported by its resource name.
        int id;
        // A null lookup breaks out with id still set to the failing view. Example: if imageView2
        // is missing, button and imageView resolve, id stays R.id.imageView2, the later views are
        // never looked up, and the message names that resource.
        missingId: {
            id = R.id.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.imageView2;
            ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            id = R.id.include1;
            View include1 = ViewBindings.findChildViewById(rootView, id);
            if (include1 == null) {
                break missingId;
            }
            TitleBarLayoutBinding binding_include1 = TitleBarLayoutBinding.bind(include1);

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.textView2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.token;
            EditText token = ViewBindings.findChildViewById(rootView, id);
            if (token == null) {
                break missingId;
            }

            // The cast assumes a RelativeLayout root; any other root type throws
            // ClassCastException.
            return new ActivityLoginDesApPairingBinding((RelativeLayout) rootView, button,
                    imageView, imageView2, binding_include1, textView, textView2, token);
        }
        // Resolves the failed id to its resource name so the exception text points at the layout
        // element.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

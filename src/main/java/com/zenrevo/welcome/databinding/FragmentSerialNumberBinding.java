/*
 * Binds the fragment_serial_number layout to a Button, an EditText, an ImageButton and a TextView
 * under a RelativeLayout root. Either inflate method inflates the layout and calls bind. bind can
 * also take an existing tree, and it returns a binding only when all four ids resolve.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class FragmentSerialNumberBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Typed as Button; an ImageButton under btn_add would fail, since ImageButton is not a Button
     * subclass.
     */
    @NonNull
    public final Button btnAdd;

    @NonNull
    public final EditText etSerialNum;

    @NonNull
    public final ImageButton ibClose;

    @NonNull
    public final TextView tvHint;

    private FragmentSerialNumberBinding(@NonNull RelativeLayout rootView, @NonNull Button btnAdd,
            @NonNull EditText etSerialNum, @NonNull ImageButton ibClose,
            @NonNull TextView tvHint) {
        this.rootView = rootView;
        this.btnAdd = btnAdd;
        this.etSerialNum = etSerialNum;
        this.ibClose = ibClose;
        this.tvHint = tvHint;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSerialNumberBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent and no attaching, so the caller must add getRoot() to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSerialNumberBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build the root's layout parameters for that container
        // even though attachToRoot is false.
        View root = inflater.inflate(R.layout.fragment_serial_number, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSerialNumberBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // Four lookups run in the order btn_add, et_serial_num, ib_close, tv_hint, and the first
        // null decides the reported id.
        missingId: {
            id = R.id.btn_add;
            Button btnAdd = ViewBindings.findChildViewById(rootView, id);
            if (btnAdd == null) {
                break missingId;
            }

            id = R.id.et_serial_num;
            EditText etSerialNum = ViewBindings.findChildViewById(rootView, id);
            if (etSerialNum == null) {
                break missingId;
            }

            id = R.id.ib_close;
            ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
            if (ibClose == null) {
                break missingId;
            }

            id = R.id.tv_hint;
            TextView tvHint = ViewBindings.findChildViewById(rootView, id);
            if (tvHint == null) {
                break missingId;
            }

            return new FragmentSerialNumberBinding((RelativeLayout) rootView, btnAdd, etSerialNum,
                    ibClose, tvHint);
        }
        // getResourceName resolves the id through rootView's Resources, so the message shows the
        // id name rather than its raw int.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

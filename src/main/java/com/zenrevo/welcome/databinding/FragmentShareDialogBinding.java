/*
 * Binds the fragment_share_dialog layout to seven typed view fields under a LinearLayout root. The
 * fields are a DrawableCenterTextView, an ImageView, an EditText, a TextView and three
 * RelativeLayouts. Both inflate methods funnel into bind, which can also wrap a tree inflated
 * elsewhere. bind looks up each id in turn inside the root. It either returns a binding with every
 * field set or throws NullPointerException naming the first id not found.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.DrawableCenterTextView;

/**
 * Fields are final and public, set once by the private constructor; code may read them freely but
 * cannot swap them.
 */
public final class FragmentShareDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final DrawableCenterTextView dctShareConfirm;

    @NonNull
    public final ImageView drawableCenterTextView3;

    @NonNull
    public final EditText etShareName;

    /**
     * Found under layout_ip, an id the login dialog layout also uses; the lookup stays inside this
     * binding's root.
     */
    @NonNull
    public final RelativeLayout layoutIp;

    @NonNull
    public final RelativeLayout rlShareCancel;

    @NonNull
    public final RelativeLayout rlShareConfirm;

    @NonNull
    public final TextView tvShareName;

    private FragmentShareDialogBinding(@NonNull LinearLayout rootView,
            @NonNull DrawableCenterTextView dctShareConfirm,
            @NonNull ImageView drawableCenterTextView3, @NonNull EditText etShareName,
            @NonNull RelativeLayout layoutIp, @NonNull RelativeLayout rlShareCancel,
            @NonNull RelativeLayout rlShareConfirm, @NonNull TextView tvShareName) {
        this.rootView = rootView;
        this.dctShareConfirm = dctShareConfirm;
        this.drawableCenterTextView3 = drawableCenterTextView3;
        this.etShareName = etShareName;
        this.layoutIp = layoutIp;
        this.rlShareCancel = rlShareCancel;
        this.rlShareConfirm = rlShareConfirm;
        this.tvShareName = tvShareName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentShareDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the return value as the inflated root; attaching to parent,
        // when asked, follows as a separate addView.
        View root = inflater.inflate(R.layout.fragment_share_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind throws NullPointerException if the inflated layout lacks any of the seven ids.
        return bind(root);
    }

    @NonNull
    public static FragmentShareDialogBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // Seven lookups run in field order, and any null breaks out before the constructor call.
        missingId: {
            id = R.id.dct_share_confirm;
            // The type comes from the declared variable, so a view of another class under
            // dct_share_confirm throws ClassCastException here, not the missing-view error.
            DrawableCenterTextView dctShareConfirm = ViewBindings.findChildViewById(rootView, id);
            if (dctShareConfirm == null) {
                break missingId;
            }

            id = R.id.drawableCenterTextView3;
            ImageView drawableCenterTextView3 = ViewBindings.findChildViewById(rootView, id);
            if (drawableCenterTextView3 == null) {
                break missingId;
            }

            id = R.id.et_share_name;
            EditText etShareName = ViewBindings.findChildViewById(rootView, id);
            if (etShareName == null) {
                break missingId;
            }

            id = R.id.layout_ip;
            RelativeLayout layoutIp = ViewBindings.findChildViewById(rootView, id);
            if (layoutIp == null) {
                break missingId;
            }

            id = R.id.rl_share_cancel;
            RelativeLayout rlShareCancel = ViewBindings.findChildViewById(rootView, id);
            if (rlShareCancel == null) {
                break missingId;
            }

            id = R.id.rl_share_confirm;
            RelativeLayout rlShareConfirm = ViewBindings.findChildViewById(rootView, id);
            if (rlShareConfirm == null) {
                break missingId;
            }

            id = R.id.tv_share_name;
            TextView tvShareName = ViewBindings.findChildViewById(rootView, id);
            if (tvShareName == null) {
                break missingId;
            }

            // The root cast to LinearLayout is the last check and runs only after all seven
            // children exist.
            return new FragmentShareDialogBinding((LinearLayout) rootView, dctShareConfirm,
                    drawableCenterTextView3, etShareName, layoutIp, rlShareCancel, rlShareConfirm,
                    tvShareName);
        }
        // Example: rl_share_cancel missing while the four earlier views are present leaves id at
        // R.id.rl_share_cancel, whose full resource name is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the fragment_qr_code_dialog layout to five typed view fields under a LinearLayout root.
 * Callers inflate through either inflate method or pass an existing tree to bind directly. bind
 * resolves each id inside that root in a fixed order. It returns a binding only when all five are
 * present, and otherwise throws with the name of the first absent id.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.DrawableCenterTextView;

public final class FragmentQrCodeDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A DrawableCenterTextView from the app's customview package; the view under dct_pair must be
     * that class.
     */
    @NonNull
    public final DrawableCenterTextView dctPair;

    /**
     * Typed as ImageView; the same id also appears in other layouts, and each binding resolves it
     * only inside its own root.
     */
    @NonNull
    public final ImageView drawableCenterTextView3;

    @NonNull
    public final ImageView ivCode;

    @NonNull
    public final RelativeLayout layoutCancel;

    @NonNull
    public final RelativeLayout layoutOk;

    private FragmentQrCodeDialogBinding(@NonNull LinearLayout rootView,
            @NonNull DrawableCenterTextView dctPair, @NonNull ImageView drawableCenterTextView3,
            @NonNull ImageView ivCode, @NonNull RelativeLayout layoutCancel,
            @NonNull RelativeLayout layoutOk) {
        this.rootView = rootView;
        this.dctPair = dctPair;
        this.drawableCenterTextView3 = drawableCenterTextView3;
        this.ivCode = ivCode;
        this.layoutCancel = layoutCancel;
        this.layoutOk = layoutOk;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentQrCodeDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentQrCodeDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches directly; attaching happens below, so the returned root is the
        // layout root, not the parent.
        View root = inflater.inflate(R.layout.fragment_qr_code_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentQrCodeDialogBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // If any of the five lookups returns null, control leaves the block and the constructor is
        // never reached.
        missingId: {
            id = R.id.dct_pair;
            DrawableCenterTextView dctPair = ViewBindings.findChildViewById(rootView, id);
            if (dctPair == null) {
                break missingId;
            }

            id = R.id.drawableCenterTextView3;
            ImageView drawableCenterTextView3 = ViewBindings.findChildViewById(rootView, id);
            if (drawableCenterTextView3 == null) {
                break missingId;
            }

            id = R.id.iv_code;
            ImageView ivCode = ViewBindings.findChildViewById(rootView, id);
            if (ivCode == null) {
                break missingId;
            }

            id = R.id.layout_cancel;
            RelativeLayout layoutCancel = ViewBindings.findChildViewById(rootView, id);
            if (layoutCancel == null) {
                break missingId;
            }

            id = R.id.layout_ok;
            RelativeLayout layoutOk = ViewBindings.findChildViewById(rootView, id);
            if (layoutOk == null) {
                break missingId;
            }

            // The root is cast to LinearLayout here; a layout with another root type throws
            // ClassCastException after all lookups pass.
            return new FragmentQrCodeDialogBinding((LinearLayout) rootView, dctPair,
                    drawableCenterTextView3, ivCode, layoutCancel, layoutOk);
        }
        // Builds the message from the id of the first failing lookup; e.g. iv_code missing while
        // dct_pair and drawableCenterTextView3 exist reports iv_code.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

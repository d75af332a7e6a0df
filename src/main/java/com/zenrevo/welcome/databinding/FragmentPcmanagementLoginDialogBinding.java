/*
 * Binds the fragment_pcmanagement_login_dialog layout to seventeen typed view fields: three
 * EditTexts, four TextViews, seven RelativeLayouts, a SpinnerView, a DrawableCenterTextView and an
 * ImageView. Callers either inflate through one of the two inflate methods or hand an existing
 * tree to bind. Both paths end in bind, which checks each child in turn and either returns a full
 * binding or throws. The fields never change after construction.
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
import com.zenrevo.welcome.customview.spinner.SpinnerView;

/**
 * Immutable holder: every field is final and set once in the private constructor, so instances
 * come only from bind.
 */
public final class FragmentPcmanagementLoginDialogBinding implements ViewBinding {
    /**
     * The LinearLayout returned by getRoot; bind casts the passed view to this type, so a layout
     * whose root is another type fails with ClassCastException at construction.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final DrawableCenterTextView dctConfirm;

    /**
     * Declared as ImageView, so the view under this id must be an ImageView or the assignment in
     * bind throws ClassCastException.
     */
    @NonNull
    public final ImageView drawableCenterTextView3;

    @NonNull
    public final RelativeLayout layoutCancel;

    @NonNull
    public final RelativeLayout layoutConfirm;

    @NonNull
    public final RelativeLayout layoutIp;

    @NonNull
    public final RelativeLayout layoutPwd;

    @NonNull
    public final RelativeLayout layoutUsername;

    @NonNull
    public final EditText loginIp;

    @NonNull
    public final EditText loginPassword;

    @NonNull
    public final EditText loginUsername;

    @NonNull
    public final RelativeLayout rlLoginLayout;

    @NonNull
    public final RelativeLayout rlTypeLayout;

    /**
     * Found under id spinner_View, whose capital V must match the layout's id exactly.
     */
    @NonNull
    public final SpinnerView spinnerView;

    @NonNull
    public final TextView tvIp;

    @NonNull
    public final TextView tvPassword;

    @NonNull
    public final TextView tvTypeTitle;

    @NonNull
    public final TextView tvUsername;

    /**
     * Private, so bind is the only way in, and it receives views already checked for null.
     */
    private FragmentPcmanagementLoginDialogBinding(@NonNull LinearLayout rootView,
            @NonNull DrawableCenterTextView dctConfirm, @NonNull ImageView drawableCenterTextView3,
            @NonNull RelativeLayout layoutCancel, @NonNull RelativeLayout layoutConfirm,
            @NonNull RelativeLayout layoutIp, @NonNull RelativeLayout layoutPwd,
            @NonNull RelativeLayout layoutUsername, @NonNull EditText loginIp,
            @NonNull EditText loginPassword, @NonNull EditText loginUsername,
            @NonNull RelativeLayout rlLoginLayout, @NonNull RelativeLayout rlTypeLayout,
            @NonNull SpinnerView spinnerView, @NonNull TextView tvIp,
            @NonNull TextView tvPassword, @NonNull TextView tvTypeTitle,
            @NonNull TextView tvUsername) {
        this.rootView = rootView;
        this.dctConfirm = dctConfirm;
        this.drawableCenterTextView3 = drawableCenterTextView3;
        this.layoutCancel = layoutCancel;
        this.layoutConfirm = layoutConfirm;
        this.layoutIp = layoutIp;
        this.layoutPwd = layoutPwd;
        this.layoutUsername = layoutUsername;
        this.loginIp = loginIp;
        this.loginPassword = loginPassword;
        this.loginUsername = loginUsername;
        this.rlLoginLayout = rlLoginLayout;
        this.rlTypeLayout = rlTypeLayout;
        this.spinnerView = spinnerView;
        this.tvIp = tvIp;
        this.tvPassword = tvPassword;
        this.tvTypeTitle = tvTypeTitle;
        this.tvUsername = tvUsername;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout parameters from XML are not resolved against a
     * container and the view is not attached.
     */
    @NonNull
    public static FragmentPcmanagementLoginDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPcmanagementLoginDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here; passing parent still lets the inflater build layout
        // parameters for the root from the parent's type.
        View root = inflater.inflate(R.layout.fragment_pcmanagement_login_dialog, parent, false);
        // Attaching is done by addView after inflation rather than by the inflater, so root stays
        // the inflated layout root instead of becoming the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the seventeen child views in a fixed order; the order only decides which id the
     * error names when several are missing.
     */
    @NonNull
    public static FragmentPcmanagementLoginDialogBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // Labeled block: a break jumps past the return to the error lines, so reaching the
        // constructor call means every lookup returned a view.
        missingId: {
            id = R.id.dct_confirm;
            // findChildViewById searches only below rootView, so ids reused in other layouts, such
            // as layout_cancel or drawableCenterTextView3, do not interfere.
            DrawableCenterTextView dctConfirm = ViewBindings.findChildViewById(rootView, id);
            if (dctConfirm == null) {
                break missingId;
            }

            id = R.id.drawableCenterTextView3;
            ImageView drawableCenterTextView3 = ViewBindings.findChildViewById(rootView, id);
            if (drawableCenterTextView3 == null) {
                break missingId;
            }

            id = R.id.layout_cancel;
            RelativeLayout layoutCancel = ViewBindings.findChildViewById(rootView, id);
            if (layoutCancel == null) {
                break missingId;
            }

            id = R.id.layout_confirm;
            RelativeLayout layoutConfirm = ViewBindings.findChildViewById(rootView, id);
            if (layoutConfirm == null) {
                break missingId;
            }

            id = R.id.layout_ip;
            RelativeLayout layoutIp = ViewBindings.findChildViewById(rootView, id);
            if (layoutIp == null) {
                break missingId;
            }

            id = R.id.layout_pwd;
            RelativeLayout layoutPwd = ViewBindings.findChildViewById(rootView, id);
            if (layoutPwd == null) {
                break missingId;
            }

            id = R.id.layout_username;
            RelativeLayout layoutUsername = ViewBindings.findChildViewById(rootView, id);
            if (layoutUsername == null) {
                break missingId;
            }

            id = R.id.login_ip;
            EditText loginIp = ViewBindings.findChildViewById(rootView, id);
            if (loginIp == null) {
                break missingId;
            }

            id = R.id.login_password;
            EditText loginPassword = ViewBindings.findChildViewById(rootView, id);
            if (loginPassword == null) {
                break missingId;
            }

            id = R.id.login_username;
            EditText loginUsername = ViewBindings.findChildViewById(rootView, id);
            if (loginUsername == null) {
                break missingId;
            }

            id = R.id.rl_login_layout;
            RelativeLayout rlLoginLayout = ViewBindings.findChildViewById(rootView, id);
            if (rlLoginLayout == null) {
                break missingId;
            }

            id = R.id.rl_type_layout;
            RelativeLayout rlTypeLayout = ViewBindings.findChildViewById(rootView, id);
            if (rlTypeLayout == null) {
                break missingId;
            }

            id = R.id.spinner_View;
            SpinnerView spinnerView = ViewBindings.findChildViewById(rootView, id);
            if (spinnerView == null) {
                break missingId;
            }

            id = R.id.tv_ip;
            TextView tvIp = ViewBindings.findChildViewById(rootView, id);
            if (tvIp == null) {
                break missingId;
            }

            id = R.id.tv_password;
            TextView tvPassword = ViewBindings.findChildViewById(rootView, id);
            if (tvPassword == null) {
                break missingId;
            }

            id = R.id.tv_type_title;
            TextView tvTypeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTypeTitle == null) {
                break missingId;
            }

            id = R.id.tv_username;
            TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
            if (tvUsername == null) {
                break missingId;
            }

            // The root cast happens only here, after every child was found, so a wrong root type
            // surfaces as ClassCastException rather than as the missing-view message.
            return new FragmentPcmanagementLoginDialogBinding((LinearLayout) rootView, dctConfirm,
                    drawableCenterTextView3, layoutCancel, layoutConfirm, layoutIp, layoutPwd,
                    layoutUsername, loginIp, loginPassword, loginUsername, rlLoginLayout,
                    rlTypeLayout, spinnerView, tvIp, tvPassword, tvTypeTitle, tvUsername);
        }
        // getResourceName turns the int id of the failed lookup into its package:type/name form;
        // e.g. if login_password is absent, the message ends in that id's full name.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning null, so a caller never receives a binding with an absent
        // field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the views of the activity_ac_temporary_user layout to typed fields. inflate builds the
 * layout and then calls bind. bind looks up each required child by ID in a fixed order and wraps
 * the included title bar in its own TitleBarLayoutBinding. If every view is present it builds the
 * holder; the first missing view stops the lookup with a NullPointerException that names its
 * resource. The root view must be a LinearLayout.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.DrawableCenterTextView;

public final class ActivityAcTemporaryUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbValid;

  @NonNull
  public final LinearLayout containerBottom;

  @NonNull
  public final DrawableCenterTextView dctCommit;

  @NonNull
  public final EditText edtConfirmPassword;

  @NonNull
  public final EditText edtFirstName;

  @NonNull
  public final EditText edtLastName;

  @NonNull
  public final EditText edtName;

  @NonNull
  public final EditText edtPassword;

  /**
   * This field holds a nested binding rather than a view; bind builds it from the child whose ID
   * is include.
   */
  @NonNull
  public final TitleBarLayoutBinding include;

  @NonNull
  public final LinearLayout llIndate;

  @NonNull
  public final RelativeLayout rlCancel;

  @NonNull
  public final RelativeLayout rlCommit;

  @NonNull
  public final RecyclerView rvUser;

  @NonNull
  public final TextView tvTypeTitle;

  @NonNull
  public final TextView tvValidFrom;

  @NonNull
  public final TextView tvValidTo;

  private ActivityAcTemporaryUserBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox cbValid, @NonNull LinearLayout containerBottom,
      @NonNull DrawableCenterTextView dctCommit, @NonNull EditText edtConfirmPassword,
      @NonNull EditText edtFirstName, @NonNull EditText edtLastName, @NonNull EditText edtName,
      @NonNull EditText edtPassword, @NonNull TitleBarLayoutBinding include,
      @NonNull LinearLayout llIndate, @NonNull RelativeLayout rlCancel,
      @NonNull RelativeLayout rlCommit, @NonNull RecyclerView rvUser, @NonNull TextView tvTypeTitle,
      @NonNull TextView tvValidFrom, @NonNull TextView tvValidTo) {
    this.rootView = rootView;
    this.cbValid = cbValid;
    this.containerBottom = containerBottom;
    this.dctCommit = dctCommit;
    this.edtConfirmPassword = edtConfirmPassword;
    this.edtFirstName = edtFirstName;
    this.edtLastName = edtLastName;
    this.edtName = edtName;
    this.edtPassword = edtPassword;
    this.include = include;
    this.llIndate = llIndate;
    this.rlCancel = rlCancel;
    this.rlCommit = rlCommit;
    this.rvUser = rvUser;
    this.tvTypeTitle = tvTypeTitle;
    this.tvValidFrom = tvValidFrom;
    this.tvValidTo = tvValidTo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the layout's top LinearLayout, the view a caller passes to setContentView or adds to
    // a container.
    return rootView;
  }

  @NonNull
  public static ActivityAcTemporaryUserBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root is inflated without a parent to resolve its layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAcTemporaryUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent; attaching is then done by hand. attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_ac_temporary_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAcTemporaryUserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the resource ID in id before its lookup, so a break leaves id holding the
    // ID of the view that was not found.
    missingId: {
      id = R.id.cb_valid;
      AppCompatCheckBox cbValid = ViewBindings.findChildViewById(rootView, id);
      if (cbValid == null) {
        break missingId;
      }

      id = R.id.container_bottom;
      LinearLayout containerBottom = ViewBindings.findChildViewById(rootView, id);
      if (containerBottom == null) {
        break missingId;
      }

      id = R.id.dct_commit;
      DrawableCenterTextView dctCommit = ViewBindings.findChildViewById(rootView, id);
      if (dctCommit == null) {
        break missingId;
      }

      id = R.id.edt_confirm_password;
      EditText edtConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtConfirmPassword == null) {
        break missingId;
      }

      id = R.id.edt_first_name;
      EditText edtFirstName = ViewBindings.findChildViewById(rootView, id);
      if (edtFirstName == null) {
        break missingId;
      }

      id = R.id.edt_last_name;
      EditText edtLastName = ViewBindings.findChildViewById(rootView, id);
      if (edtLastName == null) {
        break missingId;
      }

      id = R.id.edt_name;
      EditText edtName = ViewBindings.findChildViewById(rootView, id);
      if (edtName == null) {
        break missingId;
      }

      id = R.id.edt_password;
      EditText edtPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtPassword == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The title bar binding is created right after its view is found, before the remaining
      // lookups, using the include view as that binding's root.
      TitleBarLayoutBinding binding_include = TitleBarLayoutBinding.bind(include);

      id = R.id.ll_indate;
      LinearLayout llIndate = ViewBindings.findChildViewById(rootView, id);
      if (llIndate == null) {
        break missingId;
      }

      id = R.id.rl_cancel;
      RelativeLayout rlCancel = ViewBindings.findChildViewById(rootView, id);
      if (rlCancel == null) {
        break missingId;
      }

      id = R.id.rl_commit;
      RelativeLayout rlCommit = ViewBindings.findChildViewById(rootView, id);
      if (rlCommit == null) {
        break missingId;
      }

      id = R.id.rv_user;
      RecyclerView rvUser = ViewBindings.findChildViewById(rootView, id);
      if (rvUser == null) {
        break missingId;
      }

      id = R.id.tv_type_title;
      TextView tvTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeTitle == null) {
        break missingId;
      }

      id = R.id.tv_valid_from;
      TextView tvValidFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvValidFrom == null) {
        break missingId;
      }

      id = R.id.tv_valid_to;
      TextView tvValidTo = ViewBindings.findChildViewById(rootView, id);
      if (tvValidTo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a LinearLayout, even
      // when all required children exist.
      return new ActivityAcTemporaryUserBinding((LinearLayout) rootView, cbValid, containerBottom,
          dctCommit, edtConfirmPassword, edtFirstName, edtLastName, edtName, edtPassword,
          binding_include, llIndate, rlCancel, rlCommit, rvUser, tvTypeTitle, tvValidFrom,
          tvValidTo);
    }
    // Reached only through a break. Example: a missing edt_password gives "Missing required view
    // with ID: com.zenrevo.welcome:id/edt_password".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the two views of the dialog_pair_ac layout, an editable account field and its label, under
 * a RelativeLayout root. inflate creates the tree and passes it to bind, which checks the edit
 * field first and then the label. The binding is built only when both are present.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class DialogPairAcBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText edtTxtLocalAccount;

  @NonNull
  public final TextView tvLocalAccount;

  /**
   * Private, so only bind creates instances, and both view arguments have already been checked
   * against null.
   */
  private DialogPairAcBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText edtTxtLocalAccount, @NonNull TextView tvLocalAccount) {
    this.rootView = rootView;
    this.edtTxtLocalAccount = edtTxtLocalAccount;
    this.tvLocalAccount = tvLocalAccount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPairAcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPairAcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because the inflater is told not to attach, the returned view is the layout root. Adding to
    // parent is left to the next step and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_pair_ac, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPairAcBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.edtTxt_local_account;
      EditText edtTxtLocalAccount = ViewBindings.findChildViewById(rootView, id);
      if (edtTxtLocalAccount == null) {
        break missingId;
      }

      id = R.id.tv_local_account;
      TextView tvLocalAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalAccount == null) {
        break missingId;
      }

      // The cast requires the bound root to be a RelativeLayout. Otherwise a ClassCastException is
      // thrown here instead of the missing-view error.
      return new DialogPairAcBinding((RelativeLayout) rootView, edtTxtLocalAccount, tvLocalAccount);
    }
    // If both views are absent, the first check breaks out, so the message names
    // edtTxt_local_account and never tv_local_account.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

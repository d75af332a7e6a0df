/*
 * Binds the panel_config_confirm_wifi_status_fragment layout, rooted in a ConstraintLayout, to
 * typed fields for two MaterialButtons, an ImageView and a TextView. inflate creates the tree, and
 * bind resolves each child by id in declaration order before creating the binding. The constructor
 * is private, so inflate and bind are the only ways to get an instance.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.google.android.material.button.MaterialButton;

public final class PanelConfigConfirmWifiStatusFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnLoginPortal;

  @NonNull
  public final MaterialButton btnYes;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ConstraintLayout panelConfigNew;

  @NonNull
  public final TextView textViewFirstHint;

  private PanelConfigConfirmWifiStatusFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnLoginPortal, @NonNull MaterialButton btnYes,
      @NonNull ImageView imageView3, @NonNull ConstraintLayout panelConfigNew,
      @NonNull TextView textViewFirstHint) {
    this.rootView = rootView;
    this.btnLoginPortal = btnLoginPortal;
    this.btnYes = btnYes;
    this.imageView3 = imageView3;
    this.panelConfigNew = panelConfigNew;
    this.textViewFirstHint = textViewFirstHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelConfigConfirmWifiStatusFragmentBinding inflate(
      @NonNull LayoutInflater inflater
  ) {
    // Convenience form with no parent, so nothing is attached and no container layout params are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelConfigConfirmWifiStatusFragmentBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent
  ) {
    // parent is passed with false so it only supplies layout params. addView then attaches the
    // view on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.panel_config_confirm_wifi_status_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelConfigConfirmWifiStatusFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    // When any lookup fails, control leaves this block with id still set to the failed id. For
    // example, if only btn_yes is missing, id is R.id.btn_yes, and the code after the block turns
    // it into a resource name for the exception.
    missingId: {
      id = R.id.btn_login_portal;
      MaterialButton btnLoginPortal = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginPortal == null) {
        break missingId;
      }

      id = R.id.btn_yes;
      MaterialButton btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      // panelConfigNew is not looked up: it is the root itself, cast to ConstraintLayout, so
      // panelConfigNew and getRoot() return the same view. A root of any other type throws
      // ClassCastException here, before the remaining lookup runs.
      ConstraintLayout panelConfigNew = (ConstraintLayout) rootView;

      id = R.id.textView_first_hint;
      TextView textViewFirstHint = ViewBindings.findChildViewById(rootView, id);
      if (textViewFirstHint == null) {
        break missingId;
      }

      // Reached only when all four lookups found a view. The root is cast again for the private
      // rootView field.
      return new PanelConfigConfirmWifiStatusFragmentBinding((ConstraintLayout) rootView,
          btnLoginPortal, btnYes, imageView3, panelConfigNew, textViewFirstHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the panel configuration prepare-scan screen. Under a ConstraintLayout root are a
 * MaterialButton, an ImageView and three TextViews. inflate builds
 * R.layout.fragment_panel_config_prepare_scan and hands the root to bind. bind looks up five
 * children in order, reuses the root as panelConfigNew, and returns a binding only if every lookup
 * succeeds; otherwise it throws NullPointerException naming the first missing id.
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

public final class FragmentPanelConfigPrepareScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnLoginPortal;

  @NonNull
  public final ImageView imageView3;

  /**
   * Refers to the root view itself, the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout panelConfigNew;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textViewFirstHint;

  @NonNull
  public final TextView titleError;

  /**
   * Private; bind is the only caller, after all five children are found.
   */
  private FragmentPanelConfigPrepareScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnLoginPortal, @NonNull ImageView imageView3,
      @NonNull ConstraintLayout panelConfigNew, @NonNull TextView textView4,
      @NonNull TextView textViewFirstHint, @NonNull TextView titleError) {
    this.rootView = rootView;
    this.btnLoginPortal = btnLoginPortal;
    this.imageView3 = imageView3;
    this.panelConfigNew = panelConfigNew;
    this.textView4 = textView4;
    this.textViewFirstHint = textViewFirstHint;
    this.titleError = titleError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPanelConfigPrepareScanBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root keeps no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPanelConfigPrepareScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps attaching out of the inflater. parent must be non-null when attachToParent is
    // true, since addView runs on it.
    View root = inflater.inflate(R.layout.fragment_panel_config_prepare_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPanelConfigPrepareScanBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out with its id.
    int id;
    missingId: {
      // Each id is assigned before its lookup so the break reports it. If btn_login_portal is
      // missing, the block exits at once and no later view is checked.
      id = R.id.btn_login_portal;
      MaterialButton btnLoginPortal = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginPortal == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      // The root itself, obtained by cast, so it can never be missing. id keeps R.id.imageView3
      // across this step, which is harmless because textView4 reassigns it before its lookup.
      ConstraintLayout panelConfigNew = (ConstraintLayout) rootView;

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView_first_hint;
      TextView textViewFirstHint = ViewBindings.findChildViewById(rootView, id);
      if (textViewFirstHint == null) {
        break missingId;
      }

      // Last check. If only title_error is absent, the four earlier lookups pass and the message
      // names title_error.
      id = R.id.title_error;
      TextView titleError = ViewBindings.findChildViewById(rootView, id);
      if (titleError == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null. The root must be a ConstraintLayout,
      // or the cast throws ClassCastException.
      return new FragmentPanelConfigPrepareScanBinding((ConstraintLayout) rootView, btnLoginPortal,
          imageView3, panelConfigNew, textView4, textViewFirstHint, titleError);
    }
    // Maps the int id to its package:type/entry name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout rooted at a ConstraintLayout to fifteen public views, one of which is the root
 * itself under a second name. inflate turns the layout resource into views and passes the root to
 * bind. bind resolves every child by id in a fixed order and stops at the first one that is
 * absent, reporting its resource name in a NullPointerException. Only bind calls the private
 * constructor, so a returned instance never holds a null view.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.panelconfig.view.ui.main.view.ConfigStatusItemLayout;
import com.google.android.material.button.MaterialButton;

public final class PanelConfigPairingFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final MaterialButton btnRetry;

  @NonNull
  public final MaterialButton btnSetting;

  @NonNull
  public final LinearLayout hintPortalDown;

  @NonNull
  public final LinearLayout hintTimeout;

  @NonNull
  public final ImageView imageinfo1;

  @NonNull
  public final ImageView imageinfo2;

  /**
   * This is the same object as rootView. bind assigns it from the root instead of searching for
   * it, so changes made through either reference affect one view.
   */
  @NonNull
  public final ConstraintLayout panelConfigNew;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConfigStatusItemLayout statusPairDone;

  @NonNull
  public final ConfigStatusItemLayout statusPairRequest;

  @NonNull
  public final ConfigStatusItemLayout statusWaitPairResult;

  @NonNull
  public final TextView textViewHint;

  @NonNull
  public final TextView textviewInfo1;

  @NonNull
  public final TextView textviewInfo2;

  /**
   * Stores views that bind has already checked. Several parameters share a type (three buttons,
   * three status items, three text views), so a swapped argument in the call at the end of bind
   * would still compile and fill the wrong fields.
   */
  private PanelConfigPairingFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnOk, @NonNull MaterialButton btnRetry,
      @NonNull MaterialButton btnSetting, @NonNull LinearLayout hintPortalDown,
      @NonNull LinearLayout hintTimeout, @NonNull ImageView imageinfo1, @NonNull ImageView imageinfo2,
      @NonNull ConstraintLayout panelConfigNew, @NonNull ProgressBar progressBar,
      @NonNull ConfigStatusItemLayout statusPairDone,
      @NonNull ConfigStatusItemLayout statusPairRequest,
      @NonNull ConfigStatusItemLayout statusWaitPairResult, @NonNull TextView textViewHint,
      @NonNull TextView textviewInfo1, @NonNull TextView textviewInfo2) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.btnRetry = btnRetry;
    this.btnSetting = btnSetting;
    this.hintPortalDown = hintPortalDown;
    this.hintTimeout = hintTimeout;
    this.imageinfo1 = imageinfo1;
    this.imageinfo2 = imageinfo2;
    this.panelConfigNew = panelConfigNew;
    this.progressBar = progressBar;
    this.statusPairDone = statusPairDone;
    this.statusPairRequest = statusPairRequest;
    this.statusWaitPairResult = statusWaitPairResult;
    this.textViewHint = textViewHint;
    this.textviewInfo1 = textviewInfo1;
    this.textviewInfo2 = textviewInfo2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelConfigPairingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelConfigPairingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, so bind gets the layout root and not the
    // parent; addView below attaches it and fails if parent is null.
    View root = inflater.inflate(R.layout.panel_config_pairing_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelConfigPairingFragmentBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so when a break leaves the block it still holds the id of
    // the view that was not found.
    int id;
    missingId: {
      id = R.id.btn_ok;
      // findChildViewById searches below rootView, not rootView itself. The first null result ends
      // the block, so later views go unchecked and only the first missing one is reported.
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btn_retry;
      MaterialButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btn_setting;
      MaterialButton btnSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.hint_portal_down;
      LinearLayout hintPortalDown = ViewBindings.findChildViewById(rootView, id);
      if (hintPortalDown == null) {
        break missingId;
      }

      id = R.id.hint_timeout;
      LinearLayout hintTimeout = ViewBindings.findChildViewById(rootView, id);
      if (hintTimeout == null) {
        break missingId;
      }

      id = R.id.imageinfo1;
      ImageView imageinfo1 = ViewBindings.findChildViewById(rootView, id);
      if (imageinfo1 == null) {
        break missingId;
      }

      id = R.id.imageinfo2;
      ImageView imageinfo2 = ViewBindings.findChildViewById(rootView, id);
      if (imageinfo2 == null) {
        break missingId;
      }

      // The root needs no lookup and is simply cast. This cast runs before the remaining checks,
      // so a root of another type throws ClassCastException here rather than a missing-view error.
      ConstraintLayout panelConfigNew = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.status_pair_done;
      // The lookup returns the requested type without a visible cast. A view with this id that is
      // not a ConfigStatusItemLayout fails at this assignment with ClassCastException instead of
      // breaking out.
      ConfigStatusItemLayout statusPairDone = ViewBindings.findChildViewById(rootView, id);
      if (statusPairDone == null) {
        break missingId;
      }

      id = R.id.status_pair_request;
      ConfigStatusItemLayout statusPairRequest = ViewBindings.findChildViewById(rootView, id);
      if (statusPairRequest == null) {
        break missingId;
      }

      id = R.id.status_wait_pair_result;
      ConfigStatusItemLayout statusWaitPairResult = ViewBindings.findChildViewById(rootView, id);
      if (statusWaitPairResult == null) {
        break missingId;
      }

      id = R.id.textView_hint;
      TextView textViewHint = ViewBindings.findChildViewById(rootView, id);
      if (textViewHint == null) {
        break missingId;
      }

      id = R.id.textview_info1;
      TextView textviewInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (textviewInfo1 == null) {
        break missingId;
      }

      id = R.id.textview_info2;
      TextView textviewInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (textviewInfo2 == null) {
        break missingId;
      }

      // rootView is cast again here, so the root field and panelConfigNew end up referring to the
      // same view.
      return new PanelConfigPairingFragmentBinding((ConstraintLayout) rootView, btnOk, btnRetry,
          btnSetting, hintPortalDown, hintTimeout, imageinfo1, imageinfo2, panelConfigNew,
          progressBar, statusPairDone, statusPairRequest, statusWaitPairResult, textViewHint,
          textviewInfo1, textviewInfo2);
    }
    // Reached only through a break. The id becomes its full resource name, for example
    // "com.zenrevo.welcome:id/btn_retry".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

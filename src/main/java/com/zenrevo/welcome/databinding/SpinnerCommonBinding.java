/*
 * Binds the spinner_common layout, a FrameLayout root holding an ImageView and a TextView. bind
 * resolves iv_upOrdown and then tv_selected, and builds the binding only when both exist.
 * Otherwise it throws naming the first one that is absent.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class SpinnerCommonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivUpOrdown;

  @NonNull
  public final TextView tvSelected;

  private SpinnerCommonBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivUpOrdown,
      @NonNull TextView tvSelected) {
    this.rootView = rootView;
    this.ivUpOrdown = ivUpOrdown;
    this.tvSelected = tvSelected;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching yields the layout's root with fitting layout
    // params; addView attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.spinner_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerCommonBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Order matters only for the message: if both views are missing, iv_upOrdown is the one
      // reported.
      id = R.id.iv_upOrdown;
      ImageView ivUpOrdown = ViewBindings.findChildViewById(rootView, id);
      if (ivUpOrdown == null) {
        break missingId;
      }

      id = R.id.tv_selected;
      TextView tvSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvSelected == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other root type throws ClassCastException here.
      return new SpinnerCommonBinding((FrameLayout) rootView, ivUpOrdown, tvSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

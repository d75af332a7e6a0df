/*
 * Binds the footer layout, a RelativeLayout root with an image view and a text view, and exposes
 * the root also as rlFooterBg. Both inflate overloads end in bind, which looks up ivFooter and
 * then tvFooter and keeps them with the root in final fields.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class FooterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivFooter;

  /**
   * rlFooterBg is not a separate child. It holds the root view itself.
   */
  @NonNull
  public final RelativeLayout rlFooterBg;

  @NonNull
  public final TextView tvFooter;

  private FooterBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivFooter,
      @NonNull RelativeLayout rlFooterBg, @NonNull TextView tvFooter) {
    this.rootView = rootView;
    this.ivFooter = ivFooter;
    this.rlFooterBg = rlFooterBg;
    this.tvFooter = tvFooter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params. The layout is attached below when asked, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.ivFooter;
      ImageView ivFooter = ViewBindings.findChildViewById(rootView, id);
      if (ivFooter == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws a ClassCastException here, after ivFooter is
      // found but before tvFooter is looked up.
      RelativeLayout rlFooterBg = (RelativeLayout) rootView;

      id = R.id.tvFooter;
      TextView tvFooter = ViewBindings.findChildViewById(rootView, id);
      if (tvFooter == null) {
        break missingId;
      }

      return new FooterBinding((RelativeLayout) rootView, ivFooter, rlFooterBg, tvFooter);
    }
    // If ivFooter is present but tvFooter is not, id equals R.id.tvFooter and the thrown message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds dialog_header, which is inflated straight into a required parent; the parent then becomes
 * the binding's root. Unlike the other bindings here there is no detached inflate: the layout's
 * views end up inside the caller's ViewGroup, and bind searches that ViewGroup for
 * tv_dialog_title.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class DialogHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvDialogTitle;

  private DialogHeaderBinding(@NonNull View rootView, @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is mandatory here because the layout is inflated into it and the parent is then used
    // as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so no separate addView step
    // is needed.
    inflater.inflate(R.layout.dialog_header, parent);
    // Binding on parent means getRoot returns the caller's ViewGroup, and the lookup can match any
    // descendant of it with tv_dialog_title.
    return bind(parent);
  }

  @NonNull
  public static DialogHeaderBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the missing view.
    int id;
    missingId: {
      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      return new DialogHeaderBinding(rootView, tvDialogTitle);
    }
    // With a single lookup, id here is always R.id.tv_dialog_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

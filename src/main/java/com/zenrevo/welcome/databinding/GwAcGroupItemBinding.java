/*
 * Wraps the gw_ac_group_item layout in a holder with a RelativeLayout root, a TextView and an
 * ImageView. bind looks up the two children by id, while field s is just the root cast again.
 * getRoot and s therefore return the same object. A missing child produces an exception naming its
 * resource id.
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

public final class GwAcGroupItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView acclassname;

  @NonNull
  public final ImageView ivArrow;

  /**
   * Always the same instance as rootView, because bind assigns both from the one root view.
   */
  @NonNull
  public final RelativeLayout s;

  private GwAcGroupItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView acclassname,
      @NonNull ImageView ivArrow, @NonNull RelativeLayout s) {
    this.rootView = rootView;
    this.acclassname = acclassname;
    this.ivArrow = ivArrow;
    this.s = s;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GwAcGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GwAcGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. The row joins parent through addView when the
    // flag is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.gw_ac_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GwAcGroupItemBinding bind(@NonNull View rootView) {
    int id;
    // acclassname is looked up before iv_arrow. The first null leaves the block with id still
    // pointing at the view that was not found.
    missingId: {
      id = R.id.acclassname;
      TextView acclassname = ViewBindings.findChildViewById(rootView, id);
      if (acclassname == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      // s needs no lookup. The root is cast to RelativeLayout, which throws ClassCastException if
      // the layout's top element is anything else.
      RelativeLayout s = (RelativeLayout) rootView;

      return new GwAcGroupItemBinding((RelativeLayout) rootView, acclassname, ivArrow, s);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

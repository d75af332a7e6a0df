/*
 * Binds the group_unlock_item layout, which is always inflated straight into a caller-supplied
 * parent. That parent then serves as the binding's root. Unlike the other holders here, it has no
 * parent-free inflate, and getRoot returns a plain View, not a specific layout type. bind needs
 * three children to be present by id.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class GroupUnlockItemBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or the view passed to bind, not a view created by this
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivUnlock;

  @NonNull
  public final TextView tvUnlock;

  private GroupUnlockItemBinding(@NonNull View rootView, @NonNull ImageView ivArrow,
      @NonNull ImageView ivUnlock, @NonNull TextView tvUnlock) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivUnlock = ivUnlock;
    this.tvUnlock = tvUnlock;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupUnlockItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit check in case the caller passes null despite the annotation. It throws before
    // any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent. bind then searches parent
    // itself, so the lookups cover every view under parent, not only the ones just inflated.
    inflater.inflate(R.layout.group_unlock_item, parent);
    return bind(parent);
  }

  @NonNull
  public static GroupUnlockItemBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order iv_arrow, iv_unlock, tv_unlock, and the message names the first id
    // that returns null.
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_unlock;
      ImageView ivUnlock = ViewBindings.findChildViewById(rootView, id);
      if (ivUnlock == null) {
        break missingId;
      }

      id = R.id.tv_unlock;
      TextView tvUnlock = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlock == null) {
        break missingId;
      }

      // There is no cast here, so any View that contains the three ids can be wrapped.
      return new GroupUnlockItemBinding(rootView, ivArrow, ivUnlock, tvUnlock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

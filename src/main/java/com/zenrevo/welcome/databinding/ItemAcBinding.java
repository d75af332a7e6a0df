/*
 * Binds the item_ac layout: a LinearLayout root with three required TextViews, found by the same
 * ids and view types as in the ipgw_item binding. inflate passes the new root to bind. bind
 * searches for each id below that root, stops at the first one missing and throws with its name.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ItemAcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView imageviewCheck;

  @NonNull
  public final TextView textviewDescription;

  @NonNull
  public final TextView textviewName;

  private ItemAcBinding(@NonNull LinearLayout rootView, @NonNull TextView imageviewCheck,
      @NonNull TextView textviewDescription, @NonNull TextView textviewName) {
    this.rootView = rootView;
    this.imageviewCheck = imageviewCheck;
    this.textviewDescription = textviewDescription;
    this.textviewName = textviewName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach stays false during inflation so the returned view is the item root. Attaching to the
    // parent, when asked, is done by addView below.
    View root = inflater.inflate(R.layout.item_ac, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAcBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageview_check;
      // The view must be a TextView; a view of another class under this id throws
      // ClassCastException at this assignment.
      TextView imageviewCheck = ViewBindings.findChildViewById(rootView, id);
      if (imageviewCheck == null) {
        break missingId;
      }

      id = R.id.textview_description;
      TextView textviewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textviewDescription == null) {
        break missingId;
      }

      id = R.id.textview_name;
      TextView textviewName = ViewBindings.findChildViewById(rootView, id);
      if (textviewName == null) {
        break missingId;
      }

      // Casting the root to LinearLayout fails with ClassCastException for any other root type.
      return new ItemAcBinding((LinearLayout) rootView, imageviewCheck, textviewDescription,
          textviewName);
    }
    // Only reached after a break; id then names the missing view, for example textview_name when
    // the first two were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

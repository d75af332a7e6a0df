/*
 * Binds the ipgw_item layout, a LinearLayout row with three required TextViews. inflate creates
 * the row and passes its root to bind. bind checks imageview_check, textview_description and
 * textview_name in that order and throws, naming the first one missing.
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

public final class IpgwItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView imageviewCheck;

  @NonNull
  public final TextView textviewDescription;

  @NonNull
  public final TextView textviewName;

  private IpgwItemBinding(@NonNull LinearLayout rootView, @NonNull TextView imageviewCheck,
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
  public static IpgwItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IpgwItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is done separately below so bind
    // receives the row root.
    View root = inflater.inflate(R.layout.ipgw_item, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IpgwItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageview_check;
      // Typed as TextView. If the view under this id is another class, the generic lookup's
      // implicit cast throws ClassCastException instead of taking the missingId path.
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

      // The root must be a LinearLayout, or this cast throws.
      return new IpgwItemBinding((LinearLayout) rootView, imageviewCheck, textviewDescription,
          textviewName);
    }
    // Reports the id of the first failed lookup as a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

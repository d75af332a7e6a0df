/*
 * Binds the spinner_chid_item layout, a RelativeLayout root with one TextView found at
 * tv_building_child_name. A binding is created through inflate, which delegates to bind, or
 * through bind directly on an existing tree.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class SpinnerChidItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvBuildingChildName;

  private SpinnerChidItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvBuildingChildName) {
    this.rootView = rootView;
    this.tvBuildingChildName = tvBuildingChildName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerChidItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container; use the three-argument form
    // to inflate against one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerChidItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off for the inflater so it returns the layout root; addView handles
    // attaching, and bind binds that root.
    View root = inflater.inflate(R.layout.spinner_chid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerChidItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.tv_building_child_name;
      TextView tvBuildingChildName = ViewBindings.findChildViewById(rootView, id);
      if (tvBuildingChildName == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or this cast throws ClassCastException.
      return new SpinnerChidItemBinding((RelativeLayout) rootView, tvBuildingChildName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

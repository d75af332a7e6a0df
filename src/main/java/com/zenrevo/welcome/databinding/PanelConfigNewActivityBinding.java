/*
 * Wraps an inflated layout whose root is a LinearLayout and which holds a FrameLayout child and a
 * nested TitleBarLayoutBinding. Either inflate overload builds the view tree and hands its root to
 * bind. bind looks up each required child by id and creates the instance through the private
 * constructor, so every public field is non-null once an object exists.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class PanelConfigNewActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TitleBarLayoutBinding include;

  private PanelConfigNewActivityBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container, @NonNull TitleBarLayoutBinding include) {
    this.rootView = rootView;
    this.container = container;
    this.include = include;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelConfigNewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelConfigNewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root for bind
    // rather than the parent; the parent only supplies layout params. Attaching is left to addView
    // below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.panel_config_new_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelConfigNewActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The included view gets its own binding. Anything thrown by that call passes out of this
      // bind unchanged, since nothing here catches it.
      TitleBarLayoutBinding binding_include = TitleBarLayoutBinding.bind(include);

      return new PanelConfigNewActivityBinding((LinearLayout) rootView, container,
          binding_include);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

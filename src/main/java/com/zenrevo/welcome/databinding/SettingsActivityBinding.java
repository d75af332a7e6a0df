/*
 * Binds the settings_activity layout: a LinearLayout root containing an included title bar and a
 * FrameLayout. bind finds the included view by id and wraps it in a TitleBarLayoutBinding, so
 * callers reach the title bar's views through includeBuilding. It then finds the FrameLayout, and
 * a missing view at either step ends in a NullPointerException naming its id.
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

public final class SettingsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the included title bar, built by TitleBarLayoutBinding.bind on the view
   * found at include_building.
   */
  @NonNull
  public final TitleBarLayoutBinding includeBuilding;

  @NonNull
  public final FrameLayout settings;

  private SettingsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TitleBarLayoutBinding includeBuilding, @NonNull FrameLayout settings) {
    this.rootView = rootView;
    this.includeBuilding = includeBuilding;
    this.settings = settings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.include_building;
      View includeBuilding = ViewBindings.findChildViewById(rootView, id);
      if (includeBuilding == null) {
        break missingId;
      }
      // TitleBarLayoutBinding.bind runs before settings is looked up and throws on its own. A
      // title bar missing one of its children therefore fails with that child's id even when
      // settings is present. The included view must also be a LinearLayout to pass that bind's
      // cast.
      TitleBarLayoutBinding binding_includeBuilding = TitleBarLayoutBinding.bind(includeBuilding);

      id = R.id.settings;
      FrameLayout settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after both lookups
      // have succeeded.
      return new SettingsActivityBinding((LinearLayout) rootView, binding_includeBuilding,
          settings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

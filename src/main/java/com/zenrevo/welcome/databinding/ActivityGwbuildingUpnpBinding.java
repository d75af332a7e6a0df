/*
 * Binds the activity_gwbuilding_upnp layout to a LinearLayout root with a ListView and an included
 * title bar. Both inflate methods funnel into bind, which checks include_building first and
 * lv_building_upnp second, and throws NullPointerException naming the first one it cannot find.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ActivityGwbuildingUpnpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the view under R.id.include_building, built in bind before the list is
   * looked up.
   */
  @NonNull
  public final TitleBarLayoutBinding includeBuilding;

  @NonNull
  public final ListView lvBuildingUpnp;

  private ActivityGwbuildingUpnpBinding(@NonNull LinearLayout rootView,
      @NonNull TitleBarLayoutBinding includeBuilding, @NonNull ListView lvBuildingUpnp) {
    this.rootView = rootView;
    this.includeBuilding = includeBuilding;
    this.lvBuildingUpnp = lvBuildingUpnp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGwbuildingUpnpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGwbuildingUpnpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand with addView instead of by the inflater, so the root is
    // attached only after inflation finishes; a true flag with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_gwbuilding_upnp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGwbuildingUpnpBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.include_building;
      View includeBuilding = ViewBindings.findChildViewById(rootView, id);
      if (includeBuilding == null) {
        break missingId;
      }
      // If the list lookup below then fails, this header binding is dropped and only the exception
      // leaves bind.
      TitleBarLayoutBinding binding_includeBuilding = TitleBarLayoutBinding.bind(includeBuilding);

      id = R.id.lv_building_upnp;
      ListView lvBuildingUpnp = ViewBindings.findChildViewById(rootView, id);
      if (lvBuildingUpnp == null) {
        break missingId;
      }

      return new ActivityGwbuildingUpnpBinding((LinearLayout) rootView, binding_includeBuilding,
          lvBuildingUpnp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

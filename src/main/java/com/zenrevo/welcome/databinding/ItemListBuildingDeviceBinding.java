/*
 * Binds a row inflated from R.layout.item_list_building_device, with the same three child ids as
 * ItemListBuildingBinding: ImageView ivBuilding and TextViews tvBuildingName and
 * tvBuildingsFloorAndRoomCount under a RelativeLayout root. inflate delegates to bind after
 * inflating, and bind may also be called on a row built elsewhere. Each id is looked up in order,
 * and the first one missing ends the search with a NullPointerException naming it. Because the ids
 * match, bind accepts a view of either building layout as long as its root is a RelativeLayout.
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

public final class ItemListBuildingDeviceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBuilding;

  @NonNull
  public final TextView tvBuildingName;

  @NonNull
  public final TextView tvBuildingsFloorAndRoomCount;

  private ItemListBuildingDeviceBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBuilding, @NonNull TextView tvBuildingName,
      @NonNull TextView tvBuildingsFloorAndRoomCount) {
    this.rootView = rootView;
    this.ivBuilding = ivBuilding;
    this.tvBuildingName = tvBuildingName;
    this.tvBuildingsFloorAndRoomCount = tvBuildingsFloorAndRoomCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListBuildingDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // No-parent form of inflate: no layout params from a container and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListBuildingDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout params. addView then
    // attaches when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_list_building_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListBuildingDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // ivBuilding is checked first; with all three absent, the error names iv_building.
      id = R.id.iv_building;
      ImageView ivBuilding = ViewBindings.findChildViewById(rootView, id);
      if (ivBuilding == null) {
        break missingId;
      }

      id = R.id.tv_building_name;
      TextView tvBuildingName = ViewBindings.findChildViewById(rootView, id);
      if (tvBuildingName == null) {
        break missingId;
      }

      id = R.id.tv_buildings_floor_and_room_count;
      TextView tvBuildingsFloorAndRoomCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBuildingsFloorAndRoomCount == null) {
        break missingId;
      }

      return new ItemListBuildingDeviceBinding((RelativeLayout) rootView, ivBuilding,
          tvBuildingName, tvBuildingsFloorAndRoomCount);
    }
    // Reached only through a break; id still holds the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a building list row from R.layout.item_list_building: a RelativeLayout root with ImageView
 * ivBuilding and TextViews tvBuildingName and tvBuildingsFloorAndRoomCount. inflate creates the
 * row and hands it to bind, the one place where the children are resolved. bind tries the three
 * ids in order and throws a NullPointerException with the resource name of the first one it cannot
 * find, so callers never receive a binding with a null field. Its child set matches
 * ItemListBuildingDeviceBinding, but it inflates a different layout.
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

public final class ItemListBuildingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBuilding;

  @NonNull
  public final TextView tvBuildingName;

  @NonNull
  public final TextView tvBuildingsFloorAndRoomCount;

  private ItemListBuildingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBuilding,
      @NonNull TextView tvBuildingName, @NonNull TextView tvBuildingsFloorAndRoomCount) {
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
  public static ItemListBuildingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row has no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListBuildingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and parent null, the addView call below fails, so the two must be
    // given together.
    View root = inflater.inflate(R.layout.item_list_building, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListBuildingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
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

      // This is the last of the three lookups. If ivBuilding and tvBuildingName are present but
      // this one is absent, the exception names tv_buildings_floor_and_room_count.
      id = R.id.tv_buildings_floor_and_room_count;
      TextView tvBuildingsFloorAndRoomCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBuildingsFloorAndRoomCount == null) {
        break missingId;
      }

      // Requires rootView to be a RelativeLayout; otherwise the cast throws ClassCastException.
      return new ItemListBuildingBinding((RelativeLayout) rootView, ivBuilding, tvBuildingName,
          tvBuildingsFloorAndRoomCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds direct references to the four child views of the item_list_room layout plus its
 * RelativeLayout root. bind resolves two ImageViews and two TextViews by id in a fixed order and
 * builds the instance only when all are present. Both inflate overloads funnel into bind after
 * creating the tree, so a caller can set the building name and counts through the public fields
 * without calling findViewById itself. The fields are final, so a binding stays tied to one view
 * tree for its lifetime.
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

public final class ItemListRoomBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBuilding;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final TextView tvBuildingName;

  @NonNull
  public final TextView tvBuildingsFloorAndRoomCount;

  private ItemListRoomBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBuilding,
      @NonNull ImageView ivRightArrow, @NonNull TextView tvBuildingName,
      @NonNull TextView tvBuildingsFloorAndRoomCount) {
    this.rootView = rootView;
    this.ivBuilding = ivBuilding;
    this.ivRightArrow = ivRightArrow;
    this.tvBuildingName = tvBuildingName;
    this.tvBuildingsFloorAndRoomCount = tvBuildingsFloorAndRoomCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a detached row; it is equivalent to passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand afterwards rather than by the inflater; with
    // attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_list_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListRoomBinding bind(@NonNull View rootView) {
    // Breaks out to the error path with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, and the first null jumps past the return, so only one missing
      // id is reported even if several are absent.
      id = R.id.iv_building;
      ImageView ivBuilding = ViewBindings.findChildViewById(rootView, id);
      if (ivBuilding == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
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

      // Reached only after all four lookups returned non-null views.
      return new ItemListRoomBinding((RelativeLayout) rootView, ivBuilding, ivRightArrow,
          tvBuildingName, tvBuildingsFloorAndRoomCount);
    }
    // Turns the numeric id into its package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

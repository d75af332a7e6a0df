/*
 * Gives typed access to three views of the activity_gwfloor_detail layout: a FloatingActionButton,
 * a SlideListView and the header, which is wrapped in a TitleBarLayoutBinding. Both inflate
 * methods inflate that layout and pass its root to bind; bind looks up the three ids in order,
 * builds the binding only when all are found, and otherwise throws a NullPointerException naming
 * the first id it missed.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.listview.SlideListView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityGwfloorDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fabAddBuilding;

  @NonNull
  public final TitleBarLayoutBinding layoutHeader;

  @NonNull
  public final SlideListView lvBuildings;

  private ActivityGwfloorDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fabAddBuilding, @NonNull TitleBarLayoutBinding layoutHeader,
      @NonNull SlideListView lvBuildings) {
    this.rootView = rootView;
    this.fabAddBuilding = fabAddBuilding;
    this.layoutHeader = layoutHeader;
    this.lvBuildings = lvBuildings;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGwfloorDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGwfloorDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root is this layout's top view; when attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_gwfloor_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGwfloorDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.fab_add_building;
      FloatingActionButton fabAddBuilding = ViewBindings.findChildViewById(rootView, id);
      if (fabAddBuilding == null) {
        break missingId;
      }

      id = R.id.layout_header;
      View layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      // The stored header is this binding, not the raw view found above.
      TitleBarLayoutBinding binding_layoutHeader = TitleBarLayoutBinding.bind(layoutHeader);

      id = R.id.lv_buildings;
      SlideListView lvBuildings = ViewBindings.findChildViewById(rootView, id);
      if (lvBuildings == null) {
        break missingId;
      }

      // This cast throws ClassCastException unless rootView is a RelativeLayout.
      return new ActivityGwfloorDetailBinding((RelativeLayout) rootView, fabAddBuilding,
          binding_layoutHeader, lvBuildings);
    }
    // If only lv_buildings is absent, id still holds R.id.lv_buildings and the message ends in
    // id/lv_buildings.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

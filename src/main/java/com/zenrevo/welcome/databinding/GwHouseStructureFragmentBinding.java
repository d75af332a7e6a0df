/*
 * Gives typed access to the ten child views of the gw_house_structure_fragment layout, among them
 * two SlideListView lists, a RoofView, a floating action button and two plain View lines. Both
 * inflate overloads create the tree and finish in bind. bind looks the children up one at a time
 * in a fixed order and builds the binding only after all ten are found. Fields are final and set
 * once, so an instance never changes which views it refers to.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.RoofView;
import com.zenrevo.welcome.customview.listview.SlideListView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class GwHouseStructureFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton addFloor;

  @NonNull
  public final SlideListView floorList;

  @NonNull
  public final ImageView ivNull;

  @NonNull
  public final LinearLayout layoutUnderground;

  @NonNull
  public final RelativeLayout nullFloor;

  @NonNull
  public final RoofView roofVi;

  @NonNull
  public final SlideListView slvUndergroundFloor;

  @NonNull
  public final TextView tv1;

  /**
   * Typed as plain View, so any widget with this id satisfies the lookup.
   */
  @NonNull
  public final View vUndergroundBottomLine;

  @NonNull
  public final View vUndergroundLine;

  private GwHouseStructureFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton addFloor, @NonNull SlideListView floorList,
      @NonNull ImageView ivNull, @NonNull LinearLayout layoutUnderground,
      @NonNull RelativeLayout nullFloor, @NonNull RoofView roofVi,
      @NonNull SlideListView slvUndergroundFloor, @NonNull TextView tv1,
      @NonNull View vUndergroundBottomLine, @NonNull View vUndergroundLine) {
    this.rootView = rootView;
    this.addFloor = addFloor;
    this.floorList = floorList;
    this.ivNull = ivNull;
    this.layoutUnderground = layoutUnderground;
    this.nullFloor = nullFloor;
    this.roofVi = roofVi;
    this.slvUndergroundFloor = slvUndergroundFloor;
    this.tv1 = tv1;
    this.vUndergroundBottomLine = vUndergroundBottomLine;
    this.vUndergroundLine = vUndergroundLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GwHouseStructureFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the three-argument overload with a null parent, so the root gets no layout params from
    // its layout_* attributes until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GwHouseStructureFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater attaches nothing here; attachment is done by addView below, so the returned
    // value is always the layout root that bind expects.
    View root = inflater.inflate(R.layout.gw_house_structure_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GwHouseStructureFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches the root's children and their descendants, never
      // the root itself, and returns null when no match exists.
      id = R.id.add_floor;
      FloatingActionButton addFloor = ViewBindings.findChildViewById(rootView, id);
      if (addFloor == null) {
        break missingId;
      }

      id = R.id.floor_list;
      SlideListView floorList = ViewBindings.findChildViewById(rootView, id);
      if (floorList == null) {
        break missingId;
      }

      id = R.id.iv_null;
      ImageView ivNull = ViewBindings.findChildViewById(rootView, id);
      if (ivNull == null) {
        break missingId;
      }

      id = R.id.layout_underground;
      LinearLayout layoutUnderground = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnderground == null) {
        break missingId;
      }

      id = R.id.null_floor;
      RelativeLayout nullFloor = ViewBindings.findChildViewById(rootView, id);
      if (nullFloor == null) {
        break missingId;
      }

      id = R.id.roofVi;
      // The result is cast to the local variable's type on assignment, so a view with this id of
      // another class throws ClassCastException here rather than breaking out.
      RoofView roofVi = ViewBindings.findChildViewById(rootView, id);
      if (roofVi == null) {
        break missingId;
      }

      id = R.id.slv_underground_floor;
      SlideListView slvUndergroundFloor = ViewBindings.findChildViewById(rootView, id);
      if (slvUndergroundFloor == null) {
        break missingId;
      }

      id = R.id.tv_1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.v_underground_bottom_line;
      View vUndergroundBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (vUndergroundBottomLine == null) {
        break missingId;
      }

      id = R.id.v_underground_line;
      View vUndergroundLine = ViewBindings.findChildViewById(rootView, id);
      if (vUndergroundLine == null) {
        break missingId;
      }

      return new GwHouseStructureFragmentBinding((RelativeLayout) rootView, addFloor, floorList,
          ivNull, layoutUnderground, nullFloor, roofVi, slvUndergroundFloor, tv1,
          vUndergroundBottomLine, vUndergroundLine);
    }
    // Turns the int id into its resource name so the exception text is readable. For example, if
    // floor_list is absent, add_floor has already passed and the message names floor_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

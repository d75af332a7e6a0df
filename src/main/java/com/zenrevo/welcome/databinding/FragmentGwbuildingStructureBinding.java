/*
 * Gives typed access to the add-building floating button and the SlideListView of the
 * fragment_gwbuilding_structure layout. inflate creates the view tree and passes its root to bind.
 * bind finds both children and either returns a binding or throws, naming the first one that is
 * absent. The private constructor only stores what bind found.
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

public final class FragmentGwbuildingStructureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fabAddBuilding;

  @NonNull
  public final SlideListView lvBuildings;

  /**
   * Private, so instances come only from bind, after both child lookups have returned non-null
   * views.
   */
  private FragmentGwbuildingStructureBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fabAddBuilding, @NonNull SlideListView lvBuildings) {
    this.rootView = rootView;
    this.fabAddBuilding = fabAddBuilding;
    this.lvBuildings = lvBuildings;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGwbuildingStructureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGwbuildingStructureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so its own RelativeLayout root is what bind receives; when
    // attachToParent is true the root is added afterwards, and a null parent would then throw.
    View root = inflater.inflate(R.layout.fragment_gwbuilding_structure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGwbuildingStructureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so when a lookup returns null and control breaks out, id still
    // holds that view's id. With fab_add_building present and lv_buildings absent, id ends as
    // lv_buildings and the exception names it.
    missingId: {
      id = R.id.fab_add_building;
      FloatingActionButton fabAddBuilding = ViewBindings.findChildViewById(rootView, id);
      if (fabAddBuilding == null) {
        break missingId;
      }

      id = R.id.lv_buildings;
      SlideListView lvBuildings = ViewBindings.findChildViewById(rootView, id);
      if (lvBuildings == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; a root of another type throws ClassCastException here.
      return new FragmentGwbuildingStructureBinding((RelativeLayout) rootView, fabAddBuilding,
          lvBuildings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

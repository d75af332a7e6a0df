/*
 * Binds the activity_gwproject_detail_for_functional layout, rooted at a LinearLayout, to two
 * Buttons, a FrameLayout, a LinearLayout named selectclass and the header as a
 * TitleBarLayoutBinding. inflate always routes through bind, which looks the five ids up in
 * declaration order, builds the binding only if all exist, and otherwise throws a
 * NullPointerException naming the first missing id.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ActivityGwprojectDetailForFunctionalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button directScan;

  /**
   * Only its presence is checked; bind puts nothing into it.
   */
  @NonNull
  public final FrameLayout fragmentView;

  @NonNull
  public final Button houseStructure;

  @NonNull
  public final TitleBarLayoutBinding layoutHeader;

  @NonNull
  public final LinearLayout selectclass;

  private ActivityGwprojectDetailForFunctionalBinding(@NonNull LinearLayout rootView,
      @NonNull Button directScan, @NonNull FrameLayout fragmentView,
      @NonNull Button houseStructure, @NonNull TitleBarLayoutBinding layoutHeader,
      @NonNull LinearLayout selectclass) {
    this.rootView = rootView;
    this.directScan = directScan;
    this.fragmentView = fragmentView;
    this.houseStructure = houseStructure;
    this.layoutHeader = layoutHeader;
    this.selectclass = selectclass;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGwprojectDetailForFunctionalBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGwprojectDetailForFunctionalBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so root is this layout's top view; parent, if given,
    // supplies its layout params, and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_gwproject_detail_for_functional, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGwprojectDetailForFunctionalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.direct_scan;
      Button directScan = ViewBindings.findChildViewById(rootView, id);
      if (directScan == null) {
        break missingId;
      }

      id = R.id.fragment_view;
      FrameLayout fragmentView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentView == null) {
        break missingId;
      }

      id = R.id.house_structure;
      Button houseStructure = ViewBindings.findChildViewById(rootView, id);
      if (houseStructure == null) {
        break missingId;
      }

      id = R.id.layout_header;
      View layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      // Wrapped after the null check, so TitleBarLayoutBinding.bind receives a found view; the
      // binding, not the view, is stored.
      TitleBarLayoutBinding binding_layoutHeader = TitleBarLayoutBinding.bind(layoutHeader);

      id = R.id.selectclass;
      LinearLayout selectclass = ViewBindings.findChildViewById(rootView, id);
      if (selectclass == null) {
        break missingId;
      }

      // The cast needs rootView to be a LinearLayout, otherwise ClassCastException.
      return new ActivityGwprojectDetailForFunctionalBinding((LinearLayout) rootView, directScan,
          fragmentView, houseStructure, binding_layoutHeader, selectclass);
    }
    // If house_structure is absent, direct_scan and fragment_view were already found and the
    // message ends in id/house_structure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

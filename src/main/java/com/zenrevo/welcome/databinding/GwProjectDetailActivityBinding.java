/*
 * Gives typed access to the gw_project_detail_activity_ layout, a LinearLayout root with two
 * buttons, a FrameLayout and an included title bar. bind finds each child by id in a fixed order.
 * The title bar is wrapped in its own TitleBarLayoutBinding, so its inner views are reached
 * through layoutHeader instead of through this class. Any missing child makes bind throw instead
 * of returning.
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

public final class GwProjectDetailActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button directScan;

  @NonNull
  public final FrameLayout fragmentView;

  @NonNull
  public final Button houseStructure;

  /**
   * A nested binding built from the included header view, not the view itself;
   * layoutHeader.getRoot() gives the View.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutHeader;

  @NonNull
  public final LinearLayout selectclass;

  private GwProjectDetailActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button directScan, @NonNull FrameLayout fragmentView, @NonNull Button houseStructure,
      @NonNull TitleBarLayoutBinding layoutHeader, @NonNull LinearLayout selectclass) {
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
  public static GwProjectDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GwProjectDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; if attachToParent is true the root is added to parent afterwards, which
    // then must not be null.
    View root = inflater.inflate(R.layout.gw_project_detail_activity_, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GwProjectDetailActivityBinding bind(@NonNull View rootView) {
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
      // Looked up as a plain View because only the nested binding below needs its concrete type.
      View layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      // Runs before selectclass is checked, so the header binding is created even when the lookup
      // that follows fails.
      TitleBarLayoutBinding binding_layoutHeader = TitleBarLayoutBinding.bind(layoutHeader);

      id = R.id.selectclass;
      LinearLayout selectclass = ViewBindings.findChildViewById(rootView, id);
      if (selectclass == null) {
        break missingId;
      }

      // Only this return produces an instance; every other path reaches the throw below.
      return new GwProjectDetailActivityBinding((LinearLayout) rootView, directScan, fragmentView,
          houseStructure, binding_layoutHeader, selectclass);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

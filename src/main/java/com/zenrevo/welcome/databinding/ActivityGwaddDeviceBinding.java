/*
 * Binds the activity_gwadd_device layout to typed fields for two Buttons, a FrameLayout, a
 * LinearLayout and an included title bar. The layout is inflated without attaching, optionally
 * added to a parent, and passed to bind. bind finds each id in turn and throws on the first one it
 * cannot resolve.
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

public final class ActivityGwaddDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button directScan;

  /**
   * fragmentView is kept as a FrameLayout. Callers can use its id or the reference itself wherever
   * a container is needed.
   */
  @NonNull
  public final FrameLayout fragmentView;

  @NonNull
  public final Button houseStructure;

  @NonNull
  public final TitleBarLayoutBinding layoutHeader;

  @NonNull
  public final LinearLayout selectclass;

  /**
   * The constructor is private, so an instance only comes from bind after all five lookups have
   * succeeded.
   */
  private ActivityGwaddDeviceBinding(@NonNull LinearLayout rootView, @NonNull Button directScan,
      @NonNull FrameLayout fragmentView, @NonNull Button houseStructure,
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
  public static ActivityGwaddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGwaddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflation so that bind receives it directly. When
    // attachToParent is true, the parent must be non-null.
    View root = inflater.inflate(R.layout.activity_gwadd_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGwaddDeviceBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the exception.
    int id;
    // The lookup order is direct_scan, fragment_view, house_structure, layout_header and then
    // selectclass. The first id missing in this order is the one the exception names.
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
      // The included title bar's root is fetched as a View and then wrapped by
      // TitleBarLayoutBinding.bind on the next line.
      View layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      TitleBarLayoutBinding binding_layoutHeader = TitleBarLayoutBinding.bind(layoutHeader);

      id = R.id.selectclass;
      LinearLayout selectclass = ViewBindings.findChildViewById(rootView, id);
      if (selectclass == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all the lookups have passed, so a mismatched
      // root throws ClassCastException here.
      return new ActivityGwaddDeviceBinding((LinearLayout) rootView, directScan, fragmentView,
          houseStructure, binding_layoutHeader, selectclass);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_gwdevice_list layout: a RelativeLayout root holding a FloatingActionButton,
 * the included title bar as a nested binding, and a SlideListView. The inflate overloads create
 * the tree and hand it to bind, which checks fab_add_device, layout_header and lv_devices in that
 * order and throws NullPointerException naming the first absent id, so callers get either a full
 * binding or an exception.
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

public final class ActivityGwdeviceListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fabAddDevice;

  /**
   * Nested binding created from the view under R.id.layout_header, between the two other lookups.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutHeader;

  @NonNull
  public final SlideListView lvDevices;

  private ActivityGwdeviceListBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fabAddDevice, @NonNull TitleBarLayoutBinding layoutHeader,
      @NonNull SlideListView lvDevices) {
    this.rootView = rootView;
    this.fabAddDevice = fabAddDevice;
    this.layoutHeader = layoutHeader;
    this.lvDevices = lvDevices;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGwdeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGwdeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on to the inflater; attaching is done with addView after
    // inflation and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_gwdevice_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGwdeviceListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fab_add_device;
      FloatingActionButton fabAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (fabAddDevice == null) {
        break missingId;
      }

      id = R.id.layout_header;
      View layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      // Wrapping happens before lv_devices is checked, so a missing list still throws after this
      // binding is made.
      TitleBarLayoutBinding binding_layoutHeader = TitleBarLayoutBinding.bind(layoutHeader);

      id = R.id.lv_devices;
      SlideListView lvDevices = ViewBindings.findChildViewById(rootView, id);
      if (lvDevices == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout.
      return new ActivityGwdeviceListBinding((RelativeLayout) rootView, fabAddDevice,
          binding_layoutHeader, lvDevices);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

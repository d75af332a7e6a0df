/*
 * Gives typed access to the gw_direct_scan_fragment layout, whose RelativeLayout root holds a
 * floating action button and a SlideListView. inflate builds the tree and defers to bind, which
 * finds both children by id and either returns a complete binding or throws naming the missing id.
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

public final class GwDirectScanFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fabAddScan;

  @NonNull
  public final SlideListView lvDevices;

  private GwDirectScanFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fabAddScan, @NonNull SlideListView lvDevices) {
    this.rootView = rootView;
    this.fabAddScan = fabAddScan;
    this.lvDevices = lvDevices;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GwDirectScanFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no layout params are created for the root from its layout_* attributes,
    // and the root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GwDirectScanFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gw_direct_scan_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GwDirectScanFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is stored before its lookup so that, on a break, id still identifies the view that
      // was not found.
      id = R.id.fab_add_scan;
      FloatingActionButton fabAddScan = ViewBindings.findChildViewById(rootView, id);
      if (fabAddScan == null) {
        break missingId;
      }

      id = R.id.lv_devices;
      SlideListView lvDevices = ViewBindings.findChildViewById(rootView, id);
      if (lvDevices == null) {
        break missingId;
      }

      // The root cast happens only after both lookups succeed; a root that is not a RelativeLayout
      // then fails with ClassCastException.
      return new GwDirectScanFragmentBinding((RelativeLayout) rootView, fabAddScan, lvDevices);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_cctvotaupgrade layout, whose LinearLayout root holds a RecyclerView and a
 * FrameSwipeRefreshLayout. inflate builds the layout, attaches it to the parent only when asked,
 * and then calls bind. bind checks for ryrVi_devices and then swipe_container. If one is missing
 * it throws a NullPointerException naming that resource, for example
 * com.zenrevo.welcome:id/swipe_container.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.FrameSwipeRefreshLayout;

public final class ActivityCctvotaupgradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView ryrViDevices;

  @NonNull
  public final FrameSwipeRefreshLayout swipeContainer;

  private ActivityCctvotaupgradeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView ryrViDevices, @NonNull FrameSwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.ryrViDevices = ryrViDevices;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCctvotaupgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCctvotaupgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so root is the layout's own LinearLayout rather than the
    // parent; attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_cctvotaupgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCctvotaupgradeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Storing the ID before each lookup lets the code after the block report which view was
      // missing.
      id = R.id.ryrVi_devices;
      RecyclerView ryrViDevices = ViewBindings.findChildViewById(rootView, id);
      if (ryrViDevices == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      FrameSwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a LinearLayout.
      return new ActivityCctvotaupgradeBinding((LinearLayout) rootView, ryrViDevices,
          swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

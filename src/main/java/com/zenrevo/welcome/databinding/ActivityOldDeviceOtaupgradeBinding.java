/*
 * Binds the activity_old_device_otaupgrade layout, which places a RecyclerView and a
 * FrameSwipeRefreshLayout under a LinearLayout root. inflate creates the tree and passes it to
 * bind. bind requires both children and throws, naming the first one it cannot find.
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

public final class ActivityOldDeviceOtaupgradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Required, so after bind it is never null.
   */
  @NonNull
  public final RecyclerView ryrViIpgateways;

  @NonNull
  public final FrameSwipeRefreshLayout swipeContainer;

  private ActivityOldDeviceOtaupgradeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView ryrViIpgateways,
      @NonNull FrameSwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.ryrViIpgateways = ryrViIpgateways;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOldDeviceOtaupgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOldDeviceOtaupgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches by hand below, so the returned root is the inflated layout, and a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_old_device_otaupgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOldDeviceOtaupgradeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Checked before swipe_container, so a tree missing both reports ryrVi_ipgateways.
      id = R.id.ryrVi_ipgateways;
      RecyclerView ryrViIpgateways = ViewBindings.findChildViewById(rootView, id);
      if (ryrViIpgateways == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      // The generic lookup casts its result at this assignment, so a view of another type with
      // this id throws ClassCastException rather than breaking out.
      FrameSwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups succeed, so a non-LinearLayout root fails
      // with ClassCastException at this point.
      return new ActivityOldDeviceOtaupgradeBinding((LinearLayout) rootView, ryrViIpgateways,
          swipeContainer);
    }
    // id holds the id of whichever required view was missing when the block broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

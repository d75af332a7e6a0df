/*
 * Binds the activity_wip_apotaupgrade layout, giving typed fields for a RecyclerView and a
 * FrameSwipeRefreshLayout beneath a LinearLayout root. The inflate overloads build the tree and
 * call bind, which finds ryrVi_devices and then swipe_container, returning a binding only when
 * both exist and otherwise throwing NullPointerException that names the first missing one.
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

public final class ActivityWipApotaupgradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView ryrViDevices;

  @NonNull
  public final FrameSwipeRefreshLayout swipeContainer;

  private ActivityWipApotaupgradeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView ryrViDevices,
      @NonNull FrameSwipeRefreshLayout swipeContainer) {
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
  public static ActivityWipApotaupgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated without parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWipApotaupgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_wip_apotaupgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWipApotaupgradeBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id and report it below.
    int id;
    missingId: {
      RecyclerView ryrViDevices = ViewBindings.findChildViewById(rootView, R.id.ryrVi_devices);
      if (ryrViDevices == null) {
        id = R.id.ryrVi_devices;
        break missingId;
      }

      // A swipe_container view of another class fails with ClassCastException here, since the
      // generic lookup's result is cast to FrameSwipeRefreshLayout on assignment.
      FrameSwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, R.id.swipe_container);
      if (swipeContainer == null) {
        id = R.id.swipe_container;
        break missingId;
      }

      return new ActivityWipApotaupgradeBinding((LinearLayout) rootView, ryrViDevices,
          swipeContainer);
    }
    // Only ryrVi_devices or swipe_container can reach this line, and the message carries the full
    // resource name, for example ending ":id/swipe_container".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

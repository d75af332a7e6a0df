/*
 * Binds one Wi-Fi row layout: a LinearLayout root holding two ImageViews and a TextView. inflate
 * creates the tree from R.layout.fragment_item_wifi, optionally adds it to a parent, and calls
 * bind. bind resolves the three children in order and builds the binding only when all of them
 * exist.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class FragmentItemWifiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemWifiLock;

  @NonNull
  public final TextView itemWifiName;

  @NonNull
  public final ImageView itemWifiSignal;

  /**
   * Private; bind calls it only after all three lookups have succeeded.
   */
  private FragmentItemWifiBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemWifiLock, @NonNull TextView itemWifiName,
      @NonNull ImageView itemWifiSignal) {
    this.rootView = rootView;
    this.itemWifiLock = itemWifiLock;
    this.itemWifiName = itemWifiName;
    this.itemWifiSignal = itemWifiSignal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemWifiBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so no container contributes layout params and
    // the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. A true attachToParent with a null parent makes
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_item_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemWifiBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out with its id.
    int id;
    missingId: {
      // Lookups run in field order. If only item_wifi_signal is missing, the first two succeed and
      // id is R.id.item_wifi_signal when the break happens.
      id = R.id.item_wifi_lock;
      ImageView itemWifiLock = ViewBindings.findChildViewById(rootView, id);
      if (itemWifiLock == null) {
        break missingId;
      }

      id = R.id.item_wifi_name;
      TextView itemWifiName = ViewBindings.findChildViewById(rootView, id);
      if (itemWifiName == null) {
        break missingId;
      }

      id = R.id.item_wifi_signal;
      ImageView itemWifiSignal = ViewBindings.findChildViewById(rootView, id);
      if (itemWifiSignal == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new FragmentItemWifiBinding((LinearLayout) rootView, itemWifiLock, itemWifiName,
          itemWifiSignal);
    }
    // Maps the int id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the four children of the item_wifi layout under its RelativeLayout root:
 * two ImageViews and two TextViews. inflate creates the view and delegates to bind, which resolves
 * each child by ID in a fixed order and constructs the holder only once all four are found.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ItemWifiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivWifiLock;

  @NonNull
  public final ImageView ivWifiXinhao;

  @NonNull
  public final TextView tvConnect;

  @NonNull
  public final TextView tvWifiSsid;

  private ItemWifiBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivWifiLock,
      @NonNull ImageView ivWifiXinhao, @NonNull TextView tvConnect, @NonNull TextView tvWifiSsid) {
    this.rootView = rootView;
    this.ivWifiLock = ivWifiLock;
    this.ivWifiXinhao = ivWifiXinhao;
    this.tvConnect = tvConnect;
    this.tvWifiSsid = tvWifiSsid;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWifiBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its ID.
    int id;
    // The checks run in the order below and id is reassigned before each lookup, so the exception
    // always names the first missing view. If iv_wifi_lock and tv_connect were both absent, only
    // iv_wifi_lock would be reported.
    missingId: {
      id = R.id.iv_wifi_lock;
      // findChildViewById returns a generic type, so a view found under this ID but of another
      // class fails with ClassCastException at this assignment instead of reaching the missing-ID
      // path.
      ImageView ivWifiLock = ViewBindings.findChildViewById(rootView, id);
      if (ivWifiLock == null) {
        break missingId;
      }

      id = R.id.iv_wifi_xinhao;
      ImageView ivWifiXinhao = ViewBindings.findChildViewById(rootView, id);
      if (ivWifiXinhao == null) {
        break missingId;
      }

      id = R.id.tv_connect;
      TextView tvConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvConnect == null) {
        break missingId;
      }

      id = R.id.tv_wifi_ssid;
      TextView tvWifiSsid = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiSsid == null) {
        break missingId;
      }

      return new ItemWifiBinding((RelativeLayout) rootView, ivWifiLock, ivWifiXinhao, tvConnect,
          tvWifiSsid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

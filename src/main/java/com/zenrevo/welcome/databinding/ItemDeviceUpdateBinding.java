/*
 * Binds the device-update list row: inflate builds the row from R.layout.item_device_update and
 * hands it to bind, which looks up ten child views by id and keeps them in final fields next to
 * the RelativeLayout root. Callers either inflate a new row or call bind on a view already
 * inflated from that layout, such as a reused row. bind needs every listed child to be present.
 * The first missing one stops the lookup and raises a NullPointerException naming that id, so a
 * partly filled binding is never returned.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ItemDeviceUpdateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final ImageView ivLoad;

  @NonNull
  public final LinearLayout layoutLoad;

  @NonNull
  public final LinearLayout layoutName;

  @NonNull
  public final ProgressBar proBarLoad;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvPersent;

  @NonNull
  public final TextView tvSw;

  @NonNull
  public final View vLineBottom;

  @NonNull
  public final View vLineTop;

  /**
   * Private, so instances come only from bind, after every child has been found non-null.
   */
  private ItemDeviceUpdateBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivInfo,
      @NonNull ImageView ivLoad, @NonNull LinearLayout layoutLoad,
      @NonNull LinearLayout layoutName, @NonNull ProgressBar proBarLoad,
      @NonNull TextView tvDeviceName, @NonNull TextView tvPersent, @NonNull TextView tvSw,
      @NonNull View vLineBottom, @NonNull View vLineTop) {
    this.rootView = rootView;
    this.ivInfo = ivInfo;
    this.ivLoad = ivLoad;
    this.layoutLoad = layoutLoad;
    this.layoutName = layoutName;
    this.proBarLoad = proBarLoad;
    this.tvDeviceName = tvDeviceName;
    this.tvPersent = tvPersent;
    this.tvSw = tvSw;
    this.vLineBottom = vLineBottom;
    this.vLineTop = vLineTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the row with no parent: it gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, and parent is only used for layout params. Attaching
    // happens through addView below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_device_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceUpdateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Children are checked in this fixed order, and id always holds the id being looked up. For
      // example, if both ImageViews are found but layout_load is absent, id is R.id.layout_load
      // when the block is left.
      id = R.id.iv_info;
      ImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.iv_load;
      ImageView ivLoad = ViewBindings.findChildViewById(rootView, id);
      if (ivLoad == null) {
        break missingId;
      }

      id = R.id.layout_load;
      LinearLayout layoutLoad = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoad == null) {
        break missingId;
      }

      id = R.id.layout_name;
      LinearLayout layoutName = ViewBindings.findChildViewById(rootView, id);
      if (layoutName == null) {
        break missingId;
      }

      id = R.id.proBar_load;
      ProgressBar proBarLoad = ViewBindings.findChildViewById(rootView, id);
      if (proBarLoad == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_persent;
      TextView tvPersent = ViewBindings.findChildViewById(rootView, id);
      if (tvPersent == null) {
        break missingId;
      }

      id = R.id.tv_sw;
      TextView tvSw = ViewBindings.findChildViewById(rootView, id);
      if (tvSw == null) {
        break missingId;
      }

      id = R.id.v_line_bottom;
      View vLineBottom = ViewBindings.findChildViewById(rootView, id);
      if (vLineBottom == null) {
        break missingId;
      }

      id = R.id.v_line_top;
      View vLineTop = ViewBindings.findChildViewById(rootView, id);
      if (vLineTop == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout, even when all ten
      // ids are present under it.
      return new ItemDeviceUpdateBinding((RelativeLayout) rootView, ivInfo, ivLoad, layoutLoad,
          layoutName, proBarLoad, tvDeviceName, tvPersent, tvSw, vLineBottom, vLineTop);
    }
    // getResourceName turns the numeric id into a readable name such as
    // com.zenrevo.welcome:id/layout_load.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

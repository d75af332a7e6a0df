/*
 * Binds the item_wipap_upgrade layout: a RelativeLayout root and eleven named descendants,
 * including image, layout, progress bar, text and plain View children. The two inflate overloads
 * create the view and defer to bind, which resolves every child by ID before constructing the
 * holder through its private constructor. No binding exists with any of those fields unset.
 * Callers reuse existing views by calling bind directly.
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

public final class ItemWipapUpgradeBinding implements ViewBinding {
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
  public final TextView tvWipapName;

  /**
   * vLineBottom and vLineTop are held as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View vLineBottom;

  @NonNull
  public final View vLineTop;

  /**
   * The private constructor only stores references; all checking happens in bind, its only caller
   * in this class. Parameter order must match the argument list in bind, since several
   * neighbouring parameters share a type and a swap would still compile.
   */
  private ItemWipapUpgradeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivInfo,
      @NonNull ImageView ivLoad, @NonNull LinearLayout layoutLoad,
      @NonNull LinearLayout layoutName, @NonNull ProgressBar proBarLoad,
      @NonNull TextView tvDeviceName, @NonNull TextView tvPersent, @NonNull TextView tvSw,
      @NonNull TextView tvWipapName, @NonNull View vLineBottom, @NonNull View vLineTop) {
    this.rootView = rootView;
    this.ivInfo = ivInfo;
    this.ivLoad = ivLoad;
    this.layoutLoad = layoutLoad;
    this.layoutName = layoutName;
    this.proBarLoad = proBarLoad;
    this.tvDeviceName = tvDeviceName;
    this.tvPersent = tvPersent;
    this.tvSw = tvSw;
    this.tvWipapName = tvWipapName;
    this.vLineBottom = vLineBottom;
    this.vLineTop = vLineTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWipapUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWipapUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root itself. Attaching
    // is done by hand afterwards, and attachToParent true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.item_wipap_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWipapUpgradeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its ID.
    int id;
    // Eleven lookups run in declaration order, each reassigning id first, so after a break id
    // identifies the first missing view. For example, with proBar_load and tv_sw both absent, only
    // proBar_load is named.
    missingId: {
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
      // A view with this ID that is not a ProgressBar throws ClassCastException at this
      // assignment, because the lookup's generic result is cast to the declared type here.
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

      id = R.id.tv_wipap_name;
      TextView tvWipapName = ViewBindings.findChildViewById(rootView, id);
      if (tvWipapName == null) {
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

      return new ItemWipapUpgradeBinding((RelativeLayout) rootView, ivInfo, ivLoad, layoutLoad,
          layoutName, proBarLoad, tvDeviceName, tvPersent, tvSw, tvWipapName, vLineBottom,
          vLineTop);
    }
    // getResourceName turns the numeric ID back into its package:type/name form, so the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

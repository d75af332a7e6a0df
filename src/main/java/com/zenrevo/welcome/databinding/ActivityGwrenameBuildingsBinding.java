/*
 * Binds the views of the activity_gwrename_buildings layout to typed final fields, including a
 * RecyclerView and a TitleBarLayoutBinding for the included header. inflate inflates the layout
 * and hands its root to bind. bind checks eight required children in a fixed order and stops at
 * the first one it cannot find. The constructor is private, so a caller only ever gets an instance
 * whose fields all point to views found under one root.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.DrawableCenterTextView;

public final class ActivityGwrenameBuildingsBinding implements ViewBinding {
  /**
   * Root of the inflated layout, a RelativeLayout, returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DrawableCenterTextView dctConfirm;

  @NonNull
  public final ImageView drawableCenterTextView3;

  @NonNull
  public final RelativeLayout layoutAddBuildings;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final RelativeLayout layoutCancel;

  /**
   * Wrapped as a binding, so the header's own children are reached through this object rather than
   * through the raw view.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutHeader;

  @NonNull
  public final RecyclerView ryrViBuildings;

  @NonNull
  public final TextView tvTip;

  /**
   * The arguments follow the lookup order in bind, and each one is stored without further checks.
   */
  private ActivityGwrenameBuildingsBinding(@NonNull RelativeLayout rootView,
      @NonNull DrawableCenterTextView dctConfirm, @NonNull ImageView drawableCenterTextView3,
      @NonNull RelativeLayout layoutAddBuildings, @NonNull LinearLayout layoutBottom,
      @NonNull RelativeLayout layoutCancel, @NonNull TitleBarLayoutBinding layoutHeader,
      @NonNull RecyclerView ryrViBuildings, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.dctConfirm = dctConfirm;
    this.drawableCenterTextView3 = drawableCenterTextView3;
    this.layoutAddBuildings = layoutAddBuildings;
    this.layoutBottom = layoutBottom;
    this.layoutCancel = layoutCancel;
    this.layoutHeader = layoutHeader;
    this.ryrViBuildings = ryrViBuildings;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGwrenameBuildingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the returned root is not attached to any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGwrenameBuildingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent together with false lets LayoutInflater size the root from the parent's
    // layout params without attaching it; the explicit addView below does the attaching when
    // asked.
    View root = inflater.inflate(R.layout.activity_gwrename_buildings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGwrenameBuildingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only the first missing view is reported: if both layout_cancel and ryrVi_buildings were
    // absent, the break at layout_cancel leaves id on R.id.layout_cancel, and ryrVi_buildings is
    // never looked up.
    missingId: {
      id = R.id.dct_confirm;
      DrawableCenterTextView dctConfirm = ViewBindings.findChildViewById(rootView, id);
      if (dctConfirm == null) {
        break missingId;
      }

      id = R.id.drawableCenterTextView3;
      ImageView drawableCenterTextView3 = ViewBindings.findChildViewById(rootView, id);
      if (drawableCenterTextView3 == null) {
        break missingId;
      }

      id = R.id.layout_add_buildings;
      RelativeLayout layoutAddBuildings = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddBuildings == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_cancel;
      RelativeLayout layoutCancel = ViewBindings.findChildViewById(rootView, id);
      if (layoutCancel == null) {
        break missingId;
      }

      id = R.id.layout_header;
      // Fetched as a plain View because it is only the anchor for the header binding built on the
      // next line.
      View layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      TitleBarLayoutBinding binding_layoutHeader = TitleBarLayoutBinding.bind(layoutHeader);

      id = R.id.ryrVi_buildings;
      RecyclerView ryrViBuildings = ViewBindings.findChildViewById(rootView, id);
      if (ryrViBuildings == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Casting rootView to RelativeLayout assumes the layout's top element has that type; a
      // different root fails here with ClassCastException.
      return new ActivityGwrenameBuildingsBinding((RelativeLayout) rootView, dctConfirm,
          drawableCenterTextView3, layoutAddBuildings, layoutBottom, layoutCancel,
          binding_layoutHeader, ryrViBuildings, tvTip);
    }
    // Converts the ID that caused the break into its resource name so the exception text shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

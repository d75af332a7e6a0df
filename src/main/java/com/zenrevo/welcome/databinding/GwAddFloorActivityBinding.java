/*
 * Binds the gw_add_floor_activity layout: a RelativeLayout root holding eight directly typed
 * children plus a header that gets its own nested binding. inflate builds the tree and defers to
 * bind. bind walks the required ids in a fixed order, wraps the header view with
 * TitleBarLayoutBinding.bind, and builds the holder only after every step has succeeded. Any
 * missing id ends the walk and produces an exception naming that id.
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
import com.zenrevo.welcome.customview.DrawableCenterTextView;

import org.angmarch.views.NiceSpinner;

public final class GwAddFloorActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout addFloors;

  @NonNull
  public final DrawableCenterTextView dctConfirm;

  @NonNull
  public final ImageView drawableCenterTextView3;

  @NonNull
  public final ImageView ivBuilding;

  @NonNull
  public final RelativeLayout layoutCancel;

  /**
   * Unlike the other fields, this is a binding object rather than a view. The header's own child
   * views are reached through it.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutHeader;

  @NonNull
  public final RelativeLayout relativeLayout5;

  @NonNull
  public final NiceSpinner spinnerFloor;

  @NonNull
  public final TextView textView10;

  private GwAddFloorActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout addFloors, @NonNull DrawableCenterTextView dctConfirm,
      @NonNull ImageView drawableCenterTextView3, @NonNull ImageView ivBuilding,
      @NonNull RelativeLayout layoutCancel, @NonNull TitleBarLayoutBinding layoutHeader,
      @NonNull RelativeLayout relativeLayout5, @NonNull NiceSpinner spinnerFloor,
      @NonNull TextView textView10) {
    this.rootView = rootView;
    this.addFloors = addFloors;
    this.dctConfirm = dctConfirm;
    this.drawableCenterTextView3 = drawableCenterTextView3;
    this.ivBuilding = ivBuilding;
    this.layoutCancel = layoutCancel;
    this.layoutHeader = layoutHeader;
    this.relativeLayout5 = relativeLayout5;
    this.spinnerFloor = spinnerFloor;
    this.textView10 = textView10;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GwAddFloorActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GwAddFloorActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. When the flag is true, addView runs after inflating, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.gw_add_floor_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GwAddFloorActivityBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked in this order: add_floors, dct_confirm, drawableCenterTextView3,
    // iv_building, layout_cancel, layout_header, relativeLayout5, spinner_floor, textView10. The
    // walk stops at the first null. For example, a missing relativeLayout5 is reported only after
    // the header has already been found and bound.
    missingId: {
      id = R.id.add_floors;
      RelativeLayout addFloors = ViewBindings.findChildViewById(rootView, id);
      if (addFloors == null) {
        break missingId;
      }

      id = R.id.dct_confirm;
      DrawableCenterTextView dctConfirm = ViewBindings.findChildViewById(rootView, id);
      if (dctConfirm == null) {
        break missingId;
      }

      id = R.id.drawableCenterTextView3;
      // Despite its id, this element is required to be an ImageView, and the typed lookup enforces
      // that.
      ImageView drawableCenterTextView3 = ViewBindings.findChildViewById(rootView, id);
      if (drawableCenterTextView3 == null) {
        break missingId;
      }

      id = R.id.iv_building;
      ImageView ivBuilding = ViewBindings.findChildViewById(rootView, id);
      if (ivBuilding == null) {
        break missingId;
      }

      id = R.id.layout_cancel;
      RelativeLayout layoutCancel = ViewBindings.findChildViewById(rootView, id);
      if (layoutCancel == null) {
        break missingId;
      }

      id = R.id.layout_header;
      // The header is fetched as a plain View so that the nested binding, not this class, decides
      // which type and children it must have.
      View layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      // Runs as soon as the header is found and before any of the later ids are checked. Any
      // exception thrown by the nested bind therefore propagates straight out of this method,
      // without reaching the missing-id path below.
      TitleBarLayoutBinding binding_layoutHeader = TitleBarLayoutBinding.bind(layoutHeader);

      id = R.id.relativeLayout5;
      RelativeLayout relativeLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout5 == null) {
        break missingId;
      }

      id = R.id.spinner_floor;
      NiceSpinner spinnerFloor = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFloor == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      // The RelativeLayout cast is applied only after all nine lookups and the nested bind have
      // succeeded.
      return new GwAddFloorActivityBinding((RelativeLayout) rootView, addFloors, dctConfirm,
          drawableCenterTextView3, ivBuilding, layoutCancel, binding_layoutHeader, relativeLayout5,
          spinnerFloor, textView10);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to every view of the duplicate building screen, including a nested
 * binding for the header title bar. The inflate overloads build the view tree from the layout and
 * pass its root to bind, which looks up each child by ID in a fixed order and stops at the first
 * one missing. All thirteen child views are null-checked, so a constructed instance never holds a
 * null field; an incomplete layout throws instead.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.DrawableCenterTextView;

public final class ActivityGwduplicateBuildingBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot. It is typed as RelativeLayout because bind
   * casts the root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DrawableCenterTextView dctConfirm;

  @NonNull
  public final ImageView drawableCenterTextView3;

  @NonNull
  public final EditText edtTxtBuildingName;

  @NonNull
  public final EditText edtTxtBuildingQuantity;

  @NonNull
  public final ImageButton imgBtnAdd;

  @NonNull
  public final ImageButton imgBtnReduce;

  @NonNull
  public final ImageView ivBuilding;

  @NonNull
  public final RelativeLayout layoutAddBuildings;

  @NonNull
  public final LinearLayout layoutAmount;

  @NonNull
  public final RelativeLayout layoutCancel;

  /**
   * A nested binding rather than a View. The header's own child views are reached through it.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutHeader;

  @NonNull
  public final TextView tvBuildingName;

  @NonNull
  public final TextView tvBuildingNameHint;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityGwduplicateBuildingBinding(@NonNull RelativeLayout rootView,
      @NonNull DrawableCenterTextView dctConfirm, @NonNull ImageView drawableCenterTextView3,
      @NonNull EditText edtTxtBuildingName, @NonNull EditText edtTxtBuildingQuantity,
      @NonNull ImageButton imgBtnAdd, @NonNull ImageButton imgBtnReduce,
      @NonNull ImageView ivBuilding, @NonNull RelativeLayout layoutAddBuildings,
      @NonNull LinearLayout layoutAmount, @NonNull RelativeLayout layoutCancel,
      @NonNull TitleBarLayoutBinding layoutHeader, @NonNull TextView tvBuildingName,
      @NonNull TextView tvBuildingNameHint) {
    this.rootView = rootView;
    this.dctConfirm = dctConfirm;
    this.drawableCenterTextView3 = drawableCenterTextView3;
    this.edtTxtBuildingName = edtTxtBuildingName;
    this.edtTxtBuildingQuantity = edtTxtBuildingQuantity;
    this.imgBtnAdd = imgBtnAdd;
    this.imgBtnReduce = imgBtnReduce;
    this.ivBuilding = ivBuilding;
    this.layoutAddBuildings = layoutAddBuildings;
    this.layoutAmount = layoutAmount;
    this.layoutCancel = layoutCancel;
    this.layoutHeader = layoutHeader;
    this.tvBuildingName = tvBuildingName;
    this.tvBuildingNameHint = tvBuildingNameHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the returned root is detached and no container layout parameters
   * are applied to it.
   */
  @NonNull
  public static ActivityGwduplicateBuildingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGwduplicateBuildingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is always false. Attaching happens only through the
    // addView call below, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_gwduplicate_building, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches the descendants of rootView for each ID. The order of the checks decides which ID is
   * reported when several are absent.
   */
  @NonNull
  public static ActivityGwduplicateBuildingBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing required view.
    int id;
    missingId: {
      // Each id assignment comes before its lookup, so that after a break the variable names the
      // view that was not found.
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

      id = R.id.edtTxt_building_name;
      EditText edtTxtBuildingName = ViewBindings.findChildViewById(rootView, id);
      if (edtTxtBuildingName == null) {
        break missingId;
      }

      id = R.id.edtTxt_building_quantity;
      EditText edtTxtBuildingQuantity = ViewBindings.findChildViewById(rootView, id);
      if (edtTxtBuildingQuantity == null) {
        break missingId;
      }

      id = R.id.imgBtn_add;
      ImageButton imgBtnAdd = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnAdd == null) {
        break missingId;
      }

      id = R.id.imgBtn_reduce;
      ImageButton imgBtnReduce = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnReduce == null) {
        break missingId;
      }

      id = R.id.iv_building;
      ImageView ivBuilding = ViewBindings.findChildViewById(rootView, id);
      if (ivBuilding == null) {
        break missingId;
      }

      id = R.id.layout_add_buildings;
      RelativeLayout layoutAddBuildings = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddBuildings == null) {
        break missingId;
      }

      id = R.id.layout_amount;
      LinearLayout layoutAmount = ViewBindings.findChildViewById(rootView, id);
      if (layoutAmount == null) {
        break missingId;
      }

      id = R.id.layout_cancel;
      RelativeLayout layoutCancel = ViewBindings.findChildViewById(rootView, id);
      if (layoutCancel == null) {
        break missingId;
      }

      id = R.id.layout_header;
      // Looked up as a plain View and then passed to TitleBarLayoutBinding.bind, which produces
      // the typed header binding stored in layoutHeader.
      View layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      TitleBarLayoutBinding binding_layoutHeader = TitleBarLayoutBinding.bind(layoutHeader);

      id = R.id.tv_building_name;
      TextView tvBuildingName = ViewBindings.findChildViewById(rootView, id);
      if (tvBuildingName == null) {
        break missingId;
      }

      id = R.id.tv_building_name_hint;
      TextView tvBuildingNameHint = ViewBindings.findChildViewById(rootView, id);
      if (tvBuildingNameHint == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException.
      return new ActivityGwduplicateBuildingBinding((RelativeLayout) rootView, dctConfirm,
          drawableCenterTextView3, edtTxtBuildingName, edtTxtBuildingQuantity, imgBtnAdd,
          imgBtnReduce, ivBuilding, layoutAddBuildings, layoutAmount, layoutCancel,
          binding_layoutHeader, tvBuildingName, tvBuildingNameHint);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry. For example,
    // if dct_confirm is found but drawableCenterTextView3 is not, the message ends with the entry
    // drawableCenterTextView3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

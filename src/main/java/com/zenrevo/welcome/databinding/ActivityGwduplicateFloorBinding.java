/*
 * Maps the duplicate floor layout onto twelve typed view fields plus a nested title bar binding.
 * Callers get an instance from an inflate overload, which inflates the layout and delegates to
 * bind, or call bind directly on an existing tree. bind checks every child in turn and throws on
 * the first one absent, so each public field of a returned instance is non-null.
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

public final class ActivityGwduplicateFloorBinding implements ViewBinding {
  /**
   * The root of the inflated layout, exposed through getRoot. bind casts it to RelativeLayout when
   * it creates the object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DrawableCenterTextView dctConfirm;

  @NonNull
  public final ImageView drawableCenterTextView3;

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
   * Holds a binding for the included header, not a view, so its title bar children are accessed as
   * layoutHeader's fields.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutHeader;

  @NonNull
  public final TextView tvBuildingName;

  /**
   * Required like every other field here; bind fails if the layout has no tv_duplicate_to view.
   */
  @NonNull
  public final TextView tvDuplicateTo;

  /**
   * Reachable only from bind, which passes the views it has already found and checked.
   */
  private ActivityGwduplicateFloorBinding(@NonNull RelativeLayout rootView,
      @NonNull DrawableCenterTextView dctConfirm, @NonNull ImageView drawableCenterTextView3,
      @NonNull EditText edtTxtBuildingQuantity, @NonNull ImageButton imgBtnAdd,
      @NonNull ImageButton imgBtnReduce, @NonNull ImageView ivBuilding,
      @NonNull RelativeLayout layoutAddBuildings, @NonNull LinearLayout layoutAmount,
      @NonNull RelativeLayout layoutCancel, @NonNull TitleBarLayoutBinding layoutHeader,
      @NonNull TextView tvBuildingName, @NonNull TextView tvDuplicateTo) {
    this.rootView = rootView;
    this.dctConfirm = dctConfirm;
    this.drawableCenterTextView3 = drawableCenterTextView3;
    this.edtTxtBuildingQuantity = edtTxtBuildingQuantity;
    this.imgBtnAdd = imgBtnAdd;
    this.imgBtnReduce = imgBtnReduce;
    this.ivBuilding = ivBuilding;
    this.layoutAddBuildings = layoutAddBuildings;
    this.layoutAmount = layoutAmount;
    this.layoutCancel = layoutCancel;
    this.layoutHeader = layoutHeader;
    this.tvBuildingName = tvBuildingName;
    this.tvDuplicateTo = tvDuplicateTo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attachment, so the caller owns placing the returned root into a
   * window or container.
   */
  @NonNull
  public static ActivityGwduplicateFloorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGwduplicateFloorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when a parent is given, so the root picks up the parent's layout
    // parameters without being added twice. The optional addView then attaches it, which fails on
    // a null parent.
    View root = inflater.inflate(R.layout.activity_gwduplicate_floor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each required child under rootView by ID in a fixed sequence and throws on the first
   * miss.
   */
  @NonNull
  public static ActivityGwduplicateFloorBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing required view.
    int id;
    missingId: {
      // Setting id before each lookup keeps it pointing at the view being searched, which the
      // error path after the block relies on.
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
      // Fetched as a generic View, then converted by TitleBarLayoutBinding.bind into the header
      // binding the constructor expects.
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

      id = R.id.tv_duplicate_to;
      TextView tvDuplicateTo = ViewBindings.findChildViewById(rootView, id);
      if (tvDuplicateTo == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast to RelativeLayout throws
      // ClassCastException if the layout root has another type.
      return new ActivityGwduplicateFloorBinding((RelativeLayout) rootView, dctConfirm,
          drawableCenterTextView3, edtTxtBuildingQuantity, imgBtnAdd, imgBtnReduce, ivBuilding,
          layoutAddBuildings, layoutAmount, layoutCancel, binding_layoutHeader, tvBuildingName,
          tvDuplicateTo);
    }
    // Resolves the last assigned id to its resource name for the message. If only tv_duplicate_to
    // is missing, every earlier check passes, id equals R.id.tv_duplicate_to at the break, and
    // that name appears in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

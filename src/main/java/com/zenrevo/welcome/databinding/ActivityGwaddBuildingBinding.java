/*
 * Binds the activity_gwadd_building layout, whose root is a RelativeLayout, to typed fields for
 * two EditTexts, their labels, images, a DrawableCenterTextView, container layouts and an included
 * title bar. inflate builds the tree unattached, optionally adds it to a parent, and calls bind.
 * bind fetches every required id in alphabetical order and casts each result to its field's type.
 * It throws on the first id that is absent, and the exception names that id.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

/**
 * Each field is fixed when the object is built, so the object mirrors a single inflated tree. A
 * new inflation needs a new instance.
 */
public final class ActivityGwaddBuildingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DrawableCenterTextView dctConfirm;

  @NonNull
  public final ImageView drawableCenterTextView3;

  @NonNull
  public final EditText edtTxtBuildingName;

  @NonNull
  public final EditText edtTxtBuildingNo;

  @NonNull
  public final ImageView ivBuilding;

  @NonNull
  public final RelativeLayout layoutAddBuilding;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final RelativeLayout layoutCancel;

  /**
   * layoutHeader is a nested binding for the included title bar, not a View, and the title bar's
   * children are reached through it.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutHeader;

  @NonNull
  public final TextView tvBuildingName;

  @NonNull
  public final TextView tvBuildingNo;

  /**
   * Only bind calls this constructor, and it does so after every lookup has returned non-null.
   */
  private ActivityGwaddBuildingBinding(@NonNull RelativeLayout rootView,
      @NonNull DrawableCenterTextView dctConfirm, @NonNull ImageView drawableCenterTextView3,
      @NonNull EditText edtTxtBuildingName, @NonNull EditText edtTxtBuildingNo,
      @NonNull ImageView ivBuilding, @NonNull RelativeLayout layoutAddBuilding,
      @NonNull LinearLayout layoutBottom, @NonNull RelativeLayout layoutCancel,
      @NonNull TitleBarLayoutBinding layoutHeader, @NonNull TextView tvBuildingName,
      @NonNull TextView tvBuildingNo) {
    this.rootView = rootView;
    this.dctConfirm = dctConfirm;
    this.drawableCenterTextView3 = drawableCenterTextView3;
    this.edtTxtBuildingName = edtTxtBuildingName;
    this.edtTxtBuildingNo = edtTxtBuildingNo;
    this.ivBuilding = ivBuilding;
    this.layoutAddBuilding = layoutAddBuilding;
    this.layoutBottom = layoutBottom;
    this.layoutCancel = layoutCancel;
    this.layoutHeader = layoutHeader;
    this.tvBuildingName = tvBuildingName;
    this.tvBuildingNo = tvBuildingNo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGwaddBuildingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGwaddBuildingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent for its layout parameters but not attached, so bind
    // receives the RelativeLayout root itself. When attachToParent is true, parent must be
    // non-null, or addView throws.
    View root = inflater.inflate(R.layout.activity_gwadd_building, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGwaddBuildingBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the exception.
    int id;
    // The order runs dct_confirm, drawableCenterTextView3, edtTxt_building_name,
    // edtTxt_building_no, iv_building, layout_add_building, layout_bottom, layout_cancel,
    // layout_header, tv_building_name and then tv_building_no. With both EditTexts missing, the
    // message names edtTxt_building_name.
    missingId: {
      id = R.id.dct_confirm;
      // The found view is cast to DrawableCenterTextView. Another class under dct_confirm makes
      // this line throw ClassCastException.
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

      id = R.id.edtTxt_building_no;
      EditText edtTxtBuildingNo = ViewBindings.findChildViewById(rootView, id);
      if (edtTxtBuildingNo == null) {
        break missingId;
      }

      id = R.id.iv_building;
      ImageView ivBuilding = ViewBindings.findChildViewById(rootView, id);
      if (ivBuilding == null) {
        break missingId;
      }

      id = R.id.layout_add_building;
      RelativeLayout layoutAddBuilding = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddBuilding == null) {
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
      // layout_header is fetched as a plain View because it is the root of an included layout that
      // TitleBarLayoutBinding binds next.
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

      id = R.id.tv_building_no;
      TextView tvBuildingNo = ViewBindings.findChildViewById(rootView, id);
      if (tvBuildingNo == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs last. A root of any other type fails here with
      // ClassCastException and not with the missing-view message.
      return new ActivityGwaddBuildingBinding((RelativeLayout) rootView, dctConfirm,
          drawableCenterTextView3, edtTxtBuildingName, edtTxtBuildingNo, ivBuilding,
          layoutAddBuilding, layoutBottom, layoutCancel, binding_layoutHeader, tvBuildingName,
          tvBuildingNo);
    }
    // id is left at the value whose lookup failed, and getResourceName turns it into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the activity_gwadd_room layout so callers need no id lookups
 * of their own. Either inflate method builds the tree and hands its root to bind. bind looks up
 * nine required entries in a fixed order and throws if any view is absent, so each looked-up view
 * in a returned binding is non-null. The included header arrives as a TitleBarLayoutBinding rather
 * than a raw view. All fields are final, so one binding describes one inflated tree for its whole
 * lifetime.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.DrawableCenterTextView;

import org.angmarch.views.NiceEditSpinner;

public final class ActivityGwaddRoomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DrawableCenterTextView dctConfirm;

  @NonNull
  public final ImageView drawableCenterTextView3;

  @NonNull
  public final EditText edtTxtBuildingName;

  @NonNull
  public final ImageView ivBuilding;

  @NonNull
  public final RelativeLayout layoutAddBuilding;

  @NonNull
  public final RelativeLayout layoutCancel;

  /**
   * Built in bind by passing the view found under R.id.layout_header to
   * TitleBarLayoutBinding.bind.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutHeader;

  @NonNull
  public final NiceEditSpinner spnRoom;

  @NonNull
  public final TextView tvBuildingName;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ActivityGwaddRoomBinding(@NonNull RelativeLayout rootView,
      @NonNull DrawableCenterTextView dctConfirm, @NonNull ImageView drawableCenterTextView3,
      @NonNull EditText edtTxtBuildingName, @NonNull ImageView ivBuilding,
      @NonNull RelativeLayout layoutAddBuilding, @NonNull RelativeLayout layoutCancel,
      @NonNull TitleBarLayoutBinding layoutHeader, @NonNull NiceEditSpinner spnRoom,
      @NonNull TextView tvBuildingName) {
    this.rootView = rootView;
    this.dctConfirm = dctConfirm;
    this.drawableCenterTextView3 = drawableCenterTextView3;
    this.edtTxtBuildingName = edtTxtBuildingName;
    this.ivBuilding = ivBuilding;
    this.layoutAddBuilding = layoutAddBuilding;
    this.layoutCancel = layoutCancel;
    this.layoutHeader = layoutHeader;
    this.spnRoom = spnRoom;
    this.tvBuildingName = tvBuildingName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGwaddRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller places getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGwaddRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build matching layout params; attaching is
    // never done by the inflater but by addView below. With attachToParent true, a null parent
    // fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.activity_gwadd_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGwaddRoomBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in field order, so when several views are absent the message names the earliest;
    // with both spn_room and tv_building_name missing, id stops at spn_room.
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

      id = R.id.edtTxt_building_name;
      EditText edtTxtBuildingName = ViewBindings.findChildViewById(rootView, id);
      if (edtTxtBuildingName == null) {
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

      id = R.id.layout_cancel;
      RelativeLayout layoutCancel = ViewBindings.findChildViewById(rootView, id);
      if (layoutCancel == null) {
        break missingId;
      }

      id = R.id.layout_header;
      View layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      // The raw header view is turned into a nested binding here, before the remaining lookups
      // run.
      TitleBarLayoutBinding binding_layoutHeader = TitleBarLayoutBinding.bind(layoutHeader);

      id = R.id.spn_room;
      NiceEditSpinner spnRoom = ViewBindings.findChildViewById(rootView, id);
      if (spnRoom == null) {
        break missingId;
      }

      id = R.id.tv_building_name;
      TextView tvBuildingName = ViewBindings.findChildViewById(rootView, id);
      if (tvBuildingName == null) {
        break missingId;
      }

      // All nine lookups passed; the cast assumes the layout root is a RelativeLayout, as getRoot
      // promises, and throws ClassCastException otherwise.
      return new ActivityGwaddRoomBinding((RelativeLayout) rootView, dctConfirm,
          drawableCenterTextView3, edtTxtBuildingName, ivBuilding, layoutAddBuilding, layoutCancel,
          binding_layoutHeader, spnRoom, tvBuildingName);
    }
    // Reached only through a break, so id still holds the failed lookup. The message names it, for
    // example "com.zenrevo.welcome:id/spn_room".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the activity_gwrename_room layout to typed final fields, including an
 * EditText, two RelativeLayout containers and a TitleBarLayoutBinding for the included header.
 * inflate inflates the layout and passes its root to bind. bind looks up eight required children
 * in a fixed order. Either every field ends up set through the private constructor, or an
 * exception names the first ID the tree does not contain.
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

public final class ActivityGwrenameRoomBinding implements ViewBinding {
  /**
   * Root of the inflated tree, typed as RelativeLayout; getRoot returns it.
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
  public final ImageView ivBuilding;

  @NonNull
  public final RelativeLayout layoutAddBuilding;

  @NonNull
  public final RelativeLayout layoutCancel;

  /**
   * The header is stored as a binding object, so callers reach its children through it.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutHeader;

  @NonNull
  public final TextView tvBuildingName;

  /**
   * Private, so callers obtain instances only through bind or inflate.
   */
  private ActivityGwrenameRoomBinding(@NonNull RelativeLayout rootView,
      @NonNull DrawableCenterTextView dctConfirm, @NonNull ImageView drawableCenterTextView3,
      @NonNull EditText edtTxtBuildingName, @NonNull ImageView ivBuilding,
      @NonNull RelativeLayout layoutAddBuilding, @NonNull RelativeLayout layoutCancel,
      @NonNull TitleBarLayoutBinding layoutHeader, @NonNull TextView tvBuildingName) {
    this.rootView = rootView;
    this.dctConfirm = dctConfirm;
    this.drawableCenterTextView3 = drawableCenterTextView3;
    this.edtTxtBuildingName = edtTxtBuildingName;
    this.ivBuilding = ivBuilding;
    this.layoutAddBuilding = layoutAddBuilding;
    this.layoutCancel = layoutCancel;
    this.layoutHeader = layoutHeader;
    this.tvBuildingName = tvBuildingName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGwrenameRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the returned root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGwrenameRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is wanted, so the inflater still derives layout
    // params from parent while bind receives the layout's own root instead of the parent.
    View root = inflater.inflate(R.layout.activity_gwrename_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGwrenameRoomBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each lookup id is set to that view's ID, so when a lookup returns null the break
    // leaves id naming the absent view. For example, a layout without layout_add_building exits
    // with id equal to R.id.layout_add_building, and the layout_cancel, layout_header and
    // tv_building_name lookups never run.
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
      // Found as a plain View, then wrapped by TitleBarLayoutBinding.bind on the next line.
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

      // The cast needs the layout's root to be a RelativeLayout; another root type fails here with
      // ClassCastException.
      return new ActivityGwrenameRoomBinding((RelativeLayout) rootView, dctConfirm,
          drawableCenterTextView3, edtTxtBuildingName, ivBuilding, layoutAddBuilding, layoutCancel,
          binding_layoutHeader, tvBuildingName);
    }
    // Turns the ID held from the break into a resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_gwadd_project layout, a RelativeLayout root with an EditText, a NiceSpinner,
 * TextViews, images, containers and an included title bar, to typed fields. inflate creates the
 * tree unattached, optionally adds it to a parent, and calls bind. bind resolves every required id
 * in alphabetical order and throws on the first one that is absent. Several ids also appear in the
 * add-building layout, but each lookup searches only this root's subtree, so they resolve to this
 * layout's views.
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

import org.angmarch.views.NiceSpinner;

public final class ActivityGwaddProjectBinding implements ViewBinding {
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

  @NonNull
  public final TitleBarLayoutBinding layoutHeader;

  /**
   * spinner2 is typed as the NiceSpinner view from the org.angmarch views library, so the view
   * under spinner2 must be of that class.
   */
  @NonNull
  public final NiceSpinner spinner2;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView tvBuildingName;

  /**
   * bind is the only caller of this constructor, and it passes only non-null references.
   */
  private ActivityGwaddProjectBinding(@NonNull RelativeLayout rootView,
      @NonNull DrawableCenterTextView dctConfirm, @NonNull ImageView drawableCenterTextView3,
      @NonNull EditText edtTxtBuildingName, @NonNull ImageView ivBuilding,
      @NonNull RelativeLayout layoutAddBuilding, @NonNull RelativeLayout layoutCancel,
      @NonNull TitleBarLayoutBinding layoutHeader, @NonNull NiceSpinner spinner2,
      @NonNull TextView textView8, @NonNull TextView tvBuildingName) {
    this.rootView = rootView;
    this.dctConfirm = dctConfirm;
    this.drawableCenterTextView3 = drawableCenterTextView3;
    this.edtTxtBuildingName = edtTxtBuildingName;
    this.ivBuilding = ivBuilding;
    this.layoutAddBuilding = layoutAddBuilding;
    this.layoutCancel = layoutCancel;
    this.layoutHeader = layoutHeader;
    this.spinner2 = spinner2;
    this.textView8 = textView8;
    this.tvBuildingName = tvBuildingName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGwaddProjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGwaddProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach, so bind gets the RelativeLayout root rather than the parent.
    // Attaching with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_gwadd_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGwaddProjectBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the exception.
    int id;
    // Lookups run from dct_confirm through layout_header, spinner2 and textView8 to
    // tv_building_name. For example, if both spinner2 and tv_building_name are missing, the
    // message names spinner2.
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
      // The include id marks the title bar's root, so the view is fetched untyped and then wrapped
      // in its own binding.
      View layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      TitleBarLayoutBinding binding_layoutHeader = TitleBarLayoutBinding.bind(layoutHeader);

      id = R.id.spinner2;
      // The result is cast to NiceSpinner. A plain platform Spinner under this id would throw
      // ClassCastException here.
      NiceSpinner spinner2 = ViewBindings.findChildViewById(rootView, id);
      if (spinner2 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.tv_building_name;
      TextView tvBuildingName = ViewBindings.findChildViewById(rootView, id);
      if (tvBuildingName == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast after every lookup has passed.
      return new ActivityGwaddProjectBinding((RelativeLayout) rootView, dctConfirm,
          drawableCenterTextView3, edtTxtBuildingName, ivBuilding, layoutAddBuilding, layoutCancel,
          binding_layoutHeader, spinner2, textView8, tvBuildingName);
    }
    // id holds the id whose lookup failed, and getResourceName converts it into the resource name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

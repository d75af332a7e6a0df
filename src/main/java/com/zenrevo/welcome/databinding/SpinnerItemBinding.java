/*
 * Binds the spinner_item layout, whose RelativeLayout root is exposed both through getRoot and as
 * rlSeleteType, alongside an ImageView and a TextView found by id. bind checks iv_arrow, takes the
 * root as rlSeleteType, then checks tv_building_type_name. It throws with the first missing id.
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

public final class SpinnerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  /**
   * Same object as rootView, taken from the root rather than looked up.
   */
  @NonNull
  public final RelativeLayout rlSeleteType;

  @NonNull
  public final TextView tvBuildingTypeName;

  private SpinnerItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivArrow,
      @NonNull RelativeLayout rlSeleteType, @NonNull TextView tvBuildingTypeName) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.rlSeleteType = rlSeleteType;
    this.tvBuildingTypeName = tvBuildingTypeName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is done through addView rather than by the inflater, so bind receives the layout root
    // whatever attachToParent is.
    View root = inflater.inflate(R.layout.spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      // The cast sits between the two lookups. A root that is not a RelativeLayout throws
      // ClassCastException only after iv_arrow has been found, and a missing iv_arrow is reported
      // first.
      RelativeLayout rlSeleteType = (RelativeLayout) rootView;

      id = R.id.tv_building_type_name;
      TextView tvBuildingTypeName = ViewBindings.findChildViewById(rootView, id);
      if (tvBuildingTypeName == null) {
        break missingId;
      }

      return new SpinnerItemBinding((RelativeLayout) rootView, ivArrow, rlSeleteType,
          tvBuildingTypeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

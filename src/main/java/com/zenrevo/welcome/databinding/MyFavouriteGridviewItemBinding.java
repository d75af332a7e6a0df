/*
 * Binds the my_favourite_gridview_item layout: a RelativeLayout root containing a
 * SizeCornerImageView and a TextView. Both inflate overloads produce the view and hand it to bind.
 * bind resolves the two children by ID and throws, naming the resource, if either is absent.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.SizeCornerImageView;

public final class MyFavouriteGridviewItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SizeCornerImageView itemGoodsImg;

  @NonNull
  public final TextView machineName;

  private MyFavouriteGridviewItemBinding(@NonNull RelativeLayout rootView,
      @NonNull SizeCornerImageView itemGoodsImg, @NonNull TextView machineName) {
    this.rootView = rootView;
    this.itemGoodsImg = itemGoodsImg;
    this.machineName = machineName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyFavouriteGridviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyFavouriteGridviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_favourite_gridview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyFavouriteGridviewItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its ID.
    int id;
    missingId: {
      // The lookup result is assigned as SizeCornerImageView, so the view with this ID has to be
      // of that class or a subclass. Otherwise ClassCastException is thrown here rather than the
      // missing-ID exception.
      id = R.id.itemGoods_img;
      SizeCornerImageView itemGoodsImg = ViewBindings.findChildViewById(rootView, id);
      if (itemGoodsImg == null) {
        break missingId;
      }

      id = R.id.machine_name;
      TextView machineName = ViewBindings.findChildViewById(rootView, id);
      if (machineName == null) {
        break missingId;
      }

      return new MyFavouriteGridviewItemBinding((RelativeLayout) rootView, itemGoodsImg,
          machineName);
    }
    // At this point id holds itemGoods_img if the first lookup failed, and machine_name if only
    // the second did.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

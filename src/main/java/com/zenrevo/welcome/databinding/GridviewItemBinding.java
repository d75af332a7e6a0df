/*
 * Gives the gridview_item layout a typed holder made of a RelativeLayout root and six children:
 * two LinearLayouts, three ImageViews and a MarqueeTextView. inflate creates the row and passes it
 * to bind, which finds each child by id and fails fast if any one is missing. The holder keeps
 * final references, so repeated access to the same item views needs no further lookups.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.MarqueeTextView;

public final class GridviewItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout containerText;

  @NonNull
  public final LinearLayout favoriteItemTop;

  @NonNull
  public final ImageView itemGoodsImg;

  @NonNull
  public final ImageView ivConnectStatus;

  @NonNull
  public final ImageView ivUnFavorite;

  @NonNull
  public final MarqueeTextView machineName;

  private GridviewItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout containerText, @NonNull LinearLayout favoriteItemTop,
      @NonNull ImageView itemGoodsImg, @NonNull ImageView ivConnectStatus,
      @NonNull ImageView ivUnFavorite, @NonNull MarqueeTextView machineName) {
    this.rootView = rootView;
    this.containerText = containerText;
    this.favoriteItemTop = favoriteItemTop;
    this.itemGoodsImg = itemGoodsImg;
    this.ivConnectStatus = ivConnectStatus;
    this.ivUnFavorite = ivUnFavorite;
    this.machineName = machineName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Whether the row is attached is
    // decided by the flag below, and if the flag is true, parent must not be null.
    View root = inflater.inflate(R.layout.gridview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridviewItemBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in this order: container_text, favorite_item_top, itemGoods_img,
    // iv_connect_status, iv_un_favorite, machine_name. A null result at any step jumps past the
    // constructor with id still set to that step's id. For example, a row missing only
    // iv_un_favorite reports that name even though four views were already found.
    missingId: {
      id = R.id.container_text;
      LinearLayout containerText = ViewBindings.findChildViewById(rootView, id);
      if (containerText == null) {
        break missingId;
      }

      id = R.id.favorite_item_top;
      LinearLayout favoriteItemTop = ViewBindings.findChildViewById(rootView, id);
      if (favoriteItemTop == null) {
        break missingId;
      }

      id = R.id.itemGoods_img;
      ImageView itemGoodsImg = ViewBindings.findChildViewById(rootView, id);
      if (itemGoodsImg == null) {
        break missingId;
      }

      id = R.id.iv_connect_status;
      ImageView ivConnectStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectStatus == null) {
        break missingId;
      }

      id = R.id.iv_un_favorite;
      ImageView ivUnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivUnFavorite == null) {
        break missingId;
      }

      id = R.id.machine_name;
      // The generic findChildViewById returns the type the variable asks for, so the element with
      // this id must be a MarqueeTextView.
      MarqueeTextView machineName = ViewBindings.findChildViewById(rootView, id);
      if (machineName == null) {
        break missingId;
      }

      // The root is cast, not searched for, so a row whose top element is not a RelativeLayout
      // throws ClassCastException here.
      return new GridviewItemBinding((RelativeLayout) rootView, containerText, favoriteItemTop,
          itemGoodsImg, ivConnectStatus, ivUnFavorite, machineName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the video_history_item layout, which is a RelativeLayout root holding a TextView and an
 * ImageView. inflate builds the tree, optionally adds it to a parent, and hands the root to bind.
 * bind resolves tv_name and then video_img, and throws naming the first ID it cannot find.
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

public final class VideoHistoryItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is an alias of the root view.
   */
  @NonNull
  public final RelativeLayout rlVideoLayout;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView videoImg;

  private VideoHistoryItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlVideoLayout, @NonNull TextView tvName,
      @NonNull ImageView videoImg) {
    this.rootView = rootView;
    this.rlVideoLayout = rlVideoLayout;
    this.tvName = tvName;
    this.videoImg = videoImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that addView below is the only place the root joins parent; the inflater
    // still uses parent for the root's layout params.
    View root = inflater.inflate(R.layout.video_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoHistoryItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A root that is not a RelativeLayout throws ClassCastException here, before any ID lookup.
      RelativeLayout rlVideoLayout = (RelativeLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.video_img;
      ImageView videoImg = ViewBindings.findChildViewById(rootView, id);
      if (videoImg == null) {
        break missingId;
      }

      return new VideoHistoryItemBinding((RelativeLayout) rootView, rlVideoLayout, tvName, videoImg);
    }
    // This line is reached only through a break. getResourceName turns the int ID into its
    // resource name, so the message names the layout entry rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

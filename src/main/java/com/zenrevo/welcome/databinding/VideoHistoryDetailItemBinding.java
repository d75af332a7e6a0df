/*
 * Wraps the video_history_detail_item layout, whose LinearLayout root holds a JzvdStd player view.
 * Both inflate overloads create the layout and pass its root to bind. bind finds the player by ID
 * and throws if it is absent.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.jzvd.JzvdStd;

import com.zenrevo.welcome.R;

public final class VideoHistoryDetailItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout videoContentLayout;

  @NonNull
  public final JzvdStd videoplayer;

  private VideoHistoryDetailItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout videoContentLayout, @NonNull JzvdStd videoplayer) {
    this.rootView = rootView;
    this.videoContentLayout = videoContentLayout;
    this.videoplayer = videoplayer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoHistoryDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached root with no parent available for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoHistoryDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only lets the inflater build the root's layout params, while addView
    // does the attaching. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.video_history_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoHistoryDetailItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before the player lookup, so a root that is not a LinearLayout fails with
      // ClassCastException first.
      LinearLayout videoContentLayout = (LinearLayout) rootView;

      id = R.id.videoplayer;
      JzvdStd videoplayer = ViewBindings.findChildViewById(rootView, id);
      if (videoplayer == null) {
        break missingId;
      }

      return new VideoHistoryDetailItemBinding((LinearLayout) rootView, videoContentLayout,
          videoplayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_video_history_detail layout, a LinearLayout holding one MyJzvdStd view, so
 * code can reach that view through a typed field. The inflate overloads create the tree and defer
 * to bind, which checks for the videoplayer id and throws when it is absent.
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

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.MyJzvdStd;

public final class ActivityVideoHistoryDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyJzvdStd videoplayer;

  private ActivityVideoHistoryDetailBinding(@NonNull LinearLayout rootView,
      @NonNull MyJzvdStd videoplayer) {
    this.rootView = rootView;
    this.videoplayer = videoplayer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps its layout params; parent.addView then
    // runs only when asked, and fails on a null parent.
    View root = inflater.inflate(R.layout.activity_video_history_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoHistoryDetailBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id and report it below.
    int id;
    missingId: {
      MyJzvdStd videoplayer = ViewBindings.findChildViewById(rootView, R.id.videoplayer);
      if (videoplayer == null) {
        id = R.id.videoplayer;
        break missingId;
      }

      // bind requires a LinearLayout root; any other root type makes this cast throw
      // ClassCastException.
      return new ActivityVideoHistoryDetailBinding((LinearLayout) rootView, videoplayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

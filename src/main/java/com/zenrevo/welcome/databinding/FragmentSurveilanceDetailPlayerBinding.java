/*
 * Wraps the fragment_surveilance_detail_player layout in a typed holder: either inflate builds the
 * view tree or bind takes a tree that already exists. bind then finds three required children by
 * id and stores them in final fields. Callers reach the views through these fields and getRoot
 * instead of calling findViewById again. The constructor is private, so the static methods are the
 * only way to create an instance.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.EventsView;
import com.zenrevo.welcome.ijkplayer.IjkVideoView;

public final class FragmentSurveilanceDetailPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IjkVideoView ijkVideoView;

  @NonNull
  public final ImageView ivStart;

  @NonNull
  public final EventsView layoutEvent;

  private FragmentSurveilanceDetailPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull IjkVideoView ijkVideoView, @NonNull ImageView ivStart,
      @NonNull EventsView layoutEvent) {
    this.rootView = rootView;
    this.ijkVideoView = ijkVideoView;
    this.ivStart = ivStart;
    this.layoutEvent = layoutEvent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSurveilanceDetailPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSurveilanceDetailPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so it can supply layout params while the
    // attach itself happens separately below. If attachToParent is true, parent must not be null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_surveilance_detail_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSurveilanceDetailPlayerBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out to one shared error path. id always holds the id tried last,
    // so the exception names the first missing view. For example, if ijkVideoView is found but
    // iv_start is absent, the message names iv_start.
    missingId: {
      id = R.id.ijkVideoView;
      IjkVideoView ijkVideoView = ViewBindings.findChildViewById(rootView, id);
      if (ijkVideoView == null) {
        break missingId;
      }

      id = R.id.iv_start;
      ImageView ivStart = ViewBindings.findChildViewById(rootView, id);
      if (ivStart == null) {
        break missingId;
      }

      id = R.id.layout_event;
      EventsView layoutEvent = ViewBindings.findChildViewById(rootView, id);
      if (layoutEvent == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The cast throws ClassCastException if the
      // layout's root is not a RelativeLayout.
      return new FragmentSurveilanceDetailPlayerBinding((RelativeLayout) rootView, ijkVideoView,
          ivStart, layoutEvent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the feedback_activity layout, whose only bound view is its FrameLayout root. No child
 * lookups take place, so bind never fails over a missing ID.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.welcome.R;

public final class FeedbackActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * container is the root itself, the same object that getRoot() returns.
   */
  @NonNull
  public final FrameLayout container;

  private FeedbackActivityBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens on the next lines when requested,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.feedback_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackActivityBinding bind(@NonNull View rootView) {
    // A null rootView fails here with a NullPointerException that carries the parameter name,
    // before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout container = (FrameLayout) rootView;

    return new FeedbackActivityBinding((FrameLayout) rootView, container);
  }
}

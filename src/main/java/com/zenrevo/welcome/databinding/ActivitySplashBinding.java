/*
 * Binds R.layout.activity_splash, whose root is the only view this class exposes. bind does no
 * child lookups and stores the root twice, once as the private root and once as the public
 * LinearLayout1 field.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.welcome.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout LinearLayout1;

  private ActivitySplashBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayout1) {
    this.rootView = rootView;
    this.LinearLayout1 = LinearLayout1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the casts below unchanged, since casting null
    // succeeds, and would be stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is itself the LinearLayout1 view, so it is cast rather than searched for. A root of
    // another type throws ClassCastException here.
    LinearLayout LinearLayout1 = (LinearLayout) rootView;

    return new ActivitySplashBinding((LinearLayout) rootView, LinearLayout1);
  }
}

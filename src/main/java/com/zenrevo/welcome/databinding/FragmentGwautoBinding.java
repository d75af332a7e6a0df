/*
 * Wraps a layout whose root is a FrameLayout and exposes no child views, so the binding carries
 * only the root; inflate builds the tree and bind wraps it.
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

public final class FragmentGwautoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentGwautoBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGwautoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGwautoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned root the layout's own FrameLayout; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_gwauto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGwautoBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not checked at run time and a null passes the cast below, so this
    // explicit test keeps a binding with a null root from being built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentGwautoBinding((FrameLayout) rootView);
  }
}

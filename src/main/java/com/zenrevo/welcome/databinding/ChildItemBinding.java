/*
 * Binds the child_item layout, whose root is itself a GridView4ScrollView, so getRoot and the
 * gridview field return one and the same object. No child is looked up, so bind can fail only on a
 * null root or a root of another type, never on a missing ID.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.GridView4ScrollView;

public final class ChildItemBinding implements ViewBinding {
  @NonNull
  private final GridView4ScrollView rootView;

  @NonNull
  public final GridView4ScrollView gridview;

  private ChildItemBinding(@NonNull GridView4ScrollView rootView,
      @NonNull GridView4ScrollView gridview) {
    this.rootView = rootView;
    this.gridview = gridview;
  }

  @Override
  @NonNull
  public GridView4ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent, if given, lends layout params; the returned view is the
    // grid itself.
    View root = inflater.inflate(R.layout.child_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast instead of searched for; a root of any other class throws
    // ClassCastException here.
    GridView4ScrollView gridview = (GridView4ScrollView) rootView;

    return new ChildItemBinding((GridView4ScrollView) rootView, gridview);
  }
}

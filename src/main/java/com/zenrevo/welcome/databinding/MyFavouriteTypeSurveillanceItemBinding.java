/*
 * Wraps a layout whose root is itself a GridView4ScrollView, so binding needs no child lookup.
 * inflate builds the tree and hands it to bind, which casts the root and stores it in both fields,
 * so getRoot() and gridview return the same object.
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

public final class MyFavouriteTypeSurveillanceItemBinding implements ViewBinding {
  @NonNull
  private final GridView4ScrollView rootView;

  @NonNull
  public final GridView4ScrollView gridview;

  private MyFavouriteTypeSurveillanceItemBinding(@NonNull GridView4ScrollView rootView,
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
  public static MyFavouriteTypeSurveillanceItemBinding inflate(
      @NonNull LayoutInflater inflater
  ) {
    // Passes a null parent, so the view is not attached and takes no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyFavouriteTypeSurveillanceItemBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent
  ) {
    // Passing parent with false only supplies layout params. The view is attached by addView
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.my_favourite_type_surveillance_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyFavouriteTypeSurveillanceItemBinding bind(@NonNull View rootView) {
    // This check runs even though rootView is marked @NonNull. A root that is not a
    // GridView4ScrollView fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    GridView4ScrollView gridview = (GridView4ScrollView) rootView;
    return new MyFavouriteTypeSurveillanceItemBinding((GridView4ScrollView) rootView, gridview);
  }
}

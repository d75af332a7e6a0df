/*
 * Binds the gw_ac_child_item layout, whose only element is a GridView4ScrollView. No child lookups
 * are needed, so bind only casts the root and stores it twice, once as the root and once as
 * gridview.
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

public final class GwAcChildItemBinding implements ViewBinding {
  @NonNull
  private final GridView4ScrollView rootView;

  @NonNull
  public final GridView4ScrollView gridview;

  private GwAcChildItemBinding(@NonNull GridView4ScrollView rootView,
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
  public static GwAcChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GwAcChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The grid is inflated unattached, and added to parent only when the flag is true. That case
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.gw_ac_child_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GwAcChildItemBinding bind(@NonNull View rootView) {
    // Throws NullPointerException with the message "rootView" instead of failing later inside the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the grid. Passing any other view type throws ClassCastException here, and
    // this is the only failure bind can raise apart from a null input.
    GridView4ScrollView gridview = (GridView4ScrollView) rootView;

    // rootView and gridview end up pointing to the same object.
    return new GwAcChildItemBinding(gridview, gridview);
  }
}

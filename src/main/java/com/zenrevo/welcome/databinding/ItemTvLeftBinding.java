/*
 * Binds the item_tv_left layout, whose root is itself a TextView, so the holder has no children to
 * look up and both of its fields refer to the same view.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.welcome.R;

public final class ItemTvLeftBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tv;

  private ItemTvLeftBinding(@NonNull TextView rootView, @NonNull TextView tv) {
    this.rootView = rootView;
    this.tv = tv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTvLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTvLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tv_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTvLeftBinding bind(@NonNull View rootView) {
    // bind performs no ID search. An explicit null check gives a named failure, and the cast below
    // throws ClassCastException if the layout's root ever stops being a TextView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }    
    TextView tv = (TextView) rootView;

    return new ItemTvLeftBinding((TextView) rootView, tv);
  }
}

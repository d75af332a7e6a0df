/*
 * Holds the LinearLayout root of an R.layout.item_list_black row and its two TextViews,
 * tvBlackDomain and tvBlackName. inflate builds the row and passes it to bind, which looks both up
 * by id. If either is absent, bind throws a NullPointerException naming the first one missing. The
 * private constructor runs only after both lookups succeed.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ItemListBlackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBlackDomain;

  @NonNull
  public final TextView tvBlackName;

  private ItemListBlackBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBlackDomain,
      @NonNull TextView tvBlackName) {
    this.rootView = rootView;
    this.tvBlackDomain = tvBlackDomain;
    this.tvBlackName = tvBlackName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListBlackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListBlackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater take layout params from it. Attaching is left to addView,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_list_black, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListBlackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // tv_black_domain comes first, so if only tv_black_name is missing, id is R.id.tv_black_name
      // at the throw.
      id = R.id.tv_black_domain;
      TextView tvBlackDomain = ViewBindings.findChildViewById(rootView, id);
      if (tvBlackDomain == null) {
        break missingId;
      }

      id = R.id.tv_black_name;
      TextView tvBlackName = ViewBindings.findChildViewById(rootView, id);
      if (tvBlackName == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if rootView is not a LinearLayout.
      return new ItemListBlackBinding((LinearLayout) rootView, tvBlackDomain, tvBlackName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

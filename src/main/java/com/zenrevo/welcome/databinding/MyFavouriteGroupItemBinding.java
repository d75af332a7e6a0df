/*
 * Binds the my_favourite_group_item layout, a LinearLayout root with one TextView child, into an
 * immutable holder. inflate creates the view and calls bind, which can also be used on an existing
 * view.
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

public final class MyFavouriteGroupItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewGroupName;

  private MyFavouriteGroupItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewGroupName) {
    this.rootView = rootView;
    this.textViewGroupName = textViewGroupName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyFavouriteGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since the view is added to it after
   * inflation.
   */
  @NonNull
  public static MyFavouriteGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_favourite_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with NullPointerException naming textView_group_name if that ID is not found beneath
   * rootView. Fails with ClassCastException if the root is not a LinearLayout or the found view is
   * not a TextView.
   */
  @NonNull
  public static MyFavouriteGroupItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.textView_group_name;
      TextView textViewGroupName = ViewBindings.findChildViewById(rootView, id);
      if (textViewGroupName == null) {
        break missingId;
      }

      return new MyFavouriteGroupItemBinding((LinearLayout) rootView, textViewGroupName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

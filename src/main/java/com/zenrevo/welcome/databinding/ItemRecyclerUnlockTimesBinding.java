/*
 * Binds the item_recycler_unlock_times layout: a LinearLayout root and a TextView under tv_title.
 * Other layouts also use tv_title, but the lookup is made only inside the rootView passed to bind,
 * so each binding gets its own row's TextView. inflate builds the tree and hands it to bind, which
 * throws, naming tv_title, when the view is absent.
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

public final class ItemRecyclerUnlockTimesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind creates instances, after the lookup has succeeded.
   */
  private ItemRecyclerUnlockTimesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecyclerUnlockTimesBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached row with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecyclerUnlockTimesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Setting attachToParent true requires a non-null parent, which receives the root through
    // addView.
    View root = inflater.inflate(R.layout.item_recycler_unlock_times, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecyclerUnlockTimesBinding bind(@NonNull View rootView) {
    // Breaks out to the error path with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws.
      return new ItemRecyclerUnlockTimesBinding((LinearLayout) rootView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_recycler_unlock_content layout, whose LinearLayout root holds a single LengthView
 * found under vi_length. inflate creates the tree and passes it to bind. bind returns a binding
 * only when that view exists and is a LengthView; when the id is absent, it throws a
 * NullPointerException naming vi_length.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.lengthview.LengthView;

public final class ItemRecyclerUnlockContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LengthView so callers reach its own methods without casting.
   */
  @NonNull
  public final LengthView viLength;

  private ItemRecyclerUnlockContentBinding(@NonNull LinearLayout rootView,
      @NonNull LengthView viLength) {
    this.rootView = rootView;
    this.viLength = viLength;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecyclerUnlockContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecyclerUnlockContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root, which bind
    // needs for its cast.
    View root = inflater.inflate(R.layout.item_recycler_unlock_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecyclerUnlockContentBinding bind(@NonNull View rootView) {
    // Breaks out to the error path with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.vi_length;
      // A view found under vi_length that is not a LengthView fails with ClassCastException at
      // this assignment.
      LengthView viLength = ViewBindings.findChildViewById(rootView, id);
      if (viLength == null) {
        break missingId;
      }

      return new ItemRecyclerUnlockContentBinding((LinearLayout) rootView, viLength);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

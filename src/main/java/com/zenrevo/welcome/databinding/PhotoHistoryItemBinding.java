/*
 * Binds a layout rooted at a LinearLayout with a single required ImageView child. Both inflate
 * overloads end in bind, which can also be called on a view tree inflated elsewhere. It either
 * returns a binding holding that child or throws.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class PhotoHistoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView photoImg;

  private PhotoHistoryItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView photoImg) {
    this.rootView = rootView;
    this.photoImg = photoImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. Attaching is done by addView, so bind always receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.photo_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoHistoryItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.photo_img;
      // Only the root's descendants are searched, so a root that itself carries photo_img would
      // not count.
      ImageView photoImg = ViewBindings.findChildViewById(rootView, id);
      if (photoImg == null) {
        break missingId;
      }

      return new PhotoHistoryItemBinding((LinearLayout) rootView, photoImg);
    }
    // Names the missing id, which here is always com.zenrevo.welcome:id/photo_img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

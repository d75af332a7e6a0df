/*
 * Collects the views of the item_wipap_history_image layout (a LinearLayout root holding two
 * ImageViews and two nested LinearLayouts) into one holder. The inflate overloads build the layout
 * and pass it to bind. bind looks each child up in turn and throws on the first one that is
 * absent, so a returned binding never carries a null field.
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

public final class ItemWipapHistoryImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivDoorIcon;

  @NonNull
  public final LinearLayout llHistoryContent;

  @NonNull
  public final LinearLayout llLine;

  private ItemWipapHistoryImageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView, @NonNull ImageView ivDoorIcon,
      @NonNull LinearLayout llHistoryContent, @NonNull LinearLayout llLine) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.ivDoorIcon = ivDoorIcon;
    this.llHistoryContent = llHistoryContent;
    this.llLine = llLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWipapHistoryImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWipapHistoryImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout parameters suited to
    // parent. When attachToParent is true the view is added explicitly, which requires parent to
    // be non-null.
    View root = inflater.inflate(R.layout.item_wipap_history_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWipapHistoryImageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its ID.
    int id;
    // Since id holds the ID of whichever lookup failed when the block is left, the message names
    // the first missing child in the sequence imageView, iv_door_icon, ll_history_content,
    // ll_line.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv_door_icon;
      ImageView ivDoorIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDoorIcon == null) {
        break missingId;
      }

      id = R.id.ll_history_content;
      LinearLayout llHistoryContent = ViewBindings.findChildViewById(rootView, id);
      if (llHistoryContent == null) {
        break missingId;
      }

      id = R.id.ll_line;
      LinearLayout llLine = ViewBindings.findChildViewById(rootView, id);
      if (llLine == null) {
        break missingId;
      }

      return new ItemWipapHistoryImageBinding((LinearLayout) rootView, imageView, ivDoorIcon,
          llHistoryContent, llLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

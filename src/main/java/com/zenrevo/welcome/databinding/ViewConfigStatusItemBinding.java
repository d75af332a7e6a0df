/*
 * Binds the view_config_status_item layout: a LinearLayout root holding an ImageView, a
 * ProgressBar and a TextView. inflate creates the root, optionally adds it to a parent, and passes
 * it to bind. bind finds the three children by ID in order and throws on the first one absent.
 * getRoot returns the same LinearLayout that bind received.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ViewConfigStatusItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewItem;

  @NonNull
  public final ProgressBar statusProgress;

  @NonNull
  public final TextView textviewItem;

  private ViewConfigStatusItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewItem, @NonNull ProgressBar statusProgress,
      @NonNull TextView textviewItem) {
    this.rootView = rootView;
    this.imageViewItem = imageViewItem;
    this.statusProgress = statusProgress;
    this.textviewItem = textviewItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConfigStatusItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewConfigStatusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView rather than by the inflater, so the returned root is
    // the item's own LinearLayout even when attached. parent must be non-null if attachToParent is
    // true.
    View root = inflater.inflate(R.layout.view_config_status_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewConfigStatusItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order imageView_item, status_progress, textview_item. id keeps the last
      // attempted ID, so a missing status_progress is reported and textview_item is never
      // searched.
      id = R.id.imageView_item;
      ImageView imageViewItem = ViewBindings.findChildViewById(rootView, id);
      if (imageViewItem == null) {
        break missingId;
      }

      id = R.id.status_progress;
      ProgressBar statusProgress = ViewBindings.findChildViewById(rootView, id);
      if (statusProgress == null) {
        break missingId;
      }

      id = R.id.textview_item;
      TextView textviewItem = ViewBindings.findChildViewById(rootView, id);
      if (textviewItem == null) {
        break missingId;
      }

      // The cast follows the lookups, so a non-LinearLayout root that has all three IDs throws
      // ClassCastException here.
      return new ViewConfigStatusItemBinding((LinearLayout) rootView, imageViewItem, statusProgress,
          textviewItem);
    }
    // The exception message is built from the resource name of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

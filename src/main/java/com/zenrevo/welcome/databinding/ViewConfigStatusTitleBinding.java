/*
 * Binds the view_config_status_title layout: a LinearLayout root holding an ImageView, a
 * ProgressBar and a TextView with their own IDs. inflate creates the root, optionally attaches it,
 * and hands it to bind. bind resolves the children by ID in order and throws naming the first
 * missing one. Its shape matches the status item binding, but the view IDs are distinct.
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

public final class ViewConfigStatusTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewTitle;

  @NonNull
  public final ProgressBar statusProgressTitle;

  @NonNull
  public final TextView textviewTitle;

  private ViewConfigStatusTitleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewTitle, @NonNull ProgressBar statusProgressTitle,
      @NonNull TextView textviewTitle) {
    this.rootView = rootView;
    this.imageViewTitle = imageViewTitle;
    this.statusProgressTitle = statusProgressTitle;
    this.textviewTitle = textviewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConfigStatusTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // The root gets no parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewConfigStatusTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params here, and addView attaches the root when asked. A null
    // parent with attachToParent true cannot reach addView.
    View root = inflater.inflate(R.layout.view_config_status_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewConfigStatusTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search order is imageView_title, status_progress_title, textview_title. After a break,
      // id holds the ID being searched when the lookup failed.
      id = R.id.imageView_title;
      ImageView imageViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTitle == null) {
        break missingId;
      }

      id = R.id.status_progress_title;
      ProgressBar statusProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (statusProgressTitle == null) {
        break missingId;
      }

      id = R.id.textview_title;
      TextView textviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewTitle == null) {
        break missingId;
      }

      // The LinearLayout cast happens only once every child is found.
      return new ViewConfigStatusTitleBinding((LinearLayout) rootView, imageViewTitle,
          statusProgressTitle, textviewTitle);
    }
    // A missing ID surfaces as a NullPointerException carrying the resource name, not as a null
    // field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

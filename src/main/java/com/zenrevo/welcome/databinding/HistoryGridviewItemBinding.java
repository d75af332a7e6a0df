/*
 * Gives typed access to the history_gridview_item layout: a RelativeLayout root holding three
 * TextViews and two ImageViews. The inflate overloads build the tree and defer to bind. bind looks
 * up all five children in order and throws with the resource name of the first one it cannot find.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class HistoryGridviewItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView details;

  @NonNull
  public final ImageView eventid;

  @NonNull
  public final TextView form;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView times;

  private HistoryGridviewItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView details,
      @NonNull ImageView eventid, @NonNull TextView form, @NonNull ImageView icon,
      @NonNull TextView times) {
    this.rootView = rootView;
    this.details = details;
    this.eventid = eventid;
    this.form = form;
    this.icon = icon;
    this.times = times;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryGridviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are made for the root at inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryGridviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is this layout's root, not parent; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.history_gridview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryGridviewItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Searches only below the root; if the root itself carried this id, the lookup would not
      // find it.
      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.eventid;
      ImageView eventid = ViewBindings.findChildViewById(rootView, id);
      if (eventid == null) {
        break missingId;
      }

      id = R.id.form;
      TextView form = ViewBindings.findChildViewById(rootView, id);
      if (form == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.times;
      TextView times = ViewBindings.findChildViewById(rootView, id);
      if (times == null) {
        break missingId;
      }

      // The root is cast here, after the five lookups, so a root of another type fails with
      // ClassCastException at this point.
      return new HistoryGridviewItemBinding((RelativeLayout) rootView, details, eventid, form, icon,
          times);
    }
    // id holds whichever lookup broke out, for example R.id.icon when details, eventid and form
    // exist but icon does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

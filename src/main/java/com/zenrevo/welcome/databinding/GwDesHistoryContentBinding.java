/*
 * Gives typed access to the views of the gw_des_history_content layout. The inflate methods build
 * the view tree and pass its root to bind. bind looks up each required child by id and hands them
 * all to the private constructor. The root itself serves as contentHistory, so only three views
 * are searched for, and a missing one makes bind throw rather than return a partial object.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class GwDesHistoryContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same object as rootView, so getRoot() and this field are interchangeable.
   */
  @NonNull
  public final RelativeLayout contentHistory;

  @NonNull
  public final RelativeLayout expandablelview;

  @NonNull
  public final RelativeLayout handleHistory;

  @NonNull
  public final TextView history;

  private GwDesHistoryContentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentHistory, @NonNull RelativeLayout expandablelview,
      @NonNull RelativeLayout handleHistory, @NonNull TextView history) {
    this.rootView = rootView;
    this.contentHistory = contentHistory;
    this.expandablelview = expandablelview;
    this.handleHistory = handleHistory;
    this.history = history;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GwDesHistoryContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GwDesHistoryContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root, not parent, while parent still
    // supplies layout params; attaching afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.gw_des_history_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GwDesHistoryContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException even when every child exists.
      RelativeLayout contentHistory = (RelativeLayout) rootView;

      id = R.id.expandablelview;
      RelativeLayout expandablelview = ViewBindings.findChildViewById(rootView, id);
      if (expandablelview == null) {
        break missingId;
      }

      id = R.id.handle_history;
      RelativeLayout handleHistory = ViewBindings.findChildViewById(rootView, id);
      if (handleHistory == null) {
        break missingId;
      }

      id = R.id.history;
      TextView history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      return new GwDesHistoryContentBinding((RelativeLayout) rootView, contentHistory,
          expandablelview, handleHistory, history);
    }
    // id still holds the last id tried, so the message names the first missing view in lookup
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

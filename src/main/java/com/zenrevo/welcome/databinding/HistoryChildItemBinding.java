/*
 * Gives typed access to the history_child_item layout, a LinearLayout root with two LinearLayout
 * children found by the ids icon_ll and log_ll. inflate creates the tree and calls bind, which
 * returns a binding only when both children exist and otherwise throws naming the first missing
 * id.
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

public final class HistoryChildItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout iconLl;

  @NonNull
  public final LinearLayout logLl;

  private HistoryChildItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout iconLl,
      @NonNull LinearLayout logLl) {
    this.rootView = rootView;
    this.iconLl = iconLl;
    this.logLl = logLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through addView rather than the inflater keeps the returned view the layout root,
    // which is what bind receives.
    View root = inflater.inflate(R.layout.history_child_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryChildItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked before log_ll, so if both are absent the exception names icon_ll.
      id = R.id.icon_ll;
      LinearLayout iconLl = ViewBindings.findChildViewById(rootView, id);
      if (iconLl == null) {
        break missingId;
      }

      id = R.id.log_ll;
      LinearLayout logLl = ViewBindings.findChildViewById(rootView, id);
      if (logLl == null) {
        break missingId;
      }

      // Reached only when both lookups found a view; the root cast requires a LinearLayout root.
      return new HistoryChildItemBinding((LinearLayout) rootView, iconLl, logLl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

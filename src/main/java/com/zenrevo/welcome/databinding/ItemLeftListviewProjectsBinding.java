/*
 * Binds a LinearLayout row from R.layout.item_left_listview_projects to its three ImageButtons
 * export, move and rename. Both inflate overloads lead into bind, which finds the buttons by id in
 * that order. The binding is constructed only when all three exist. A missing button makes bind
 * throw a NullPointerException whose message carries that button's resource name.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ItemLeftListviewProjectsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton export;

  @NonNull
  public final ImageButton move;

  @NonNull
  public final ImageButton rename;

  private ItemLeftListviewProjectsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton export, @NonNull ImageButton move, @NonNull ImageButton rename) {
    this.rootView = rootView;
    this.export = export;
    this.move = move;
    this.rename = rename;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLeftListviewProjectsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLeftListviewProjectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. Attachment happens only through addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_left_listview_projects, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLeftListviewProjectsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // id is reassigned before each lookup, so if export and move are found but rename is not,
      // the exception names rename.
      id = R.id.export;
      ImageButton export = ViewBindings.findChildViewById(rootView, id);
      if (export == null) {
        break missingId;
      }

      id = R.id.move;
      ImageButton move = ViewBindings.findChildViewById(rootView, id);
      if (move == null) {
        break missingId;
      }

      id = R.id.rename;
      ImageButton rename = ViewBindings.findChildViewById(rootView, id);
      if (rename == null) {
        break missingId;
      }

      // Throws ClassCastException instead if rootView is not a LinearLayout.
      return new ItemLeftListviewProjectsBinding((LinearLayout) rootView, export, move, rename);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

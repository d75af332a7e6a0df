/*
 * Binds dialog_choose_resolution to its root LinearLayout and a single ListView, lvResolution.
 * inflate creates the tree and hands the root to bind; bind either returns a binding with the list
 * or throws naming the missing ID, so a returned binding always has both views.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class DialogChooseResolutionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvResolution;

  private DialogChooseResolutionBinding(@NonNull LinearLayout rootView,
      @NonNull ListView lvResolution) {
    this.rootView = rootView;
    this.lvResolution = lvResolution;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseResolutionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseResolutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives the layout's root even when a parent is
    // passed for layout params.
    View root = inflater.inflate(R.layout.dialog_choose_resolution, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseResolutionBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the missing view.
    int id;
    missingId: {
      id = R.id.lv_resolution;
      // The lookup skips rootView itself, so lvResolution is always a descendant of the root
      // LinearLayout, never the root.
      ListView lvResolution = ViewBindings.findChildViewById(rootView, id);
      if (lvResolution == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout; any other root type throws ClassCastException.
      return new DialogChooseResolutionBinding((LinearLayout) rootView, lvResolution);
    }
    // With only one lookup, id here is always R.id.lv_resolution, so the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

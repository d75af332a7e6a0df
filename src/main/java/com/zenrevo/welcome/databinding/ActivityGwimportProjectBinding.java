/*
 * Binds the activity_gwimport_project layout, rooted at a RelativeLayout, to a header binding and
 * two TextViews named textView5 and textView6. Callers get an instance from inflate or bind; bind
 * looks the views up in that order and either builds the binding or throws a NullPointerException
 * naming the first id it could not find.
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

public final class ActivityGwimportProjectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TitleBarLayoutBinding layoutHeader;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  private ActivityGwimportProjectBinding(@NonNull RelativeLayout rootView,
      @NonNull TitleBarLayoutBinding layoutHeader, @NonNull TextView textView5,
      @NonNull TextView textView6) {
    this.rootView = rootView;
    this.layoutHeader = layoutHeader;
    this.textView5 = textView5;
    this.textView6 = textView6;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGwimportProjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGwimportProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so root is the layout's own top view; a given parent only
    // supplies layout params until addView below, and must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_gwimport_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGwimportProjectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.layout_header;
      View layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      // The header view is checked for null before TitleBarLayoutBinding.bind wraps it.
      TitleBarLayoutBinding binding_layoutHeader = TitleBarLayoutBinding.bind(layoutHeader);

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityGwimportProjectBinding((RelativeLayout) rootView, binding_layoutHeader,
          textView5, textView6);
    }
    // If textView6 alone is missing, the two earlier lookups succeed and the message ends in
    // id/textView6.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_gwgeodisplay layout, whose root is a LinearLayout, to two typed fields: the
 * header as a TitleBarLayoutBinding and a TextView. Every instance is made by bind, which the
 * inflate methods call; it checks the header first and the text view second, and throws a
 * NullPointerException naming whichever is missing first.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ActivityGwgeodisplayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBarLayoutBinding layoutHeader;

  @NonNull
  public final TextView tvContent;

  private ActivityGwgeodisplayBinding(@NonNull LinearLayout rootView,
      @NonNull TitleBarLayoutBinding layoutHeader, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.layoutHeader = layoutHeader;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGwgeodisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGwgeodisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, and attaching is done afterwards, so root is this layout's own
    // root even when parent is given.
    View root = inflater.inflate(R.layout.activity_gwgeodisplay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGwgeodisplayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.layout_header;
      View layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      // Wrapped only after the null check above, so TitleBarLayoutBinding.bind never gets null.
      TitleBarLayoutBinding binding_layoutHeader = TitleBarLayoutBinding.bind(layoutHeader);

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // Fails with ClassCastException if bind is given a root that is not a LinearLayout.
      return new ActivityGwgeodisplayBinding((LinearLayout) rootView, binding_layoutHeader,
          tvContent);
    }
    // When both views are missing, only layout_header is named, because its check runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_gwblack_list layout: inflate builds the tree, and bind pulls out a
 * SlideListView and the included title bar, throwing NullPointerException with the resource name
 * if either id is absent. Lookup order is black_lv then layout_header, which decides which id the
 * message names when both are missing.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.listview.SlideListView;

public final class ActivityGwblackListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SlideListView blackLv;

  @NonNull
  public final TitleBarLayoutBinding layoutHeader;

  private ActivityGwblackListBinding(@NonNull RelativeLayout rootView,
      @NonNull SlideListView blackLv, @NonNull TitleBarLayoutBinding layoutHeader) {
    this.rootView = rootView;
    this.blackLv = blackLv;
    this.layoutHeader = layoutHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGwblackListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGwblackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent only shapes layout params, and addView below does the
    // attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_gwblack_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGwblackListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.black_lv;
      SlideListView blackLv = ViewBindings.findChildViewById(rootView, id);
      if (blackLv == null) {
        break missingId;
      }

      id = R.id.layout_header;
      View layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      TitleBarLayoutBinding binding_layoutHeader = TitleBarLayoutBinding.bind(layoutHeader);

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new ActivityGwblackListBinding((RelativeLayout) rootView, blackLv,
          binding_layoutHeader);
    }
    // Reached only by a break, so id is the failed lookup, for example R.id.layout_header when
    // only the header is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_photo_history_detail layout, a LinearLayout root holding one ViewPager.
 * inflate creates the tree and passes it to bind, which throws, naming the pager's id if it is
 * missing.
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
import androidx.viewpager.widget.ViewPager;

import com.zenrevo.welcome.R;

public final class ActivityPhotoHistoryDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Required, so it is non-null after bind.
   */
  @NonNull
  public final ViewPager viewpager;

  private ActivityPhotoHistoryDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches by hand below, so the result is the inflated layout, and attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_photo_history_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoHistoryDetailBinding bind(@NonNull View rootView) {
    // id is set before the lookup, so a break can report which view was missing.
    int id;
    missingId: {
      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the pager is found, so a wrong root type
      // throws ClassCastException here.
      return new ActivityPhotoHistoryDetailBinding((LinearLayout) rootView, viewpager);
    }
    // Only R.id.viewpager can reach here, turned into its resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

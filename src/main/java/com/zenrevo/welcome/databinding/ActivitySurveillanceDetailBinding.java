/*
 * Binds R.layout.activity_surveillance_detail, which has three required views and two optional
 * ones. bind finds content, handle and include1 in that order, stops at the first missing one with
 * a NullPointerException naming its id, and wraps include1 in a TitleBarLayoutBinding.
 * layoutFragment and slidingpanel are looked up without a null check. The binding is built whether
 * or not those two views exist, so their fields may hold null.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.SlidingPanel;

public final class ActivitySurveillanceDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final FrameLayout handle;

  @NonNull
  public final TitleBarLayoutBinding include1;

  /**
   * Null when the inflated layout has no R.id.layout_fragment, so check it before use.
   */
  @Nullable
  public final LinearLayout layoutFragment;

  /**
   * A SlidingPanel from the app's customview package, or null when R.id.slidingpanel is absent
   * from the inflated layout.
   */
  @Nullable
  public final SlidingPanel slidingpanel;

  private ActivitySurveillanceDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout content, @NonNull FrameLayout handle,
      @NonNull TitleBarLayoutBinding include1, @Nullable LinearLayout layoutFragment,
      @Nullable SlidingPanel slidingpanel) {
    this.rootView = rootView;
    this.content = content;
    this.handle = handle;
    this.include1 = include1;
    this.layoutFragment = layoutFragment;
    this.slidingpanel = slidingpanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySurveillanceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySurveillanceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_surveillance_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySurveillanceDetailBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.handle;
      FrameLayout handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.include1;
      View include1 = ViewBindings.findChildViewById(rootView, id);
      if (include1 == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates from here, before the optional lookups run.
      TitleBarLayoutBinding binding_include1 = TitleBarLayoutBinding.bind(include1);

      // These two views are optional and may be absent from the layout.
      LinearLayout layoutFragment = ViewBindings.findChildViewById(rootView, R.id.layout_fragment);

      // Neither optional lookup sets id, so the throw below can only report content, handle or
      // include1.
      SlidingPanel slidingpanel = ViewBindings.findChildViewById(rootView, R.id.slidingpanel);

      // The cast of rootView to LinearLayout happens only after the three required views were
      // found.
      return new ActivitySurveillanceDetailBinding((LinearLayout) rootView, content, handle,
          binding_include1, layoutFragment, slidingpanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_gwdes_surveillance layout, where four lookups are required and two,
 * contentright and layout_is_fragment, may be missing. Unlike the other bindings here, the root is
 * kept as a plain View with no cast, so bind accepts whatever root type the layout has. The
 * inflate methods build the tree and pass it to bind, which throws NullPointerException naming the
 * first required id it cannot find.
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

public final class ActivityGwdesSurveillanceBinding implements ViewBinding {
  /**
   * Typed as View, so getRoot returns View and callers must cast before using container methods.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout content;

  /**
   * May be null: bind stores whatever the lookup returns without checking, so callers must test it
   * before use.
   */
  @Nullable
  public final FrameLayout contentright;

  @NonNull
  public final FrameLayout handle;

  @NonNull
  public final TitleBarLayoutBinding includeGoon;

  /**
   * Same rule as contentright: null when the root has no layout_is_fragment view.
   */
  @Nullable
  public final LinearLayout layoutIsFragment;

  @NonNull
  public final SlidingPanel slidingpanel;

  private ActivityGwdesSurveillanceBinding(@NonNull View rootView, @NonNull FrameLayout content,
      @Nullable FrameLayout contentright, @NonNull FrameLayout handle,
      @NonNull TitleBarLayoutBinding includeGoon, @Nullable LinearLayout layoutIsFragment,
      @NonNull SlidingPanel slidingpanel) {
    this.rootView = rootView;
    this.content = content;
    this.contentright = contentright;
    this.handle = handle;
    this.includeGoon = includeGoon;
    this.layoutIsFragment = layoutIsFragment;
    this.slidingpanel = slidingpanel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGwdesSurveillanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGwdesSurveillanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_gwdes_surveillance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGwdesSurveillanceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing;
    // contentright and layout_is_fragment are optional.
    int id;
    missingId: {
      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // This optional lookup passes its own id argument and leaves id untouched, so a later
      // failure still reports the right required id.
      FrameLayout contentright = ViewBindings.findChildViewById(rootView, R.id.contentright);

      id = R.id.handle;
      FrameLayout handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.include_goon;
      View includeGoon = ViewBindings.findChildViewById(rootView, id);
      if (includeGoon == null) {
        break missingId;
      }
      TitleBarLayoutBinding binding_includeGoon = TitleBarLayoutBinding.bind(includeGoon);

      // Also optional; a null here goes straight to the constructor.
      LinearLayout layoutIsFragment = ViewBindings.findChildViewById(rootView,
          R.id.layout_is_fragment);

      id = R.id.slidingpanel;
      SlidingPanel slidingpanel = ViewBindings.findChildViewById(rootView, id);
      if (slidingpanel == null) {
        break missingId;
      }

      // No cast, so any root type is accepted.
      return new ActivityGwdesSurveillanceBinding(rootView, content, contentright, handle,
          binding_includeGoon, layoutIsFragment, slidingpanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

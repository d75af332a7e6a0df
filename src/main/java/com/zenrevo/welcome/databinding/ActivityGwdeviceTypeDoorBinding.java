/*
 * Binds the door device layout's views to typed fields so callers never look them up again. Both
 * inflate overloads create the view tree and pass its root to bind, which finds each child by ID,
 * wraps the included title bar in its own binding, and builds the immutable holder. A missing
 * required view aborts with an exception naming it, while two optional views may be left null.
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

public final class ActivityGwdeviceTypeDoorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout content;

  /**
   * May be null, because bind looks this view up but never requires it, so a layout without this
   * ID still binds.
   */
  @Nullable
  public final FrameLayout contentright;

  @NonNull
  public final FrameLayout handle;

  @NonNull
  public final TitleBarLayoutBinding include;

  /**
   * Optional like contentright, so callers must null-check it before use.
   */
  @Nullable
  public final LinearLayout llDetail;

  @NonNull
  public final SlidingPanel slidingPanelDevice;

  private ActivityGwdeviceTypeDoorBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout content, @Nullable FrameLayout contentright, @NonNull FrameLayout handle,
      @NonNull TitleBarLayoutBinding include, @Nullable LinearLayout llDetail,
      @NonNull SlidingPanel slidingPanelDevice) {
    this.rootView = rootView;
    this.content = content;
    this.contentright = contentright;
    this.handle = handle;
    this.include = include;
    this.llDetail = llDetail;
    this.slidingPanelDevice = slidingPanelDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGwdeviceTypeDoorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGwdeviceTypeDoorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the parent only supplies layout parameters. The addView
    // below does the attaching and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_gwdevice_type_door, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGwdeviceTypeDoorBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing required view.
    int id;
    missingId: {
      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // No null check follows, so a missing contentright is stored as null instead of aborting the
      // bind.
      id = R.id.contentright;
      FrameLayout contentright = ViewBindings.findChildViewById(rootView, id);

      id = R.id.handle;
      FrameLayout handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // Wraps the included title bar in its own binding, so its children are reached through the
      // include field.
      TitleBarLayoutBinding binding_include = TitleBarLayoutBinding.bind(include);

      id = R.id.ll_detail;
      LinearLayout llDetail = ViewBindings.findChildViewById(rootView, id);

      id = R.id.sliding_panel_device;
      SlidingPanel slidingPanelDevice = ViewBindings.findChildViewById(rootView, id);
      if (slidingPanelDevice == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so a root of any other type raises ClassCastException
      // here.
      return new ActivityGwdeviceTypeDoorBinding((LinearLayout) rootView, content, contentright,
          handle, binding_include, llDetail, slidingPanelDevice);
    }
    // id still holds the value set just before the failed lookup. For example, if content exists
    // but handle does not, the break comes right after id = R.id.handle, so the message names
    // handle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

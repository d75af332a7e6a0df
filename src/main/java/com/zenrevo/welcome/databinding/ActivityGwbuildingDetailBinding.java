/*
 * Binds the activity_gwbuilding_detail layout, whose only required child is the FrameLayout with
 * id layout_content_frame. The inflate methods build the tree and defer to bind, which returns a
 * binding around a LinearLayout root or throws NullPointerException naming the missing id.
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

public final class ActivityGwbuildingDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null in every instance, since bind throws before construction when the frame is absent.
   */
  @NonNull
  public final FrameLayout layoutContentFrame;

  private ActivityGwbuildingDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout layoutContentFrame) {
    this.rootView = rootView;
    this.layoutContentFrame = layoutContentFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGwbuildingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGwbuildingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater give the root layout params suited to
    // that parent; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_gwbuilding_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGwbuildingDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.layout_content_frame;
      FrameLayout layoutContentFrame = ViewBindings.findChildViewById(rootView, id);
      if (layoutContentFrame == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityGwbuildingDetailBinding((LinearLayout) rootView, layoutContentFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

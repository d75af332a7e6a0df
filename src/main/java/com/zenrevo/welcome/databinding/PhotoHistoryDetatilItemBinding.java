/*
 * Binds a layout whose root is a RelativeLayout and whose only required child is a PinchImageView.
 * inflate builds the views and hands the root to bind. bind finds that child by id or throws, so
 * an instance always carries a non-null image view.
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
import com.zenrevo.welcome.customview.PinchImageView;

public final class PhotoHistoryDetatilItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PinchImageView pinchImg;

  private PhotoHistoryDetatilItemBinding(@NonNull RelativeLayout rootView,
      @NonNull PinchImageView pinchImg) {
    this.rootView = rootView;
    this.pinchImg = pinchImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoHistoryDetatilItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoHistoryDetatilItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false and handled by addView below, so a true value with a null
    // parent throws there.
    View root = inflater.inflate(R.layout.photo_history_detatil_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoHistoryDetatilItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pinch_img;
      PinchImageView pinchImg = ViewBindings.findChildViewById(rootView, id);
      if (pinchImg == null) {
        break missingId;
      }

      // The cast to RelativeLayout throws ClassCastException if the root has another type.
      return new PhotoHistoryDetatilItemBinding((RelativeLayout) rootView, pinchImg);
    }
    // Without the image child, the name here is com.zenrevo.welcome:id/pinch_img, the only id this
    // method can report.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

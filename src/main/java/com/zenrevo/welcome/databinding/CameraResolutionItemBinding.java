/*
 * Binds the camera_resolution_item layout, a LinearLayout root with one TextView found by the
 * tv_resolution id, exposed as the tvResolution field. Both inflate overloads produce the view and
 * call bind, which throws NullPointerException naming tv_resolution when that view is absent.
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

public final class CameraResolutionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvResolution;

  private CameraResolutionItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvResolution) {
    this.rootView = rootView;
    this.tvResolution = tvResolution;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraResolutionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraResolutionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; the root is added to it below only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.camera_resolution_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraResolutionItemBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id and report it below.
    int id;
    missingId: {
      TextView tvResolution = ViewBindings.findChildViewById(rootView, R.id.tv_resolution);
      if (tvResolution == null) {
        id = R.id.tv_resolution;
        break missingId;
      }

      return new CameraResolutionItemBinding((LinearLayout) rootView, tvResolution);
    }
    // With one required view, the message can only end in ":id/tv_resolution", as getResourceName
    // yields the full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

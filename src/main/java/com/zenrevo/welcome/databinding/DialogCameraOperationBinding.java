/*
 * Binds dialog_camera_operation to its root LinearLayout, the ImageView ivSnapshot and the
 * TextViews tvRecording and tvResolution. Callers inflate the layout or pass an existing root to
 * bind; bind checks the three children in order and returns a binding only when all exist,
 * otherwise it throws with the name of the first one missing.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class DialogCameraOperationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSnapshot;

  @NonNull
  public final TextView tvRecording;

  @NonNull
  public final TextView tvResolution;

  private DialogCameraOperationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSnapshot, @NonNull TextView tvRecording,
      @NonNull TextView tvResolution) {
    this.rootView = rootView;
    this.ivSnapshot = ivSnapshot;
    this.tvRecording = tvRecording;
    this.tvResolution = tvResolution;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCameraOperationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCameraOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when given, only supplies layout params here; adding it to the parent is a
    // separate step so bind always sees the inflated root.
    View root = inflater.inflate(R.layout.dialog_camera_operation, parent, false);
    // Requires a non-null parent; the one-argument inflate passes null and false, so its result is
    // never attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCameraOperationBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the missing view.
    int id;
    missingId: {
      id = R.id.iv_snapshot;
      // findChildViewById is generic, so the ImageView type comes from this assignment; a view of
      // another class under iv_snapshot throws ClassCastException rather than breaking out.
      ImageView ivSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (ivSnapshot == null) {
        break missingId;
      }

      id = R.id.tv_recording;
      TextView tvRecording = ViewBindings.findChildViewById(rootView, id);
      if (tvRecording == null) {
        break missingId;
      }

      id = R.id.tv_resolution;
      TextView tvResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvResolution == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; otherwise ClassCastException is thrown even
      // though every child was found.
      return new DialogCameraOperationBinding((LinearLayout) rootView, ivSnapshot, tvRecording,
          tvResolution);
    }
    // If iv_snapshot and tv_recording exist but tv_resolution does not, id is R.id.tv_resolution
    // at this point and its resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

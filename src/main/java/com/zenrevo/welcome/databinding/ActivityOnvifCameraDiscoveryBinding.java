/*
 * Binds the activity_onvif_camera_discovery layout: an included title bar and a camera list view
 * under a LinearLayout root. inflate creates the tree and delegates to bind. bind requires both
 * children, wraps the include in TitleBarLayoutBinding and throws, naming the first view that is
 * missing.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ActivityOnvifCameraDiscoveryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Never null after bind, because the include view is required here.
   */
  @NonNull
  public final TitleBarLayoutBinding include1;

  @NonNull
  public final ListView lvCamera;

  private ActivityOnvifCameraDiscoveryBinding(@NonNull LinearLayout rootView,
      @NonNull TitleBarLayoutBinding include1, @NonNull ListView lvCamera) {
    this.rootView = rootView;
    this.include1 = include1;
    this.lvCamera = lvCamera;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnvifCameraDiscoveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnvifCameraDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches by hand below, so the result is the inflated layout, and attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_onvif_camera_discovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnvifCameraDiscoveryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.include1;
      View include1 = ViewBindings.findChildViewById(rootView, id);
      // Required: a missing include1 breaks out before TitleBarLayoutBinding.bind is ever called.
      if (include1 == null) {
        break missingId;
      }
      // Wrapped only after the null check, so TitleBarLayoutBinding.bind always receives a found
      // view.
      TitleBarLayoutBinding binding_include1 = TitleBarLayoutBinding.bind(include1);

      id = R.id.lv_camera;
      ListView lvCamera = ViewBindings.findChildViewById(rootView, id);
      if (lvCamera == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded, and the root is cast to LinearLayout here.
      return new ActivityOnvifCameraDiscoveryBinding((LinearLayout) rootView, binding_include1,
          lvCamera);
    }
    // id names the failed lookup, include1 or lv_camera, in that order of checking.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

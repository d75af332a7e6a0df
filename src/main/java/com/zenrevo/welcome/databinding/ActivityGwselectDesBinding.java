/*
 * Binds the views of the activity_gwselect_des layout, whose root is a LinearLayout, to typed
 * final fields. The fields are three RelativeLayout rows and a TitleBarLayoutBinding built from
 * the view with ID include. inflate inflates the layout and passes its root to bind. bind looks
 * the four views up in order and throws on the first one that is missing.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ActivityGwselectDesBinding implements ViewBinding {
  /**
   * Root typed as LinearLayout, unlike the RelativeLayout roots of the other layouts bound here.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding for the view with ID include, built in bind from that view.
   */
  @NonNull
  public final TitleBarLayoutBinding include;

  @NonNull
  public final RelativeLayout rlSettingDesAp;

  @NonNull
  public final RelativeLayout rlSettingDesWifi;

  @NonNull
  public final RelativeLayout rlSettingIpCamera;

  /**
   * Private, so instances come only from bind once every view has been found.
   */
  private ActivityGwselectDesBinding(@NonNull LinearLayout rootView,
      @NonNull TitleBarLayoutBinding include, @NonNull RelativeLayout rlSettingDesAp,
      @NonNull RelativeLayout rlSettingDesWifi, @NonNull RelativeLayout rlSettingIpCamera) {
    this.rootView = rootView;
    this.include = include;
    this.rlSettingDesAp = rlSettingDesAp;
    this.rlSettingDesWifi = rlSettingDesWifi;
    this.rlSettingIpCamera = rlSettingIpCamera;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGwselectDesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGwselectDesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent goes in with attachToRoot false so layout params are still derived from it; attaching
    // is handled explicitly afterward.
    View root = inflater.inflate(R.layout.activity_gwselect_des, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGwselectDesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because id is written before each lookup, a break leaves it on the missing view. For
    // example, if include is present but rl_setting_des_wifi is not, the exception names
    // rl_setting_des_wifi and rl_setting_ip_Camera is never looked up.
    missingId: {
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      TitleBarLayoutBinding binding_include = TitleBarLayoutBinding.bind(include);

      id = R.id.rl_setting_des_ap;
      RelativeLayout rlSettingDesAp = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingDesAp == null) {
        break missingId;
      }

      id = R.id.rl_setting_des_wifi;
      RelativeLayout rlSettingDesWifi = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingDesWifi == null) {
        break missingId;
      }

      id = R.id.rl_setting_ip_Camera;
      RelativeLayout rlSettingIpCamera = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingIpCamera == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; a root of another type
      // fails here.
      return new ActivityGwselectDesBinding((LinearLayout) rootView, binding_include, rlSettingDesAp,
          rlSettingDesWifi, rlSettingIpCamera);
    }
    // Resolves the ID from the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

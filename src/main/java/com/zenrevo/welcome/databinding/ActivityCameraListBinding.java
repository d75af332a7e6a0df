/*
 * Binds the activity_camera_list layout, which has a title bar include, a RecyclerView and a
 * SmartRefreshLayout under a LinearLayout root. inflate builds the layout and calls bind. bind
 * checks the children in order, include first, then rv_wifi, then srl_refresh. The first one
 * missing stops the process with a NullPointerException, and later lookups never run.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityCameraListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding built by TitleBarLayoutBinding.bind from the child view whose ID is include.
   */
  @NonNull
  public final TitleBarLayoutBinding include;

  @NonNull
  public final RecyclerView rvWifi;

  @NonNull
  public final SmartRefreshLayout srlRefresh;

  private ActivityCameraListBinding(@NonNull LinearLayout rootView,
      @NonNull TitleBarLayoutBinding include, @NonNull RecyclerView rvWifi,
      @NonNull SmartRefreshLayout srlRefresh) {
    this.rootView = rootView;
    this.include = include;
    this.rvWifi = rvWifi;
    this.srlRefresh = srlRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned root is the layout's own LinearLayout;
    // attaching is done by hand below, and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_camera_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The title bar binding is made as soon as its view is found, before rv_wifi and srl_refresh
      // are checked.
      TitleBarLayoutBinding binding_include = TitleBarLayoutBinding.bind(include);

      id = R.id.rv_wifi;
      RecyclerView rvWifi = ViewBindings.findChildViewById(rootView, id);
      if (rvWifi == null) {
        break missingId;
      }

      id = R.id.srl_refresh;
      SmartRefreshLayout srlRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srlRefresh == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityCameraListBinding((LinearLayout) rootView, binding_include, rvWifi,
          srlRefresh);
    }
    // Turns the numeric id into its resource name for the exception message, e.g.
    // com.zenrevo.welcome:id/rv_wifi.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

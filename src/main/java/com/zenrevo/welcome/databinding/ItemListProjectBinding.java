/*
 * Binds the views of the item_list_project layout. inflate builds the view tree from the layout
 * and hands the root to bind, which looks up three child views by id and stores them, together
 * with the RelativeLayout root, in final fields. Callers either inflate a fresh row or bind an
 * existing view. Either way, bind is the single place where lookups happen, so a layout edit that
 * drops or renames one of these ids shows up there as an exception.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ItemListProjectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView projectDeviceNum;

  @NonNull
  public final ImageView projectImg;

  @NonNull
  public final TextView projectName;

  /**
   * Private so that instances only come from bind, which has already checked that every argument
   * was found.
   */
  private ItemListProjectBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView projectDeviceNum, @NonNull ImageView projectImg,
      @NonNull TextView projectName) {
    this.rootView = rootView;
    this.projectDeviceNum = projectDeviceNum;
    this.projectImg = projectImg;
    this.projectName = projectName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListProjectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater only uses parent for layout params, and attaching happens
    // separately below; when attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_list_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListProjectBinding bind(@NonNull View rootView) {
    // Breaks out to the error path with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.project_device_num;
      TextView projectDeviceNum = ViewBindings.findChildViewById(rootView, id);
      if (projectDeviceNum == null) {
        break missingId;
      }

      id = R.id.project_img;
      ImageView projectImg = ViewBindings.findChildViewById(rootView, id);
      if (projectImg == null) {
        break missingId;
      }

      id = R.id.project_name;
      TextView projectName = ViewBindings.findChildViewById(rootView, id);
      if (projectName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new ItemListProjectBinding((RelativeLayout) rootView, projectDeviceNum, projectImg,
          projectName);
    }
    // id still holds the id of the lookup that failed, so a missing project_img reports that
    // resource name, not project_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the activity_gwprojects_list layout through final fields, so
 * callers do not repeat ID lookups. Both inflate overloads inflate the layout and pass its root to
 * bind. bind looks up each required child in a fixed order and wraps the layout_header include in
 * its own TitleBarLayoutBinding. It builds the instance only when all six views are found;
 * otherwise it throws, naming the first absent ID.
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
import com.zenrevo.welcome.customview.listview.SlideListView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityGwprojectsListBinding implements ViewBinding {
  /**
   * The inflated tree's top element, typed as RelativeLayout; getRoot returns it with that
   * narrower type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton addProject;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TitleBarLayoutBinding layoutHeader;

  @NonNull
  public final SlideListView listviewProject;

  @NonNull
  public final RelativeLayout nullProject;

  @NonNull
  public final TextView tvOne;

  /**
   * Private, so an instance exists only after bind has found every view non-null.
   */
  private ActivityGwprojectsListBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton addProject, @NonNull ImageView ivIcon,
      @NonNull TitleBarLayoutBinding layoutHeader, @NonNull SlideListView listviewProject,
      @NonNull RelativeLayout nullProject, @NonNull TextView tvOne) {
    this.rootView = rootView;
    this.addProject = addProject;
    this.ivIcon = ivIcon;
    this.layoutHeader = layoutHeader;
    this.listviewProject = listviewProject;
    this.nullProject = nullProject;
    this.tvOne = tvOne;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGwprojectsListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has nothing to turn the root's layout_ attributes into layout
    // params, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGwprojectsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes in with false so LayoutInflater can still build layout params from it;
    // attaching is then done by hand so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_gwprojects_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGwprojectsListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so a null result breaks out with id still holding the
    // missing view's ID. For example, if add_project is found but iv_icon is not, the block exits
    // with id equal to R.id.iv_icon.
    missingId: {
      id = R.id.add_project;
      FloatingActionButton addProject = ViewBindings.findChildViewById(rootView, id);
      if (addProject == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.layout_header;
      View layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      TitleBarLayoutBinding binding_layoutHeader = TitleBarLayoutBinding.bind(layoutHeader);

      id = R.id.listview_project;
      SlideListView listviewProject = ViewBindings.findChildViewById(rootView, id);
      if (listviewProject == null) {
        break missingId;
      }

      id = R.id.null_project;
      RelativeLayout nullProject = ViewBindings.findChildViewById(rootView, id);
      if (nullProject == null) {
        break missingId;
      }

      id = R.id.tv_one;
      TextView tvOne = ViewBindings.findChildViewById(rootView, id);
      if (tvOne == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout; any other root type
      // fails here even after every lookup has succeeded.
      return new ActivityGwprojectsListBinding((RelativeLayout) rootView, addProject, ivIcon,
          binding_layoutHeader, listviewProject, nullProject, tvOne);
    }
    // Turns the numeric ID into a name of the form package:id/entry, so the trace above would
    // report an entry of iv_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_panel_paired layout: an included title bar, an unbind row, three
 * RelativeLayout rows and a RecyclerView, all under a LinearLayout root. inflate creates the tree
 * and hands it to bind. bind requires all six children, wraps the include in TitleBarLayoutBinding
 * and throws, naming the first one missing in lookup order.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ActivityPanelPairedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Never null, because bind breaks out before wrapping if the include view is absent.
   */
  @NonNull
  public final TitleBarLayoutBinding include;

  @NonNull
  public final LinearLayout llUnbind;

  @NonNull
  public final RelativeLayout rlButton;

  @NonNull
  public final RelativeLayout rlCamera;

  @NonNull
  public final RelativeLayout rlOutdoor;

  /**
   * Required like the other children, so it is non-null once bind returns.
   */
  @NonNull
  public final RecyclerView rvPaired;

  private ActivityPanelPairedBinding(@NonNull LinearLayout rootView,
      @NonNull TitleBarLayoutBinding include, @NonNull LinearLayout llUnbind,
      @NonNull RelativeLayout rlButton, @NonNull RelativeLayout rlCamera,
      @NonNull RelativeLayout rlOutdoor, @NonNull RecyclerView rvPaired) {
    this.rootView = rootView;
    this.include = include;
    this.llUnbind = llUnbind;
    this.rlButton = rlButton;
    this.rlCamera = rlCamera;
    this.rlOutdoor = rlOutdoor;
    this.rvPaired = rvPaired;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPanelPairedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPanelPairedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches by hand below, so the returned root is the inflated layout, and a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_panel_paired, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPanelPairedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Checked first, so a tree missing both include and rv_paired reports include.
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // Runs only after the null check above, so TitleBarLayoutBinding.bind always gets a found
      // view.
      TitleBarLayoutBinding binding_include = TitleBarLayoutBinding.bind(include);

      id = R.id.ll_unbind;
      LinearLayout llUnbind = ViewBindings.findChildViewById(rootView, id);
      if (llUnbind == null) {
        break missingId;
      }

      // The three rows share the RelativeLayout type, so a view of another type with one of these
      // ids throws ClassCastException at its assignment instead of breaking out.
      id = R.id.rl_button;
      RelativeLayout rlButton = ViewBindings.findChildViewById(rootView, id);
      if (rlButton == null) {
        break missingId;
      }

      id = R.id.rl_camera;
      RelativeLayout rlCamera = ViewBindings.findChildViewById(rootView, id);
      if (rlCamera == null) {
        break missingId;
      }

      id = R.id.rl_outdoor;
      RelativeLayout rlOutdoor = ViewBindings.findChildViewById(rootView, id);
      if (rlOutdoor == null) {
        break missingId;
      }

      id = R.id.rv_paired;
      RecyclerView rvPaired = ViewBindings.findChildViewById(rootView, id);
      if (rvPaired == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed, and the root is cast to LinearLayout only at
      // this point.
      return new ActivityPanelPairedBinding((LinearLayout) rootView, binding_include, llUnbind,
          rlButton, rlCamera, rlOutdoor, rvPaired);
    }
    // Reached by a break, with id holding the first required view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

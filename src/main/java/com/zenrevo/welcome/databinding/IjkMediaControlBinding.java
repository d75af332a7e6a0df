/*
 * Gives typed access to the ten named child views of the ijk_media_control layout, whose root is a
 * RelativeLayout. The views are three Buttons, a SeekBar, two TextViews, two ImageViews and two
 * nested RelativeLayouts. inflate builds the tree and hands its root to bind. bind resolves each
 * id in turn and constructs the binding only when all ten exist, so every public field is non-null
 * for the life of the instance.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class IjkMediaControlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button faster;

  /**
   * Looked up by R.id.ijkLib__relativeLayout, whose spelling differs from this field name, so
   * search by the id when editing the layout.
   */
  @NonNull
  public final RelativeLayout ijkLibRelativeLayout;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView mediacontrollerPlayPause;

  @NonNull
  public final SeekBar mediacontrollerSeekbar;

  @NonNull
  public final TextView mediacontrollerTimeCurrent;

  @NonNull
  public final TextView mediacontrollerTimeTotal;

  @NonNull
  public final Button normal;

  @NonNull
  public final RelativeLayout rllOptions;

  @NonNull
  public final Button slower;

  /**
   * Private; bind is its only caller, and it calls it only after every argument has been checked
   * for null.
   */
  private IjkMediaControlBinding(@NonNull RelativeLayout rootView, @NonNull Button faster,
      @NonNull RelativeLayout ijkLibRelativeLayout, @NonNull ImageView ivBackground,
      @NonNull ImageView mediacontrollerPlayPause, @NonNull SeekBar mediacontrollerSeekbar,
      @NonNull TextView mediacontrollerTimeCurrent, @NonNull TextView mediacontrollerTimeTotal,
      @NonNull Button normal, @NonNull RelativeLayout rllOptions, @NonNull Button slower) {
    this.rootView = rootView;
    this.faster = faster;
    this.ijkLibRelativeLayout = ijkLibRelativeLayout;
    this.ivBackground = ivBackground;
    this.mediacontrollerPlayPause = mediacontrollerPlayPause;
    this.mediacontrollerSeekbar = mediacontrollerSeekbar;
    this.mediacontrollerTimeCurrent = mediacontrollerTimeCurrent;
    this.mediacontrollerTimeTotal = mediacontrollerTimeTotal;
    this.normal = normal;
    this.rllOptions = rllOptions;
    this.slower = slower;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IjkMediaControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root's layout_ attributes unresolved; prefer the
    // three-argument overload when a container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IjkMediaControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so inflate returns the control's own root, which bind requires.
    // Attaching, when requested, happens explicitly on the next lines.
    View root = inflater.inflate(R.layout.ijk_media_control, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IjkMediaControlBinding bind(@NonNull View rootView) {
    int id;
    // The ten lookups run in field order, and the first missing view breaks out with id still set
    // to it. If the seekbar id is absent, faster through mediacontroller_play_pause succeed, id
    // becomes R.id.mediacontroller_seekbar, and the remaining five ids are never checked.
    missingId: {
      id = R.id.faster;
      Button faster = ViewBindings.findChildViewById(rootView, id);
      if (faster == null) {
        break missingId;
      }

      id = R.id.ijkLib__relativeLayout;
      RelativeLayout ijkLibRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (ijkLibRelativeLayout == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.mediacontroller_play_pause;
      ImageView mediacontrollerPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (mediacontrollerPlayPause == null) {
        break missingId;
      }

      id = R.id.mediacontroller_seekbar;
      SeekBar mediacontrollerSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (mediacontrollerSeekbar == null) {
        break missingId;
      }

      id = R.id.mediacontroller_time_current;
      TextView mediacontrollerTimeCurrent = ViewBindings.findChildViewById(rootView, id);
      if (mediacontrollerTimeCurrent == null) {
        break missingId;
      }

      id = R.id.mediacontroller_time_total;
      TextView mediacontrollerTimeTotal = ViewBindings.findChildViewById(rootView, id);
      if (mediacontrollerTimeTotal == null) {
        break missingId;
      }

      id = R.id.normal;
      Button normal = ViewBindings.findChildViewById(rootView, id);
      if (normal == null) {
        break missingId;
      }

      id = R.id.rll_options;
      RelativeLayout rllOptions = ViewBindings.findChildViewById(rootView, id);
      if (rllOptions == null) {
        break missingId;
      }

      id = R.id.slower;
      Button slower = ViewBindings.findChildViewById(rootView, id);
      if (slower == null) {
        break missingId;
      }

      // The cast expects the layout root to be a RelativeLayout; any other type throws
      // ClassCastException here.
      return new IjkMediaControlBinding((RelativeLayout) rootView, faster, ijkLibRelativeLayout,
          ivBackground, mediacontrollerPlayPause, mediacontrollerSeekbar, mediacontrollerTimeCurrent,
          mediacontrollerTimeTotal, normal, rllOptions, slower);
    }
    // Converts the stored id to its package:id/entry name, so the message says which view was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

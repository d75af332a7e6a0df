/*
 * Gives typed access to the sixteen child views of the history_ac_child_item layout under its
 * LinearLayout root. They include image views, text views, an ImageButton, a RecyclerView and two
 * plain Views. bind checks the children in a fixed order, one id at a time, and constructs the
 * binding only when all of them are present. The first absent id ends the search and is reported
 * in the exception, so callers holding an instance can read any public field without a null check.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class HistoryAcChildItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton blackList;

  @NonNull
  public final ImageView eventid;

  @NonNull
  public final TextView form;

  @NonNull
  public final ImageView ivDoorIcon;

  @NonNull
  public final ImageView ivEventType;

  @NonNull
  public final LinearLayout llHistoryContent;

  /**
   * Bound to a separate id from llHistoryContent; both must be present for bind to succeed.
   */
  @NonNull
  public final LinearLayout llHistroyContent;

  @NonNull
  public final LinearLayout llLine;

  /**
   * Declared and found as a LinearLayout, so the view with this id must be one.
   */
  @NonNull
  public final LinearLayout rlHistoryHead;

  /**
   * Nothing here sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvImage;

  @NonNull
  public final TextView times;

  @NonNull
  public final TextView tvDependence;

  @NonNull
  public final TextView tvHistoryContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vBottom;

  @NonNull
  public final View vTop;

  private HistoryAcChildItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton blackList, @NonNull ImageView eventid, @NonNull TextView form,
      @NonNull ImageView ivDoorIcon, @NonNull ImageView ivEventType,
      @NonNull LinearLayout llHistoryContent, @NonNull LinearLayout llHistroyContent,
      @NonNull LinearLayout llLine, @NonNull LinearLayout rlHistoryHead,
      @NonNull RecyclerView rvImage, @NonNull TextView times, @NonNull TextView tvDependence,
      @NonNull TextView tvHistoryContent, @NonNull TextView tvTitle, @NonNull View vBottom,
      @NonNull View vTop) {
    this.rootView = rootView;
    this.blackList = blackList;
    this.eventid = eventid;
    this.form = form;
    this.ivDoorIcon = ivDoorIcon;
    this.ivEventType = ivEventType;
    this.llHistoryContent = llHistoryContent;
    this.llHistroyContent = llHistroyContent;
    this.llLine = llLine;
    this.rlHistoryHead = rlHistoryHead;
    this.rvImage = rvImage;
    this.times = times;
    this.tvDependence = tvDependence;
    this.tvHistoryContent = tvHistoryContent;
    this.tvTitle = tvTitle;
    this.vBottom = vBottom;
    this.vTop = vTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryAcChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_width and layout_height give it no layout params until
    // some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryAcChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater, so the value returned is the LinearLayout root
    // itself, which bind later casts.
    View root = inflater.inflate(R.layout.history_ac_child_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryAcChildItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides which id is reported when several are missing. blackList is checked
      // first, so a layout lacking both it and v_top reports blackList.
      id = R.id.blackList;
      ImageButton blackList = ViewBindings.findChildViewById(rootView, id);
      if (blackList == null) {
        break missingId;
      }

      id = R.id.eventid;
      ImageView eventid = ViewBindings.findChildViewById(rootView, id);
      if (eventid == null) {
        break missingId;
      }

      id = R.id.form;
      TextView form = ViewBindings.findChildViewById(rootView, id);
      if (form == null) {
        break missingId;
      }

      id = R.id.iv_door_icon;
      ImageView ivDoorIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDoorIcon == null) {
        break missingId;
      }

      id = R.id.iv_event_type;
      ImageView ivEventType = ViewBindings.findChildViewById(rootView, id);
      if (ivEventType == null) {
        break missingId;
      }

      id = R.id.ll_history_content;
      LinearLayout llHistoryContent = ViewBindings.findChildViewById(rootView, id);
      if (llHistoryContent == null) {
        break missingId;
      }

      id = R.id.ll_histroy_content;
      LinearLayout llHistroyContent = ViewBindings.findChildViewById(rootView, id);
      if (llHistroyContent == null) {
        break missingId;
      }

      id = R.id.ll_line;
      LinearLayout llLine = ViewBindings.findChildViewById(rootView, id);
      if (llLine == null) {
        break missingId;
      }

      id = R.id.rl_history_head;
      LinearLayout rlHistoryHead = ViewBindings.findChildViewById(rootView, id);
      if (rlHistoryHead == null) {
        break missingId;
      }

      // The generic lookup casts to RecyclerView on assignment, so another view type here throws
      // ClassCastException, not the missing-view exception.
      id = R.id.rv_image;
      RecyclerView rvImage = ViewBindings.findChildViewById(rootView, id);
      if (rvImage == null) {
        break missingId;
      }

      id = R.id.times;
      TextView times = ViewBindings.findChildViewById(rootView, id);
      if (times == null) {
        break missingId;
      }

      id = R.id.tv_dependence;
      TextView tvDependence = ViewBindings.findChildViewById(rootView, id);
      if (tvDependence == null) {
        break missingId;
      }

      id = R.id.tv_history_content;
      TextView tvHistoryContent = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_bottom;
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      id = R.id.v_top;
      View vTop = ViewBindings.findChildViewById(rootView, id);
      if (vTop == null) {
        break missingId;
      }

      // The root cast comes last, after all sixteen lookups have passed.
      return new HistoryAcChildItemBinding((LinearLayout) rootView, blackList, eventid, form,
          ivDoorIcon, ivEventType, llHistoryContent, llHistroyContent, llLine, rlHistoryHead,
          rvImage, times, tvDependence, tvHistoryContent, tvTitle, vBottom, vTop);
    }
    // getResourceName gives the full name, in the form package:id/entry, so the message can be
    // matched against the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

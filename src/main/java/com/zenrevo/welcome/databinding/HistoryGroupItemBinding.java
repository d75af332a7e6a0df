/*
 * Holds typed references to the views of the history_group_item layout, so callers reach them
 * without repeated lookups. Callers either inflate the layout through an inflate overload, which
 * ends in bind, or pass an already-inflated root straight to bind. bind looks up all thirteen
 * child views by id and builds the instance only when every one is present. Because every field is
 * final, an instance stays tied to one view tree.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class HistoryGroupItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the concrete LinearLayout type instead
   * of a plain View.
   */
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
  public final LinearLayout llHistoryLayout;

  @NonNull
  public final LinearLayout llHistroyContent;

  @NonNull
  public final RelativeLayout rlHistoryHead;

  @NonNull
  public final TextView times;

  @NonNull
  public final TextView tvHistoryContent;

  @NonNull
  public final View vBottom;

  @NonNull
  public final View vTop;

  @NonNull
  public final View viewLine;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after every lookup
   * has returned non-null.
   */
  private HistoryGroupItemBinding(@NonNull LinearLayout rootView, @NonNull ImageButton blackList,
      @NonNull ImageView eventid, @NonNull TextView form, @NonNull ImageView ivDoorIcon,
      @NonNull ImageView ivEventType, @NonNull LinearLayout llHistoryLayout,
      @NonNull LinearLayout llHistroyContent, @NonNull RelativeLayout rlHistoryHead,
      @NonNull TextView times, @NonNull TextView tvHistoryContent, @NonNull View vBottom,
      @NonNull View vTop, @NonNull View viewLine) {
    this.rootView = rootView;
    this.blackList = blackList;
    this.eventid = eventid;
    this.form = form;
    this.ivDoorIcon = ivDoorIcon;
    this.ivEventType = ivEventType;
    this.llHistoryLayout = llHistoryLayout;
    this.llHistroyContent = llHistroyContent;
    this.rlHistoryHead = rlHistoryHead;
    this.times = times;
    this.tvHistoryContent = tvHistoryContent;
    this.vBottom = vBottom;
    this.vTop = vTop;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams, so use the
    // three-argument form when a container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes resolve against it. Attaching is
    // done below instead, so bind always receives the item root, not the parent that inflate would
    // return when attaching.
    View root = inflater.inflate(R.layout.history_group_item, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryGroupItemBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block, so after a break it still holds the id whose lookup
    // failed.
    int id;
    // Lookups run in field order, and the first null leaves the block; later ids are never tried.
    // For example, if blackList and eventid are found but form is not, id equals R.id.form when
    // control reaches the throw.
    missingId: {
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

      id = R.id.ll_history_layout;
      LinearLayout llHistoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (llHistoryLayout == null) {
        break missingId;
      }

      id = R.id.ll_histroy_content;
      LinearLayout llHistroyContent = ViewBindings.findChildViewById(rootView, id);
      if (llHistroyContent == null) {
        break missingId;
      }

      id = R.id.rl_history_head;
      RelativeLayout rlHistoryHead = ViewBindings.findChildViewById(rootView, id);
      if (rlHistoryHead == null) {
        break missingId;
      }

      id = R.id.times;
      TextView times = ViewBindings.findChildViewById(rootView, id);
      if (times == null) {
        break missingId;
      }

      id = R.id.tv_history_content;
      TextView tvHistoryContent = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryContent == null) {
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

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root, and any other root type throws ClassCastException
      // even after all children were found.
      return new HistoryGroupItemBinding((LinearLayout) rootView, blackList, eventid, form,
          ivDoorIcon, ivEventType, llHistoryLayout, llHistroyContent, rlHistoryHead, times,
          tvHistoryContent, vBottom, vTop, viewLine);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, so the
    // message ends in, for example, id/form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

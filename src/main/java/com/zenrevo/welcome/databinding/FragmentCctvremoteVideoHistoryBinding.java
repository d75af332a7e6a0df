/*
 * Binds the fragment_cctvremote_video_history layout. Its RelativeLayout root holds a
 * CalendarLayout, a CalendarView, a FooterView, a grid view, an image button, a date row, a
 * FrameSwipeRefreshLayout, a date text view and a plain View. Both inflate overloads end in bind.
 * bind needs all nine children, looks each up by ID, and stores them with the root in public final
 * fields that are never reassigned.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.FooterView;
import com.zenrevo.welcome.customview.FrameSwipeRefreshLayout;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

public final class FragmentCctvremoteVideoHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CalendarLayout calendarLayout;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final FooterView footerVi;

  @NonNull
  public final GridView gvVideo;

  @NonNull
  public final ImageButton imgBtnCalendar;

  @NonNull
  public final RelativeLayout layoutDate;

  @NonNull
  public final FrameSwipeRefreshLayout swipeContainer;

  @NonNull
  public final TextView tvDate;

  /**
   * vLine is typed as plain View, so the lookup succeeds whatever widget class the layout uses for
   * v_line.
   */
  @NonNull
  public final View vLine;

  /**
   * The constructor is private, so the only source of instances is bind, after every lookup has
   * succeeded.
   */
  private FragmentCctvremoteVideoHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull CalendarLayout calendarLayout, @NonNull CalendarView calendarView,
      @NonNull FooterView footerVi, @NonNull GridView gvVideo,
      @NonNull ImageButton imgBtnCalendar, @NonNull RelativeLayout layoutDate,
      @NonNull FrameSwipeRefreshLayout swipeContainer, @NonNull TextView tvDate,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.calendarLayout = calendarLayout;
    this.calendarView = calendarView;
    this.footerVi = footerVi;
    this.gvVideo = gvVideo;
    this.imgBtnCalendar = imgBtnCalendar;
    this.layoutDate = layoutDate;
    this.swipeContainer = swipeContainer;
    this.tvDate = tvDate;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCctvremoteVideoHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCctvremoteVideoHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens on the next lines when requested,
    // so bind receives the layout's own RelativeLayout root.
    View root = inflater.inflate(R.layout.fragment_cctvremote_video_history, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCctvremoteVideoHistoryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The lookups follow the constructor's parameter order, from calendarLayout through v_line.
    // For example, if both footerVi and tv_date are absent, the break happens at footerVi and only
    // that ID is reported.
    missingId: {
      id = R.id.calendarLayout;
      CalendarLayout calendarLayout = ViewBindings.findChildViewById(rootView, id);
      if (calendarLayout == null) {
        break missingId;
      }

      id = R.id.calendarView;
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.footerVi;
      FooterView footerVi = ViewBindings.findChildViewById(rootView, id);
      if (footerVi == null) {
        break missingId;
      }

      id = R.id.gv_video;
      GridView gvVideo = ViewBindings.findChildViewById(rootView, id);
      if (gvVideo == null) {
        break missingId;
      }

      id = R.id.imgBtn_calendar;
      ImageButton imgBtnCalendar = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnCalendar == null) {
        break missingId;
      }

      id = R.id.layout_date;
      RelativeLayout layoutDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutDate == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      FrameSwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // This is reached only when all nine views exist. A root that is not a RelativeLayout throws
      // a ClassCastException here.
      return new FragmentCctvremoteVideoHistoryBinding((RelativeLayout) rootView, calendarLayout,
          calendarView, footerVi, gvVideo, imgBtnCalendar, layoutDate, swipeContainer, tvDate,
          vLine);
    }
    // For example, if calendarLayout, calendarView, footerVi and gv_video are found but
    // imgBtn_calendar is not, the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

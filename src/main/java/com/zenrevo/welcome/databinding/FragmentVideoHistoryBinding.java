/*
 * Wraps the fragment_video_history layout, which holds the widest set of views here. These are a
 * calendar and its container, a swipe refresh container, a grid of items, a footer, and a date row
 * with a text, an image button and a separator view. bind needs all nine children to be present
 * before it builds the holder. inflate only produces the tree and hands it to bind, so both paths
 * enforce the same checks.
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

/**
 * Holds one final reference per required child, plus the RelativeLayout root returned by getRoot.
 * Fields are set once in the private constructor and never reassigned.
 */
public final class FragmentVideoHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CalendarLayout calendarLayout;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final FooterView footerVi;

  @NonNull
  public final ImageButton imgBtnCalendar;

  @NonNull
  public final RelativeLayout layoutDate;

  @NonNull
  public final FrameSwipeRefreshLayout swipeContainer;

  @NonNull
  public final TextView tvDate;

  /**
   * Typed as plain View, so any widget class carrying the v_line id satisfies the lookup.
   */
  @NonNull
  public final View vLine;

  @NonNull
  public final GridView videoGridview;

  private FragmentVideoHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull CalendarLayout calendarLayout, @NonNull CalendarView calendarView,
      @NonNull FooterView footerVi, @NonNull ImageButton imgBtnCalendar,
      @NonNull RelativeLayout layoutDate, @NonNull FrameSwipeRefreshLayout swipeContainer,
      @NonNull TextView tvDate, @NonNull View vLine, @NonNull GridView videoGridview) {
    this.rootView = rootView;
    this.calendarLayout = calendarLayout;
    this.calendarView = calendarView;
    this.footerVi = footerVi;
    this.imgBtnCalendar = imgBtnCalendar;
    this.layoutDate = layoutDate;
    this.swipeContainer = swipeContainer;
    this.tvDate = tvDate;
    this.vLine = vLine;
    this.videoGridview = videoGridview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate passes false for attach whatever the flag says, so the root is added to parent only
    // by the addView call below. Calling with attachToParent true and a null parent throws when
    // addView runs.
    View root = inflater.inflate(R.layout.fragment_video_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoHistoryBinding bind(@NonNull View rootView) {
    int id;
    // The nine lookups run in the order written, and the first null stops the whole block. For
    // example, if calendarLayout and calendarView exist but footerVi does not, id still holds the
    // footerVi id when control leaves the block. The error then names that view, and none of the
    // later ids are checked.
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

      id = R.id.video_gridview;
      GridView videoGridview = ViewBindings.findChildViewById(rootView, id);
      if (videoGridview == null) {
        break missingId;
      }

      // The constructor receives the views in the same order they were looked up. The
      // RelativeLayout cast is the last check, and it fails with ClassCastException rather than
      // NullPointerException.
      return new FragmentVideoHistoryBinding((RelativeLayout) rootView, calendarLayout, calendarView,
          footerVi, imgBtnCalendar, layoutDate, swipeContainer, tvDate, vLine, videoGridview);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

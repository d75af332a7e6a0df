/*
 * Collects the calendar views, date label, refresh container and RecyclerView of the
 * fragment_gwdevice_door_history layout into one object with final typed fields. inflate builds
 * the tree and forwards its root to bind. bind finds the seven children one after another, stops
 * at the first absent one and throws with its resource name, and otherwise hands them all to the
 * private constructor. Views from the calendar and refresh libraries are looked up the same way as
 * platform views, so a view whose type differs from its field's type throws ClassCastException at
 * its assignment.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmentGwdeviceDoorHistoryBinding implements ViewBinding {
  /**
   * The inflated root, a RelativeLayout; handle2 is a separate RelativeLayout found among its
   * descendants, never this root, because the lookups search only below it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CalendarLayout calendarDoorLayout;

  @NonNull
  public final CalendarView calendarDoorView;

  @NonNull
  public final RelativeLayout handle2;

  @NonNull
  public final ImageButton ibDoorCalendar;

  @NonNull
  public final RecyclerView ryrViHistory;

  @NonNull
  public final SmartRefreshLayout srlDoorHistory;

  @NonNull
  public final TextView tvSelectedDate;

  /**
   * Only bind calls this, after every lookup has returned a view, so no field is ever null.
   */
  private FragmentGwdeviceDoorHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull CalendarLayout calendarDoorLayout, @NonNull CalendarView calendarDoorView,
      @NonNull RelativeLayout handle2, @NonNull ImageButton ibDoorCalendar,
      @NonNull RecyclerView ryrViHistory, @NonNull SmartRefreshLayout srlDoorHistory,
      @NonNull TextView tvSelectedDate) {
    this.rootView = rootView;
    this.calendarDoorLayout = calendarDoorLayout;
    this.calendarDoorView = calendarDoorView;
    this.handle2 = handle2;
    this.ibDoorCalendar = ibDoorCalendar;
    this.ryrViHistory = ryrViHistory;
    this.srlDoorHistory = srlDoorHistory;
    this.tvSelectedDate = tvSelectedDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGwdeviceDoorHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGwdeviceDoorHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root instead of parent, which
    // bind needs. The root is attached afterwards only on request, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_gwdevice_door_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGwdeviceDoorHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step records the id first and breaks out on null, so the code after the block can
    // report the exact view that was absent. The lookups run in this fixed order and stop at the
    // first failure. If only srl_doorHistory were missing, the five views before it would be
    // found, id would be left at srl_doorHistory, and tv_selected_date would never be searched.
    missingId: {
      id = R.id.calendar_door_Layout;
      CalendarLayout calendarDoorLayout = ViewBindings.findChildViewById(rootView, id);
      if (calendarDoorLayout == null) {
        break missingId;
      }

      id = R.id.calendar_door_View;
      CalendarView calendarDoorView = ViewBindings.findChildViewById(rootView, id);
      if (calendarDoorView == null) {
        break missingId;
      }

      id = R.id.handle2;
      RelativeLayout handle2 = ViewBindings.findChildViewById(rootView, id);
      if (handle2 == null) {
        break missingId;
      }

      id = R.id.ib_door_calendar;
      ImageButton ibDoorCalendar = ViewBindings.findChildViewById(rootView, id);
      if (ibDoorCalendar == null) {
        break missingId;
      }

      id = R.id.ryrVi_history;
      RecyclerView ryrViHistory = ViewBindings.findChildViewById(rootView, id);
      if (ryrViHistory == null) {
        break missingId;
      }

      id = R.id.srl_doorHistory;
      SmartRefreshLayout srlDoorHistory = ViewBindings.findChildViewById(rootView, id);
      if (srlDoorHistory == null) {
        break missingId;
      }

      id = R.id.tv_selected_date;
      TextView tvSelectedDate = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedDate == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new FragmentGwdeviceDoorHistoryBinding((RelativeLayout) rootView, calendarDoorLayout,
          calendarDoorView, handle2, ibDoorCalendar, ryrViHistory, srlDoorHistory, tvSelectedDate);
    }
    // Resolves the stored id to its full resource name so the NullPointerException message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

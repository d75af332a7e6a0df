/*
 * Binds the fragment_alarm_history layout, a LinearLayout root holding a ListView and a
 * FrameSwipeRefreshLayout. bind looks up lv_alarms first and then swipe_container, and keeps both
 * with the root in final fields. Both inflate overloads end in bind.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.FrameSwipeRefreshLayout;

public final class FragmentAlarmHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvAlarms;

  @NonNull
  public final FrameSwipeRefreshLayout swipeContainer;

  private FragmentAlarmHistoryBinding(@NonNull LinearLayout rootView, @NonNull ListView lvAlarms,
      @NonNull FrameSwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.lvAlarms = lvAlarms;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlarmHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlarmHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The layout is attached separately, so bind always
    // receives the inflated LinearLayout.
    View root = inflater.inflate(R.layout.fragment_alarm_history, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlarmHistoryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // If both views are absent, the break comes right after the lv_alarms lookup, so the message
    // names lv_alarms and not swipe_container.
    missingId: {
      id = R.id.lv_alarms;
      ListView lvAlarms = ViewBindings.findChildViewById(rootView, id);
      if (lvAlarms == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      FrameSwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Otherwise the cast throws a ClassCastException after both
      // children were found.
      return new FragmentAlarmHistoryBinding((LinearLayout) rootView, lvAlarms, swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

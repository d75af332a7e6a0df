/*
 * Binds the unlock_time_view layout by attaching its views straight into a caller-supplied parent
 * and then looking up three RecyclerViews and a NestedScrollView beneath that parent. The parent
 * becomes the root returned by getRoot. bind checks the four IDs in a fixed order and stops at the
 * first one it cannot find.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class UnlockTimeViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final RecyclerView rvTime;

  @NonNull
  public final RecyclerView rvWeeks;

  @NonNull
  public final NestedScrollView scrollView;

  private UnlockTimeViewBinding(@NonNull View rootView, @NonNull RecyclerView rvContent,
      @NonNull RecyclerView rvTime, @NonNull RecyclerView rvWeeks,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.rvContent = rvContent;
    this.rvTime = rvTime;
    this.rvWeeks = rvWeeks;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UnlockTimeViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because inflation attaches into it and bind then searches it for the
    // children.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument overload attaches the inflated views to parent, so
    // the return value is ignored and parent itself is bound.
    inflater.inflate(R.layout.unlock_time_view, parent);
    return bind(parent);
  }

  @NonNull
  public static UnlockTimeViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still names the missing view. For example,
    // if rv_time is absent, id holds R.id.rv_time and rv_weeks is never looked up.
    missingId: {
      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.rv_time;
      RecyclerView rvTime = ViewBindings.findChildViewById(rootView, id);
      if (rvTime == null) {
        break missingId;
      }

      id = R.id.rv_weeks;
      RecyclerView rvWeeks = ViewBindings.findChildViewById(rootView, id);
      if (rvWeeks == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new UnlockTimeViewBinding(rootView, rvContent, rvTime, rvWeeks, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

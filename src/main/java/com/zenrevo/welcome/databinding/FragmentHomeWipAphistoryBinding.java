/*
 * Binds the home history list layout, whose LinearLayout root holds a RecyclerView and a
 * SmartRefreshLayout. inflate builds the tree from R.layout.fragment_home_wip_aphistory and passes
 * the root to bind. bind returns a binding only when both children are found; otherwise it throws
 * NullPointerException naming the missing id.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmentHomeWipAphistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvHomeHistoryList;

  @NonNull
  public final SmartRefreshLayout srfHomeLayout;

  /**
   * Private, so bind is the only creator and both public fields are always non-null.
   */
  private FragmentHomeWipAphistoryBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvHomeHistoryList, @NonNull SmartRefreshLayout srfHomeLayout) {
    this.rootView = rootView;
    this.rvHomeHistoryList = rvHomeHistoryList;
    this.srfHomeLayout = srfHomeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeWipAphistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeWipAphistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false defers attaching to the addView call below. When attachToParent is true, parent must
    // be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_home_wip_aphistory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeWipAphistoryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out with its id.
    int id;
    missingId: {
      // The list is checked before the refresh layout, so if both are missing the message names
      // rv_home_history_list.
      id = R.id.rv_home_history_list;
      RecyclerView rvHomeHistoryList = ViewBindings.findChildViewById(rootView, id);
      if (rvHomeHistoryList == null) {
        break missingId;
      }

      id = R.id.srf_home_layout;
      SmartRefreshLayout srfHomeLayout = ViewBindings.findChildViewById(rootView, id);
      if (srfHomeLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other type throws ClassCastException
      // before a binding exists.
      return new FragmentHomeWipAphistoryBinding((LinearLayout) rootView, rvHomeHistoryList,
          srfHomeLayout);
    }
    // Turns the failing id into its resource name so the exception message is readable rather than
    // a bare int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

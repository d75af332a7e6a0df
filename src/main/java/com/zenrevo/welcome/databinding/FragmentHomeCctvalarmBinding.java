/*
 * Exposes the ListView and the FrameSwipeRefreshLayout of the fragment_home_cctvalarm layout,
 * whose root is a LinearLayout. inflate builds the tree and hands its root to bind, which finds
 * both views or throws, naming the first one absent.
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

public final class FragmentHomeCctvalarmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvAlarms;

  @NonNull
  public final FrameSwipeRefreshLayout swipeContainer;

  private FragmentHomeCctvalarmBinding(@NonNull LinearLayout rootView,
      @NonNull ListView lvAlarms, @NonNull FrameSwipeRefreshLayout swipeContainer) {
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
  public static FragmentHomeCctvalarmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeCctvalarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the LinearLayout root, not parent, reaches bind; a true
    // attachToParent with a null parent throws on addView.
    View root = inflater.inflate(R.layout.fragment_home_cctvalarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeCctvalarmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups search only below the root, and id always holds the id last searched, so a break
    // leaves the missing view's id. If lv_alarms is absent, the block exits before swipe_container
    // is searched and the message names lv_alarms.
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

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new FragmentHomeCctvalarmBinding((LinearLayout) rootView, lvAlarms, swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_gwcctvselect_channel layout, holding a ListView and the
 * FrameSwipeRefreshLayout found under swipe_container. Both inflate overloads end in bind, which
 * looks up lv_channels then swipe_container and throws NullPointerException naming the first
 * absent id.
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

public final class ActivityGwcctvselectChannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvChannels;

  /**
   * Looked up separately from lvChannels; bind does not check how the two views are nested.
   */
  @NonNull
  public final FrameSwipeRefreshLayout swipeContainer;

  private ActivityGwcctvselectChannelBinding(@NonNull LinearLayout rootView,
      @NonNull ListView lvChannels, @NonNull FrameSwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.lvChannels = lvChannels;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGwcctvselectChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGwcctvselectChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params here; attaching happens below through addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_gwcctvselect_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGwcctvselectChannelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.lv_channels;
      ListView lvChannels = ViewBindings.findChildViewById(rootView, id);
      if (lvChannels == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      FrameSwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // Both lookups passed; the LinearLayout cast throws ClassCastException for any other root
      // type.
      return new ActivityGwcctvselectChannelBinding((LinearLayout) rootView, lvChannels,
          swipeContainer);
    }
    // For example, with only swipe_container missing, the message ends in that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

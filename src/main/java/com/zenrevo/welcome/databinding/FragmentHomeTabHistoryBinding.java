/*
 * Holds typed references to the views of the home history tab: a pager, three radio buttons, two
 * text views, an arrow image and a RelativeLayout, all under a RelativeLayout root. Instances come
 * only from inflate or bind. inflate builds the tree from R.layout.fragment_home_tab_history and
 * hands the root to bind. bind looks up every required child and either returns a filled binding
 * or throws. All fields are final and set once, so a binding stays tied to the one view tree it
 * was built from.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.ControlScrollViewPager;

public final class FragmentHomeTabHistoryBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind casts the passed view to RelativeLayout,
   * so a root of any other type fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout handle2;

  @NonNull
  public final TextView history;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ControlScrollViewPager pager;

  @NonNull
  public final RadioButton rdoBtnCctv;

  @NonNull
  public final RadioButton rdoBtnDes;

  @NonNull
  public final RadioButton rdoBtnWipap;

  @NonNull
  public final TextView tvEvent;

  /**
   * Private so that a binding only comes from bind, after every child has been found non-null.
   */
  private FragmentHomeTabHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout handle2, @NonNull TextView history, @NonNull ImageView ivArrow,
      @NonNull ControlScrollViewPager pager, @NonNull RadioButton rdoBtnCctv,
      @NonNull RadioButton rdoBtnDes, @NonNull RadioButton rdoBtnWipap,
      @NonNull TextView tvEvent) {
    this.rootView = rootView;
    this.handle2 = handle2;
    this.history = history;
    this.ivArrow = ivArrow;
    this.pager = pager;
    this.rdoBtnCctv = rdoBtnCctv;
    this.rdoBtnDes = rdoBtnDes;
    this.rdoBtnWipap = rdoBtnWipap;
    this.tvEvent = tvEvent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeTabHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to turn the root's layout_ attributes into
    // layout params, and the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeTabHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, while a non-null parent still supplies
    // layout params; attaching happens separately below. When attachToParent is true, parent must
    // be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_home_tab_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeTabHistoryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out with its id.
    int id;
    // A break from this labeled block skips the return and goes straight to the throw below, with
    // id holding the view that was not found.
    missingId: {
      // id is set before each lookup so that a break reports the view that failed. For example, if
      // only tv_event is missing, the first seven lookups pass and id ends as R.id.tv_event.
      id = R.id.handle2;
      RelativeLayout handle2 = ViewBindings.findChildViewById(rootView, id);
      if (handle2 == null) {
        break missingId;
      }

      id = R.id.history;
      TextView history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.pager;
      ControlScrollViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.rdoBtn_cctv;
      RadioButton rdoBtnCctv = ViewBindings.findChildViewById(rootView, id);
      if (rdoBtnCctv == null) {
        break missingId;
      }

      id = R.id.rdoBtn_des;
      RadioButton rdoBtnDes = ViewBindings.findChildViewById(rootView, id);
      if (rdoBtnDes == null) {
        break missingId;
      }

      id = R.id.rdoBtn_wipap;
      RadioButton rdoBtnWipap = ViewBindings.findChildViewById(rootView, id);
      if (rdoBtnWipap == null) {
        break missingId;
      }

      id = R.id.tv_event;
      TextView tvEvent = ViewBindings.findChildViewById(rootView, id);
      if (tvEvent == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null.
      return new FragmentHomeTabHistoryBinding((RelativeLayout) rootView, handle2, history, ivArrow,
          pager, rdoBtnCctv, rdoBtnDes, rdoBtnWipap, tvEvent);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message names the
    // view, for example ending in id/tv_event.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

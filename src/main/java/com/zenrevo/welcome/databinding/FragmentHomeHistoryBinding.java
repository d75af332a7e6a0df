/*
 * Binds the fragment_home_history layout, giving typed final fields for its date labels, arrow
 * images, MonthDateView, ExpandableListView, swipe container and several layout groups. inflate
 * builds the tree and passes its root to bind. bind takes the root itself as contents and looks up
 * the other eleven views one by one, building the binding only if all of them are present. Any
 * absent view stops the search and is reported by resource name in a NullPointerException.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.FrameSwipeRefreshLayout;
import com.zenrevo.welcome.customview.datepicker.MonthDateView;

public final class FragmentHomeHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView: bind fills it from the root itself rather than searching for it.
   */
  @NonNull
  public final RelativeLayout contents;

  @NonNull
  public final LinearLayout dateOperatorLl;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ExpandableListView expandablelview;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final MonthDateView monthDateView;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final FrameSwipeRefreshLayout swipeContainer;

  @NonNull
  public final TextView tvToday;

  @NonNull
  public final TextView weekText;

  /**
   * Private; bind passes the root twice, once as rootView and once as contents.
   */
  private FragmentHomeHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contents, @NonNull LinearLayout dateOperatorLl,
      @NonNull TextView dateText, @NonNull ExpandableListView expandablelview,
      @NonNull ImageView ivLeft, @NonNull ImageView ivRight, @NonNull LinearLayout linearLayout,
      @NonNull MonthDateView monthDateView, @NonNull RelativeLayout relativeLayout2,
      @NonNull FrameSwipeRefreshLayout swipeContainer, @NonNull TextView tvToday,
      @NonNull TextView weekText) {
    this.rootView = rootView;
    this.contents = contents;
    this.dateOperatorLl = dateOperatorLl;
    this.dateText = dateText;
    this.expandablelview = expandablelview;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.linearLayout = linearLayout;
    this.monthDateView = monthDateView;
    this.relativeLayout2 = relativeLayout2;
    this.swipeContainer = swipeContainer;
    this.tvToday = tvToday;
    this.weekText = weekText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the RelativeLayout root reaches bind. parent must be non-null when
    // attachToParent is true, because only then is addView called.
    View root = inflater.inflate(R.layout.fragment_home_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is cast instead of searched for because findChildViewById looks only below the
      // given view and would never match the root itself. This step never takes the missing-view
      // path, and it throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout contents = (RelativeLayout) rootView;

      // From here each lookup sets id first and breaks on null, so the code after the block names
      // the first absent view. If monthDateView were absent, the six views before it would be
      // found, id would hold monthDateView, and relativeLayout2 through week_text would be
      // skipped.
      id = R.id.date_operator_ll;
      LinearLayout dateOperatorLl = ViewBindings.findChildViewById(rootView, id);
      if (dateOperatorLl == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.expandablelview;
      ExpandableListView expandablelview = ViewBindings.findChildViewById(rootView, id);
      if (expandablelview == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.monthDateView;
      MonthDateView monthDateView = ViewBindings.findChildViewById(rootView, id);
      if (monthDateView == null) {
        break missingId;
      }

      id = R.id.relativeLayout2;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      FrameSwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.tv_today;
      TextView tvToday = ViewBindings.findChildViewById(rootView, id);
      if (tvToday == null) {
        break missingId;
      }

      id = R.id.week_text;
      TextView weekText = ViewBindings.findChildViewById(rootView, id);
      if (weekText == null) {
        break missingId;
      }

      // rootView is cast again here for the rootView field, so it and contents refer to the same
      // view.
      return new FragmentHomeHistoryBinding((RelativeLayout) rootView, contents, dateOperatorLl,
          dateText, expandablelview, ivLeft, ivRight, linearLayout, monthDateView, relativeLayout2,
          swipeContainer, tvToday, weekText);
    }
    // Reached only after a break; getResourceName turns the stored id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the fragment_gw_cctvsdk_surveillance_history layout, so
 * callers can reach them without searching by id. The only ways to get an instance are inflate and
 * bind. inflate builds the view tree and hands its root to bind, which looks up seven child views
 * and then either builds the binding or throws. Every field is final and is set once in the
 * private constructor, so each instance stays tied to the one view tree it was built from.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zenrevo.welcome.R;

public final class FragmentGwCctvsdkSurveillanceHistoryBinding implements ViewBinding {
  /**
   * The top-level view of the inflated layout, returned by getRoot; bind requires it to be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton imgBtnCalendar;

  @NonNull
  public final ImageView ivAlarm;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivSnapshot;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Private, so every instance comes from bind, which has already checked that none of these views
   * is null.
   */
  private FragmentGwCctvsdkSurveillanceHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton imgBtnCalendar, @NonNull ImageView ivAlarm, @NonNull ImageView ivArrow,
      @NonNull ImageView ivSnapshot, @NonNull ImageView ivVideo, @NonNull LinearLayout layoutTop,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.imgBtnCalendar = imgBtnCalendar;
    this.ivAlarm = ivAlarm;
    this.ivArrow = ivArrow;
    this.ivSnapshot = ivSnapshot;
    this.ivVideo = ivVideo;
    this.layoutTop = layoutTop;
    this.viewpager = viewpager;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static FragmentGwCctvsdkSurveillanceHistoryBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGwCctvsdkSurveillanceHistoryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root instead of parent, which is
    // what bind needs. Passing parent still lets it supply layout params. When attachToParent is
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_gw_cctvsdk_surveillance_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGwCctvsdkSurveillanceHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching and leaves this block on the first null, so
    // after the block id names exactly the missing view. For example, if iv_arrow is absent,
    // imgBtn_calendar and iv_alarm are found, id is left at iv_arrow, and the later views are
    // never searched.
    missingId: {
      id = R.id.imgBtn_calendar;
      ImageButton imgBtnCalendar = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnCalendar == null) {
        break missingId;
      }

      id = R.id.iv_alarm;
      ImageView ivAlarm = ViewBindings.findChildViewById(rootView, id);
      if (ivAlarm == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_snapshot;
      ImageView ivSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (ivSnapshot == null) {
        break missingId;
      }

      id = R.id.iv_video;
      ImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.layout_top;
      LinearLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new FragmentGwCctvsdkSurveillanceHistoryBinding((LinearLayout) rootView, imgBtnCalendar,
          ivAlarm, ivArrow, ivSnapshot, ivVideo, layoutTop, viewpager);
    }
    // Turns the failing id into its full resource name so the exception message identifies which
    // view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

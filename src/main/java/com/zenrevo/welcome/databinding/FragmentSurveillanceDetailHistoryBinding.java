/*
 * Connects the fragment_surveillance_detail_history layout to a holder with a LinearLayout root,
 * two image views and a ViewPager. Each inflate overload ends in bind, which does all the lookups,
 * so a tree made elsewhere can be wrapped through bind directly. Once built, the holder keeps
 * final references and never searches the tree again.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zenrevo.welcome.R;

public final class FragmentSurveillanceDetailHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView photoRecordImg;

  @NonNull
  public final ImageView videoRecordImg;

  @NonNull
  public final ViewPager viewpager;

  private FragmentSurveillanceDetailHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView photoRecordImg, @NonNull ImageView videoRecordImg,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.photoRecordImg = photoRecordImg;
    this.videoRecordImg = videoRecordImg;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSurveillanceDetailHistoryBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSurveillanceDetailHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, and the flag only decides whether addView runs
    // afterwards. If the flag is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_surveillance_detail_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSurveillanceDetailHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: photo_record_img, video_record_img, then viewpager. The first
    // one that returns null ends the block. Because id was set just before that lookup, the
    // exception reports the resource name of that same view.
    missingId: {
      id = R.id.photo_record_img;
      ImageView photoRecordImg = ViewBindings.findChildViewById(rootView, id);
      if (photoRecordImg == null) {
        break missingId;
      }

      id = R.id.video_record_img;
      ImageView videoRecordImg = ViewBindings.findChildViewById(rootView, id);
      if (videoRecordImg == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose top element is not a
      // LinearLayout fails here with ClassCastException, not with the missing-id exception.
      return new FragmentSurveillanceDetailHistoryBinding((LinearLayout) rootView, photoRecordImg,
          videoRecordImg, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

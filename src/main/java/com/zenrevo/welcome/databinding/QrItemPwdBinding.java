/*
 * Holds typed references to the views of the qr_item_pwd layout: a LinearLayout root with two
 * ImageViews, four TextViews and a MarqueeTextView title. Both inflate overloads build the view
 * tree and pass it to bind. bind looks up every child by id and either returns a fully populated
 * instance or throws. The private constructor is reached only through bind, and all references are
 * final, so a binding stays tied to the one tree it was built from.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.MarqueeTextView;

public final class QrItemPwdBinding implements ViewBinding {
  /**
   * Root of the bound tree, which is the same object handed to bind, cast to LinearLayout. getRoot
   * returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivQrcode;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvEndTimeDes;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvStartTimeDes;

  @NonNull
  public final MarqueeTextView tvTitle;

  private QrItemPwdBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivQrcode,
      @NonNull ImageView ivSelect, @NonNull TextView tvEndTime, @NonNull TextView tvEndTimeDes,
      @NonNull TextView tvStartTime, @NonNull TextView tvStartTimeDes,
      @NonNull MarqueeTextView tvTitle) {
    this.rootView = rootView;
    this.ivQrcode = ivQrcode;
    this.ivSelect = ivSelect;
    this.tvEndTime = tvEndTime;
    this.tvEndTimeDes = tvEndTimeDes;
    this.tvStartTime = tvStartTime;
    this.tvStartTimeDes = tvStartTimeDes;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrItemPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root gets no layout params from a container
    // and the caller must add it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrItemPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attach, so it returns the layout's own root rather than
    // the parent. Attaching is done below through addView so that bind still receives that root.
    // Passing parent lets the inflater build layout params suited to it.
    View root = inflater.inflate(R.layout.qr_item_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrItemPwdBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Ids are checked in this order, and the first missing one is the one reported. For example,
      // if both tv_end_time and tv_title are absent, the message names tv_end_time and tv_title is
      // never looked up.
      id = R.id.iv_qrcode;
      ImageView ivQrcode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrcode == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_end_time_des;
      TextView tvEndTimeDes = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTimeDes == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tv_start_time_des;
      TextView tvStartTimeDes = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTimeDes == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MarqueeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, such as a view taken
      // from a different layout. That happens only after all seven lookups have passed.
      return new QrItemPwdBinding((LinearLayout) rootView, ivQrcode, ivSelect, tvEndTime,
          tvEndTimeDes, tvStartTime, tvStartTimeDes, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the title_bar_layout layout: a LinearLayout header bar with a back area, a left icon, a
 * scrolling title, a text button, three image buttons and four more image views, all found by id.
 * SettingsActivityBinding reaches it by calling bind on its included view, while inflate builds
 * one standalone. bind checks each id in field order and throws a NullPointerException naming the
 * first one absent, so a returned binding has every field non-null. The root also fills
 * layoutHeader, so that field and getRoot refer to one view.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.MarqueeTextView;

public final class TitleBarLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnHeaderRight;

  @NonNull
  public final ImageView btnMore1;

  @NonNull
  public final ImageView btnMore2;

  @NonNull
  public final ImageView btnMore3;

  @NonNull
  public final ImageButton imgBtnHeaderRight1;

  @NonNull
  public final ImageButton imgBtnHeaderRight2;

  @NonNull
  public final ImageButton imgBtnHeaderRight3;

  @NonNull
  public final ImageView ivAddDevice;

  @NonNull
  public final ImageView ivHeaderLeft;

  @NonNull
  public final LinearLayout layoutBack;

  /**
   * Same object as rootView, taken from the root rather than looked up by id.
   */
  @NonNull
  public final LinearLayout layoutHeader;

  /**
   * MarqueeTextView comes from the app's customview package. The view at tv_header_title must be
   * of that type for the assignment in bind to succeed.
   */
  @NonNull
  public final MarqueeTextView tvHeaderTitle;

  private TitleBarLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnHeaderRight,
      @NonNull ImageView btnMore1, @NonNull ImageView btnMore2, @NonNull ImageView btnMore3,
      @NonNull ImageButton imgBtnHeaderRight1, @NonNull ImageButton imgBtnHeaderRight2,
      @NonNull ImageButton imgBtnHeaderRight3, @NonNull ImageView ivAddDevice,
      @NonNull ImageView ivHeaderLeft, @NonNull LinearLayout layoutBack,
      @NonNull LinearLayout layoutHeader, @NonNull MarqueeTextView tvHeaderTitle) {
    this.rootView = rootView;
    this.btnHeaderRight = btnHeaderRight;
    this.btnMore1 = btnMore1;
    this.btnMore2 = btnMore2;
    this.btnMore3 = btnMore3;
    this.imgBtnHeaderRight1 = imgBtnHeaderRight1;
    this.imgBtnHeaderRight2 = imgBtnHeaderRight2;
    this.imgBtnHeaderRight3 = imgBtnHeaderRight3;
    this.ivAddDevice = ivAddDevice;
    this.ivHeaderLeft = ivHeaderLeft;
    this.layoutBack = layoutBack;
    this.layoutHeader = layoutHeader;
    this.tvHeaderTitle = tvHeaderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container; the caller must add the returned root to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout's own root because attach is false; addView attaches it when
    // requested, and bind always binds that root.
    View root = inflater.inflate(R.layout.title_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // This is the first lookup: if btn_header_right is absent, nothing else is checked and its
      // name is the one reported.
      id = R.id.btn_header_right;
      Button btnHeaderRight = ViewBindings.findChildViewById(rootView, id);
      if (btnHeaderRight == null) {
        break missingId;
      }

      id = R.id.btn_more1;
      ImageView btnMore1 = ViewBindings.findChildViewById(rootView, id);
      if (btnMore1 == null) {
        break missingId;
      }

      id = R.id.btn_more2;
      ImageView btnMore2 = ViewBindings.findChildViewById(rootView, id);
      if (btnMore2 == null) {
        break missingId;
      }

      id = R.id.btn_more3;
      ImageView btnMore3 = ViewBindings.findChildViewById(rootView, id);
      if (btnMore3 == null) {
        break missingId;
      }

      // These ids use an imgBtn prefix with an upper-case B. The R.id name must match the layout's
      // id exactly, or the lookup returns null and bind throws.
      id = R.id.imgBtn_header_right_1;
      ImageButton imgBtnHeaderRight1 = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnHeaderRight1 == null) {
        break missingId;
      }

      id = R.id.imgBtn_header_right_2;
      ImageButton imgBtnHeaderRight2 = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnHeaderRight2 == null) {
        break missingId;
      }

      id = R.id.imgBtn_header_right_3;
      ImageButton imgBtnHeaderRight3 = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnHeaderRight3 == null) {
        break missingId;
      }

      id = R.id.iv_add_device;
      ImageView ivAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivAddDevice == null) {
        break missingId;
      }

      id = R.id.iv_header_left;
      ImageView ivHeaderLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderLeft == null) {
        break missingId;
      }

      id = R.id.layout_back;
      LinearLayout layoutBack = ViewBindings.findChildViewById(rootView, id);
      if (layoutBack == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout. Because it comes
      // after the layout_back check, the ten earlier lookups have already passed by then.
      LinearLayout layoutHeader = (LinearLayout) rootView;

      id = R.id.tv_header_title;
      MarqueeTextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Swapping two of the same type, such as
      // the three ImageButtons or the btnMore views, would still compile but would bind the wrong
      // views.
      return new TitleBarLayoutBinding((LinearLayout) rootView, btnHeaderRight, btnMore1, btnMore2,
          btnMore3, imgBtnHeaderRight1, imgBtnHeaderRight2, imgBtnHeaderRight3, ivAddDevice,
          ivHeaderLeft, layoutBack, layoutHeader, tvHeaderTitle);
    }
    // getResourceName yields the package:type/entry form, for example
    // "com.zenrevo.welcome:id/btn_more1", which is what the message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

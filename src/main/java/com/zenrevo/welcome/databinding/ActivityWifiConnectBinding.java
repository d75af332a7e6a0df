/*
 * Binds the activity_wifi_connect layout, exposing twenty-one child views of its LinearLayout root
 * as public final fields, one of them an included title bar wrapped in TitleBarLayoutBinding. Both
 * inflate overloads create the view tree and pass its root to bind, which looks up every id in a
 * fixed sequence beneath the root. Only when all twenty-one are found does bind call the private
 * constructor, so every field of an instance is non-null; the first missing id instead ends the
 * lookup with a NullPointerException naming it.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ActivityWifiConnectBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; its type is fixed by the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etFriendly;

  @NonNull
  public final EditText etPwd;

  @NonNull
  public final EditText etSsid;

  @NonNull
  public final TitleBarLayoutBinding include;

  @NonNull
  public final ImageView ivButton;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final LinearLayout llStatu2;

  @NonNull
  public final LinearLayout llSubmit;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RelativeLayout rlStatu1;

  @NonNull
  public final RecyclerView rvWifi;

  @NonNull
  public final TextView tvButton;

  @NonNull
  public final TextView tvCenter;

  @NonNull
  public final TextView tvConnect;

  @NonNull
  public final TextView tvFriendly;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final TextView tvSsidInfo;

  @NonNull
  public final TextView tvStatus3;

  @NonNull
  public final TextView tvStatus4;

  @NonNull
  public final TextView tvUsername;

  /**
   * Arguments are stored by position and many share a type (nine TextViews, three EditTexts, three
   * LinearLayouts), so reordering these parameters without changing the call in bind would swap
   * views with no compile error.
   */
  private ActivityWifiConnectBinding(@NonNull LinearLayout rootView, @NonNull EditText etFriendly,
      @NonNull EditText etPwd, @NonNull EditText etSsid, @NonNull TitleBarLayoutBinding include,
      @NonNull ImageView ivButton, @NonNull ImageView ivRefresh, @NonNull LinearLayout llMain,
      @NonNull LinearLayout llStatu2, @NonNull LinearLayout llSubmit,
      @NonNull ProgressBar loadingProgress, @NonNull RelativeLayout rlStatu1,
      @NonNull RecyclerView rvWifi, @NonNull TextView tvButton, @NonNull TextView tvCenter,
      @NonNull TextView tvConnect, @NonNull TextView tvFriendly, @NonNull TextView tvPassword,
      @NonNull TextView tvSsidInfo, @NonNull TextView tvStatus3, @NonNull TextView tvStatus4,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.etFriendly = etFriendly;
    this.etPwd = etPwd;
    this.etSsid = etSsid;
    this.include = include;
    this.ivButton = ivButton;
    this.ivRefresh = ivRefresh;
    this.llMain = llMain;
    this.llStatu2 = llStatu2;
    this.llSubmit = llSubmit;
    this.loadingProgress = loadingProgress;
    this.rlStatu1 = rlStatu1;
    this.rvWifi = rvWifi;
    this.tvButton = tvButton;
    this.tvCenter = tvCenter;
    this.tvConnect = tvConnect;
    this.tvFriendly = tvFriendly;
    this.tvPassword = tvPassword;
    this.tvSsidInfo = tvSsidInfo;
    this.tvStatus3 = tvStatus3;
    this.tvStatus4 = tvStatus4;
    this.tvUsername = tvUsername;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWifiConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the root gets no parent-derived layout
    // params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attaching is left to addView below
    // so that bind receives the inflated root, not the parent. A true attachToParent with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_wifi_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiConnectBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id and report it below.
    int id;
    missingId: {
      // Lookups follow this order and stop at the first miss: if et_pwd and tv_username were both
      // absent, the exception names et_pwd and the later ids are never searched.
      EditText etFriendly = ViewBindings.findChildViewById(rootView, R.id.et_friendly);
      if (etFriendly == null) {
        id = R.id.et_friendly;
        break missingId;
      }

      EditText etPwd = ViewBindings.findChildViewById(rootView, R.id.et_pwd);
      if (etPwd == null) {
        id = R.id.et_pwd;
        break missingId;
      }

      EditText etSsid = ViewBindings.findChildViewById(rootView, R.id.et_ssid);
      if (etSsid == null) {
        id = R.id.et_ssid;
        break missingId;
      }

      View include = ViewBindings.findChildViewById(rootView, R.id.include);
      if (include == null) {
        id = R.id.include;
        break missingId;
      }
      // The title bar binding is built here, midway through, so TitleBarLayoutBinding.bind runs
      // even when a later view such as iv_button turns out to be missing.
      TitleBarLayoutBinding binding_include = TitleBarLayoutBinding.bind(include);

      ImageView ivButton = ViewBindings.findChildViewById(rootView, R.id.iv_button);
      if (ivButton == null) {
        id = R.id.iv_button;
        break missingId;
      }

      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, R.id.iv_refresh);
      if (ivRefresh == null) {
        id = R.id.iv_refresh;
        break missingId;
      }

      LinearLayout llMain = ViewBindings.findChildViewById(rootView, R.id.ll_main);
      if (llMain == null) {
        id = R.id.ll_main;
        break missingId;
      }

      LinearLayout llStatu2 = ViewBindings.findChildViewById(rootView, R.id.ll_statu_2);
      if (llStatu2 == null) {
        id = R.id.ll_statu_2;
        break missingId;
      }

      LinearLayout llSubmit = ViewBindings.findChildViewById(rootView, R.id.ll_submit);
      if (llSubmit == null) {
        id = R.id.ll_submit;
        break missingId;
      }

      // findChildViewById returns a generic type, so a view with this id that is not a ProgressBar
      // fails with ClassCastException on this assignment instead of being reported as missing.
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, R.id.loading_progress);
      if (loadingProgress == null) {
        id = R.id.loading_progress;
        break missingId;
      }

      RelativeLayout rlStatu1 = ViewBindings.findChildViewById(rootView, R.id.rl_statu_1);
      if (rlStatu1 == null) {
        id = R.id.rl_statu_1;
        break missingId;
      }

      // Null is the only failure checked; a matching view found at any depth below the root
      // counts.
      RecyclerView rvWifi = ViewBindings.findChildViewById(rootView, R.id.rv_wifi);
      if (rvWifi == null) {
        id = R.id.rv_wifi;
        break missingId;
      }

      TextView tvButton = ViewBindings.findChildViewById(rootView, R.id.tv_button);
      if (tvButton == null) {
        id = R.id.tv_button;
        break missingId;
      }

      TextView tvCenter = ViewBindings.findChildViewById(rootView, R.id.tv_center);
      if (tvCenter == null) {
        id = R.id.tv_center;
        break missingId;
      }

      TextView tvConnect = ViewBindings.findChildViewById(rootView, R.id.tv_connect);
      if (tvConnect == null) {
        id = R.id.tv_connect;
        break missingId;
      }

      TextView tvFriendly = ViewBindings.findChildViewById(rootView, R.id.tv_friendly);
      if (tvFriendly == null) {
        id = R.id.tv_friendly;
        break missingId;
      }

      TextView tvPassword = ViewBindings.findChildViewById(rootView, R.id.tv_password);
      if (tvPassword == null) {
        id = R.id.tv_password;
        break missingId;
      }

      TextView tvSsidInfo = ViewBindings.findChildViewById(rootView, R.id.tv_ssid_info);
      if (tvSsidInfo == null) {
        id = R.id.tv_ssid_info;
        break missingId;
      }

      TextView tvStatus3 = ViewBindings.findChildViewById(rootView, R.id.tv_status_3);
      if (tvStatus3 == null) {
        id = R.id.tv_status_3;
        break missingId;
      }

      TextView tvStatus4 = ViewBindings.findChildViewById(rootView, R.id.tv_status_4);
      if (tvStatus4 == null) {
        id = R.id.tv_status_4;
        break missingId;
      }

      TextView tvUsername = ViewBindings.findChildViewById(rootView, R.id.tv_username);
      if (tvUsername == null) {
        id = R.id.tv_username;
        break missingId;
      }

      // The argument order must match the constructor's parameter list exactly; the root cast
      // throws ClassCastException if bind was given something other than a LinearLayout.
      return new ActivityWifiConnectBinding((LinearLayout) rootView, etFriendly, etPwd, etSsid,
          binding_include, ivButton, ivRefresh, llMain, llStatu2, llSubmit, loadingProgress,
          rlStatu1, rvWifi, tvButton, tvCenter, tvConnect, tvFriendly, tvPassword, tvSsidInfo,
          tvStatus3, tvStatus4, tvUsername);
    }
    // The id is turned into its full package:type/entry name, so a missing list would give a
    // message ending in ":id/rv_wifi".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the activity_gwabout layout to typed, final fields. The inflate overloads
 * build the view tree without attaching it, optionally add the root to a parent, and then pass the
 * root to bind. bind looks up each required child by id in a fixed order, wraps the included title
 * bar in its own TitleBarLayoutBinding, and throws on the first id it cannot find. A finished
 * instance keeps the references it found at bind time and never searches the tree again.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

/**
 * One instance holds one reference per required view of a single inflated tree. Every field is
 * final, so a view swapped into the tree later is not seen here.
 */
public final class ActivityGwaboutBinding implements ViewBinding {
  /**
   * The field is private and is reached only through getRoot. Its type is LinearLayout because
   * bind casts the root it is given to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRenew;

  @NonNull
  public final TextView checkAuth;

  @NonNull
  public final TextView friendname;

  @NonNull
  public final TextView gruu;

  /**
   * This field holds a nested binding rather than a View, and the title bar's own children are
   * reached through its fields.
   */
  @NonNull
  public final TitleBarLayoutBinding include1;

  @NonNull
  public final TextView tvCrashReport;

  @NonNull
  public final TextView tvDataPrivacy;

  @NonNull
  public final TextView tvEula;

  @NonNull
  public final TextView tvFriend;

  @NonNull
  public final TextView tvFrienddd;

  @NonNull
  public final TextView tvFriendss;

  @NonNull
  public final TextView tvLogging;

  @NonNull
  public final TextView tvOss;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final TextView tvSystem;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView username;

  @NonNull
  public final TextView uuid;

  @NonNull
  public final TextView version;

  /**
   * The constructor is private, so bind is the only way to create an instance, and it calls this
   * only after every lookup has returned non-null.
   */
  private ActivityGwaboutBinding(@NonNull LinearLayout rootView, @NonNull Button btnRenew,
      @NonNull TextView checkAuth, @NonNull TextView friendname, @NonNull TextView gruu,
      @NonNull TitleBarLayoutBinding include1, @NonNull TextView tvCrashReport,
      @NonNull TextView tvDataPrivacy, @NonNull TextView tvEula, @NonNull TextView tvFriend,
      @NonNull TextView tvFrienddd, @NonNull TextView tvFriendss, @NonNull TextView tvLogging,
      @NonNull TextView tvOss, @NonNull TextView tvPassword, @NonNull TextView tvSystem,
      @NonNull TextView tvUsername, @NonNull TextView username, @NonNull TextView uuid,
      @NonNull TextView version) {
    this.rootView = rootView;
    this.btnRenew = btnRenew;
    this.checkAuth = checkAuth;
    this.friendname = friendname;
    this.gruu = gruu;
    this.include1 = include1;
    this.tvCrashReport = tvCrashReport;
    this.tvDataPrivacy = tvDataPrivacy;
    this.tvEula = tvEula;
    this.tvFriend = tvFriend;
    this.tvFrienddd = tvFrienddd;
    this.tvFriendss = tvFriendss;
    this.tvLogging = tvLogging;
    this.tvOss = tvOss;
    this.tvPassword = tvPassword;
    this.tvSystem = tvSystem;
    this.tvUsername = tvUsername;
    this.username = username;
    this.uuid = uuid;
    this.version = version;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGwaboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater cannot build layout parameters for the root from its XML
    // attributes, so use the three-argument form when the container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGwaboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters are resolved against it, but attaching
    // is always false here. Inflating with attach set to true would return the parent instead of
    // the layout's root, and bind needs the root. If attachToParent is true while parent is null,
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_gwabout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGwaboutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the exception.
    int id;
    // Lookups run in alphabetical order of id name, from btn_renew to version. When several views
    // are missing, the exception therefore names the first of them in that order.
    missingId: {
      id = R.id.btn_renew;
      // The search covers only the views below rootView, and the result is cast to the declared
      // type. A view of another class under this id throws ClassCastException rather than the
      // missing-view exception.
      Button btnRenew = ViewBindings.findChildViewById(rootView, id);
      if (btnRenew == null) {
        break missingId;
      }

      id = R.id.check_auth;
      TextView checkAuth = ViewBindings.findChildViewById(rootView, id);
      if (checkAuth == null) {
        break missingId;
      }

      id = R.id.friendname;
      TextView friendname = ViewBindings.findChildViewById(rootView, id);
      if (friendname == null) {
        break missingId;
      }

      id = R.id.gruu;
      TextView gruu = ViewBindings.findChildViewById(rootView, id);
      if (gruu == null) {
        break missingId;
      }

      id = R.id.include1;
      // The include id marks the root of the included layout, so it is fetched as a plain View and
      // then handed to TitleBarLayoutBinding.bind. Any exception thrown there leaves this method
      // unhandled.
      View include1 = ViewBindings.findChildViewById(rootView, id);
      if (include1 == null) {
        break missingId;
      }
      TitleBarLayoutBinding binding_include1 = TitleBarLayoutBinding.bind(include1);

      id = R.id.tv_crash_report;
      TextView tvCrashReport = ViewBindings.findChildViewById(rootView, id);
      if (tvCrashReport == null) {
        break missingId;
      }

      id = R.id.tv_data_privacy;
      TextView tvDataPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvDataPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_eula;
      TextView tvEula = ViewBindings.findChildViewById(rootView, id);
      if (tvEula == null) {
        break missingId;
      }

      id = R.id.tv_friend;
      TextView tvFriend = ViewBindings.findChildViewById(rootView, id);
      if (tvFriend == null) {
        break missingId;
      }

      id = R.id.tv_frienddd;
      TextView tvFrienddd = ViewBindings.findChildViewById(rootView, id);
      if (tvFrienddd == null) {
        break missingId;
      }

      id = R.id.tv_friendss;
      TextView tvFriendss = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendss == null) {
        break missingId;
      }

      id = R.id.tv_logging;
      TextView tvLogging = ViewBindings.findChildViewById(rootView, id);
      if (tvLogging == null) {
        break missingId;
      }

      id = R.id.tv_oss;
      TextView tvOss = ViewBindings.findChildViewById(rootView, id);
      if (tvOss == null) {
        break missingId;
      }

      id = R.id.tv_password;
      TextView tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.tv_system;
      TextView tvSystem = ViewBindings.findChildViewById(rootView, id);
      if (tvSystem == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.uuid;
      TextView uuid = ViewBindings.findChildViewById(rootView, id);
      if (uuid == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded, so a root that is not a
      // LinearLayout fails with ClassCastException at this point.
      return new ActivityGwaboutBinding((LinearLayout) rootView, btnRenew, checkAuth, friendname,
          gruu, binding_include1, tvCrashReport, tvDataPrivacy, tvEula, tvFriend, tvFrienddd,
          tvFriendss, tvLogging, tvOss, tvPassword, tvSystem, tvUsername, username, uuid, version);
    }
    // id still holds the last value assigned, which is the one whose lookup failed. For example, a
    // missing tv_eula makes getResourceName return a name ending in id/tv_eula. An id that the
    // resources do not know makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to recover from a layout mismatch must catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

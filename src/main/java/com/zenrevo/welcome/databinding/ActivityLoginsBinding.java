/*
 * Wraps the login screen's view tree from the activity_logins layout and holds direct references
 * to its buttons, check boxes, text fields and labels, so callers do not have to look them up
 * repeatedly. Callers get an instance from inflate, which creates the tree and passes it to bind,
 * or they call bind directly on a tree that already exists, because the constructor is private.
 * bind looks up each child by id and wraps the two included title bars in TitleBarLayoutBinding.
 * It fails fast with an exception naming the first required view it cannot find. Every field is
 * final, so the references never change after binding.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ActivityLoginsBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. It is typed as a plain View because this bind
   * accepts any root and never casts it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final AppCompatCheckBox chkEula;

  @NonNull
  public final AppCompatCheckBox chkPolicy;

  @NonNull
  public final Button getcode;

  /**
   * Null when the bound tree has no include1 view, otherwise the view found there wrapped by
   * TitleBarLayoutBinding.bind, so callers must check for null before use.
   */
  @Nullable
  public final TitleBarLayoutBinding include1;

  /**
   * May be null, because bind stores whatever the layout_container lookup returns without checking
   * it.
   */
  @Nullable
  public final LinearLayout layoutContainer;

  /**
   * Required, but kept as a plain View rather than wrapped in a typed binding like include1 and
   * layoutHeader.
   */
  @NonNull
  public final View layoutFre;

  /**
   * Optional in the same way as include1: it is null when no layout_header view exists under the
   * root.
   */
  @Nullable
  public final TitleBarLayoutBinding layoutHeader;

  @NonNull
  public final View layoutPwd;

  @NonNull
  public final RelativeLayout layoutVerify;

  @NonNull
  public final EditText loginFriend;

  @NonNull
  public final EditText loginPassword;

  @NonNull
  public final EditText loginUsername;

  @NonNull
  public final EditText registParentID;

  @NonNull
  public final TextView signuptoMyABB;

  @NonNull
  public final TextView skiplogin;

  @NonNull
  public final TextView tvEula;

  @NonNull
  public final TextView tvFriend;

  @NonNull
  public final TextView tvOss;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final TextView tvPolicy;

  /**
   * May be null, because tv_title is looked up but never required.
   */
  @Nullable
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUsername;

  private ActivityLoginsBinding(@NonNull View rootView, @NonNull Button btnLogin,
      @NonNull AppCompatCheckBox chkEula, @NonNull AppCompatCheckBox chkPolicy,
      @NonNull Button getcode, @Nullable TitleBarLayoutBinding include1,
      @Nullable LinearLayout layoutContainer, @NonNull View layoutFre,
      @Nullable TitleBarLayoutBinding layoutHeader, @NonNull View layoutPwd,
      @NonNull RelativeLayout layoutVerify, @NonNull EditText loginFriend,
      @NonNull EditText loginPassword, @NonNull EditText loginUsername,
      @NonNull EditText registParentID, @NonNull TextView signuptoMyABB, @NonNull TextView skiplogin,
      @NonNull TextView tvEula, @NonNull TextView tvFriend, @NonNull TextView tvOss,
      @NonNull TextView tvPassword, @NonNull TextView tvPolicy, @Nullable TextView tvTitle,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.chkEula = chkEula;
    this.chkPolicy = chkPolicy;
    this.getcode = getcode;
    this.include1 = include1;
    this.layoutContainer = layoutContainer;
    this.layoutFre = layoutFre;
    this.layoutHeader = layoutHeader;
    this.layoutPwd = layoutPwd;
    this.layoutVerify = layoutVerify;
    this.loginFriend = loginFriend;
    this.loginPassword = loginPassword;
    this.loginUsername = loginUsername;
    this.registParentID = registParentID;
    this.signuptoMyABB = signuptoMyABB;
    this.skiplogin = skiplogin;
    this.tvEula = tvEula;
    this.tvFriend = tvFriend;
    this.tvOss = tvOss;
    this.tvPassword = tvPassword;
    this.tvPolicy = tvPolicy;
    this.tvTitle = tvTitle;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params generated from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here and attaches by hand below, so the returned root is the inflated
    // layout itself. Parent is still passed so the inflater can build layout params for the root.
    View root = inflater.inflate(R.layout.activity_logins, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // Runs after attaching, so if bind throws for a missing view, the root has already been added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityLoginsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id first, so when a required view is missing the break leaves id
    // naming that view, and the code after the block turns it into the message. For example, if
    // btn_login is found but chk_eula is not, id still holds R.id.chk_eula at the break. Lookups
    // run in this fixed order, so only the first missing view is reported.
    missingId: {
      id = R.id.btn_login;
      // findChildViewById is generic, and its result type comes from the variable it is assigned
      // to, so no explicit cast appears here.
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.chk_eula;
      AppCompatCheckBox chkEula = ViewBindings.findChildViewById(rootView, id);
      if (chkEula == null) {
        break missingId;
      }

      id = R.id.chk_policy;
      AppCompatCheckBox chkPolicy = ViewBindings.findChildViewById(rootView, id);
      if (chkPolicy == null) {
        break missingId;
      }

      id = R.id.getcode;
      Button getcode = ViewBindings.findChildViewById(rootView, id);
      if (getcode == null) {
        break missingId;
      }

      id = R.id.include1;
      // Optional: a missing include1 leaves binding_include1 null instead of breaking out, and
      // only a found view is passed to TitleBarLayoutBinding.bind.
      View include1 = ViewBindings.findChildViewById(rootView, id);
      TitleBarLayoutBinding binding_include1 = null;
      if (include1 != null) {
        binding_include1 = TitleBarLayoutBinding.bind(include1);
      }

      id = R.id.layout_container;
      // No null check, because layout_container is optional and a null result is passed on as is.
      LinearLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.layout_fre;
      // Stored as a plain View, so any view type with this id passes the check.
      View layoutFre = ViewBindings.findChildViewById(rootView, id);
      if (layoutFre == null) {
        break missingId;
      }

      id = R.id.layout_header;
      View layoutHeader = ViewBindings.findChildViewById(rootView, id);
      // Optional like include1, so a missing header leaves binding_layoutHeader null.
      TitleBarLayoutBinding binding_layoutHeader = null;
      if (layoutHeader != null) {
        binding_layoutHeader = TitleBarLayoutBinding.bind(layoutHeader);
      }

      id = R.id.layout_pwd;
      View layoutPwd = ViewBindings.findChildViewById(rootView, id);
      if (layoutPwd == null) {
        break missingId;
      }

      id = R.id.layout_verify;
      RelativeLayout layoutVerify = ViewBindings.findChildViewById(rootView, id);
      if (layoutVerify == null) {
        break missingId;
      }

      id = R.id.login_friend;
      EditText loginFriend = ViewBindings.findChildViewById(rootView, id);
      if (loginFriend == null) {
        break missingId;
      }

      id = R.id.login_password;
      EditText loginPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.login_username;
      EditText loginUsername = ViewBindings.findChildViewById(rootView, id);
      if (loginUsername == null) {
        break missingId;
      }

      id = R.id.regist_parentID;
      EditText registParentID = ViewBindings.findChildViewById(rootView, id);
      if (registParentID == null) {
        break missingId;
      }

      id = R.id.signuptoMyABB;
      TextView signuptoMyABB = ViewBindings.findChildViewById(rootView, id);
      if (signuptoMyABB == null) {
        break missingId;
      }

      id = R.id.skiplogin;
      TextView skiplogin = ViewBindings.findChildViewById(rootView, id);
      if (skiplogin == null) {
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

      id = R.id.tv_policy;
      TextView tvPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicy == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // Optional, so a null result passes straight through to the constructor.
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded, but the four optional entries may still
      // be null.
      return new ActivityLoginsBinding(rootView, btnLogin, chkEula, chkPolicy,
          getcode, binding_include1, layoutContainer, layoutFre, binding_layoutHeader, layoutPwd,
          layoutVerify, loginFriend, loginPassword, loginUsername, registParentID, signuptoMyABB,
          skiplogin, tvEula, tvFriend, tvOss, tvPassword, tvPolicy, tvTitle, tvUsername);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces here as a NullPointerException carrying the resource name, never as
    // a null required field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

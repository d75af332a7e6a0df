/*
 * Binds the activity_gwpair_ac layout, rooted at a LinearLayout, to seven typed fields: a connect
 * Button, the header binding kept in the field include, a RelativeLayout, two EditText views and
 * two TextViews. inflate only inflates that layout and calls bind; bind looks the ids up in
 * declaration order and throws a NullPointerException naming the first one it cannot find, so a
 * binding exists only when all seven are present.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ActivityGwpairAcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConnect;

  /**
   * Named after its id, include; it holds a TitleBarLayoutBinding built from the view with that
   * id, not the view itself.
   */
  @NonNull
  public final TitleBarLayoutBinding include;

  @NonNull
  public final RelativeLayout layoutPwd;

  @NonNull
  public final EditText loginPassword;

  @NonNull
  public final EditText loginUsername;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final TextView tvUsername;

  /**
   * Reached only from bind after every argument passed its null check.
   */
  private ActivityGwpairAcBinding(@NonNull LinearLayout rootView, @NonNull Button btnConnect,
      @NonNull TitleBarLayoutBinding include, @NonNull RelativeLayout layoutPwd,
      @NonNull EditText loginPassword, @NonNull EditText loginUsername,
      @NonNull TextView tvPassword, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.include = include;
    this.layoutPwd = layoutPwd;
    this.loginPassword = loginPassword;
    this.loginUsername = loginUsername;
    this.tvPassword = tvPassword;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGwpairAcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGwpairAcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root is this layout's own root; with attachToParent true, parent
    // must not be null.
    View root = inflater.inflate(R.layout.activity_gwpair_ac, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGwpairAcBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btn_connect;
      Button btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The header view must exist before it is wrapped; the null check above guarantees
      // TitleBarLayoutBinding.bind a non-null view.
      TitleBarLayoutBinding binding_include = TitleBarLayoutBinding.bind(include);

      id = R.id.layout_pwd;
      RelativeLayout layoutPwd = ViewBindings.findChildViewById(rootView, id);
      if (layoutPwd == null) {
        break missingId;
      }

      id = R.id.login_password;
      // Looked up like the other views; bind checks only that an EditText with this id exists and
      // reads none of its text.
      EditText loginPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.login_username;
      EditText loginUsername = ViewBindings.findChildViewById(rootView, id);
      if (loginUsername == null) {
        break missingId;
      }

      id = R.id.tv_password;
      TextView tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // Throws ClassCastException unless rootView is a LinearLayout.
      return new ActivityGwpairAcBinding((LinearLayout) rootView, btnConnect, binding_include,
          layoutPwd, loginPassword, loginUsername, tvPassword, tvUsername);
    }
    // For a missing login_username, id still holds R.id.login_username and the message ends in
    // id/login_username.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

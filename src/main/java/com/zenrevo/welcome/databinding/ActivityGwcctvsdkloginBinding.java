/*
 * Gives typed access to the eight fields bound from the activity_gwcctvsdklogin layout, among them
 * two EditText fields and the included title bar held as a nested binding. Callers inflate or bind
 * once; bind checks each id in turn and throws NullPointerException naming the first absent one,
 * so each looked-up view in a returned binding is non-null. The fields are public and final,
 * letting an activity read entered text or attach listeners directly through them.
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
import com.zenrevo.welcome.customview.DrawableSwitch;

public final class ActivityGwcctvsdkloginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConnect;

  @NonNull
  public final DrawableSwitch drawableSwitch;

  /**
   * Built in bind from the view with id include, which is checked third in the lookup order.
   */
  @NonNull
  public final TitleBarLayoutBinding include;

  @NonNull
  public final RelativeLayout layoutPwd;

  /**
   * Paired with loginUsername; both are required, and bind looks up the password field before the
   * username field.
   */
  @NonNull
  public final EditText loginPassword;

  @NonNull
  public final EditText loginUsername;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final TextView tvUsername;

  /**
   * Private: instances exist only after bind has checked every id.
   */
  private ActivityGwcctvsdkloginBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnConnect, @NonNull DrawableSwitch drawableSwitch,
      @NonNull TitleBarLayoutBinding include, @NonNull RelativeLayout layoutPwd,
      @NonNull EditText loginPassword, @NonNull EditText loginUsername,
      @NonNull TextView tvPassword, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.drawableSwitch = drawableSwitch;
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
  public static ActivityGwcctvsdkloginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGwcctvsdkloginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent, if given, only shapes the root's layout params. With
    // attachToParent true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_gwcctvsdklogin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGwcctvsdkloginBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The order here decides the message: if tv_password and tv_username are both missing, id
    // stops at tv_password.
    missingId: {
      id = R.id.btn_connect;
      Button btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.drawableSwitch;
      DrawableSwitch drawableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (drawableSwitch == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      TitleBarLayoutBinding binding_include = TitleBarLayoutBinding.bind(include);

      id = R.id.layout_pwd;
      RelativeLayout layoutPwd = ViewBindings.findChildViewById(rootView, id);
      if (layoutPwd == null) {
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

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new ActivityGwcctvsdkloginBinding((LinearLayout) rootView, btnConnect, drawableSwitch,
          binding_include, layoutPwd, loginPassword, loginUsername, tvPassword, tvUsername);
    }
    // Only the break path reaches here, so id is the last one tried, and getResourceName turns it
    // into the full package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the panel_config_login_portal_old_fragment layout, exposing its ConstraintLayout root and
 * thirteen child views: a MaterialButton, two EditTexts, two TextInputLayouts, two LinearLayouts,
 * two ImageViews and four TextViews. bind checks each child in a fixed order and creates the
 * binding only when all are found; inflate builds the tree first and then calls bind.
 * panelConfigNew is the root itself, cast rather than looked up. Several ids, such as
 * R.id.btn_login_portal and R.id.textview_info1, are the same ones
 * PanelConfigLoginPortalFragmentBinding requires.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

public final class PanelConfigLoginPortalOldFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnLoginPortal;

  @NonNull
  public final EditText editTextTextFriendlyname;

  @NonNull
  public final EditText editTextTextPassword;

  @NonNull
  public final LinearLayout hintPortalDownOldLogin;

  @NonNull
  public final LinearLayout hintTimeoutOldLogin;

  @NonNull
  public final ImageView imageinfo1;

  @NonNull
  public final ImageView imageinfo2;

  @NonNull
  public final TextInputLayout oldLoginFirendlyname;

  @NonNull
  public final TextInputLayout oldLoginPassword;

  @NonNull
  public final ConstraintLayout panelConfigNew;

  @NonNull
  public final TextView textViewHint;

  @NonNull
  public final TextView textViewUsernameOld;

  @NonNull
  public final TextView textviewInfo1;

  @NonNull
  public final TextView textviewInfo2;

  private PanelConfigLoginPortalOldFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnLoginPortal, @NonNull EditText editTextTextFriendlyname,
      @NonNull EditText editTextTextPassword, @NonNull LinearLayout hintPortalDownOldLogin,
      @NonNull LinearLayout hintTimeoutOldLogin, @NonNull ImageView imageinfo1,
      @NonNull ImageView imageinfo2, @NonNull TextInputLayout oldLoginFirendlyname,
      @NonNull TextInputLayout oldLoginPassword, @NonNull ConstraintLayout panelConfigNew,
      @NonNull TextView textViewHint, @NonNull TextView textViewUsernameOld,
      @NonNull TextView textviewInfo1, @NonNull TextView textviewInfo2) {
    // Only stores references. bind, the only caller of this private constructor, has already
    // checked every view.
    this.rootView = rootView;
    this.btnLoginPortal = btnLoginPortal;
    this.editTextTextFriendlyname = editTextTextFriendlyname;
    this.editTextTextPassword = editTextTextPassword;
    this.hintPortalDownOldLogin = hintPortalDownOldLogin;
    this.hintTimeoutOldLogin = hintTimeoutOldLogin;
    this.imageinfo1 = imageinfo1;
    this.imageinfo2 = imageinfo2;
    this.oldLoginFirendlyname = oldLoginFirendlyname;
    this.oldLoginPassword = oldLoginPassword;
    this.panelConfigNew = panelConfigNew;
    this.textViewHint = textViewHint;
    this.textViewUsernameOld = textViewUsernameOld;
    this.textviewInfo1 = textviewInfo1;
    this.textviewInfo2 = textviewInfo2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelConfigLoginPortalOldFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the view is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelConfigLoginPortalOldFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with false so it only supplies layout params. The view is attached by
    // addView below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.panel_config_login_portal_old_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelConfigLoginPortalOldFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    // id is set before each lookup, so a break leaves the first missing id in it. If both password
    // views are absent, only R.id.editTextTextPassword is reported, because it is checked before
    // R.id.old_login_password and the lookups stop there.
    missingId: {
      id = R.id.btn_login_portal;
      MaterialButton btnLoginPortal = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginPortal == null) {
        break missingId;
      }

      id = R.id.editTextText_friendlyname;
      EditText editTextTextFriendlyname = ViewBindings.findChildViewById(rootView, id);
      if (editTextTextFriendlyname == null) {
        break missingId;
      }

      id = R.id.editTextTextPassword;
      // The password EditText and its TextInputLayout, old_login_password, are looked up
      // independently by their own ids. Both are required even though they are checked far apart
      // in the sequence.
      EditText editTextTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextTextPassword == null) {
        break missingId;
      }

      id = R.id.hint_portal_down_old_login;
      LinearLayout hintPortalDownOldLogin = ViewBindings.findChildViewById(rootView, id);
      if (hintPortalDownOldLogin == null) {
        break missingId;
      }

      id = R.id.hint_timeout_old_login;
      LinearLayout hintTimeoutOldLogin = ViewBindings.findChildViewById(rootView, id);
      if (hintTimeoutOldLogin == null) {
        break missingId;
      }

      id = R.id.imageinfo1;
      ImageView imageinfo1 = ViewBindings.findChildViewById(rootView, id);
      if (imageinfo1 == null) {
        break missingId;
      }

      id = R.id.imageinfo2;
      ImageView imageinfo2 = ViewBindings.findChildViewById(rootView, id);
      if (imageinfo2 == null) {
        break missingId;
      }

      id = R.id.old_login_firendlyname;
      TextInputLayout oldLoginFirendlyname = ViewBindings.findChildViewById(rootView, id);
      if (oldLoginFirendlyname == null) {
        break missingId;
      }

      id = R.id.old_login_password;
      TextInputLayout oldLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (oldLoginPassword == null) {
        break missingId;
      }

      // Taken from the root by cast, not by lookup, so id is not updated and still holds
      // R.id.old_login_password. A root that is not a ConstraintLayout throws ClassCastException
      // here, before the last four lookups.
      ConstraintLayout panelConfigNew = (ConstraintLayout) rootView;

      id = R.id.textView_hint;
      TextView textViewHint = ViewBindings.findChildViewById(rootView, id);
      if (textViewHint == null) {
        break missingId;
      }

      id = R.id.textView_username_old;
      TextView textViewUsernameOld = ViewBindings.findChildViewById(rootView, id);
      if (textViewUsernameOld == null) {
        break missingId;
      }

      id = R.id.textview_info1;
      TextView textviewInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (textviewInfo1 == null) {
        break missingId;
      }

      id = R.id.textview_info2;
      TextView textviewInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (textviewInfo2 == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The root is cast again to fill the
      // private rootView field, which holds the same object as panelConfigNew.
      return new PanelConfigLoginPortalOldFragmentBinding((ConstraintLayout) rootView,
          btnLoginPortal, editTextTextFriendlyname, editTextTextPassword, hintPortalDownOldLogin,
          hintTimeoutOldLogin, imageinfo1, imageinfo2, oldLoginFirendlyname, oldLoginPassword,
          panelConfigNew, textViewHint, textViewUsernameOld, textviewInfo1, textviewInfo2);
    }
    // Runs only after a break. getResourceName turns the failed id into its full resource name, so
    // the exception names the exact view missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

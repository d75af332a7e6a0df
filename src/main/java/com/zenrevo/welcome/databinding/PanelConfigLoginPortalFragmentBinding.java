/*
 * Binds the panel_config_login_portal_fragment layout, exposing its ConstraintLayout root and
 * eleven child views: a MaterialButton, an EditText, a TextInputLayout, two LinearLayouts, two
 * ImageViews and four TextViews. inflate creates the tree, and bind resolves every child by id
 * before calling the private constructor, so no partial binding is returned. The field
 * panelConfigNew is the root view itself, not a separate child.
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

public final class PanelConfigLoginPortalFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnLoginPortal;

  @NonNull
  public final EditText editTextTextFriendlyname;

  @NonNull
  public final TextInputLayout editTextTextFriendlynameLayout;

  @NonNull
  public final LinearLayout hintPortalDownNewLogin;

  @NonNull
  public final LinearLayout hintTimeoutNewLogin;

  @NonNull
  public final ImageView imageinfo1;

  @NonNull
  public final ImageView imageinfo2;

  @NonNull
  public final ConstraintLayout panelConfigNew;

  @NonNull
  public final TextView textViewHint;

  @NonNull
  public final TextView textViewUsername;

  @NonNull
  public final TextView textviewInfo1;

  @NonNull
  public final TextView textviewInfo2;

  private PanelConfigLoginPortalFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnLoginPortal, @NonNull EditText editTextTextFriendlyname,
      @NonNull TextInputLayout editTextTextFriendlynameLayout,
      @NonNull LinearLayout hintPortalDownNewLogin, @NonNull LinearLayout hintTimeoutNewLogin,
      @NonNull ImageView imageinfo1, @NonNull ImageView imageinfo2,
      @NonNull ConstraintLayout panelConfigNew, @NonNull TextView textViewHint,
      @NonNull TextView textViewUsername, @NonNull TextView textviewInfo1,
      @NonNull TextView textviewInfo2) {
    // Only stores references. All checks happen in bind, which is the constructor's only caller.
    this.rootView = rootView;
    this.btnLoginPortal = btnLoginPortal;
    this.editTextTextFriendlyname = editTextTextFriendlyname;
    this.editTextTextFriendlynameLayout = editTextTextFriendlynameLayout;
    this.hintPortalDownNewLogin = hintPortalDownNewLogin;
    this.hintTimeoutNewLogin = hintTimeoutNewLogin;
    this.imageinfo1 = imageinfo1;
    this.imageinfo2 = imageinfo2;
    this.panelConfigNew = panelConfigNew;
    this.textViewHint = textViewHint;
    this.textViewUsername = textViewUsername;
    this.textviewInfo1 = textviewInfo1;
    this.textviewInfo2 = textviewInfo2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelConfigLoginPortalFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelConfigLoginPortalFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with false so it only supplies layout params. addView then attaches on
    // request, and a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.panel_config_login_portal_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelConfigLoginPortalFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    // Lookups run in field order, and id is assigned before each search. On the first null, the
    // break leaves id naming that view and no later lookups run. For example, when only the
    // hint_timeout_new_login LinearLayout is absent, the error names R.id.hint_timeout_new_login.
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

      // The EditText and the TextInputLayout are resolved as separate views by their own ids, so
      // both must exist in the layout for bind to succeed.
      id = R.id.editTextText_friendlyname_layout;
      TextInputLayout editTextTextFriendlynameLayout = ViewBindings.findChildViewById(rootView, id);
      if (editTextTextFriendlynameLayout == null) {
        break missingId;
      }

      id = R.id.hint_portal_down_new_login;
      LinearLayout hintPortalDownNewLogin = ViewBindings.findChildViewById(rootView, id);
      if (hintPortalDownNewLogin == null) {
        break missingId;
      }

      id = R.id.hint_timeout_new_login;
      LinearLayout hintTimeoutNewLogin = ViewBindings.findChildViewById(rootView, id);
      if (hintTimeoutNewLogin == null) {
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

      // Taken from the root by cast rather than by lookup, so no id is checked and id still holds
      // R.id.imageinfo2 until the next assignment. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout panelConfigNew = (ConstraintLayout) rootView;

      id = R.id.textView_hint;
      TextView textViewHint = ViewBindings.findChildViewById(rootView, id);
      if (textViewHint == null) {
        break missingId;
      }

      id = R.id.textView_username;
      TextView textViewUsername = ViewBindings.findChildViewById(rootView, id);
      if (textViewUsername == null) {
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

      // Reaching this return means all eleven lookups found a view. The root is cast again for the
      // private rootView field.
      return new PanelConfigLoginPortalFragmentBinding((ConstraintLayout) rootView, btnLoginPortal,
          editTextTextFriendlyname, editTextTextFriendlynameLayout, hintPortalDownNewLogin,
          hintTimeoutNewLogin, imageinfo1, imageinfo2, panelConfigNew, textViewHint,
          textViewUsername, textviewInfo1, textviewInfo2);
    }
    // Runs only after a break. getResourceName converts the failed id to its full resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the panel configuration connect screen. Under a ConstraintLayout root sit three
 * MaterialButtons, an ImageView, a LinearLayout, a ProgressBar, two ConfigStatusItemLayouts, a
 * ConfigStatusTitleLayout and a TextView. inflate builds R.layout.fragment_panel_config_connect_ap
 * and passes the root to bind. bind resolves ten children by id, takes the root itself for
 * panelConfigNew, and throws on the first missing child. getRoot and panelConfigNew therefore
 * return the same object.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.panelconfig.view.ui.main.view.ConfigStatusItemLayout;
import com.zenrevo.welcome.panelconfig.view.ui.main.view.ConfigStatusTitleLayout;
import com.google.android.material.button.MaterialButton;

public final class FragmentPanelConfigConnectApBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same view that panelConfigNew holds, since bind casts the one
   * root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnConfig;

  @NonNull
  public final MaterialButton btnRetryLogin;

  @NonNull
  public final MaterialButton btnStartParing;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final LinearLayout layoutHint;

  /**
   * Same object as rootView, exposed as a public field next to the child views.
   */
  @NonNull
  public final ConstraintLayout panelConfigNew;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConfigStatusItemLayout statusConnectAp;

  @NonNull
  public final ConfigStatusItemLayout statusConnectXmpp;

  @NonNull
  public final ConfigStatusTitleLayout statusTitle;

  @NonNull
  public final TextView textviewInfo;

  /**
   * Private; only bind calls it, once every looked-up child is non-null.
   */
  private FragmentPanelConfigConnectApBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnConfig, @NonNull MaterialButton btnRetryLogin,
      @NonNull MaterialButton btnStartParing, @NonNull ImageView imageView4,
      @NonNull LinearLayout layoutHint, @NonNull ConstraintLayout panelConfigNew,
      @NonNull ProgressBar progressBar, @NonNull ConfigStatusItemLayout statusConnectAp,
      @NonNull ConfigStatusItemLayout statusConnectXmpp, @NonNull ConfigStatusTitleLayout statusTitle,
      @NonNull TextView textviewInfo) {
    this.rootView = rootView;
    this.btnConfig = btnConfig;
    this.btnRetryLogin = btnRetryLogin;
    this.btnStartParing = btnStartParing;
    this.imageView4 = imageView4;
    this.layoutHint = layoutHint;
    this.panelConfigNew = panelConfigNew;
    this.progressBar = progressBar;
    this.statusConnectAp = statusConnectAp;
    this.statusConnectXmpp = statusConnectXmpp;
    this.statusTitle = statusTitle;
    this.textviewInfo = textviewInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPanelConfigConnectApBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes are not applied as layout params and the root
    // is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPanelConfigConnectApBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching. With attachToParent true the parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_panel_config_connect_ap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPanelConfigConnectApBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out with its id.
    int id;
    missingId: {
      // id is set before each lookup, so the thrown message names the first missing view in this
      // order. For example, a missing progressBar is reported even if textview_info is also
      // absent.
      id = R.id.btn_config;
      MaterialButton btnConfig = ViewBindings.findChildViewById(rootView, id);
      if (btnConfig == null) {
        break missingId;
      }

      id = R.id.btn_retry_login;
      MaterialButton btnRetryLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnRetryLogin == null) {
        break missingId;
      }

      id = R.id.btn_start_paring;
      MaterialButton btnStartParing = ViewBindings.findChildViewById(rootView, id);
      if (btnStartParing == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.layout_hint;
      LinearLayout layoutHint = ViewBindings.findChildViewById(rootView, id);
      if (layoutHint == null) {
        break missingId;
      }

      // Taken from the root by cast, with no lookup, so it can never trigger the break. id still
      // holds R.id.layout_hint here, which does no harm because the next lookup sets id first.
      ConstraintLayout panelConfigNew = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The two status items share a type and differ only by id. Swapping their ids in the layout
      // would swap the fields without any error.
      id = R.id.status_connect_ap;
      ConfigStatusItemLayout statusConnectAp = ViewBindings.findChildViewById(rootView, id);
      if (statusConnectAp == null) {
        break missingId;
      }

      id = R.id.status_connect_xmpp;
      ConfigStatusItemLayout statusConnectXmpp = ViewBindings.findChildViewById(rootView, id);
      if (statusConnectXmpp == null) {
        break missingId;
      }

      id = R.id.status_title;
      ConfigStatusTitleLayout statusTitle = ViewBindings.findChildViewById(rootView, id);
      if (statusTitle == null) {
        break missingId;
      }

      id = R.id.textview_info;
      TextView textviewInfo = ViewBindings.findChildViewById(rootView, id);
      if (textviewInfo == null) {
        break missingId;
      }

      // The root is cast here and again for panelConfigNew above; both casts refer to one view and
      // both need a ConstraintLayout.
      return new FragmentPanelConfigConnectApBinding((ConstraintLayout) rootView, btnConfig,
          btnRetryLogin, btnStartParing, imageView4, layoutHint, panelConfigNew, progressBar,
          statusConnectAp, statusConnectXmpp, statusTitle, textviewInfo);
    }
    // Converts the failing id into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

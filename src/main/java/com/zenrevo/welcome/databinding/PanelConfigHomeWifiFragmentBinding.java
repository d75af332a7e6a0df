/*
 * Binds the panel_config_home_wifi_fragment layout to public fields. Its ConstraintLayout root
 * holds a ProgressBar, a ConfigStatusTitleLayout and three ConfigStatusItemLayout children.
 * inflate builds the view tree, and bind fills the fields by checking each child in turn. One
 * missing child aborts with a NullPointerException that names it, so a returned binding always has
 * every field non-null. panelConfigNew and the root field refer to the same ConstraintLayout.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.panelconfig.view.ui.main.view.ConfigStatusItemLayout;
import com.zenrevo.welcome.panelconfig.view.ui.main.view.ConfigStatusTitleLayout;

public final class PanelConfigHomeWifiFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout panelConfigNew;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConfigStatusItemLayout statusConnectHomeWifi;

  @NonNull
  public final ConfigStatusTitleLayout statusConnectPanelTitle;

  @NonNull
  public final ConfigStatusItemLayout statusConnectxmpp;

  @NonNull
  public final ConfigStatusItemLayout statusSearchPanel;

  private PanelConfigHomeWifiFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout panelConfigNew, @NonNull ProgressBar progressBar,
      @NonNull ConfigStatusItemLayout statusConnectHomeWifi,
      @NonNull ConfigStatusTitleLayout statusConnectPanelTitle,
      @NonNull ConfigStatusItemLayout statusConnectxmpp,
      @NonNull ConfigStatusItemLayout statusSearchPanel) {
    this.rootView = rootView;
    this.panelConfigNew = panelConfigNew;
    this.progressBar = progressBar;
    this.statusConnectHomeWifi = statusConnectHomeWifi;
    this.statusConnectPanelTitle = statusConnectPanelTitle;
    this.statusConnectxmpp = statusConnectxmpp;
    this.statusSearchPanel = statusSearchPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelConfigHomeWifiFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the caller to add getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelConfigHomeWifiFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but false applies layout params derived from parent without attaching.
    // The addView below then attaches, which requires parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.panel_config_home_wifi_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelConfigHomeWifiFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    // The root is cast first, so a root that is not a ConstraintLayout fails with
    // ClassCastException before any child lookup. Each later step sets id before searching, so a
    // break carries the missing id out of the block.
    missingId: {
      ConstraintLayout panelConfigNew = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.status_connect_home_wifi;
      // The three status item fields share the type ConfigStatusItemLayout, so the cast cannot
      // catch a mix-up among them. Only the id decides which view lands in which field.
      ConfigStatusItemLayout statusConnectHomeWifi = ViewBindings.findChildViewById(rootView, id);
      if (statusConnectHomeWifi == null) {
        break missingId;
      }

      id = R.id.status_connect_panel_title;
      // This is the one ConfigStatusTitleLayout. If its id pointed at a view of another type, the
      // assignment would fail with ClassCastException rather than the missing-view error.
      ConfigStatusTitleLayout statusConnectPanelTitle = ViewBindings.findChildViewById(rootView, id);
      if (statusConnectPanelTitle == null) {
        break missingId;
      }

      id = R.id.status_connectxmpp;
      ConfigStatusItemLayout statusConnectxmpp = ViewBindings.findChildViewById(rootView, id);
      if (statusConnectxmpp == null) {
        break missingId;
      }

      id = R.id.status_search_panel;
      ConfigStatusItemLayout statusSearchPanel = ViewBindings.findChildViewById(rootView, id);
      if (statusSearchPanel == null) {
        break missingId;
      }

      return new PanelConfigHomeWifiFragmentBinding((ConstraintLayout) rootView, panelConfigNew,
          progressBar, statusConnectHomeWifi, statusConnectPanelTitle, statusConnectxmpp,
          statusSearchPanel);
    }
    // Runs only after a break. getResourceName turns the numeric id into its full
    // package:type/name form for the message, so a missing progress bar yields a name ending in
    // id/progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

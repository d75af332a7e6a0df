/*
 * Binds the activity_network_settings layout and exposes a token label, a list view and the
 * LinearLayout root, which is also stored a second time under the name root. inflate creates the
 * tree and delegates to bind. bind requires both children and throws, naming the first one that is
 * missing.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ActivityNetworkSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView integrityToken;

  @NonNull
  public final ListView listview;

  /**
   * The same LinearLayout as rootView: bind sets both from casts of the one root argument.
   */
  @NonNull
  public final LinearLayout root;

  private ActivityNetworkSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView integrityToken, @NonNull ListView listview, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.integrityToken = integrityToken;
    this.listview = listview;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetworkSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetworkSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches by hand below, so the result is the inflated layout, and attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_network_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetworkSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookup order decides which id the error names: integrity_token is checked before listview.
      id = R.id.integrity_token;
      TextView integrityToken = ViewBindings.findChildViewById(rootView, id);
      if (integrityToken == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      // The cast happens after the lookups, so a non-LinearLayout root that has both children
      // throws ClassCastException here instead of the missing-view error.
      LinearLayout root = (LinearLayout) rootView;

      return new ActivityNetworkSettingsBinding((LinearLayout) rootView, integrityToken, listview,
          root);
    }
    // Reached only by a break, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

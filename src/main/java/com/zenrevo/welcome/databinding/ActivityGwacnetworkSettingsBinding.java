/*
 * Binds the activity_gwacnetwork_settings layout, which is a LinearLayout root holding an included
 * title bar, a TextView and a ListView, to typed fields. It follows the same inflate-then-bind
 * path as the other bindings: the tree is inflated unattached and then bound. Any required id that
 * is missing stops binding with an exception that names that id.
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

public final class ActivityGwacnetworkSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBarLayoutBinding include;

  @NonNull
  public final TextView integrityToken;

  @NonNull
  public final ListView listview;

  /**
   * This constructor is reached only from bind, after all three lookups have returned non-null.
   */
  private ActivityGwacnetworkSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TitleBarLayoutBinding include, @NonNull TextView integrityToken,
      @NonNull ListView listview) {
    this.rootView = rootView;
    this.include = include;
    this.integrityToken = integrityToken;
    this.listview = listview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGwacnetworkSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGwacnetworkSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately so that bind always receives this layout's root and not the
    // parent. Passing attachToParent as true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_gwacnetwork_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGwacnetworkSettingsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the exception.
    int id;
    // The ids are checked in the order include, integrity_token and listview. The first one that
    // is absent decides which name the exception reports.
    missingId: {
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The included title bar gets its own binding, built over the view found at the include id.
      TitleBarLayoutBinding binding_include = TitleBarLayoutBinding.bind(include);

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

      // A root that is not a LinearLayout throws ClassCastException here, after all the lookups
      // have passed.
      return new ActivityGwacnetworkSettingsBinding((LinearLayout) rootView,
          binding_include, integrityToken, listview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

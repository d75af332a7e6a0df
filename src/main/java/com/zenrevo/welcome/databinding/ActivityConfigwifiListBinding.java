/*
 * Binds the activity_configwifi_list layout: a title bar include, an integrity_token TextView and
 * a RecyclerView under a LinearLayout root. inflate builds the layout, attaches it to the parent
 * only when asked, and then calls bind. bind looks the views up in that order and wraps the
 * include in a TitleBarLayoutBinding. The first missing view throws a NullPointerException naming
 * its resource ID.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ActivityConfigwifiListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a view, built from the child whose ID is include.
   */
  @NonNull
  public final TitleBarLayoutBinding include;

  @NonNull
  public final TextView integrityToken;

  @NonNull
  public final RecyclerView rvWifi;

  private ActivityConfigwifiListBinding(@NonNull LinearLayout rootView,
      @NonNull TitleBarLayoutBinding include, @NonNull TextView integrityToken,
      @NonNull RecyclerView rvWifi) {
    this.rootView = rootView;
    this.include = include;
    this.integrityToken = integrityToken;
    this.rvWifi = rvWifi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfigwifiListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfigwifiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned root is the layout's own root; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_configwifi_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfigwifiListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The title bar binding is created before integrity_token and rv_wifi are checked, so a
      // missing view later still throws after this binding was built.
      TitleBarLayoutBinding binding_include = TitleBarLayoutBinding.bind(include);

      id = R.id.integrity_token;
      TextView integrityToken = ViewBindings.findChildViewById(rootView, id);
      if (integrityToken == null) {
        break missingId;
      }

      id = R.id.rv_wifi;
      RecyclerView rvWifi = ViewBindings.findChildViewById(rootView, id);
      if (rvWifi == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a LinearLayout.
      return new ActivityConfigwifiListBinding((LinearLayout) rootView, binding_include,
          integrityToken, rvWifi);
    }
    // Turns the id into its resource name for the message, e.g.
    // com.zenrevo.welcome:id/integrity_token.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_configwifi_list layout, a LinearLayout row with four required child views, one of
 * them a nested LinearLayout. inflate produces the row and passes its root to bind. bind checks
 * ll_config, tv_config, tv_name and tv_uuid in that order. It throws on the first one absent, so
 * every field of a returned binding is non-null.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ItemConfigwifiListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llConfig;

  /**
   * Typed as ImageView despite the tv prefix; code that sets text on it will not compile.
   */
  @NonNull
  public final ImageView tvConfig;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUuid;

  private ItemConfigwifiListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llConfig,
      @NonNull ImageView tvConfig, @NonNull TextView tvName, @NonNull TextView tvUuid) {
    this.rootView = rootView;
    this.llConfig = llConfig;
    this.tvConfig = tvConfig;
    this.tvName = tvName;
    this.tvUuid = tvUuid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConfigwifiListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConfigwifiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is the row root that bind expects; attaching
    // happens below.
    View root = inflater.inflate(R.layout.item_configwifi_list, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConfigwifiListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_config;
      // Searches below rootView; if ll_config is missing, the three later lookups are skipped.
      LinearLayout llConfig = ViewBindings.findChildViewById(rootView, id);
      if (llConfig == null) {
        break missingId;
      }

      id = R.id.tv_config;
      ImageView tvConfig = ViewBindings.findChildViewById(rootView, id);
      if (tvConfig == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_uuid;
      TextView tvUuid = ViewBindings.findChildViewById(rootView, id);
      if (tvUuid == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root and throws ClassCastException otherwise.
      return new ItemConfigwifiListBinding((LinearLayout) rootView, llConfig, tvConfig, tvName,
          tvUuid);
    }
    // If, say, tv_uuid alone is missing, id holds it and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

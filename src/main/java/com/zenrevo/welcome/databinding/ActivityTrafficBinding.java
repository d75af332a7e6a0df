/*
 * Turns the activity_traffic layout into an object whose fields give typed access to its included
 * title bar, a RecyclerView and a TextView beneath a LinearLayout root. Each inflate overload
 * builds the tree and passes it to bind, which alone calls the private constructor after every
 * lookup succeeds.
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

public final class ActivityTrafficBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBarLayoutBinding include;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvAccount;

  private ActivityTrafficBinding(@NonNull LinearLayout rootView,
      @NonNull TitleBarLayoutBinding include, @NonNull RecyclerView rv,
      @NonNull TextView tvAccount) {
    this.rootView = rootView;
    this.include = include;
    this.rv = rv;
    this.tvAccount = tvAccount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrafficBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrafficBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root; the root is attached here just
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_traffic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrafficBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id and report it below.
    int id;
    missingId: {
      // Lookups run in declaration order and stop at the first miss, so if both include and
      // tv_account are absent, only include is reported.
      View include = ViewBindings.findChildViewById(rootView, R.id.include);
      if (include == null) {
        id = R.id.include;
        break missingId;
      }
      TitleBarLayoutBinding binding_include = TitleBarLayoutBinding.bind(include);

      RecyclerView rv = ViewBindings.findChildViewById(rootView, R.id.rv);
      if (rv == null) {
        id = R.id.rv;
        break missingId;
      }

      TextView tvAccount = ViewBindings.findChildViewById(rootView, R.id.tv_account);
      if (tvAccount == null) {
        id = R.id.tv_account;
        break missingId;
      }

      return new ActivityTrafficBinding((LinearLayout) rootView, binding_include, rv, tvAccount);
    }
    // getResourceName returns the full package:type/entry name, so a missing rv yields a message
    // ending in ":id/rv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds choice_tabhost_item_down to typed references: the root RelativeLayout, the ImageViews
 * imagTab and imgHongdian, and a RelativeLayout relaTab inside it. inflate builds the tree and
 * passes its root to bind, which looks the three children up in a fixed order and either returns a
 * binding holding all of them or throws naming the first one absent.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ChoiceTabhostItemDownBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imagTab;

  @NonNull
  public final ImageView imgHongdian;

  @NonNull
  public final RelativeLayout relaTab;

  private ChoiceTabhostItemDownBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imagTab, @NonNull ImageView imgHongdian,
      @NonNull RelativeLayout relaTab) {
    this.rootView = rootView;
    this.imagTab = imagTab;
    this.imgHongdian = imgHongdian;
    this.relaTab = relaTab;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoiceTabhostItemDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoiceTabhostItemDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind always starts from the layout's root; with attachToParent true the
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.choice_tabhost_item_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoiceTabhostItemDownBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the missing view.
    int id;
    // The lookup order fixes which ID is reported when several are absent: the first in this block
    // wins.
    missingId: {
      id = R.id.imag_tab;
      ImageView imagTab = ViewBindings.findChildViewById(rootView, id);
      if (imagTab == null) {
        break missingId;
      }

      id = R.id.img_hongdian;
      ImageView imgHongdian = ViewBindings.findChildViewById(rootView, id);
      if (imgHongdian == null) {
        break missingId;
      }

      id = R.id.rela_tab;
      // findChildViewById skips rootView itself and searches its descendants, so relaTab is a
      // separate RelativeLayout, not the root.
      RelativeLayout relaTab = ViewBindings.findChildViewById(rootView, id);
      if (relaTab == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout; any other root type throws
      // ClassCastException after all three lookups succeed.
      return new ChoiceTabhostItemDownBinding((RelativeLayout) rootView, imagTab, imgHongdian,
          relaTab);
    }
    // With imag_tab and img_hongdian found but rela_tab absent, id still equals R.id.rela_tab, so
    // that resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

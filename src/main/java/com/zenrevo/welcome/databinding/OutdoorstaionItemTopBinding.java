/*
 * Binds the outdoorstaion_item_top layout, rooted in a LinearLayout, to typed fields for two
 * TextViews, two ImageViews and a MarqueeTextView. inflate builds the tree and passes it to bind,
 * which looks up each child by id in a fixed order. The instance is built only after every lookup
 * succeeds, so a binding has all its fields set or is never made.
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
import com.zenrevo.welcome.customview.MarqueeTextView;

public final class OutdoorstaionItemTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView classdel;

  @NonNull
  public final ImageView classid;

  @NonNull
  public final TextView classmode;

  @NonNull
  public final MarqueeTextView classname;

  @NonNull
  public final ImageView ivArrow;

  private OutdoorstaionItemTopBinding(@NonNull LinearLayout rootView, @NonNull TextView classdel,
      @NonNull ImageView classid, @NonNull TextView classmode, @NonNull MarqueeTextView classname,
      @NonNull ImageView ivArrow) {
    this.rootView = rootView;
    this.classdel = classdel;
    this.classid = classid;
    this.classmode = classmode;
    this.classname = classname;
    this.ivArrow = ivArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OutdoorstaionItemTopBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached
    // until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OutdoorstaionItemTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false takes layout params from parent without adding the view.
    // When attachToParent is true, addView below does the attaching, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.outdoorstaion_item_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OutdoorstaionItemTopBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    // id always holds the last id tried, so on a break the message names the first view not found.
    // For example, if classid is absent, the error reports its resource name and the lookups after
    // it never run.
    missingId: {
      id = R.id.classdel;
      TextView classdel = ViewBindings.findChildViewById(rootView, id);
      if (classdel == null) {
        break missingId;
      }

      id = R.id.classid;
      ImageView classid = ViewBindings.findChildViewById(rootView, id);
      if (classid == null) {
        break missingId;
      }

      id = R.id.classmode;
      TextView classmode = ViewBindings.findChildViewById(rootView, id);
      if (classmode == null) {
        break missingId;
      }

      id = R.id.classname;
      MarqueeTextView classname = ViewBindings.findChildViewById(rootView, id);
      if (classname == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new OutdoorstaionItemTopBinding((LinearLayout) rootView, classdel, classid, classmode,
          classname, ivArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

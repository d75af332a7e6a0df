/*
 * Looks up the views of the doorstaion_item_bottom layout, a LinearLayout root with two image
 * views, a text view and a MarqueeTextView, and holds them in one object. Both inflate overloads
 * end in bind, which callers can also use on a view they inflated themselves. The public final
 * fields are set once in the private constructor and never reassigned.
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

public final class DoorstaionItemBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView classid;

  @NonNull
  public final TextView classmode;

  @NonNull
  public final MarqueeTextView classname;

  @NonNull
  public final ImageView ivArrow;

  private DoorstaionItemBottomBinding(@NonNull LinearLayout rootView, @NonNull ImageView classid,
      @NonNull TextView classmode, @NonNull MarqueeTextView classname,
      @NonNull ImageView ivArrow) {
    this.rootView = rootView;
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
  public static DoorstaionItemBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoorstaionItemBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation. The parent, when given, only supplies layout
    // params. Because of this, bind gets the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.doorstaion_item_bottom, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoorstaionItemBottomBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break out of this block skips the constructor and goes to the error path. At that point id
    // still holds the ID whose lookup returned null.
    missingId: {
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

      // The root must be a LinearLayout. Any other root type throws a ClassCastException here,
      // even though all four children were found.
      return new DoorstaionItemBottomBinding((LinearLayout) rootView, classid, classmode,
          classname, ivArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

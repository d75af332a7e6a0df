/*
 * Binds the remote pairing layout: a LinearLayout root with a DrawableCenterTextView, an ImageView
 * and two RelativeLayouts, layoutCancel and layoutConfirm. inflate builds
 * R.layout.fragment_pair_remote_wipap and passes its root to bind. bind checks the four children
 * in order and throws NullPointerException with the first missing id, so a caller either gets a
 * fully populated binding or none.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.DrawableCenterTextView;

public final class FragmentPairRemoteWipapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DrawableCenterTextView dctConfirm;

  /**
   * Typed ImageView. The view with id drawableCenterTextView3 must therefore be an ImageView or a
   * subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ImageView drawableCenterTextView3;

  @NonNull
  public final RelativeLayout layoutCancel;

  @NonNull
  public final RelativeLayout layoutConfirm;

  /**
   * Private; instances exist only through bind, so no public field is ever null.
   */
  private FragmentPairRemoteWipapBinding(@NonNull LinearLayout rootView,
      @NonNull DrawableCenterTextView dctConfirm, @NonNull ImageView drawableCenterTextView3,
      @NonNull RelativeLayout layoutCancel, @NonNull RelativeLayout layoutConfirm) {
    this.rootView = rootView;
    this.dctConfirm = dctConfirm;
    this.drawableCenterTextView3 = drawableCenterTextView3;
    this.layoutCancel = layoutCancel;
    this.layoutConfirm = layoutConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPairRemoteWipapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairRemoteWipapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here plus the addView below means attaching is optional. parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_pair_remote_wipap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPairRemoteWipapBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out with its id.
    int id;
    missingId: {
      // id is reassigned before each lookup so a break carries the right id. If dct_confirm and
      // layout_cancel are both missing, only dct_confirm is reported, because the block exits at
      // the first failure.
      id = R.id.dct_confirm;
      DrawableCenterTextView dctConfirm = ViewBindings.findChildViewById(rootView, id);
      if (dctConfirm == null) {
        break missingId;
      }

      id = R.id.drawableCenterTextView3;
      ImageView drawableCenterTextView3 = ViewBindings.findChildViewById(rootView, id);
      if (drawableCenterTextView3 == null) {
        break missingId;
      }

      id = R.id.layout_cancel;
      RelativeLayout layoutCancel = ViewBindings.findChildViewById(rootView, id);
      if (layoutCancel == null) {
        break missingId;
      }

      id = R.id.layout_confirm;
      RelativeLayout layoutConfirm = ViewBindings.findChildViewById(rootView, id);
      if (layoutConfirm == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast requires a LinearLayout root.
      return new FragmentPairRemoteWipapBinding((LinearLayout) rootView, dctConfirm,
          drawableCenterTextView3, layoutCancel, layoutConfirm);
    }
    // getResourceName turns the numeric id into a name such as one ending in id/layout_confirm for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Looks up and holds the views of the dialog_multi_choose layout under a LinearLayout root, with a
 * RecyclerView in place of a plain list. The inflate overloads create the tree and defer to bind.
 * bind finds five required views one after another and fails on the first one that is absent.
 * Fields are final and set once, so a binding always points at the tree it was bound to.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.DrawableCenterTextView;

public final class DialogMultiChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DrawableCenterTextView dctConfirm;

  @NonNull
  public final ImageView drawableCenterTextView3;

  @NonNull
  public final RelativeLayout layoutCancel;

  @NonNull
  public final RelativeLayout layoutConfirm;

  @NonNull
  public final RecyclerView listChoose;

  private DialogMultiChooseBinding(@NonNull LinearLayout rootView,
      @NonNull DrawableCenterTextView dctConfirm, @NonNull ImageView drawableCenterTextView3,
      @NonNull RelativeLayout layoutCancel, @NonNull RelativeLayout layoutConfirm,
      @NonNull RecyclerView listChoose) {
    this.rootView = rootView;
    this.dctConfirm = dctConfirm;
    this.drawableCenterTextView3 = drawableCenterTextView3;
    this.layoutCancel = layoutCancel;
    this.layoutConfirm = layoutConfirm;
    this.listChoose = listChoose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMultiChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with false yields a detached root, which is the usual case when the
    // view becomes dialog content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMultiChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here so the call returns the inflated root itself. When
    // attachToParent is true, the root is added by hand afterwards, which requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.dialog_multi_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMultiChooseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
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

      // This is the last check. If it fails, id already holds R.id.list_choose, so the error names
      // the list and not an earlier view.
      id = R.id.list_choose;
      RecyclerView listChoose = ViewBindings.findChildViewById(rootView, id);
      if (listChoose == null) {
        break missingId;
      }

      // Casting to LinearLayout ties bind to trees whose root matches this layout. A different
      // root type throws ClassCastException.
      return new DialogMultiChooseBinding((LinearLayout) rootView, dctConfirm, drawableCenterTextView3,
          layoutCancel, layoutConfirm, listChoose);
    }
    // getResourceName turns the numeric id into a readable resource name, so the message ends in
    // something like id/list_choose.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds dialog_common to its root LinearLayout and eight descendants: two TextViews, a
 * DrawableCenterTextView, an ImageView, an EditText and three RelativeLayouts. inflate builds the
 * tree and passes the root to bind, which checks each ID in a fixed order. It returns a binding
 * holding every view or throws, naming only the first absent ID, so a caller can read any field
 * without null checks.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.DrawableCenterTextView;

public final class DialogCommonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentDialog;

  @NonNull
  public final DrawableCenterTextView dctConfirm;

  @NonNull
  public final ImageView drawableCenterTextView3;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final RelativeLayout layoutCancel;

  @NonNull
  public final RelativeLayout layoutConfirm;

  @NonNull
  public final RelativeLayout rlInput;

  @NonNull
  public final TextView tvInput;

  private DialogCommonBinding(@NonNull LinearLayout rootView, @NonNull TextView contentDialog,
      @NonNull DrawableCenterTextView dctConfirm, @NonNull ImageView drawableCenterTextView3,
      @NonNull EditText etInput, @NonNull RelativeLayout layoutCancel,
      @NonNull RelativeLayout layoutConfirm, @NonNull RelativeLayout rlInput,
      @NonNull TextView tvInput) {
    this.rootView = rootView;
    this.contentDialog = contentDialog;
    this.dctConfirm = dctConfirm;
    this.drawableCenterTextView3 = drawableCenterTextView3;
    this.etInput = etInput;
    this.layoutCancel = layoutCancel;
    this.layoutConfirm = layoutConfirm;
    this.rlInput = rlInput;
    this.tvInput = tvInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so a parent only lends layout params; bind then works on the layout's
    // own root.
    View root = inflater.inflate(R.layout.dialog_common, parent, false);
    // Needs a non-null parent; the one-argument overload passes null and false, so its result
    // stays detached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the missing view.
    int id;
    // Order matters for error reporting: if both et_input and tv_input are absent, et_input is
    // checked first and is the one named.
    missingId: {
      id = R.id.content_dialog;
      TextView contentDialog = ViewBindings.findChildViewById(rootView, id);
      if (contentDialog == null) {
        break missingId;
      }

      id = R.id.dct_confirm;
      // The variable's type sets the cast; a plain TextView under dct_confirm would throw
      // ClassCastException here, not take the break.
      DrawableCenterTextView dctConfirm = ViewBindings.findChildViewById(rootView, id);
      if (dctConfirm == null) {
        break missingId;
      }

      id = R.id.drawableCenterTextView3;
      // Despite its name this field is typed ImageView, and the view under this ID must be an
      // ImageView or a subclass.
      ImageView drawableCenterTextView3 = ViewBindings.findChildViewById(rootView, id);
      if (drawableCenterTextView3 == null) {
        break missingId;
      }

      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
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

      id = R.id.rl_input;
      RelativeLayout rlInput = ViewBindings.findChildViewById(rootView, id);
      if (rlInput == null) {
        break missingId;
      }

      id = R.id.tv_input;
      // tv_input and et_input are distinct IDs, so both must exist; finding one does not satisfy
      // the other.
      TextView tvInput = ViewBindings.findChildViewById(rootView, id);
      if (tvInput == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast then requires the root to be a
      // LinearLayout, or ClassCastException is thrown.
      return new DialogCommonBinding((LinearLayout) rootView, contentDialog, dctConfirm,
          drawableCenterTextView3, etInput, layoutCancel, layoutConfirm, rlInput, tvInput);
    }
    // id still holds the ID whose lookup failed; for example, a missing layout_confirm gives a
    // message ending in id/layout_confirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

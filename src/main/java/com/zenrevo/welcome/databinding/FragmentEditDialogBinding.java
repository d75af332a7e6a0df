/*
 * Builds a typed holder for the fragment_edit_dialog layout, whose root is a LinearLayout
 * containing two EditTexts, two TextViews, two RelativeLayouts, two LinearLayouts, an ImageView
 * and a DrawableCenterTextView. inflate creates the view tree, and bind resolves ten required
 * children by ID in field order before passing them to the private constructor. The fields are
 * final and tied to that single tree. A missing child stops binding with a NullPointerException
 * that names its resource.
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

public final class FragmentEditDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DrawableCenterTextView dctConfirm;

  /**
   * Typed as ImageView despite its name, so bind requires an ImageView under this ID and throws
   * ClassCastException for any other class.
   */
  @NonNull
  public final ImageView drawableCenterTextView3;

  @NonNull
  public final EditText edtContent1;

  @NonNull
  public final EditText edtContent2;

  @NonNull
  public final RelativeLayout layoutCancel;

  @NonNull
  public final RelativeLayout layoutConfirm;

  @NonNull
  public final LinearLayout llEdit1;

  @NonNull
  public final LinearLayout llEdit2;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  private FragmentEditDialogBinding(@NonNull LinearLayout rootView,
      @NonNull DrawableCenterTextView dctConfirm, @NonNull ImageView drawableCenterTextView3,
      @NonNull EditText edtContent1, @NonNull EditText edtContent2,
      @NonNull RelativeLayout layoutCancel, @NonNull RelativeLayout layoutConfirm,
      @NonNull LinearLayout llEdit1, @NonNull LinearLayout llEdit2, @NonNull TextView tvTitle1,
      @NonNull TextView tvTitle2) {
    this.rootView = rootView;
    this.dctConfirm = dctConfirm;
    this.drawableCenterTextView3 = drawableCenterTextView3;
    this.edtContent1 = edtContent1;
    this.edtContent2 = edtContent2;
    this.layoutCancel = layoutCancel;
    this.layoutConfirm = layoutConfirm;
    this.llEdit1 = llEdit1;
    this.llEdit2 = llEdit2;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent while passing false lets it build the root's layout params
    // without attaching; attaching happens only in the step below.
    View root = inflater.inflate(R.layout.fragment_edit_dialog, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so the parent must then be non-null or this call
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Only the first absent view in this order is reported: with edt_content_2 and ll_edit_1 both
    // missing, id holds edt_content_2 when the block is left.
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

      id = R.id.edt_content_1;
      EditText edtContent1 = ViewBindings.findChildViewById(rootView, id);
      if (edtContent1 == null) {
        break missingId;
      }

      id = R.id.edt_content_2;
      EditText edtContent2 = ViewBindings.findChildViewById(rootView, id);
      if (edtContent2 == null) {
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

      id = R.id.ll_edit_1;
      LinearLayout llEdit1 = ViewBindings.findChildViewById(rootView, id);
      if (llEdit1 == null) {
        break missingId;
      }

      id = R.id.ll_edit_2;
      LinearLayout llEdit2 = ViewBindings.findChildViewById(rootView, id);
      if (llEdit2 == null) {
        break missingId;
      }

      id = R.id.tv_title_1;
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_title_2;
      TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, matching the getRoot return
      // type; any other root class throws ClassCastException here.
      return new FragmentEditDialogBinding((LinearLayout) rootView, dctConfirm,
          drawableCenterTextView3, edtContent1, edtContent2, layoutCancel, layoutConfirm, llEdit1,
          llEdit2, tvTitle1, tvTitle2);
    }
    // For example, if tv_title_2 alone is absent, the message ends with
    // "com.zenrevo.welcome:id/tv_title_2".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception stops bind before any binding exists, so a caller never receives an object
    // with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

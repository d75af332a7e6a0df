/*
 * Binds dialog_license to its root LinearLayout and seven descendants: a DrawableCenterTextView,
 * an ImageView, two RelativeLayouts, a CheckBox and two TextViews. inflate builds the tree and
 * passes its root to bind. bind looks the IDs up in a fixed order and either returns a binding
 * holding every view or throws naming the first ID not found, so callers can use each field
 * directly.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public final class DialogLicenseBinding implements ViewBinding {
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
  public final CheckBox radioButton;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvSingleBoxPrompts;

  private DialogLicenseBinding(@NonNull LinearLayout rootView,
      @NonNull DrawableCenterTextView dctConfirm, @NonNull ImageView drawableCenterTextView3,
      @NonNull RelativeLayout layoutCancel, @NonNull RelativeLayout layoutConfirm,
      @NonNull CheckBox radioButton, @NonNull TextView tvContent,
      @NonNull TextView tvSingleBoxPrompts) {
    this.rootView = rootView;
    this.dctConfirm = dctConfirm;
    this.drawableCenterTextView3 = drawableCenterTextView3;
    this.layoutCancel = layoutCancel;
    this.layoutConfirm = layoutConfirm;
    this.radioButton = radioButton;
    this.tvContent = tvContent;
    this.tvSingleBoxPrompts = tvSingleBoxPrompts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the layout's own root reaches bind; a passed parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.dialog_license, parent, false);
    // Requires a non-null parent; the one-argument overload passes null and false, so its root is
    // returned detached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLicenseBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the missing view.
    int id;
    // Because lookups stop at the first failure, a missing dct_confirm is reported even if later
    // IDs are missing as well.
    missingId: {
      id = R.id.dct_confirm;
      DrawableCenterTextView dctConfirm = ViewBindings.findChildViewById(rootView, id);
      if (dctConfirm == null) {
        break missingId;
      }

      id = R.id.drawableCenterTextView3;
      // The field is typed ImageView in spite of its name; the layout must put an ImageView or a
      // subclass under this ID, or ClassCastException is thrown.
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

      id = R.id.radio_button;
      // The field is typed CheckBox despite its name, so the view under radio_button must be a
      // CheckBox or subclass; a RadioButton would fail this cast.
      CheckBox radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_single_box_prompts;
      // tv_content and tv_single_box_prompts are separate IDs, and both must exist in the layout.
      TextView tvSingleBoxPrompts = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleBoxPrompts == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast then needs the root to be a
      // LinearLayout, or ClassCastException follows.
      return new DialogLicenseBinding((LinearLayout) rootView, dctConfirm, drawableCenterTextView3,
          layoutCancel, layoutConfirm, radioButton, tvContent, tvSingleBoxPrompts);
    }
    // id holds the failed lookup; with everything present except tv_single_box_prompts, the
    // message ends in id/tv_single_box_prompts.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

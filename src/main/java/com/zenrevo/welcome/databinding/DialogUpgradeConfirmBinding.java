/*
 * Collects the sixteen required views of the dialog_upgrade_confirm layout under a LinearLayout
 * root: three checkboxes, a content TextView, four TextViews beside them, four LinearLayout rows,
 * and the shared cancel and confirm controls. inflate creates the tree and defers to bind. bind
 * checks each id in turn and builds the binding only when every one is found. Any absent view
 * makes bind throw rather than return a partial binding.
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

public final class DialogUpgradeConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox chkEula;

  @NonNull
  public final CheckBox chkNotShow;

  @NonNull
  public final CheckBox chkPolicy;

  @NonNull
  public final TextView contentDialog;

  @NonNull
  public final DrawableCenterTextView dctConfirm;

  @NonNull
  public final ImageView drawableCenterTextView3;

  @NonNull
  public final RelativeLayout layoutCancel;

  @NonNull
  public final RelativeLayout layoutConfirm;

  @NonNull
  public final LinearLayout layoutEula;

  @NonNull
  public final LinearLayout layoutNotShowTime;

  @NonNull
  public final LinearLayout layoutOss;

  @NonNull
  public final LinearLayout layoutPolicy;

  @NonNull
  public final TextView tvEula;

  @NonNull
  public final TextView tvNotShow;

  @NonNull
  public final TextView tvOss;

  @NonNull
  public final TextView tvPolicy;

  /**
   * The constructor takes the root plus all sixteen views, in the same order bind finds them. It
   * is private, so bind's null checks hold for every instance.
   */
  private DialogUpgradeConfirmBinding(@NonNull LinearLayout rootView, @NonNull CheckBox chkEula,
      @NonNull CheckBox chkNotShow, @NonNull CheckBox chkPolicy, @NonNull TextView contentDialog,
      @NonNull DrawableCenterTextView dctConfirm, @NonNull ImageView drawableCenterTextView3,
      @NonNull RelativeLayout layoutCancel, @NonNull RelativeLayout layoutConfirm,
      @NonNull LinearLayout layoutEula, @NonNull LinearLayout layoutNotShowTime,
      @NonNull LinearLayout layoutOss, @NonNull LinearLayout layoutPolicy, @NonNull TextView tvEula,
      @NonNull TextView tvNotShow, @NonNull TextView tvOss, @NonNull TextView tvPolicy) {
    this.rootView = rootView;
    this.chkEula = chkEula;
    this.chkNotShow = chkNotShow;
    this.chkPolicy = chkPolicy;
    this.contentDialog = contentDialog;
    this.dctConfirm = dctConfirm;
    this.drawableCenterTextView3 = drawableCenterTextView3;
    this.layoutCancel = layoutCancel;
    this.layoutConfirm = layoutConfirm;
    this.layoutEula = layoutEula;
    this.layoutNotShowTime = layoutNotShowTime;
    this.layoutOss = layoutOss;
    this.layoutPolicy = layoutPolicy;
    this.tvEula = tvEula;
    this.tvNotShow = tvNotShow;
    this.tvOss = tvOss;
    this.tvPolicy = tvPolicy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpgradeConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. The root then gets no parent layout parameters
    // until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpgradeConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root that bind needs. A true
    // attachToParent then adds the root manually, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_upgrade_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpgradeConfirmBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in alphabetical order of id name, from chk_eula to tv_policy. That order decides
    // which view is reported when several are absent.
    missingId: {
      id = R.id.chk_eula;
      CheckBox chkEula = ViewBindings.findChildViewById(rootView, id);
      if (chkEula == null) {
        break missingId;
      }

      id = R.id.chk_not_show;
      CheckBox chkNotShow = ViewBindings.findChildViewById(rootView, id);
      if (chkNotShow == null) {
        break missingId;
      }

      id = R.id.chk_policy;
      CheckBox chkPolicy = ViewBindings.findChildViewById(rootView, id);
      if (chkPolicy == null) {
        break missingId;
      }

      id = R.id.content_dialog;
      TextView contentDialog = ViewBindings.findChildViewById(rootView, id);
      if (contentDialog == null) {
        break missingId;
      }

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

      // These four LinearLayout rows are separate required views. Dropping one from the layout
      // fails binding even if the checkbox or TextView it holds is still there.
      id = R.id.layout_eula;
      LinearLayout layoutEula = ViewBindings.findChildViewById(rootView, id);
      if (layoutEula == null) {
        break missingId;
      }

      id = R.id.layout_not_show_time;
      LinearLayout layoutNotShowTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotShowTime == null) {
        break missingId;
      }

      id = R.id.layout_oss;
      LinearLayout layoutOss = ViewBindings.findChildViewById(rootView, id);
      if (layoutOss == null) {
        break missingId;
      }

      id = R.id.layout_policy;
      LinearLayout layoutPolicy = ViewBindings.findChildViewById(rootView, id);
      if (layoutPolicy == null) {
        break missingId;
      }

      // The TextViews are checked after all the layouts. If layout_oss and tv_oss are both
      // missing, layout_oss is reported because it is looked up first.
      id = R.id.tv_eula;
      TextView tvEula = ViewBindings.findChildViewById(rootView, id);
      if (tvEula == null) {
        break missingId;
      }

      id = R.id.tv_not_show;
      TextView tvNotShow = ViewBindings.findChildViewById(rootView, id);
      if (tvNotShow == null) {
        break missingId;
      }

      id = R.id.tv_oss;
      TextView tvOss = ViewBindings.findChildViewById(rootView, id);
      if (tvOss == null) {
        break missingId;
      }

      id = R.id.tv_policy;
      TextView tvPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicy == null) {
        break missingId;
      }

      // At this point all sixteen lookups have succeeded. The cast requires the bound root to be a
      // LinearLayout, and arguments must stay in the constructor's order or views are swapped
      // silently.
      return new DialogUpgradeConfirmBinding((LinearLayout) rootView, chkEula, chkNotShow,
          chkPolicy, contentDialog, dctConfirm, drawableCenterTextView3, layoutCancel,
          layoutConfirm, layoutEula, layoutNotShowTime, layoutOss, layoutPolicy, tvEula, tvNotShow,
          tvOss, tvPolicy);
    }
    // id keeps the value set before the failed lookup. For example, a tree lacking only
    // chk_not_show fails at the second check, and the message ends in id/chk_not_show.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

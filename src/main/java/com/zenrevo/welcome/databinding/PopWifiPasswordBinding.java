/*
 * Binds a layout rooted at a LinearLayout that holds a checkbox, five EditText fields, two
 * RelativeLayout containers, a nested LinearLayout, a TextView, a DrawableCenterTextView and an
 * ImageView. inflate hands the root to bind. bind resolves all twelve children in the order it
 * lists them and leaves at the first absent one; otherwise it builds the object through the
 * private constructor. The fields are final and set once, so a binding describes one inflated
 * tree; inflating again yields a new binding over new views.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public final class PopWifiPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbEnable;

  @NonNull
  public final TextView connect2wifi;

  /**
   * Because this field is typed as DrawableCenterTextView, the view with this id must be that
   * class or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final DrawableCenterTextView dctConfirm;

  /**
   * Although it is named like a text view, this field is declared as an ImageView, and bind
   * requires the view with that id to be one.
   */
  @NonNull
  public final ImageView drawableCenterTextView3;

  @NonNull
  public final EditText etDns;

  @NonNull
  public final EditText etGateway;

  @NonNull
  public final EditText etIp;

  @NonNull
  public final EditText etNetwordMask;

  @NonNull
  public final EditText etPwd;

  @NonNull
  public final RelativeLayout layoutCancel;

  @NonNull
  public final RelativeLayout layoutConfirm;

  @NonNull
  public final LinearLayout llIp;

  /**
   * Five EditText parameters sit next to each other. Their order must match the call at the end of
   * bind, since swapping two would still compile and bind the wrong fields.
   */
  private PopWifiPasswordBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbEnable,
      @NonNull TextView connect2wifi, @NonNull DrawableCenterTextView dctConfirm,
      @NonNull ImageView drawableCenterTextView3, @NonNull EditText etDns,
      @NonNull EditText etGateway, @NonNull EditText etIp, @NonNull EditText etNetwordMask,
      @NonNull EditText etPwd, @NonNull RelativeLayout layoutCancel,
      @NonNull RelativeLayout layoutConfirm, @NonNull LinearLayout llIp) {
    this.rootView = rootView;
    this.cbEnable = cbEnable;
    this.connect2wifi = connect2wifi;
    this.dctConfirm = dctConfirm;
    this.drawableCenterTextView3 = drawableCenterTextView3;
    this.etDns = etDns;
    this.etGateway = etGateway;
    this.etIp = etIp;
    this.etNetwordMask = etNetwordMask;
    this.etPwd = etPwd;
    this.layoutCancel = layoutCancel;
    this.layoutConfirm = layoutConfirm;
    this.llIp = llIp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopWifiPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopWifiPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the returned view the layout root, which is what bind
    // expects. addView below attaches it and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pop_wifi_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopWifiPasswordBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the first view that was
    // not found.
    int id;
    missingId: {
      id = R.id.cb_enable;
      CheckBox cbEnable = ViewBindings.findChildViewById(rootView, id);
      if (cbEnable == null) {
        break missingId;
      }

      id = R.id.connect2wifi;
      TextView connect2wifi = ViewBindings.findChildViewById(rootView, id);
      if (connect2wifi == null) {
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

      id = R.id.et_dns;
      EditText etDns = ViewBindings.findChildViewById(rootView, id);
      if (etDns == null) {
        break missingId;
      }

      id = R.id.et_gateway;
      // For example, a tree that has et_dns but no et_gateway breaks here and reports
      // com.zenrevo.welcome:id/et_gateway. The lookups after this one never run.
      EditText etGateway = ViewBindings.findChildViewById(rootView, id);
      if (etGateway == null) {
        break missingId;
      }

      id = R.id.et_ip;
      EditText etIp = ViewBindings.findChildViewById(rootView, id);
      if (etIp == null) {
        break missingId;
      }

      id = R.id.et_netword_mask;
      EditText etNetwordMask = ViewBindings.findChildViewById(rootView, id);
      if (etNetwordMask == null) {
        break missingId;
      }

      id = R.id.et_pwd;
      EditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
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

      id = R.id.ll_ip;
      LinearLayout llIp = ViewBindings.findChildViewById(rootView, id);
      if (llIp == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only here, after all twelve lookups succeed, so a root of
      // another type throws ClassCastException rather than the missing-view error.
      return new PopWifiPasswordBinding((LinearLayout) rootView, cbEnable, connect2wifi,
          dctConfirm, drawableCenterTextView3, etDns, etGateway, etIp, etNetwordMask, etPwd,
          layoutCancel, layoutConfirm, llIp);
    }
    // Callers that want to handle a missing view must catch NullPointerException, the type thrown
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

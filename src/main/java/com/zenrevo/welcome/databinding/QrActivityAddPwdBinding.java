/*
 * Gives typed access to the views of the qr_activity_add_pwd layout, including an included title
 * bar that is exposed through its own binding class. The inflate overloads create the tree and
 * pass its root to bind. Bind resolves every child by id in a fixed order and builds the nested
 * title-bar binding as soon as that view is found. Only after all lookups succeed does it call the
 * private constructor, so a binding is either complete or not produced at all. Fields are final
 * and assigned once, so they keep pointing into the same tree for the life of the binding.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class QrActivityAddPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etMaxTime;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPwd;

  /**
   * Holds the nested binding for the included title bar rather than the included view itself.
   */
  @NonNull
  public final TitleBarLayoutBinding include;

  @NonNull
  public final ImageView ivPwd;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final LinearLayout llCode;

  @NonNull
  public final LinearLayout llPwd;

  @NonNull
  public final RadioButton rbAll;

  @NonNull
  public final RadioButton rbDefault;

  @NonNull
  public final RadioButton rbFuzhu;

  @NonNull
  public final RadioButton rbLimited;

  @NonNull
  public final RadioButton rbUnLimited;

  /**
   * The radio groups are stored beside their buttons, but each button is looked up by its own id
   * in bind rather than reached through its group.
   */
  @NonNull
  public final RadioGroup rgLimited;

  @NonNull
  public final RadioGroup rgLock;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvEndDate;

  @NonNull
  public final TextView tvLimited;

  @NonNull
  public final TextView tvStartDate;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Takes the nested title-bar binding instead of a raw view, so bind must build that binding
   * before reaching this call.
   */
  private QrActivityAddPwdBinding(@NonNull LinearLayout rootView, @NonNull EditText etMaxTime,
      @NonNull EditText etName, @NonNull EditText etPwd, @NonNull TitleBarLayoutBinding include,
      @NonNull ImageView ivPwd, @NonNull ImageView ivQrCode, @NonNull LinearLayout llCode,
      @NonNull LinearLayout llPwd, @NonNull RadioButton rbAll, @NonNull RadioButton rbDefault,
      @NonNull RadioButton rbFuzhu, @NonNull RadioButton rbLimited, @NonNull RadioButton rbUnLimited,
      @NonNull RadioGroup rgLimited, @NonNull RadioGroup rgLock, @NonNull TextView tvCancel,
      @NonNull TextView tvEndDate, @NonNull TextView tvLimited, @NonNull TextView tvStartDate,
      @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.etMaxTime = etMaxTime;
    this.etName = etName;
    this.etPwd = etPwd;
    this.include = include;
    this.ivPwd = ivPwd;
    this.ivQrCode = ivQrCode;
    this.llCode = llCode;
    this.llPwd = llPwd;
    this.rbAll = rbAll;
    this.rbDefault = rbDefault;
    this.rbFuzhu = rbFuzhu;
    this.rbLimited = rbLimited;
    this.rbUnLimited = rbUnLimited;
    this.rgLimited = rgLimited;
    this.rgLock = rgLock;
    this.tvCancel = tvCancel;
    this.tvEndDate = tvEndDate;
    this.tvLimited = tvLimited;
    this.tvStartDate = tvStartDate;
    this.tvSubmit = tvSubmit;
  }

  /**
   * Returns the stored root; no new inflation happens here.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent, so the returned root is detached and its layout_* attributes
   * are not applied to any container.
   */
  @NonNull
  public static QrActivityAddPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrActivityAddPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the inflated root, which bind needs, while a
    // non-null parent still lets matching layout parameters be generated.
    View root = inflater.inflate(R.layout.qr_activity_add_pwd, parent, false);
    // The root is added to the parent manually, so parent must be non-null when attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step writes the id it is about to check into id before looking it up. If et_max_time and
   * et_name exist but et_pwd does not, the break leaves id equal to the et_pwd id, the exception
   * names it, and none of the later views are examined.
   */
  @NonNull
  public static QrActivityAddPwdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.et_max_time;
      EditText etMaxTime = ViewBindings.findChildViewById(rootView, id);
      if (etMaxTime == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_pwd;
      EditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.include;
      // Fetched as a plain View because only the presence of the id is checked here; the nested
      // bind call deals with its contents.
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The nested bind runs straight after the include check and before the remaining lookups. If
      // that call throws, its exception propagates instead of this block's missing-id message, and
      // the later ids are never examined.
      TitleBarLayoutBinding binding_include = TitleBarLayoutBinding.bind(include);

      id = R.id.iv_pwd;
      ImageView ivPwd = ViewBindings.findChildViewById(rootView, id);
      if (ivPwd == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.ll_code;
      LinearLayout llCode = ViewBindings.findChildViewById(rootView, id);
      if (llCode == null) {
        break missingId;
      }

      id = R.id.ll_pwd;
      LinearLayout llPwd = ViewBindings.findChildViewById(rootView, id);
      if (llPwd == null) {
        break missingId;
      }

      id = R.id.rb_all;
      RadioButton rbAll = ViewBindings.findChildViewById(rootView, id);
      if (rbAll == null) {
        break missingId;
      }

      id = R.id.rb_default;
      RadioButton rbDefault = ViewBindings.findChildViewById(rootView, id);
      if (rbDefault == null) {
        break missingId;
      }

      id = R.id.rb_fuzhu;
      RadioButton rbFuzhu = ViewBindings.findChildViewById(rootView, id);
      if (rbFuzhu == null) {
        break missingId;
      }

      id = R.id.rb_limited;
      RadioButton rbLimited = ViewBindings.findChildViewById(rootView, id);
      if (rbLimited == null) {
        break missingId;
      }

      id = R.id.rb_un_limited;
      RadioButton rbUnLimited = ViewBindings.findChildViewById(rootView, id);
      if (rbUnLimited == null) {
        break missingId;
      }

      id = R.id.rg_limited;
      RadioGroup rgLimited = ViewBindings.findChildViewById(rootView, id);
      if (rgLimited == null) {
        break missingId;
      }

      id = R.id.rg_lock;
      RadioGroup rgLock = ViewBindings.findChildViewById(rootView, id);
      if (rgLock == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_end_date;
      TextView tvEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDate == null) {
        break missingId;
      }

      id = R.id.tv_limited;
      TextView tvLimited = ViewBindings.findChildViewById(rootView, id);
      if (tvLimited == null) {
        break missingId;
      }

      id = R.id.tv_start_date;
      TextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // All 20 lookups succeeded. The cast additionally requires the root to be a LinearLayout, or
      // a ClassCastException is thrown.
      return new QrActivityAddPwdBinding((LinearLayout) rootView, etMaxTime, etName, etPwd,
          binding_include, ivPwd, ivQrCode, llCode, llPwd, rbAll, rbDefault, rbFuzhu, rbLimited,
          rbUnLimited, rgLimited, rgLock, tvCancel, tvEndDate, tvLimited, tvStartDate, tvSubmit);
    }
    // id holds the value written by the step that failed, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

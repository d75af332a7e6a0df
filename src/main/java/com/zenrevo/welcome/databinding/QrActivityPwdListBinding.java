/*
 * Exposes the views of the qr_activity_pwd_list layout as final fields, including a nested binding
 * for an included title bar. Inflation always ends in bind, which resolves each child in order and
 * throws on the first missing one. Only a fully resolved tree reaches the private constructor.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class QrActivityPwdListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as AppCompatCheckBox, so the view at this id must be that class or a subclass, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatCheckBox btnEnableLog;

  @NonNull
  public final TitleBarLayoutBinding include;

  /**
   * Only the reference is held; nothing in this binding sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvPwd;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView tvAddPwd;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvSelect;

  private QrActivityPwdListBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox btnEnableLog, @NonNull TitleBarLayoutBinding include,
      @NonNull RecyclerView rvPwd, @NonNull TextView textView11, @NonNull TextView tvAddPwd,
      @NonNull TextView tvDelete, @NonNull TextView tvSelect) {
    this.rootView = rootView;
    this.btnEnableLog = btnEnableLog;
    this.include = include;
    this.rvPwd = rvPwd;
    this.textView11 = textView11;
    this.tvAddPwd = tvAddPwd;
    this.tvDelete = tvDelete;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrActivityPwdListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the caller to attach getRoot() wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrActivityPwdListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qr_activity_pwd_list, parent, false);
    // parent must be non-null whenever attachToParent is true, since the view is added to it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order sets which id is reported when several views are missing. For instance, if
   * both btn_enable_log and rv_pwd are absent, the first check breaks out with btn_enable_log, and
   * rv_pwd is never reached.
   */
  @NonNull
  public static QrActivityPwdListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_enable_log;
      AppCompatCheckBox btnEnableLog = ViewBindings.findChildViewById(rootView, id);
      if (btnEnableLog == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The included view is turned into its own binding right away, before rv_pwd and the later
      // ids are checked.
      TitleBarLayoutBinding binding_include = TitleBarLayoutBinding.bind(include);

      id = R.id.rv_pwd;
      RecyclerView rvPwd = ViewBindings.findChildViewById(rootView, id);
      if (rvPwd == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.tv_add_pwd;
      TextView tvAddPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvAddPwd == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      // Reached only after every child was found; the root must also be a LinearLayout for the
      // cast to succeed.
      return new QrActivityPwdListBinding((LinearLayout) rootView, btnEnableLog, binding_include,
          rvPwd, textView11, tvAddPwd, tvDelete, tvSelect);
    }
    // id still holds the value written just before the failed lookup, so the reported name is that
    // view's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

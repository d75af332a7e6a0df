/*
 * Wraps the views of the qr_activity_add_success layout in final, typed fields, including a nested
 * binding for an included title bar. The inflate overloads inflate that layout and hand its root
 * to bind. Bind checks each required child in order, stops at the first missing one with an
 * exception, and otherwise calls the private constructor with everything it found.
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

public final class QrActivityAddSuccessBinding implements ViewBinding {
  /**
   * The bound tree's root, returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding built from the included title-bar view, not the raw included view.
   */
  @NonNull
  public final TitleBarLayoutBinding include;

  @NonNull
  public final ImageView ivCreatStatus;

  @NonNull
  public final ImageView ivCreatedCode;

  @NonNull
  public final LinearLayout llQrCode;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvCreatedPwd;

  @NonNull
  public final TextView tvCreatedTypeDes;

  @NonNull
  public final TextView tvCreatedTypeShow;

  @NonNull
  public final TextView tvSaveImg;

  @NonNull
  public final TextView tvTitleDes;

  /**
   * Stores the references only; bind has already ensured none of them is null.
   */
  private QrActivityAddSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull TitleBarLayoutBinding include, @NonNull ImageView ivCreatStatus,
      @NonNull ImageView ivCreatedCode, @NonNull LinearLayout llQrCode, @NonNull TextView tvCopy,
      @NonNull TextView tvCreatedPwd, @NonNull TextView tvCreatedTypeDes,
      @NonNull TextView tvCreatedTypeShow, @NonNull TextView tvSaveImg,
      @NonNull TextView tvTitleDes) {
    this.rootView = rootView;
    this.include = include;
    this.ivCreatStatus = ivCreatStatus;
    this.ivCreatedCode = ivCreatedCode;
    this.llQrCode = llQrCode;
    this.tvCopy = tvCopy;
    this.tvCreatedPwd = tvCreatedPwd;
    this.tvCreatedTypeDes = tvCreatedTypeDes;
    this.tvCreatedTypeShow = tvCreatedTypeShow;
    this.tvSaveImg = tvSaveImg;
    this.tvTitleDes = tvTitleDes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrActivityAddSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if given, only supplies layout parameters during inflation; attachment happens
   * afterwards and needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static QrActivityAddSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root, which is what bind must receive.
    View root = inflater.inflate(R.layout.qr_activity_add_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The title-bar include is checked first. If it is missing, id is left as the include id, the
   * exception names it, and no other view is looked up. Otherwise the checks continue through the
   * remaining ids in the order written.
   */
  @NonNull
  public static QrActivityAddSuccessBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // Built before the remaining lookups, so an exception from this call stops bind before any
      // of them run.
      TitleBarLayoutBinding binding_include = TitleBarLayoutBinding.bind(include);

      id = R.id.iv_creat_status;
      ImageView ivCreatStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivCreatStatus == null) {
        break missingId;
      }

      id = R.id.iv_created_code;
      ImageView ivCreatedCode = ViewBindings.findChildViewById(rootView, id);
      if (ivCreatedCode == null) {
        break missingId;
      }

      id = R.id.ll_qr_code;
      LinearLayout llQrCode = ViewBindings.findChildViewById(rootView, id);
      if (llQrCode == null) {
        break missingId;
      }

      id = R.id.tv_copy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tv_created_pwd;
      TextView tvCreatedPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatedPwd == null) {
        break missingId;
      }

      id = R.id.tv_created_type_des;
      TextView tvCreatedTypeDes = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatedTypeDes == null) {
        break missingId;
      }

      id = R.id.tv_created_type_show;
      TextView tvCreatedTypeShow = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatedTypeShow == null) {
        break missingId;
      }

      id = R.id.tv_save_img;
      TextView tvSaveImg = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveImg == null) {
        break missingId;
      }

      id = R.id.tv_title_des;
      TextView tvTitleDes = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDes == null) {
        break missingId;
      }

      // Only reached once every view was found; the root must also be a LinearLayout for this cast
      // to succeed.
      return new QrActivityAddSuccessBinding((LinearLayout) rootView, binding_include, ivCreatStatus,
          ivCreatedCode, llQrCode, tvCopy, tvCreatedPwd, tvCreatedTypeDes, tvCreatedTypeShow,
          tvSaveImg, tvTitleDes);
    }
    // Converts the id of the first missing view into its resource name so the message identifies
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

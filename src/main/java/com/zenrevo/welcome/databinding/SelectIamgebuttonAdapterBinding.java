/*
 * Binds the select_iamgebutton_adapter layout: a RelativeLayout root with an ImageView and a
 * TextView looked up by id. bind fills the selectadapter field with the root itself, so getRoot
 * and selectadapter give the same view. Callers create the binding through inflate or bind, and
 * bind throws when either child id is missing.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class SelectIamgebuttonAdapterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView selectImagebtnBtn;

  @NonNull
  public final TextView selectImagebtnRingTv;

  /**
   * Same object as rootView. It is taken from the root rather than looked up, so it needs no id
   * check.
   */
  @NonNull
  public final RelativeLayout selectadapter;

  private SelectIamgebuttonAdapterBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView selectImagebtnBtn, @NonNull TextView selectImagebtnRingTv,
      @NonNull RelativeLayout selectadapter) {
    this.rootView = rootView;
    this.selectImagebtnBtn = selectImagebtnBtn;
    this.selectImagebtnRingTv = selectImagebtnRingTv;
    this.selectadapter = selectadapter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectIamgebuttonAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectIamgebuttonAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params; attaching happens through addView so bind gets the
    // layout's root.
    View root = inflater.inflate(R.layout.select_iamgebutton_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectIamgebuttonAdapterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // select_imagebtn_btn is checked before select_imagebtn_ring_tv, so when both are absent the
      // message names the button.
      id = R.id.select_imagebtn_btn;
      ImageView selectImagebtnBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectImagebtnBtn == null) {
        break missingId;
      }

      id = R.id.select_imagebtn_ring_tv;
      TextView selectImagebtnRingTv = ViewBindings.findChildViewById(rootView, id);
      if (selectImagebtnRingTv == null) {
        break missingId;
      }

      // The root itself serves as selectadapter. The cast throws ClassCastException if rootView is
      // not a RelativeLayout, before any binding is built.
      RelativeLayout selectadapter = (RelativeLayout) rootView;

      return new SelectIamgebuttonAdapterBinding((RelativeLayout) rootView, selectImagebtnBtn,
          selectImagebtnRingTv, selectadapter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

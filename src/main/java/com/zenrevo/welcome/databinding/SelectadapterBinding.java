/*
 * Binds the selectadapter layout, a RelativeLayout root holding a RadioButton and a TextView. bind
 * looks up both children and throws with the first missing id. It stores the root under both
 * rootView and selectadapter, so the two always refer to one view.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class SelectadapterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton selectBtn;

  @NonNull
  public final TextView selectRingTv;

  @NonNull
  public final RelativeLayout selectadapter;

  private SelectadapterBinding(@NonNull RelativeLayout rootView, @NonNull RadioButton selectBtn,
      @NonNull TextView selectRingTv, @NonNull RelativeLayout selectadapter) {
    this.rootView = rootView;
    this.selectBtn = selectBtn;
    this.selectRingTv = selectRingTv;
    this.selectadapter = selectadapter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectadapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectadapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is done through addView rather than by the inflater, so bind receives the layout's
    // root and not the parent.
    View root = inflater.inflate(R.layout.selectadapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectadapterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.select_btn;
      // The result is assigned to a RadioButton, so a view of another type at select_btn fails
      // here with ClassCastException instead of reaching the null check.
      RadioButton selectBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectBtn == null) {
        break missingId;
      }

      id = R.id.select_ring_tv;
      TextView selectRingTv = ViewBindings.findChildViewById(rootView, id);
      if (selectRingTv == null) {
        break missingId;
      }

      // No lookup is done here, because the root doubles as selectadapter; no id is checked for
      // it, so this step never reaches the error path.
      RelativeLayout selectadapter = (RelativeLayout) rootView;

      return new SelectadapterBinding((RelativeLayout) rootView, selectBtn, selectRingTv,
          selectadapter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

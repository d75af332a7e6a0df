/*
 * Turns the activity_third layout into an object with typed, non-null fields for its included
 * title bar, its RecyclerView and its SmartRefreshLayout under a RelativeLayout root. Both inflate
 * overloads build the view tree and hand it to bind, which finds each required child by id beneath
 * the root in a fixed order. bind either returns a complete binding or throws NullPointerException
 * naming the first id it could not find, so a caller never holds a half-filled instance.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityThirdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TitleBarLayoutBinding include1;

  @NonNull
  public final RecyclerView ryrViSurveillance;

  @NonNull
  public final SmartRefreshLayout srlSurveillanceList;

  private ActivityThirdBinding(@NonNull RelativeLayout rootView,
      @NonNull TitleBarLayoutBinding include1, @NonNull RecyclerView ryrViSurveillance,
      @NonNull SmartRefreshLayout srlSurveillanceList) {
    this.rootView = rootView;
    this.include1 = include1;
    this.ryrViSurveillance = ryrViSurveillance;
    this.srlSurveillanceList = srlSurveillanceList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThirdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while passing false lets the inflater size the root with the parent's
    // layout params without attaching it; attaching happens below only on request. With
    // attachToParent true, parent must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_third, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThirdBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id and report it below.
    int id;
    missingId: {
      View include1 = ViewBindings.findChildViewById(rootView, R.id.include1);
      if (include1 == null) {
        id = R.id.include1;
        break missingId;
      }
      // The included view is wrapped by TitleBarLayoutBinding.bind before the remaining lookups,
      // so the include1 field holds that binding rather than the raw view.
      TitleBarLayoutBinding binding_include1 = TitleBarLayoutBinding.bind(include1);

      RecyclerView ryrViSurveillance = ViewBindings.findChildViewById(rootView, R.id.ryrVi_surveillance);
      if (ryrViSurveillance == null) {
        id = R.id.ryrVi_surveillance;
        break missingId;
      }

      SmartRefreshLayout srlSurveillanceList = ViewBindings.findChildViewById(rootView, R.id.srl_surveillance_list);
      if (srlSurveillanceList == null) {
        id = R.id.srl_surveillance_list;
        break missingId;
      }

      return new ActivityThirdBinding((RelativeLayout) rootView, binding_include1,
          ryrViSurveillance, srlSurveillanceList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

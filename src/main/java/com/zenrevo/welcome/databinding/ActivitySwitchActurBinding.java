/*
 * Binds R.layout.activity_switch_actur to two EditText fields and the included title bar. bind
 * looks up et_address, et_name and include in that order and stops at the first one absent,
 * throwing a NullPointerException that names its id. The binding is built only when all three are
 * found, and the include view is wrapped in a TitleBarLayoutBinding.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ActivitySwitchActurBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etAddress;

  @NonNull
  public final EditText etName;

  /**
   * Named include, not include1, because its layout id is R.id.include. It holds the wrapped
   * binding, not the raw view.
   */
  @NonNull
  public final TitleBarLayoutBinding include;

  private ActivitySwitchActurBinding(@NonNull LinearLayout rootView, @NonNull EditText etAddress,
      @NonNull EditText etName, @NonNull TitleBarLayoutBinding include) {
    this.rootView = rootView;
    this.etAddress = etAddress;
    this.etName = etName;
    this.include = include;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySwitchActurBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySwitchActurBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given parent only so it can build layout params, and it never attaches the
    // view itself. Any attachment happens through the addView below.
    View root = inflater.inflate(R.layout.activity_switch_actur, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySwitchActurBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.et_address;
      EditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates unchanged out of this method.
      TitleBarLayoutBinding binding_include = TitleBarLayoutBinding.bind(include);

      // The root must be a LinearLayout. The cast is the last step, after all three lookups have
      // succeeded.
      return new ActivitySwitchActurBinding((LinearLayout) rootView, etAddress, etName,
          binding_include);
    }
    // Reached only through a break, so id holds whichever of et_address, et_name or include was
    // missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

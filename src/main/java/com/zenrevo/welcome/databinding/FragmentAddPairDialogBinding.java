/*
 * Binds the fragment_add_pair_dialog layout, a LinearLayout root that holds ten required children:
 * a DrawableCenterTextView, an image view, two edit texts, four relative layouts and two text
 * views. inflate builds the view tree and passes its root to bind. bind finds every child by ID
 * and stops at the first one that is absent. Callers reach the widgets through public final fields
 * that are set once in the private constructor and never reassigned.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentAddPairDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DrawableCenterTextView dctPair;

  /**
   * Holds the view with ID drawableCenterTextView3, which this binding types and looks up as an
   * ImageView.
   */
  @NonNull
  public final ImageView drawableCenterTextView3;

  @NonNull
  public final EditText etAddPairAccount;

  @NonNull
  public final EditText etAddPairPassword;

  @NonNull
  public final RelativeLayout layoutCancelPair;

  @NonNull
  public final RelativeLayout layoutIp;

  @NonNull
  public final RelativeLayout layoutIp2;

  @NonNull
  public final RelativeLayout layoutPair;

  @NonNull
  public final TextView tvIp;

  @NonNull
  public final TextView tvIp2;

  /**
   * The constructor is private, so instances come only from bind, which passes it non-null views.
   */
  private FragmentAddPairDialogBinding(@NonNull LinearLayout rootView,
      @NonNull DrawableCenterTextView dctPair, @NonNull ImageView drawableCenterTextView3,
      @NonNull EditText etAddPairAccount, @NonNull EditText etAddPairPassword,
      @NonNull RelativeLayout layoutCancelPair, @NonNull RelativeLayout layoutIp,
      @NonNull RelativeLayout layoutIp2, @NonNull RelativeLayout layoutPair,
      @NonNull TextView tvIp, @NonNull TextView tvIp2) {
    this.rootView = rootView;
    this.dctPair = dctPair;
    this.drawableCenterTextView3 = drawableCenterTextView3;
    this.etAddPairAccount = etAddPairAccount;
    this.etAddPairPassword = etAddPairPassword;
    this.layoutCancelPair = layoutCancelPair;
    this.layoutIp = layoutIp;
    this.layoutIp2 = layoutIp2;
    this.layoutPair = layoutPair;
    this.tvIp = tvIp;
    this.tvIp2 = tvIp2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddPairDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddPairDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens on the next lines when requested,
    // so bind always gets the dialog's own LinearLayout root.
    View root = inflater.inflate(R.layout.fragment_add_pair_dialog, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddPairDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The lookups run in a fixed order: dct_pair, drawableCenterTextView3, the two edit texts,
    // layout_cancel_pair, layout_ip, layout_ip2, layout_pair, tv_ip, tv_ip2. Only the first
    // failure is reported, so a layout that lacks both layout_ip and tv_ip is reported as missing
    // layout_ip.
    missingId: {
      id = R.id.dct_pair;
      DrawableCenterTextView dctPair = ViewBindings.findChildViewById(rootView, id);
      if (dctPair == null) {
        break missingId;
      }

      id = R.id.drawableCenterTextView3;
      ImageView drawableCenterTextView3 = ViewBindings.findChildViewById(rootView, id);
      if (drawableCenterTextView3 == null) {
        break missingId;
      }

      id = R.id.et_add_pair_account;
      EditText etAddPairAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAddPairAccount == null) {
        break missingId;
      }

      id = R.id.et_add_pair_password;
      EditText etAddPairPassword = ViewBindings.findChildViewById(rootView, id);
      if (etAddPairPassword == null) {
        break missingId;
      }

      id = R.id.layout_cancel_pair;
      RelativeLayout layoutCancelPair = ViewBindings.findChildViewById(rootView, id);
      if (layoutCancelPair == null) {
        break missingId;
      }

      id = R.id.layout_ip;
      RelativeLayout layoutIp = ViewBindings.findChildViewById(rootView, id);
      if (layoutIp == null) {
        break missingId;
      }

      id = R.id.layout_ip2;
      RelativeLayout layoutIp2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutIp2 == null) {
        break missingId;
      }

      id = R.id.layout_pair;
      RelativeLayout layoutPair = ViewBindings.findChildViewById(rootView, id);
      if (layoutPair == null) {
        break missingId;
      }

      id = R.id.tv_ip;
      TextView tvIp = ViewBindings.findChildViewById(rootView, id);
      if (tvIp == null) {
        break missingId;
      }

      id = R.id.tv_ip2;
      TextView tvIp2 = ViewBindings.findChildViewById(rootView, id);
      if (tvIp2 == null) {
        break missingId;
      }

      // This is reached only after all ten lookups succeed. A root that is not a LinearLayout
      // throws a ClassCastException here.
      return new FragmentAddPairDialogBinding((LinearLayout) rootView, dctPair,
          drawableCenterTextView3, etAddPairAccount, etAddPairPassword, layoutCancelPair, layoutIp,
          layoutIp2, layoutPair, tvIp, tvIp2);
    }
    // For example, when et_add_pair_password is absent but the first three views exist, id is
    // R.id.et_add_pair_password. Its resource name, ending in id/et_add_pair_password, is then
    // added to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the popupwindow layout to typed, final fields so callers reach them without
 * repeated lookups. Both inflate overloads build the view tree from that layout and pass its root
 * to bind. Bind looks up each required child by id in a fixed order and only then calls the
 * private constructor. Instances therefore come only from bind, and every field points at a view
 * inside the tree held by rootView. If any required child is absent, bind throws instead of
 * returning a partial binding.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class PopupwindowBinding implements ViewBinding {
  /**
   * Root of the bound tree, handed out by getRoot; it is the same object passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout about;

  @NonNull
  public final LinearLayout callguarunit;

  @NonNull
  public final LinearLayout chat;

  @NonNull
  public final LinearLayout desap;

  /**
   * Its declared type must match the view in the layout. findChildViewById returns a generic type,
   * so a mismatch surfaces as a ClassCastException at the assignment inside bind.
   */
  @NonNull
  public final RelativeLayout exit;

  @NonNull
  public final LinearLayout layoutOtaUpgrade;

  @NonNull
  public final LinearLayout llAccount;

  @NonNull
  public final LinearLayout llSos;

  @NonNull
  public final TextView logoutasname;

  @NonNull
  public final TextView network;

  @NonNull
  public final LinearLayout qrcode;

  @NonNull
  public final LinearLayout settingLanguage;

  @NonNull
  public final LinearLayout switchToCommissioning;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvMyBje;

  @NonNull
  public final TextView tvOtaRightArrow;

  /**
   * Held as a plain View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View vOtaCircle;

  /**
   * Only stores references. All checking happens in bind, so the constructor relies on every
   * argument already being non-null.
   */
  private PopupwindowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout about,
      @NonNull LinearLayout callguarunit, @NonNull LinearLayout chat, @NonNull LinearLayout desap,
      @NonNull RelativeLayout exit, @NonNull LinearLayout layoutOtaUpgrade,
      @NonNull LinearLayout llAccount, @NonNull LinearLayout llSos, @NonNull TextView logoutasname,
      @NonNull TextView network, @NonNull LinearLayout qrcode, @NonNull LinearLayout settingLanguage,
      @NonNull LinearLayout switchToCommissioning, @NonNull TextView tvAccount,
      @NonNull TextView tvMyBje, @NonNull TextView tvOtaRightArrow, @NonNull View vOtaCircle) {
    this.rootView = rootView;
    this.about = about;
    this.callguarunit = callguarunit;
    this.chat = chat;
    this.desap = desap;
    this.exit = exit;
    this.layoutOtaUpgrade = layoutOtaUpgrade;
    this.llAccount = llAccount;
    this.llSos = llSos;
    this.logoutasname = logoutasname;
    this.network = network;
    this.qrcode = qrcode;
    this.settingLanguage = settingLanguage;
    this.switchToCommissioning = switchToCommissioning;
    this.tvAccount = tvAccount;
    this.tvMyBje = tvMyBje;
    this.tvOtaRightArrow = tvOtaRightArrow;
    this.vOtaCircle = vOtaCircle;
  }

  /**
   * Returns the stored root rather than inflating again, so repeated calls yield the same view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout root's layout_* attributes are not resolved against any container,
   * and the caller must add getRoot() to a parent itself.
   */
  @NonNull
  public static PopupwindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root rather than the
    // parent; a given parent only supplies layout parameters here.
    View root = inflater.inflate(R.layout.popupwindow, parent, false);
    // Attaching is done by hand after inflation instead, so parent must be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both overloads end here, so an inflated tree is checked exactly like a view passed to bind
    // directly.
    return bind(root);
  }

  /**
   * The lookups stop at the first absent view, and the labelled block gives every failure one
   * shared error path. For example, if about and callguarunit are present but chat is missing, id
   * still holds the chat id at the break, the exception names chat, and the later ids are never
   * checked.
   */
  @NonNull
  public static PopupwindowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.about;
      // findChildViewById searches only the descendants of rootView, so a root carrying this id
      // would not satisfy the lookup.
      LinearLayout about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }

      id = R.id.callguarunit;
      LinearLayout callguarunit = ViewBindings.findChildViewById(rootView, id);
      if (callguarunit == null) {
        break missingId;
      }

      id = R.id.chat;
      LinearLayout chat = ViewBindings.findChildViewById(rootView, id);
      if (chat == null) {
        break missingId;
      }

      id = R.id.desap;
      LinearLayout desap = ViewBindings.findChildViewById(rootView, id);
      if (desap == null) {
        break missingId;
      }

      id = R.id.exit;
      RelativeLayout exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.layout_ota_upgrade;
      LinearLayout layoutOtaUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (layoutOtaUpgrade == null) {
        break missingId;
      }

      id = R.id.ll_account;
      LinearLayout llAccount = ViewBindings.findChildViewById(rootView, id);
      if (llAccount == null) {
        break missingId;
      }

      id = R.id.ll_sos;
      LinearLayout llSos = ViewBindings.findChildViewById(rootView, id);
      if (llSos == null) {
        break missingId;
      }

      id = R.id.logoutasname;
      TextView logoutasname = ViewBindings.findChildViewById(rootView, id);
      if (logoutasname == null) {
        break missingId;
      }

      id = R.id.network;
      TextView network = ViewBindings.findChildViewById(rootView, id);
      if (network == null) {
        break missingId;
      }

      id = R.id.qrcode;
      LinearLayout qrcode = ViewBindings.findChildViewById(rootView, id);
      if (qrcode == null) {
        break missingId;
      }

      id = R.id.settingLanguage;
      LinearLayout settingLanguage = ViewBindings.findChildViewById(rootView, id);
      if (settingLanguage == null) {
        break missingId;
      }

      id = R.id.switch_to_commissioning;
      LinearLayout switchToCommissioning = ViewBindings.findChildViewById(rootView, id);
      if (switchToCommissioning == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_my_bje;
      TextView tvMyBje = ViewBindings.findChildViewById(rootView, id);
      if (tvMyBje == null) {
        break missingId;
      }

      id = R.id.tv_ota_right_arrow;
      TextView tvOtaRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (tvOtaRightArrow == null) {
        break missingId;
      }

      id = R.id.v_ota_circle;
      View vOtaCircle = ViewBindings.findChildViewById(rootView, id);
      if (vOtaCircle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast still requires the root itself to be a
      // LinearLayout and throws ClassCastException otherwise.
      return new PopupwindowBinding((LinearLayout) rootView, about, callguarunit, chat, desap, exit,
          layoutOtaUpgrade, llAccount, llSos, logoutasname, network, qrcode, settingLanguage,
          switchToCommissioning, tvAccount, tvMyBje, tvOtaRightArrow, vOtaCircle);
    }
    // getResourceName turns the numeric id left by the failed step into a readable name of the
    // form package:id/entry, such as one ending in id/chat for the case above.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers of bind or inflate never receive a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

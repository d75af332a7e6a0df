/*
 * Binds dialog_favorite to its root LinearLayout and six descendants: an ImageButton, a TextView,
 * a DrawableCenterTextView, an ImageView and two RelativeLayouts. inflate builds the tree and
 * hands its root to bind, which checks the six IDs in order. It returns a binding with every view
 * or throws naming the first ID it could not find, so a returned binding never holds null fields.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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

public final class DialogFavoriteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnFavorite;

  @NonNull
  public final TextView contentFavorite;

  @NonNull
  public final DrawableCenterTextView dctConfirm;

  @NonNull
  public final ImageView drawableCenterTextView3;

  @NonNull
  public final RelativeLayout layoutCancel;

  @NonNull
  public final RelativeLayout layoutConfirm;

  private DialogFavoriteBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnFavorite, @NonNull TextView contentFavorite,
      @NonNull DrawableCenterTextView dctConfirm, @NonNull ImageView drawableCenterTextView3,
      @NonNull RelativeLayout layoutCancel, @NonNull RelativeLayout layoutConfirm) {
    this.rootView = rootView;
    this.btnFavorite = btnFavorite;
    this.contentFavorite = contentFavorite;
    this.dctConfirm = dctConfirm;
    this.drawableCenterTextView3 = drawableCenterTextView3;
    this.layoutCancel = layoutCancel;
    this.layoutConfirm = layoutConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params only; attaching is decided below, so bind always
    // gets the inflated root.
    View root = inflater.inflate(R.layout.dialog_favorite, parent, false);
    // A true attachToParent with a null parent is not supported, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFavoriteBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the missing view.
    int id;
    // Lookups run in declaration order, so when several views are absent the earliest one,
    // starting with btn_favorite, is reported.
    missingId: {
      id = R.id.btn_favorite;
      // findChildViewById is generic and searches below rootView only; the ImageButton type is
      // enforced by this assignment, and a view of another class under btn_favorite throws
      // ClassCastException.
      ImageButton btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.content_favorite;
      TextView contentFavorite = ViewBindings.findChildViewById(rootView, id);
      if (contentFavorite == null) {
        break missingId;
      }

      id = R.id.dct_confirm;
      // dct_confirm must resolve to a DrawableCenterTextView; a plain TextView with that ID fails
      // the cast rather than the null check.
      DrawableCenterTextView dctConfirm = ViewBindings.findChildViewById(rootView, id);
      if (dctConfirm == null) {
        break missingId;
      }

      id = R.id.drawableCenterTextView3;
      // The field is typed ImageView whatever its name says, so the layout must place an ImageView
      // or subclass under this ID.
      ImageView drawableCenterTextView3 = ViewBindings.findChildViewById(rootView, id);
      if (drawableCenterTextView3 == null) {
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

      // Reached only when all six views exist; the cast then requires the root itself to be a
      // LinearLayout.
      return new DialogFavoriteBinding((LinearLayout) rootView, btnFavorite, contentFavorite,
          dctConfirm, drawableCenterTextView3, layoutCancel, layoutConfirm);
    }
    // id is whichever lookup failed; for instance, if content_favorite is missing the message ends
    // in id/content_favorite even if later IDs are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

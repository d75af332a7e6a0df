/*
 * Binds the fragment_gwindent_or_serial_no layout, whose views are a next button, a serial-number
 * text field, a close button and a hint label. inflate creates the tree and passes its root to
 * bind. bind finds the four children in turn and builds the binding only when all of them exist.
 * The first absent view ends the search and is named in a NullPointerException.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class FragmentGwindentOrSerialNoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final EditText edtTxtSerialNum;

  @NonNull
  public final ImageButton imgBtnClose;

  @NonNull
  public final TextView tvHint;

  /**
   * Private; bind is the only caller, so every field holds a view found in the same tree as
   * rootView.
   */
  private FragmentGwindentOrSerialNoBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnNext, @NonNull EditText edtTxtSerialNum,
      @NonNull ImageButton imgBtnClose, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.edtTxtSerialNum = edtTxtSerialNum;
    this.imgBtnClose = imgBtnClose;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGwindentOrSerialNoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGwindentOrSerialNoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind sees the RelativeLayout itself. It is added to
    // parent only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_gwindent_or_serial_no, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGwindentOrSerialNoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id before every lookup keeps it equal to the view being searched, so a break leaves
    // the id of the first missing view. With btn_next and edtTxt_serial_num present but
    // imgBtn_close absent, id ends at imgBtn_close and tv_hint is never looked up.
    missingId: {
      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.edtTxt_serial_num;
      EditText edtTxtSerialNum = ViewBindings.findChildViewById(rootView, id);
      if (edtTxtSerialNum == null) {
        break missingId;
      }

      id = R.id.imgBtn_close;
      ImageButton imgBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnClose == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // Reached only when all four lookups are non-null; the root must be a RelativeLayout or the
      // cast throws ClassCastException.
      return new FragmentGwindentOrSerialNoBinding((RelativeLayout) rootView, btnNext,
          edtTxtSerialNum, imgBtnClose, tvHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

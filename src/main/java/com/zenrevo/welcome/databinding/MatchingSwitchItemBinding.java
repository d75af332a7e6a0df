/*
 * Holds the four children of the matching_switch_item layout beneath a LinearLayout root: three
 * TextViews and one ImageView. The inflate overloads create the view and pass it to bind. bind
 * finds each child by ID in declaration order and throws on the first one missing, so every field
 * of a returned binding is set.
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

public final class MatchingSwitchItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a TextView, so the view with ID imageview_check must be a TextView or a subclass
   * of it; bind casts to this type.
   */
  @NonNull
  public final TextView imageviewCheck;

  @NonNull
  public final ImageView selectImagebtnBtn;

  @NonNull
  public final TextView textviewDescription;

  @NonNull
  public final TextView textviewName;

  private MatchingSwitchItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView imageviewCheck, @NonNull ImageView selectImagebtnBtn,
      @NonNull TextView textviewDescription, @NonNull TextView textviewName) {
    this.rootView = rootView;
    this.imageviewCheck = imageviewCheck;
    this.selectImagebtnBtn = selectImagebtnBtn;
    this.textviewDescription = textviewDescription;
    this.textviewName = textviewName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchingSwitchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchingSwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.matching_switch_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchingSwitchItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its ID.
    int id;
    // Because id is overwritten before each lookup and left untouched by the break, the exception
    // reports whichever lookup failed first. With select_imagebtn_btn and textview_name both
    // absent, the message names select_imagebtn_btn.
    missingId: {
      id = R.id.imageview_check;
      TextView imageviewCheck = ViewBindings.findChildViewById(rootView, id);
      if (imageviewCheck == null) {
        break missingId;
      }

      id = R.id.select_imagebtn_btn;
      ImageView selectImagebtnBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectImagebtnBtn == null) {
        break missingId;
      }

      id = R.id.textview_description;
      TextView textviewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textviewDescription == null) {
        break missingId;
      }

      id = R.id.textview_name;
      TextView textviewName = ViewBindings.findChildViewById(rootView, id);
      if (textviewName == null) {
        break missingId;
      }

      // Argument order must follow the constructor's parameters, where TextView and ImageView
      // parameters sit side by side. A swap between same-typed arguments would still compile but
      // bind the wrong views.
      return new MatchingSwitchItemBinding((LinearLayout) rootView, imageviewCheck,
          selectImagebtnBtn, textviewDescription, textviewName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

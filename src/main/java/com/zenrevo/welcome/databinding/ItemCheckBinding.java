/*
 * Binds the item_check layout, a LinearLayout row with one ImageView and two TextViews, all
 * required. inflate produces the row and hands it to bind. bind resolves the three ids in order
 * and throws, naming the first one missing.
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

public final class ItemCheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Under the same imageview_check id that the ipgw_item and item_ac bindings read as a TextView,
   * this binding expects an ImageView.
   */
  @NonNull
  public final ImageView imageviewCheck;

  @NonNull
  public final TextView textviewDescription;

  @NonNull
  public final TextView textviewName;

  private ItemCheckBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageviewCheck,
      @NonNull TextView textviewDescription, @NonNull TextView textviewName) {
    this.rootView = rootView;
    this.imageviewCheck = imageviewCheck;
    this.textviewDescription = textviewDescription;
    this.textviewName = textviewName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the row root for bind; attaching, if asked, follows via
    // addView.
    View root = inflater.inflate(R.layout.item_check, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCheckBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageview_check;
      // A view of a class other than ImageView under this id throws ClassCastException at the
      // assignment, not the missing-view exception.
      ImageView imageviewCheck = ViewBindings.findChildViewById(rootView, id);
      if (imageviewCheck == null) {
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

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ItemCheckBinding((LinearLayout) rootView, imageviewCheck, textviewDescription,
          textviewName);
    }
    // For example, if only textview_description is absent, id still holds it here and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout whose root is a LinearLayout, exposing nine views: three images, two LinearLayout
 * containers, two text views, a plain View, and the root again under a second name. bind checks
 * the children by id in a fixed order and throws at the first missing one. inflate only creates
 * the tree and forwards its root to bind.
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

public final class PopupFeedbackChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView betaImage;

  @NonNull
  public final LinearLayout customerFeedback;

  @NonNull
  public final LinearLayout helpCenter;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imageView11;

  /**
   * Holds the same LinearLayout as rootView; bind never searches for it.
   */
  @NonNull
  public final LinearLayout popupFeedback;

  @NonNull
  public final TextView textviewFeedback;

  @NonNull
  public final TextView titleHelpCenter;

  /**
   * Typed as a plain View, so any view class with this id satisfies bind.
   */
  @NonNull
  public final View view;

  private PopupFeedbackChooseBinding(@NonNull LinearLayout rootView, @NonNull ImageView betaImage,
      @NonNull LinearLayout customerFeedback, @NonNull LinearLayout helpCenter,
      @NonNull ImageView imageView10, @NonNull ImageView imageView11,
      @NonNull LinearLayout popupFeedback, @NonNull TextView textviewFeedback,
      @NonNull TextView titleHelpCenter, @NonNull View view) {
    this.rootView = rootView;
    this.betaImage = betaImage;
    this.customerFeedback = customerFeedback;
    this.helpCenter = helpCenter;
    this.imageView10 = imageView10;
    this.imageView11 = imageView11;
    this.popupFeedback = popupFeedback;
    this.textviewFeedback = textviewFeedback;
    this.titleHelpCenter = titleHelpCenter;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupFeedbackChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupFeedbackChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that bind gets the layout root. Attaching happens through
    // addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.popup_feedback_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupFeedbackChooseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.beta_image;
      // Every lookup before the root assignment must succeed. The first null leaves the block with
      // id still set to that view's id.
      ImageView betaImage = ViewBindings.findChildViewById(rootView, id);
      if (betaImage == null) {
        break missingId;
      }

      id = R.id.customer_feedback;
      LinearLayout customerFeedback = ViewBindings.findChildViewById(rootView, id);
      if (customerFeedback == null) {
        break missingId;
      }

      id = R.id.help_center;
      LinearLayout helpCenter = ViewBindings.findChildViewById(rootView, id);
      if (helpCenter == null) {
        break missingId;
      }

      id = R.id.imageView10;
      ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.imageView11;
      ImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      // The root is cast without a lookup, after the five checks above; a root that is not a
      // LinearLayout fails here with ClassCastException.
      LinearLayout popupFeedback = (LinearLayout) rootView;

      id = R.id.textview_feedback;
      TextView textviewFeedback = ViewBindings.findChildViewById(rootView, id);
      if (textviewFeedback == null) {
        break missingId;
      }

      id = R.id.title_help_center;
      TextView titleHelpCenter = ViewBindings.findChildViewById(rootView, id);
      if (titleHelpCenter == null) {
        break missingId;
      }

      id = R.id.view;
      // This is the last check; a tree lacking this view gets com.zenrevo.welcome:id/view in the
      // message.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root is passed twice in effect: once as the root and once, through popupFeedback, as a
      // separate field.
      return new PopupFeedbackChooseBinding((LinearLayout) rootView, betaImage, customerFeedback,
          helpCenter, imageView10, imageView11, popupFeedback, textviewFeedback, titleHelpCenter,
          view);
    }
    // Turns the recorded id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

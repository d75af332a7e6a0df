/*
 * Binds a layout rooted at a LinearLayout to three RadioButton children and two TextView children.
 * Either inflate overload inflates the layout and calls bind. bind looks up each child by id and
 * stops at the first one that is missing; otherwise it returns an instance whose fields are all
 * non-null.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class PopupShortTimeMuteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton chooseItem1h;

  @NonNull
  public final RadioButton chooseItem4h;

  @NonNull
  public final RadioButton chooseItemToday;

  @NonNull
  public final TextView textMutedEnd;

  @NonNull
  public final TextView textView12;

  /**
   * The three RadioButton parameters share a type. The call at the end of bind must pass them in
   * this order, since a swap would compile and bind the wrong buttons.
   */
  private PopupShortTimeMuteBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton chooseItem1h, @NonNull RadioButton chooseItem4h,
      @NonNull RadioButton chooseItemToday, @NonNull TextView textMutedEnd,
      @NonNull TextView textView12) {
    this.rootView = rootView;
    this.chooseItem1h = chooseItem1h;
    this.chooseItem4h = chooseItem4h;
    this.chooseItemToday = chooseItemToday;
    this.textMutedEnd = textMutedEnd;
    this.textView12 = textView12;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupShortTimeMuteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupShortTimeMuteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView rather than by the inflater, so bind receives the
    // layout root; passing true with a null parent throws.
    View root = inflater.inflate(R.layout.popup_short_time_mute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupShortTimeMuteBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so on a break it names the view that was missing, and the
    // views after it are not searched.
    missingId: {
      id = R.id.choose_item_1h;
      // A view with this id that is not a RadioButton fails at this assignment with
      // ClassCastException rather than breaking out.
      RadioButton chooseItem1h = ViewBindings.findChildViewById(rootView, id);
      if (chooseItem1h == null) {
        break missingId;
      }

      id = R.id.choose_item_4h;
      RadioButton chooseItem4h = ViewBindings.findChildViewById(rootView, id);
      if (chooseItem4h == null) {
        break missingId;
      }

      id = R.id.choose_item_today;
      RadioButton chooseItemToday = ViewBindings.findChildViewById(rootView, id);
      if (chooseItemToday == null) {
        break missingId;
      }

      id = R.id.text_muted_end;
      TextView textMutedEnd = ViewBindings.findChildViewById(rootView, id);
      if (textMutedEnd == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      // The root cast happens only after all five lookups succeed.
      return new PopupShortTimeMuteBinding((LinearLayout) rootView, chooseItem1h, chooseItem4h,
          chooseItemToday, textMutedEnd, textView12);
    }
    // Reached only on a missing view; the exception reports its resource name, for example
    // "com.zenrevo.welcome:id/choose_item_4h".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

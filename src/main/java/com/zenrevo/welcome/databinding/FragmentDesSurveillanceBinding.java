/*
 * Builds a typed holder for the fragment_des_surveillance layout, whose root is a RelativeLayout
 * holding a TextureView, image buttons, image views, several custom views and two spacer views.
 * inflate creates the view tree and hands it to bind, which resolves every required child by ID in
 * a fixed order and passes the results positionally to the private constructor. All twenty-six
 * public fields are final and set once, so each binding belongs to exactly one inflated tree, and
 * a second inflate gives a separate tree and binding. A missing child aborts binding with a
 * NullPointerException naming its resource.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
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
import com.zenrevo.welcome.customview.CornerLayout;
import com.zenrevo.welcome.customview.DelayButton;
import com.zenrevo.welcome.customview.SlideUnlockView;
import com.zenrevo.welcome.customview.TimeTextView;

public final class FragmentDesSurveillanceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field and the matching local in bind share their name with the TimeTextView class; in
   * expressions after that local's declaration the simple name means the variable, so static
   * members of the class need its qualified name there.
   */
  @NonNull
  public final TimeTextView TimeTextView;

  @NonNull
  public final ImageView animationIV;

  @NonNull
  public final ImageButton camNext;

  @NonNull
  public final ImageButton camPrev;

  @NonNull
  public final LinearLayout controlButtonGroup;

  /**
   * Refers to the same object as rootView; bind takes it from the root by cast instead of looking
   * it up.
   */
  @NonNull
  public final RelativeLayout des;

  @NonNull
  public final TextView historeEvent;

  @NonNull
  public final RelativeLayout historyEvent;

  @NonNull
  public final ImageButton incallHang;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivCall;

  @NonNull
  public final ImageView ivCircle;

  @NonNull
  public final ImageView ivEvent;

  @NonNull
  public final ImageView ivOpenDoorAn;

  @NonNull
  public final DelayButton ivSecondDoor;

  @NonNull
  public final DelayButton light;

  @NonNull
  public final CornerLayout linearLayout2;

  @NonNull
  public final DelayButton mute;

  @NonNull
  public final ImageView novideo;

  @NonNull
  public final RelativeLayout rlCall;

  @NonNull
  public final RelativeLayout rlIncallHang;

  @NonNull
  public final RelativeLayout rlOpenDoorAn;

  @NonNull
  public final SlideUnlockView slideUnlockView;

  @NonNull
  public final View spacerLight;

  @NonNull
  public final View spacerLock;

  @NonNull
  public final TextureView surfaceView;

  private FragmentDesSurveillanceBinding(@NonNull RelativeLayout rootView,
      @NonNull TimeTextView TimeTextView, @NonNull ImageView animationIV,
      @NonNull ImageButton camNext, @NonNull ImageButton camPrev,
      @NonNull LinearLayout controlButtonGroup, @NonNull RelativeLayout des,
      @NonNull TextView historeEvent, @NonNull RelativeLayout historyEvent,
      @NonNull ImageButton incallHang, @NonNull ImageView ivArrow, @NonNull ImageView ivCall,
      @NonNull ImageView ivCircle, @NonNull ImageView ivEvent, @NonNull ImageView ivOpenDoorAn,
      @NonNull DelayButton ivSecondDoor, @NonNull DelayButton light,
      @NonNull CornerLayout linearLayout2, @NonNull DelayButton mute, @NonNull ImageView novideo,
      @NonNull RelativeLayout rlCall, @NonNull RelativeLayout rlIncallHang,
      @NonNull RelativeLayout rlOpenDoorAn, @NonNull SlideUnlockView slideUnlockView,
      @NonNull View spacerLight, @NonNull View spacerLock, @NonNull TextureView surfaceView) {
    this.rootView = rootView;
    this.TimeTextView = TimeTextView;
    this.animationIV = animationIV;
    this.camNext = camNext;
    this.camPrev = camPrev;
    this.controlButtonGroup = controlButtonGroup;
    this.des = des;
    this.historeEvent = historeEvent;
    this.historyEvent = historyEvent;
    this.incallHang = incallHang;
    this.ivArrow = ivArrow;
    this.ivCall = ivCall;
    this.ivCircle = ivCircle;
    this.ivEvent = ivEvent;
    this.ivOpenDoorAn = ivOpenDoorAn;
    this.ivSecondDoor = ivSecondDoor;
    this.light = light;
    this.linearLayout2 = linearLayout2;
    this.mute = mute;
    this.novideo = novideo;
    this.rlCall = rlCall;
    this.rlIncallHang = rlIncallHang;
    this.rlOpenDoorAn = rlOpenDoorAn;
    this.slideUnlockView = slideUnlockView;
    this.spacerLight = spacerLight;
    this.spacerLock = spacerLock;
    this.surfaceView = surfaceView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDesSurveillanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDesSurveillanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can derive the root's layout params from it, while
    // attachToParent false defers attaching to the next step.
    View root = inflater.inflate(R.layout.fragment_des_surveillance, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so a null parent in that case throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDesSurveillanceBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Lookups follow the field order, so when several views are missing only the earliest is
    // reported; with both cam_prev and mute absent, for example, id still holds cam_prev when the
    // block is left.
    missingId: {
      id = R.id.TimeTextView;
      TimeTextView TimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (TimeTextView == null) {
        break missingId;
      }

      id = R.id.animationIV;
      ImageView animationIV = ViewBindings.findChildViewById(rootView, id);
      if (animationIV == null) {
        break missingId;
      }

      id = R.id.cam_next;
      ImageButton camNext = ViewBindings.findChildViewById(rootView, id);
      if (camNext == null) {
        break missingId;
      }

      id = R.id.cam_prev;
      ImageButton camPrev = ViewBindings.findChildViewById(rootView, id);
      if (camPrev == null) {
        break missingId;
      }

      id = R.id.control_button_group;
      LinearLayout controlButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (controlButtonGroup == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only the root's descendants, never the root
      // itself, so this field is taken from the root by cast. This step cannot take the
      // missing-view path and leaves id unchanged, but it throws ClassCastException if the root is
      // not a RelativeLayout.
      RelativeLayout des = (RelativeLayout) rootView;

      id = R.id.historeEvent;
      TextView historeEvent = ViewBindings.findChildViewById(rootView, id);
      if (historeEvent == null) {
        break missingId;
      }

      id = R.id.history_event;
      RelativeLayout historyEvent = ViewBindings.findChildViewById(rootView, id);
      if (historyEvent == null) {
        break missingId;
      }

      id = R.id.incallHang;
      ImageButton incallHang = ViewBindings.findChildViewById(rootView, id);
      if (incallHang == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_call;
      ImageView ivCall = ViewBindings.findChildViewById(rootView, id);
      if (ivCall == null) {
        break missingId;
      }

      // The resource name keeps its capital C; the reference only compiles while the layout
      // declares the ID with that exact spelling.
      id = R.id.iv_Circle;
      ImageView ivCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivCircle == null) {
        break missingId;
      }

      id = R.id.iv_event;
      ImageView ivEvent = ViewBindings.findChildViewById(rootView, id);
      if (ivEvent == null) {
        break missingId;
      }

      id = R.id.iv_open_door_an;
      ImageView ivOpenDoorAn = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenDoorAn == null) {
        break missingId;
      }

      id = R.id.iv_second_door;
      // The lookup's generic return type is inferred from the declared variable, so a view with
      // this ID but of another class fails with ClassCastException at this assignment instead of
      // reaching the missing-ID path.
      DelayButton ivSecondDoor = ViewBindings.findChildViewById(rootView, id);
      if (ivSecondDoor == null) {
        break missingId;
      }

      id = R.id.light;
      DelayButton light = ViewBindings.findChildViewById(rootView, id);
      if (light == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      CornerLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.mute;
      DelayButton mute = ViewBindings.findChildViewById(rootView, id);
      if (mute == null) {
        break missingId;
      }

      id = R.id.novideo;
      ImageView novideo = ViewBindings.findChildViewById(rootView, id);
      if (novideo == null) {
        break missingId;
      }

      id = R.id.rl_call;
      RelativeLayout rlCall = ViewBindings.findChildViewById(rootView, id);
      if (rlCall == null) {
        break missingId;
      }

      id = R.id.rl_incallHang;
      RelativeLayout rlIncallHang = ViewBindings.findChildViewById(rootView, id);
      if (rlIncallHang == null) {
        break missingId;
      }

      id = R.id.rl_open_door_an;
      RelativeLayout rlOpenDoorAn = ViewBindings.findChildViewById(rootView, id);
      if (rlOpenDoorAn == null) {
        break missingId;
      }

      id = R.id.slideUnlockView;
      SlideUnlockView slideUnlockView = ViewBindings.findChildViewById(rootView, id);
      if (slideUnlockView == null) {
        break missingId;
      }

      id = R.id.spacer_light;
      // Declared as plain View, so a widget of any class with the spacer_light ID satisfies it;
      // only its absence fails.
      View spacerLight = ViewBindings.findChildViewById(rootView, id);
      if (spacerLight == null) {
        break missingId;
      }

      id = R.id.spacer_lock;
      View spacerLock = ViewBindings.findChildViewById(rootView, id);
      if (spacerLock == null) {
        break missingId;
      }

      id = R.id.surface_view;
      TextureView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      // Arguments are positional and must follow the constructor's parameter order; the first
      // argument and des are the same object.
      return new FragmentDesSurveillanceBinding((RelativeLayout) rootView, TimeTextView, animationIV,
          camNext, camPrev, controlButtonGroup, des, historeEvent, historyEvent, incallHang, ivArrow,
          ivCall, ivCircle, ivEvent, ivOpenDoorAn, ivSecondDoor, light, linearLayout2, mute,
          novideo, rlCall, rlIncallHang, rlOpenDoorAn, slideUnlockView, spacerLight, spacerLock,
          surfaceView);
    }
    // id keeps the value set just before the failed lookup; a missing surface_view, for example,
    // yields "com.zenrevo.welcome:id/surface_view" here.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning a partial result means bind never hands out a binding with a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

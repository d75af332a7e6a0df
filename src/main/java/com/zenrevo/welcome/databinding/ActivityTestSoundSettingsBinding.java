/*
 * Binds R.layout.activity_test_sound_settings to four EditText fields, four TextViews and the
 * included title bar. The two inflate methods inflate the layout and end in bind. bind looks up
 * the include first, wraps it in a TitleBarLayoutBinding, then finds the eight remaining ids in a
 * fixed order. The first id not found beneath the root stops the lookups and is named in a
 * NullPointerException, so a binding exists only when all nine views are present.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ActivityTestSoundSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBarLayoutBinding include1;

  /**
   * Only holds the reference to the view under R.id.text_mic_agc. Nothing in this class reads,
   * parses or checks what is typed into it.
   */
  @NonNull
  public final EditText textMicAgc;

  @NonNull
  public final EditText textMicGainDb;

  @NonNull
  public final EditText textSpeakerAgc;

  @NonNull
  public final EditText textSpeakerGainDb;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView9;

  private ActivityTestSoundSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TitleBarLayoutBinding include1, @NonNull EditText textMicAgc,
      @NonNull EditText textMicGainDb, @NonNull EditText textSpeakerAgc,
      @NonNull EditText textSpeakerGainDb, @NonNull TextView textView12, @NonNull TextView textView13,
      @NonNull TextView textView7, @NonNull TextView textView9) {
    this.rootView = rootView;
    this.include1 = include1;
    this.textMicAgc = textMicAgc;
    this.textMicGainDb = textMicGainDb;
    this.textSpeakerAgc = textSpeakerAgc;
    this.textSpeakerGainDb = textSpeakerGainDb;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView7 = textView7;
    this.textView9 = textView9;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestSoundSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestSoundSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given parent only so it can build layout params, and it never attaches the
    // view itself. Any attachment happens through the addView below.
    View root = inflater.inflate(R.layout.activity_test_sound_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestSoundSettingsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      // include1 is checked first in this layout, so its nested bind runs before any of the text
      // fields are looked up.
      id = R.id.include1;
      View include1 = ViewBindings.findChildViewById(rootView, id);
      if (include1 == null) {
        break missingId;
      }
      // Any exception from TitleBarLayoutBinding.bind propagates from here, and none of the eight
      // later lookups are tried.
      TitleBarLayoutBinding binding_include1 = TitleBarLayoutBinding.bind(include1);

      id = R.id.text_mic_agc;
      EditText textMicAgc = ViewBindings.findChildViewById(rootView, id);
      if (textMicAgc == null) {
        break missingId;
      }

      id = R.id.text_mic_gain_db;
      EditText textMicGainDb = ViewBindings.findChildViewById(rootView, id);
      if (textMicGainDb == null) {
        break missingId;
      }

      id = R.id.text_speaker_agc;
      EditText textSpeakerAgc = ViewBindings.findChildViewById(rootView, id);
      if (textSpeakerAgc == null) {
        break missingId;
      }

      id = R.id.text_speaker_gain_db;
      EditText textSpeakerGainDb = ViewBindings.findChildViewById(rootView, id);
      if (textSpeakerGainDb == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      // Arguments must follow the private constructor's parameter order. Several share a type, so
      // a swap would still compile but would point fields at the wrong views.
      return new ActivityTestSoundSettingsBinding((LinearLayout) rootView, binding_include1,
          textMicAgc, textMicGainDb, textSpeakerAgc, textSpeakerGainDb, textView12, textView13,
          textView7, textView9);
    }
    // Reached only through a break, with id holding the first missing view. For example, if
    // text_mic_gain_db is absent, include1 and text_mic_agc were already found, and the message
    // names text_mic_gain_db.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

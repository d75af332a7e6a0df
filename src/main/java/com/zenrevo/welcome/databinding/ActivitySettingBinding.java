/*
 * Binds the views of R.layout.activity_setting to typed final fields, so callers reach each check
 * box, row, text view and the nested title bar without doing their own lookups. A caller either
 * inflates the layout through one of the two inflate methods, both of which end in bind, or passes
 * an already inflated root straight to bind. bind looks up every required id beneath the root in a
 * fixed order and stops at the first one it cannot find, throwing a NullPointerException that
 * names that id. Only when all ids are found does it build the binding. The included title bar
 * gets its own TitleBarLayoutBinding, built from the view found under include1.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

/**
 * Holds one reference per required view, and every field is final and set once by the private
 * constructor. An instance can only come from bind or inflate, and it never changes which views it
 * points to.
 */
public final class ActivitySettingBinding implements ViewBinding {
  /**
   * The layout's top view as passed to bind. bind casts it to LinearLayout, so a root of any other
   * type fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox btnEnableLog;

  @NonNull
  public final AppCompatCheckBox chkDoorOpening;

  @NonNull
  public final AppCompatCheckBox chkLicense;

  @NonNull
  public final AppCompatCheckBox chkNotShow;

  @NonNull
  public final AppCompatCheckBox chkQuietDays;

  @NonNull
  public final AppCompatCheckBox chkQuietHour;

  /**
   * Holds the binding for the included title bar rather than the bare view. bind wraps the view
   * found under R.id.include1 with TitleBarLayoutBinding.bind, so the title bar's children are
   * reached through this object.
   */
  @NonNull
  public final TitleBarLayoutBinding include1;

  @NonNull
  public final TextView networkHurdleNetwork;

  @NonNull
  public final RelativeLayout otherRingtone;

  @NonNull
  public final LinearLayout quietDays;

  @NonNull
  public final LinearLayout quietHour;

  @NonNull
  public final RelativeLayout quietHourEnd;

  @NonNull
  public final RelativeLayout quietHourStart;

  @NonNull
  public final RelativeLayout quietQuietDateDetail;

  @NonNull
  public final LinearLayout reOtaRepeat;

  @NonNull
  public final LinearLayout rlLicense;

  @NonNull
  public final RelativeLayout setting2ndRingtone;

  @NonNull
  public final LinearLayout settingBlacklist;

  @NonNull
  public final LinearLayout settingEnableRepeatedRingtone;

  @NonNull
  public final RelativeLayout settingRingtone;

  @NonNull
  public final ScrollView settingScrollview;

  /**
   * Required like every other view here. Removing the textView11 or textView7 id from the layout
   * makes bind throw.
   */
  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView tvQuietDateDetail;

  @NonNull
  public final TextView tvQuietHourEnd;

  @NonNull
  public final TextView tvQuietHourEndTitle;

  @NonNull
  public final TextView tvQuietHourStart;

  @NonNull
  public final TextView tvQuietHourStartTitle;

  @NonNull
  public final TextView tvUsername2;

  @NonNull
  public final TextView tvUsername3;

  @NonNull
  public final TextView tvUsername5;

  @NonNull
  public final LinearLayout viewDoorOpening;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The constructor stores the references without any further checks.
   */
  private ActivitySettingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox btnEnableLog, @NonNull AppCompatCheckBox chkDoorOpening,
      @NonNull AppCompatCheckBox chkLicense, @NonNull AppCompatCheckBox chkNotShow,
      @NonNull AppCompatCheckBox chkQuietDays, @NonNull AppCompatCheckBox chkQuietHour,
      @NonNull TitleBarLayoutBinding include1, @NonNull TextView networkHurdleNetwork,
      @NonNull RelativeLayout otherRingtone, @NonNull LinearLayout quietDays,
      @NonNull LinearLayout quietHour, @NonNull RelativeLayout quietHourEnd,
      @NonNull RelativeLayout quietHourStart, @NonNull RelativeLayout quietQuietDateDetail,
      @NonNull LinearLayout reOtaRepeat, @NonNull LinearLayout rlLicense,
      @NonNull RelativeLayout setting2ndRingtone, @NonNull LinearLayout settingBlacklist,
      @NonNull LinearLayout settingEnableRepeatedRingtone, @NonNull RelativeLayout settingRingtone,
      @NonNull ScrollView settingScrollview, @NonNull TextView textView11,
      @NonNull TextView textView7, @NonNull TextView tvQuietDateDetail,
      @NonNull TextView tvQuietHourEnd, @NonNull TextView tvQuietHourEndTitle,
      @NonNull TextView tvQuietHourStart, @NonNull TextView tvQuietHourStartTitle,
      @NonNull TextView tvUsername2, @NonNull TextView tvUsername3, @NonNull TextView tvUsername5,
      @NonNull LinearLayout viewDoorOpening) {
    this.rootView = rootView;
    this.btnEnableLog = btnEnableLog;
    this.chkDoorOpening = chkDoorOpening;
    this.chkLicense = chkLicense;
    this.chkNotShow = chkNotShow;
    this.chkQuietDays = chkQuietDays;
    this.chkQuietHour = chkQuietHour;
    this.include1 = include1;
    this.networkHurdleNetwork = networkHurdleNetwork;
    this.otherRingtone = otherRingtone;
    this.quietDays = quietDays;
    this.quietHour = quietHour;
    this.quietHourEnd = quietHourEnd;
    this.quietHourStart = quietHourStart;
    this.quietQuietDateDetail = quietQuietDateDetail;
    this.reOtaRepeat = reOtaRepeat;
    this.rlLicense = rlLicense;
    this.setting2ndRingtone = setting2ndRingtone;
    this.settingBlacklist = settingBlacklist;
    this.settingEnableRepeatedRingtone = settingEnableRepeatedRingtone;
    this.settingRingtone = settingRingtone;
    this.settingScrollview = settingScrollview;
    this.textView11 = textView11;
    this.textView7 = textView7;
    this.tvQuietDateDetail = tvQuietDateDetail;
    this.tvQuietHourEnd = tvQuietHourEnd;
    this.tvQuietHourEndTitle = tvQuietHourEndTitle;
    this.tvQuietHourStart = tvQuietHourStart;
    this.tvQuietHourStartTitle = tvQuietHourStartTitle;
    this.tvUsername2 = tvUsername2;
    this.tvUsername3 = tvUsername3;
    this.tvUsername5 = tvUsername5;
    this.viewDoorOpening = viewDoorOpening;
  }

  /**
   * Returns the same LinearLayout that was given to bind. This is the view to hand to
   * setContentView or to add to a parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's XML layout params are not resolved
   * against any parent. The caller must attach the result, for example through
   * setContentView(getRoot()).
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false lets the inflater build layout params for that
    // parent without adding the view yet.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    // The view is added before bind runs. If an id is missing, the exception from bind is thrown
    // after the root has already joined the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up 32 required ids beneath rootView, each of them mandatory. For example, if
   * R.id.chk_license is absent, the first two lookups succeed and id is left at chk_license. The
   * break then skips every later lookup, and the exception names that one id even if later views
   * are missing too.
   */
  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Labeled block used as a forward jump: every failed lookup breaks out to the throw below, and
    // the only normal exit is the return inside. Leaving the block therefore always means id holds
    // the id of the missing view.
    missingId: {
      id = R.id.btn_enable_log;
      // findChildViewById searches the root's descendants at any depth but not the root itself. A
      // view whose id sits only on the root would not be found.
      AppCompatCheckBox btnEnableLog = ViewBindings.findChildViewById(rootView, id);
      if (btnEnableLog == null) {
        break missingId;
      }

      id = R.id.chk_door_opening;
      AppCompatCheckBox chkDoorOpening = ViewBindings.findChildViewById(rootView, id);
      if (chkDoorOpening == null) {
        break missingId;
      }

      id = R.id.chk_license;
      AppCompatCheckBox chkLicense = ViewBindings.findChildViewById(rootView, id);
      if (chkLicense == null) {
        break missingId;
      }

      id = R.id.chk_not_show;
      AppCompatCheckBox chkNotShow = ViewBindings.findChildViewById(rootView, id);
      if (chkNotShow == null) {
        break missingId;
      }

      id = R.id.chk_quiet_days;
      AppCompatCheckBox chkQuietDays = ViewBindings.findChildViewById(rootView, id);
      if (chkQuietDays == null) {
        break missingId;
      }

      id = R.id.chk_quiet_hour;
      AppCompatCheckBox chkQuietHour = ViewBindings.findChildViewById(rootView, id);
      if (chkQuietHour == null) {
        break missingId;
      }

      id = R.id.include1;
      // Looked up as a plain View because only its id is needed here. Its own children are handled
      // by TitleBarLayoutBinding.bind.
      View include1 = ViewBindings.findChildViewById(rootView, id);
      if (include1 == null) {
        break missingId;
      }
      // Any exception from TitleBarLayoutBinding.bind propagates from this line, before the
      // lookups that follow are tried.
      TitleBarLayoutBinding binding_include1 = TitleBarLayoutBinding.bind(include1);

      id = R.id.network_hurdle_network;
      TextView networkHurdleNetwork = ViewBindings.findChildViewById(rootView, id);
      if (networkHurdleNetwork == null) {
        break missingId;
      }

      id = R.id.other_ringtone;
      RelativeLayout otherRingtone = ViewBindings.findChildViewById(rootView, id);
      if (otherRingtone == null) {
        break missingId;
      }

      id = R.id.quiet_days;
      LinearLayout quietDays = ViewBindings.findChildViewById(rootView, id);
      if (quietDays == null) {
        break missingId;
      }

      id = R.id.quiet_hour;
      LinearLayout quietHour = ViewBindings.findChildViewById(rootView, id);
      if (quietHour == null) {
        break missingId;
      }

      id = R.id.quiet_hour_end;
      RelativeLayout quietHourEnd = ViewBindings.findChildViewById(rootView, id);
      if (quietHourEnd == null) {
        break missingId;
      }

      id = R.id.quiet_hour_start;
      RelativeLayout quietHourStart = ViewBindings.findChildViewById(rootView, id);
      if (quietHourStart == null) {
        break missingId;
      }

      id = R.id.quiet_quiet_date_detail;
      RelativeLayout quietQuietDateDetail = ViewBindings.findChildViewById(rootView, id);
      if (quietQuietDateDetail == null) {
        break missingId;
      }

      id = R.id.re_ota_repeat;
      LinearLayout reOtaRepeat = ViewBindings.findChildViewById(rootView, id);
      if (reOtaRepeat == null) {
        break missingId;
      }

      id = R.id.rl_license;
      LinearLayout rlLicense = ViewBindings.findChildViewById(rootView, id);
      if (rlLicense == null) {
        break missingId;
      }

      id = R.id.setting_2nd_ringtone;
      RelativeLayout setting2ndRingtone = ViewBindings.findChildViewById(rootView, id);
      if (setting2ndRingtone == null) {
        break missingId;
      }

      id = R.id.setting_blacklist;
      LinearLayout settingBlacklist = ViewBindings.findChildViewById(rootView, id);
      if (settingBlacklist == null) {
        break missingId;
      }

      id = R.id.setting_enable_repeated_ringtone;
      LinearLayout settingEnableRepeatedRingtone = ViewBindings.findChildViewById(rootView, id);
      if (settingEnableRepeatedRingtone == null) {
        break missingId;
      }

      id = R.id.setting_ringtone;
      RelativeLayout settingRingtone = ViewBindings.findChildViewById(rootView, id);
      if (settingRingtone == null) {
        break missingId;
      }

      id = R.id.setting_scrollview;
      ScrollView settingScrollview = ViewBindings.findChildViewById(rootView, id);
      if (settingScrollview == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.tv_quiet_date_detail;
      TextView tvQuietDateDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvQuietDateDetail == null) {
        break missingId;
      }

      id = R.id.tv_quiet_hour_end;
      TextView tvQuietHourEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvQuietHourEnd == null) {
        break missingId;
      }

      id = R.id.tv_quiet_hour_end_title;
      TextView tvQuietHourEndTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuietHourEndTitle == null) {
        break missingId;
      }

      id = R.id.tv_quiet_hour_start;
      TextView tvQuietHourStart = ViewBindings.findChildViewById(rootView, id);
      if (tvQuietHourStart == null) {
        break missingId;
      }

      id = R.id.tv_quiet_hour_start_title;
      TextView tvQuietHourStartTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuietHourStartTitle == null) {
        break missingId;
      }

      id = R.id.tv_username2;
      TextView tvUsername2 = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername2 == null) {
        break missingId;
      }

      id = R.id.tv_username3;
      TextView tvUsername3 = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername3 == null) {
        break missingId;
      }

      id = R.id.tv_username5;
      TextView tvUsername5 = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername5 == null) {
        break missingId;
      }

      id = R.id.view_door_opening;
      LinearLayout viewDoorOpening = ViewBindings.findChildViewById(rootView, id);
      if (viewDoorOpening == null) {
        break missingId;
      }

      // Reached only after every lookup has returned non-null. The cast of rootView to
      // LinearLayout happens here, after all the lookups, so a root of another type surfaces as a
      // ClassCastException only when all children were found.
      return new ActivitySettingBinding((LinearLayout) rootView, btnEnableLog, chkDoorOpening,
          chkLicense, chkNotShow, chkQuietDays, chkQuietHour, binding_include1,
          networkHurdleNetwork, otherRingtone, quietDays, quietHour, quietHourEnd, quietHourStart,
          quietQuietDateDetail, reOtaRepeat, rlLicense, setting2ndRingtone, settingBlacklist,
          settingEnableRepeatedRingtone, settingRingtone, settingScrollview, textView11, textView7,
          tvQuietDateDetail, tvQuietHourEnd, tvQuietHourEndTitle, tvQuietHourStart,
          tvQuietHourStartTitle, tvUsername2, tvUsername3, tvUsername5, viewDoorOpening);
    }
    // Turns the int id back into its package:type/entry name for the message. This runs only on
    // the failure path, and it throws Resources.NotFoundException if the id is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers of bind and inflate never receive a
    // partly bound layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

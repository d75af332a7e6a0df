/*
 * Binds the activity_weekday_choose layout: a LinearLayout root with an included title bar and a
 * ListView, each reached through a public final field. The inflate overloads produce the tree and
 * call bind, which looks the two children up in order and builds the binding only when both exist,
 * otherwise throwing NullPointerException with the missing resource name.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ActivityWeekdayChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBarLayoutBinding include1;

  @NonNull
  public final ListView listviewWeekday;

  private ActivityWeekdayChooseBinding(@NonNull LinearLayout rootView,
      @NonNull TitleBarLayoutBinding include1, @NonNull ListView listviewWeekday) {
    this.rootView = rootView;
    this.include1 = include1;
    this.listviewWeekday = listviewWeekday;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeekdayChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeekdayChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false only borrows its layout params; attaching is done by hand so that
    // bind always receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.activity_weekday_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeekdayChooseBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id and report it below.
    int id;
    missingId: {
      View include1 = ViewBindings.findChildViewById(rootView, R.id.include1);
      if (include1 == null) {
        id = R.id.include1;
        break missingId;
      }
      // TitleBarLayoutBinding.bind runs before the ListView lookup, so whatever it does with the
      // included view happens even when listview_weekday later turns out to be missing.
      TitleBarLayoutBinding binding_include1 = TitleBarLayoutBinding.bind(include1);

      ListView listviewWeekday = ViewBindings.findChildViewById(rootView, R.id.listview_weekday);
      if (listviewWeekday == null) {
        id = R.id.listview_weekday;
        break missingId;
      }

      return new ActivityWeekdayChooseBinding((LinearLayout) rootView, binding_include1,
          listviewWeekday);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

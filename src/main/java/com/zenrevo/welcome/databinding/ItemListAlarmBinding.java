/*
 * Binds an alarm list row: a LinearLayout root from R.layout.item_list_alarm holding four
 * TextViews, tvMainType, tvName, tvSubType and tvTime. inflate creates the row and delegates to
 * bind, and bind can also be used alone on a row created elsewhere from this layout. bind resolves
 * the four ids in a fixed order and throws a NullPointerException naming the first one it cannot
 * find, so a returned binding always has all four views.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ItemListAlarmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMainType;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSubType;

  @NonNull
  public final TextView tvTime;

  private ItemListAlarmBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMainType,
      @NonNull TextView tvName, @NonNull TextView tvSubType, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.tvMainType = tvMainType;
    this.tvName = tvName;
    this.tvSubType = tvSubType;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_list_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListAlarmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Lookup order is main type, name, sub type, time; when several are missing, only the first
      // in this order is reported.
      id = R.id.tv_main_type;
      TextView tvMainType = ViewBindings.findChildViewById(rootView, id);
      if (tvMainType == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_sub_type;
      TextView tvSubType = ViewBindings.findChildViewById(rootView, id);
      if (tvSubType == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, so passing a view whose root is another type throws
      // ClassCastException.
      return new ItemListAlarmBinding((LinearLayout) rootView, tvMainType, tvName, tvSubType,
          tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with a name such as com.zenrevo.welcome:id/tv_time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

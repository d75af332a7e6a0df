/*
 * Binds the item_recycler_one_time_user layout, whose root view is itself the single TextView. No
 * child lookup happens, and rootView and tvUser point at the same object.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.welcome.R;

public final class ItemRecyclerOneTimeUserBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvUser;

  /**
   * When built by bind, both arguments are the same TextView instance.
   */
  private ItemRecyclerOneTimeUserBinding(@NonNull TextView rootView, @NonNull TextView tvUser) {
    this.rootView = rootView;
    this.tvUser = tvUser;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecyclerOneTimeUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecyclerOneTimeUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recycler_one_time_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecyclerOneTimeUserBinding bind(@NonNull View rootView) {
    // With no children to look up, a null root is the only case checked before the casts.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the given view is not a TextView, for example if the
    // layout's root changes type.
    TextView tvUser = (TextView) rootView;

    return new ItemRecyclerOneTimeUserBinding((TextView) rootView, tvUser);
  }
}

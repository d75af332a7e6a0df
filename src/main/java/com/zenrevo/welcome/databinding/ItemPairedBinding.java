/*
 * Collects the four child views of the item_paired layout: an ImageView, a nested LinearLayout and
 * two TextViews, under a LinearLayout root. inflate turns the layout into a view tree and passes
 * its root to bind. bind resolves the children in a fixed order and constructs the binding only
 * when every one is found. The first id that cannot be found is turned into its resource name and
 * thrown as a NullPointerException, so a layout change that drops one of these ids fails at bind
 * time rather than later, when a field is used.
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

public final class ItemPairedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPaired;

  /**
   * A nested container inside the row, held separately from rootView so callers can address it on
   * its own.
   */
  @NonNull
  public final LinearLayout llPaired;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPaired;

  private ItemPairedBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPaired,
      @NonNull LinearLayout llPaired, @NonNull TextView tvName, @NonNull TextView tvPaired) {
    this.rootView = rootView;
    this.ivPaired = ivPaired;
    this.llPaired = llPaired;
    this.tvName = tvName;
    this.tvPaired = tvPaired;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPairedBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so attachToParent is false and no parent is touched.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPairedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false; the explicit addView below is the only step that attaches the root.
    View root = inflater.inflate(R.layout.item_paired, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPairedBinding bind(@NonNull View rootView) {
    // Breaks out to the error path with the id of the first missing view.
    int id;
    missingId: {
      // Each lookup overwrites id before searching, so when a break happens, id identifies exactly
      // the view that was missing.
      id = R.id.iv_paired;
      ImageView ivPaired = ViewBindings.findChildViewById(rootView, id);
      if (ivPaired == null) {
        break missingId;
      }

      id = R.id.ll_paired;
      LinearLayout llPaired = ViewBindings.findChildViewById(rootView, id);
      if (llPaired == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_paired;
      TextView tvPaired = ViewBindings.findChildViewById(rootView, id);
      if (tvPaired == null) {
        break missingId;
      }

      // Only reached once all four fields are non-null, matching the @NonNull annotations on the
      // constructor.
      return new ItemPairedBinding((LinearLayout) rootView, ivPaired, llPaired, tvName, tvPaired);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

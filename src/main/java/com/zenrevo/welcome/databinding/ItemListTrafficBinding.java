/*
 * Wraps the item_list_traffic row, whose LinearLayout root carries eleven bound children: an
 * ImageView, two nested LinearLayouts and eight TextViews. inflate creates the tree and passes it
 * to bind. bind checks each id in declaration order and only constructs the binding once all
 * eleven are found; otherwise it throws, naming the first missing one. Because both
 * licenseNewStyle and licenseOldStyle are required, the layout must contain both containers even
 * if a caller shows only one at a time, and removing either from the layout makes every bind call
 * throw.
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

public final class ItemListTrafficBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageCheck;

  /**
   * A container, not a text view; it is typed as LinearLayout so callers can change its visibility
   * or children directly.
   */
  @NonNull
  public final LinearLayout licenseNewStyle;

  @NonNull
  public final LinearLayout licenseOldStyle;

  @NonNull
  public final TextView tvCapacity;

  @NonNull
  public final TextView tvCapacityExpirationTime;

  @NonNull
  public final TextView tvFlow;

  @NonNull
  public final TextView tvFlowExpirationTime;

  @NonNull
  public final TextView tvLicenseName;

  @NonNull
  public final TextView tvLicenseStatus;

  @NonNull
  public final TextView tvLicenseType;

  @NonNull
  public final TextView tvTitle;

  /**
   * The argument order must match the call at the end of bind; swapping two TextView parameters
   * would still compile but would wire the wrong views to the fields.
   */
  private ItemListTrafficBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageCheck, @NonNull LinearLayout licenseNewStyle,
      @NonNull LinearLayout licenseOldStyle, @NonNull TextView tvCapacity,
      @NonNull TextView tvCapacityExpirationTime, @NonNull TextView tvFlow,
      @NonNull TextView tvFlowExpirationTime, @NonNull TextView tvLicenseName,
      @NonNull TextView tvLicenseStatus, @NonNull TextView tvLicenseType,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imageCheck = imageCheck;
    this.licenseNewStyle = licenseNewStyle;
    this.licenseOldStyle = licenseOldStyle;
    this.tvCapacity = tvCapacity;
    this.tvCapacityExpirationTime = tvCapacityExpirationTime;
    this.tvFlow = tvFlow;
    this.tvFlowExpirationTime = tvFlowExpirationTime;
    this.tvLicenseName = tvLicenseName;
    this.tvLicenseStatus = tvLicenseStatus;
    this.tvLicenseType = tvLicenseType;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListTrafficBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is created without parent layout params and
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListTrafficBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because with true the inflater returns
    // the parent instead of the inflated root, and bind needs the root itself for its cast.
    View root = inflater.inflate(R.layout.item_list_traffic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListTrafficBinding bind(@NonNull View rootView) {
    // Breaks out to the error path with the id of the first missing view.
    int id;
    // Labeled block: each failed lookup breaks out with id set to that lookup's id, skipping the
    // constructor call.
    missingId: {
      id = R.id.image_check;
      ImageView imageCheck = ViewBindings.findChildViewById(rootView, id);
      if (imageCheck == null) {
        break missingId;
      }

      // findChildViewById is generic, so a view of another type under this id fails with
      // ClassCastException at this assignment rather than returning null.
      id = R.id.license_new_style;
      LinearLayout licenseNewStyle = ViewBindings.findChildViewById(rootView, id);
      if (licenseNewStyle == null) {
        break missingId;
      }

      id = R.id.license_old_style;
      LinearLayout licenseOldStyle = ViewBindings.findChildViewById(rootView, id);
      if (licenseOldStyle == null) {
        break missingId;
      }

      id = R.id.tv_capacity;
      TextView tvCapacity = ViewBindings.findChildViewById(rootView, id);
      if (tvCapacity == null) {
        break missingId;
      }

      id = R.id.tv_capacity_expiration_time;
      TextView tvCapacityExpirationTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCapacityExpirationTime == null) {
        break missingId;
      }

      id = R.id.tv_flow;
      TextView tvFlow = ViewBindings.findChildViewById(rootView, id);
      if (tvFlow == null) {
        break missingId;
      }

      id = R.id.tv_flow_expiration_time;
      TextView tvFlowExpirationTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFlowExpirationTime == null) {
        break missingId;
      }

      id = R.id.tv_license_name;
      TextView tvLicenseName = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseName == null) {
        break missingId;
      }

      id = R.id.tv_license_status;
      TextView tvLicenseStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseStatus == null) {
        break missingId;
      }

      id = R.id.tv_license_type;
      TextView tvLicenseType = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseType == null) {
        break missingId;
      }

      // tv_title is the last check; if, for example, tv_license_type and tv_title were both
      // missing, only tv_license_type would be reported.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root itself to be a LinearLayout.
      return new ItemListTrafficBinding((LinearLayout) rootView, imageCheck, licenseNewStyle,
          licenseOldStyle, tvCapacity, tvCapacityExpirationTime, tvFlow, tvFlowExpirationTime,
          tvLicenseName, tvLicenseStatus, tvLicenseType, tvTitle);
    }
    // getResourceName resolves the failed id against the root's resources to put a readable name
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

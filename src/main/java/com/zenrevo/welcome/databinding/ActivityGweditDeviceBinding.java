/*
 * Holds typed references to the views of the activity_gwedit_device layout so callers reach them
 * as fields instead of looking each one up. Instances come only from bind, which both inflate
 * methods call after inflating that layout; bind looks up 21 required views by id in a fixed order
 * and passes them to the private constructor. If a lookup finds nothing, no binding is made and a
 * NullPointerException names the first id that failed. The header view is wrapped in a
 * TitleBarLayoutBinding, and the root must be a RelativeLayout because bind casts it.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.zenrevo.welcome.customview.DrawableCenterTextView;

import org.angmarch.views.NiceSpinner;

public final class ActivityGweditDeviceBinding implements ViewBinding {
  /**
   * The view handed to bind, kept private and exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatCheckBox chkInstallation;

  @NonNull
  public final DrawableCenterTextView dctvAddDevice;

  @NonNull
  public final ImageView drawableCenterTextView3;

  @NonNull
  public final EditText edtTxtDeviceName;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final RelativeLayout layoutAddDevice;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final RelativeLayout layoutClose;

  /**
   * A binding rather than a view: bind passes the found header view to TitleBarLayoutBinding.bind
   * and stores the result here.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutHeader;

  @NonNull
  public final LinearLayout layoutPosition;

  @NonNull
  public final TextView qrCode;

  @NonNull
  public final ScrollView sclViContent;

  @NonNull
  public final NiceSpinner spnBuilding;

  @NonNull
  public final NiceSpinner spnDeviceType;

  @NonNull
  public final NiceSpinner spnFloor;

  @NonNull
  public final NiceSpinner spnRoom;

  @NonNull
  public final TextView tvBuilding;

  @NonNull
  public final TextView tvBuildingName;

  @NonNull
  public final TextView tvDeviceTypeLabel;

  @NonNull
  public final TextView tvFloorLabel;

  @NonNull
  public final TextView tvRoomLabel;

  /**
   * Private, so every instance comes through bind, where each argument was already checked for
   * null; the constructor itself only copies them.
   */
  private ActivityGweditDeviceBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatCheckBox chkInstallation, @NonNull DrawableCenterTextView dctvAddDevice,
      @NonNull ImageView drawableCenterTextView3, @NonNull EditText edtTxtDeviceName,
      @NonNull ImageView ivIcon, @NonNull RelativeLayout layoutAddDevice,
      @NonNull LinearLayout layoutBottom, @NonNull RelativeLayout layoutClose,
      @NonNull TitleBarLayoutBinding layoutHeader, @NonNull LinearLayout layoutPosition,
      @NonNull TextView qrCode, @NonNull ScrollView sclViContent, @NonNull NiceSpinner spnBuilding,
      @NonNull NiceSpinner spnDeviceType, @NonNull NiceSpinner spnFloor,
      @NonNull NiceSpinner spnRoom, @NonNull TextView tvBuilding, @NonNull TextView tvBuildingName,
      @NonNull TextView tvDeviceTypeLabel, @NonNull TextView tvFloorLabel,
      @NonNull TextView tvRoomLabel) {
    this.rootView = rootView;
    this.chkInstallation = chkInstallation;
    this.dctvAddDevice = dctvAddDevice;
    this.drawableCenterTextView3 = drawableCenterTextView3;
    this.edtTxtDeviceName = edtTxtDeviceName;
    this.ivIcon = ivIcon;
    this.layoutAddDevice = layoutAddDevice;
    this.layoutBottom = layoutBottom;
    this.layoutClose = layoutClose;
    this.layoutHeader = layoutHeader;
    this.layoutPosition = layoutPosition;
    this.qrCode = qrCode;
    this.sclViContent = sclViContent;
    this.spnBuilding = spnBuilding;
    this.spnDeviceType = spnDeviceType;
    this.spnFloor = spnFloor;
    this.spnRoom = spnRoom;
    this.tvBuilding = tvBuilding;
    this.tvBuildingName = tvBuildingName;
    this.tvDeviceTypeLabel = tvDeviceTypeLabel;
    this.tvFloorLabel = tvFloorLabel;
    this.tvRoomLabel = tvRoomLabel;
  }

  /**
   * Returns the same view that was passed to bind, typed as RelativeLayout so callers need no
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the root gets no layout
   * params from a parent.
   */
  @NonNull
  public static ActivityGweditDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only while attachToParent is false; with true and a null parent,
   * parent.addView throws a NullPointerException after the layout is inflated.
   */
  @NonNull
  public static ActivityGweditDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns this layout's own root rather than
    // parent, which is what bind needs; a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_gwedit_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, a root attached above stays in parent.
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout whose tree holds every required id; it need not come from
   * inflate.
   */
  @NonNull
  public static ActivityGweditDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in this order, so when several ids are missing only the earliest is reported;
    // reaching the return at the end means all 21 were found.
    missingId: {
      id = R.id.chk_installation;
      // findChildViewById searches below rootView and returns null when no view has the id; the
      // result is taken as the declared type without a check, so a view of another class under
      // this id fails with ClassCastException instead.
      AppCompatCheckBox chkInstallation = ViewBindings.findChildViewById(rootView, id);
      if (chkInstallation == null) {
        break missingId;
      }

      id = R.id.dctv_add_device;
      DrawableCenterTextView dctvAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (dctvAddDevice == null) {
        break missingId;
      }

      id = R.id.drawableCenterTextView3;
      ImageView drawableCenterTextView3 = ViewBindings.findChildViewById(rootView, id);
      if (drawableCenterTextView3 == null) {
        break missingId;
      }

      id = R.id.edtTxt_device_name;
      EditText edtTxtDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (edtTxtDeviceName == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.layout_add_device;
      RelativeLayout layoutAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddDevice == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_close;
      RelativeLayout layoutClose = ViewBindings.findChildViewById(rootView, id);
      if (layoutClose == null) {
        break missingId;
      }

      id = R.id.layout_header;
      View layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      // Runs only after the null check, so TitleBarLayoutBinding.bind never receives null, and any
      // failure inside it happens before the remaining lookups.
      TitleBarLayoutBinding binding_layoutHeader = TitleBarLayoutBinding.bind(layoutHeader);

      id = R.id.layout_position;
      LinearLayout layoutPosition = ViewBindings.findChildViewById(rootView, id);
      if (layoutPosition == null) {
        break missingId;
      }

      id = R.id.qr_code;
      TextView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.sclVi_content;
      ScrollView sclViContent = ViewBindings.findChildViewById(rootView, id);
      if (sclViContent == null) {
        break missingId;
      }

      id = R.id.spn_building;
      NiceSpinner spnBuilding = ViewBindings.findChildViewById(rootView, id);
      if (spnBuilding == null) {
        break missingId;
      }

      id = R.id.spn_device_type;
      NiceSpinner spnDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (spnDeviceType == null) {
        break missingId;
      }

      id = R.id.spn_floor;
      NiceSpinner spnFloor = ViewBindings.findChildViewById(rootView, id);
      if (spnFloor == null) {
        break missingId;
      }

      id = R.id.spn_room;
      NiceSpinner spnRoom = ViewBindings.findChildViewById(rootView, id);
      if (spnRoom == null) {
        break missingId;
      }

      id = R.id.tv_building;
      TextView tvBuilding = ViewBindings.findChildViewById(rootView, id);
      if (tvBuilding == null) {
        break missingId;
      }

      id = R.id.tv_building_name;
      TextView tvBuildingName = ViewBindings.findChildViewById(rootView, id);
      if (tvBuildingName == null) {
        break missingId;
      }

      id = R.id.tv_device_type_label;
      TextView tvDeviceTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceTypeLabel == null) {
        break missingId;
      }

      id = R.id.tv_floor_label;
      TextView tvFloorLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFloorLabel == null) {
        break missingId;
      }

      id = R.id.tv_room_label;
      TextView tvRoomLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomLabel == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, which must be kept in step with
      // the field list when views are added or removed.
      return new ActivityGweditDeviceBinding((RelativeLayout) rootView, chkInstallation,
          dctvAddDevice, drawableCenterTextView3, edtTxtDeviceName, ivIcon, layoutAddDevice,
          layoutBottom, layoutClose, binding_layoutHeader, layoutPosition, qrCode, sclViContent,
          spnBuilding, spnDeviceType, spnFloor, spnRoom, tvBuilding, tvBuildingName,
          tvDeviceTypeLabel, tvFloorLabel, tvRoomLabel);
    }
    // getResourceName gives the full package:type/entry name, so if spn_floor is the first view
    // not found, id still holds R.id.spn_floor and the message ends in id/spn_floor.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so inflate and bind declare nothing and callers are not forced to
    // catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

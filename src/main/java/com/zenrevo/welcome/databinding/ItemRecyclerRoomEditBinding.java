/*
 * Binds the item_recycler_room_edit layout: a LinearLayout root and one EditText found by the id
 * edtTxt_building_name, the same id that ItemRecyclerBuildingEditBinding uses. inflate builds the
 * tree and delegates to bind, which throws, naming the id, if the EditText is missing.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ItemRecyclerRoomEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the EditText found under edtTxt_building_name in this row.
   */
  @NonNull
  public final EditText edtTxtBuildingName;

  private ItemRecyclerRoomEditBinding(@NonNull LinearLayout rootView,
      @NonNull EditText edtTxtBuildingName) {
    this.rootView = rootView;
    this.edtTxtBuildingName = edtTxtBuildingName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecyclerRoomEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecyclerRoomEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recycler_room_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecyclerRoomEditBinding bind(@NonNull View rootView) {
    // Breaks out to the error path with the id of the first missing view.
    int id;
    missingId: {
      // The search is confined to this rootView's tree, so a view with the same id in another row
      // is never returned.
      id = R.id.edtTxt_building_name;
      EditText edtTxtBuildingName = ViewBindings.findChildViewById(rootView, id);
      if (edtTxtBuildingName == null) {
        break missingId;
      }

      return new ItemRecyclerRoomEditBinding((LinearLayout) rootView, edtTxtBuildingName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

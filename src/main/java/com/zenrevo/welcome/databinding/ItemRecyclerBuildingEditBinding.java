/*
 * Binds the item_recycler_building_edit layout, a LinearLayout root holding one EditText. inflate
 * creates the tree and calls bind, which requires the EditText under edtTxt_building_name and
 * throws, naming that id, if it is absent. The root must be a LinearLayout for the final cast to
 * succeed.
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

public final class ItemRecyclerBuildingEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only bound child; callers read and write the entered text through it.
   */
  @NonNull
  public final EditText edtTxtBuildingName;

  private ItemRecyclerBuildingEditBinding(@NonNull LinearLayout rootView,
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
  public static ItemRecyclerBuildingEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Unparented inflation: the root gets default layout params and is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecyclerBuildingEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here lets the inflater apply its layout params even when attachToParent is
    // false.
    View root = inflater.inflate(R.layout.item_recycler_building_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecyclerBuildingEditBinding bind(@NonNull View rootView) {
    // Breaks out to the error path with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.edtTxt_building_name;
      EditText edtTxtBuildingName = ViewBindings.findChildViewById(rootView, id);
      if (edtTxtBuildingName == null) {
        break missingId;
      }

      return new ItemRecyclerBuildingEditBinding((LinearLayout) rootView, edtTxtBuildingName);
    }
    // With only one lookup, reaching this line always means edtTxt_building_name was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

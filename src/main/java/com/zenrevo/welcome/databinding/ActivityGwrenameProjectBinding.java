/*
 * Gives typed access to the views of the activity_gwrename_project layout, among them two EditText
 * fields and a TitleBarLayoutBinding wrapping the included header. Both inflate overloads inflate
 * that layout and pass its root to bind. bind looks up eleven required children one after another
 * under that root and builds the binding only when every lookup returns a view. If one is missing,
 * the lookups stop there and bind throws with that view's resource name. The fields are final and
 * set once in the private constructor, so they keep pointing at the views of the tree they were
 * found in.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.customview.DrawableCenterTextView;

public final class ActivityGwrenameProjectBinding implements ViewBinding {
  /**
   * Top element of the layout, a RelativeLayout, which getRoot hands back to callers such as an
   * activity setting its content view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DrawableCenterTextView dctConfirm;

  @NonNull
  public final ImageView drawableCenterTextView3;

  /**
   * Both EditText fields are found by ID like the other views; reading or changing their text is
   * left to the code that holds this binding.
   */
  @NonNull
  public final EditText edtTxtBuildingNo;

  @NonNull
  public final EditText edtTxtProjectName;

  @NonNull
  public final ImageView ivBuilding;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final RelativeLayout layoutCancel;

  /**
   * Header include held as its own binding, built in bind from the view found under layout_header.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutHeader;

  @NonNull
  public final RelativeLayout layoutRenameProject;

  @NonNull
  public final TextView tvBuildingNo;

  @NonNull
  public final TextView tvProjectName;

  /**
   * Private, so the only way to obtain an instance is through bind, which passes every view only
   * after confirming it is non-null.
   */
  private ActivityGwrenameProjectBinding(@NonNull RelativeLayout rootView,
      @NonNull DrawableCenterTextView dctConfirm, @NonNull ImageView drawableCenterTextView3,
      @NonNull EditText edtTxtBuildingNo, @NonNull EditText edtTxtProjectName,
      @NonNull ImageView ivBuilding, @NonNull LinearLayout layoutBottom,
      @NonNull RelativeLayout layoutCancel, @NonNull TitleBarLayoutBinding layoutHeader,
      @NonNull RelativeLayout layoutRenameProject, @NonNull TextView tvBuildingNo,
      @NonNull TextView tvProjectName) {
    this.rootView = rootView;
    this.dctConfirm = dctConfirm;
    this.drawableCenterTextView3 = drawableCenterTextView3;
    this.edtTxtBuildingNo = edtTxtBuildingNo;
    this.edtTxtProjectName = edtTxtProjectName;
    this.ivBuilding = ivBuilding;
    this.layoutBottom = layoutBottom;
    this.layoutCancel = layoutCancel;
    this.layoutHeader = layoutHeader;
    this.layoutRenameProject = layoutRenameProject;
    this.tvBuildingNo = tvBuildingNo;
    this.tvProjectName = tvProjectName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGwrenameProjectBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root's layout_ attributes are not resolved and the
    // caller must add the view somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGwrenameProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given with attachToRoot false so layout params still come from it; adding to
    // the parent is done explicitly below so that bind always gets the layout's own root.
    View root = inflater.inflate(R.layout.activity_gwrename_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGwrenameProjectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every lookup, so after a break it names the view that was not found.
    // For example, if dct_confirm through edtTxt_building_no are present but edtTxt_project_name
    // is not, the block exits with id equal to R.id.edtTxt_project_name and the remaining six
    // lookups are skipped.
    missingId: {
      id = R.id.dct_confirm;
      DrawableCenterTextView dctConfirm = ViewBindings.findChildViewById(rootView, id);
      if (dctConfirm == null) {
        break missingId;
      }

      id = R.id.drawableCenterTextView3;
      ImageView drawableCenterTextView3 = ViewBindings.findChildViewById(rootView, id);
      if (drawableCenterTextView3 == null) {
        break missingId;
      }

      id = R.id.edtTxt_building_no;
      EditText edtTxtBuildingNo = ViewBindings.findChildViewById(rootView, id);
      if (edtTxtBuildingNo == null) {
        break missingId;
      }

      id = R.id.edtTxt_project_name;
      EditText edtTxtProjectName = ViewBindings.findChildViewById(rootView, id);
      if (edtTxtProjectName == null) {
        break missingId;
      }

      id = R.id.iv_building;
      ImageView ivBuilding = ViewBindings.findChildViewById(rootView, id);
      if (ivBuilding == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_cancel;
      RelativeLayout layoutCancel = ViewBindings.findChildViewById(rootView, id);
      if (layoutCancel == null) {
        break missingId;
      }

      id = R.id.layout_header;
      // Kept as a plain View because only the TitleBarLayoutBinding built from it is stored.
      View layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      TitleBarLayoutBinding binding_layoutHeader = TitleBarLayoutBinding.bind(layoutHeader);

      id = R.id.layout_rename_project;
      RelativeLayout layoutRenameProject = ViewBindings.findChildViewById(rootView, id);
      if (layoutRenameProject == null) {
        break missingId;
      }

      id = R.id.tv_building_no;
      TextView tvBuildingNo = ViewBindings.findChildViewById(rootView, id);
      if (tvBuildingNo == null) {
        break missingId;
      }

      id = R.id.tv_project_name;
      TextView tvProjectName = ViewBindings.findChildViewById(rootView, id);
      if (tvProjectName == null) {
        break missingId;
      }

      // Requires the layout's top element to be a RelativeLayout; the cast fails for any other
      // root type even when all eleven views were found.
      return new ActivityGwrenameProjectBinding((RelativeLayout) rootView, dctConfirm,
          drawableCenterTextView3, edtTxtBuildingNo, edtTxtProjectName, ivBuilding, layoutBottom,
          layoutCancel, binding_layoutHeader, layoutRenameProject, tvBuildingNo, tvProjectName);
    }
    // Resolves the ID left by the break into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

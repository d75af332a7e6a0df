/*
 * Exposes the close button, content text and title of the dialog_sos layout, whose root is a
 * RelativeLayout. inflate builds the tree and calls bind. bind looks up the three views in order:
 * close button, content, then title. A NullPointerException naming the first absent view replaces
 * a half-filled binding.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class DialogSosBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton sosDialogCloseBtn;

  @NonNull
  public final TextView sosDialogContent;

  @NonNull
  public final TextView sosDialogTitle;

  /**
   * Private constructor, reached only from bind once all three views are known to be non-null.
   */
  private DialogSosBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton sosDialogCloseBtn, @NonNull TextView sosDialogContent,
      @NonNull TextView sosDialogTitle) {
    this.rootView = rootView;
    this.sosDialogCloseBtn = sosDialogCloseBtn;
    this.sosDialogContent = sosDialogContent;
    this.sosDialogTitle = sosDialogTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSosBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload for a detached root with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it hands back the layout root rather than parent. When
    // attachToParent is true the root is added afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_sos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSosBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.sos_dialog_close_btn;
      ImageButton sosDialogCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (sosDialogCloseBtn == null) {
        break missingId;
      }

      id = R.id.sos_dialog_content;
      TextView sosDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (sosDialogContent == null) {
        break missingId;
      }

      // This is the third and last lookup. The title is checked after the content, so if both are
      // missing only sos_dialog_content is reported.
      id = R.id.sos_dialog_title;
      TextView sosDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (sosDialogTitle == null) {
        break missingId;
      }

      // All views exist at this point. The cast still requires the bound root to be a
      // RelativeLayout, as in the layout.
      return new DialogSosBinding((RelativeLayout) rootView, sosDialogCloseBtn, sosDialogContent,
          sosDialogTitle);
    }
    // id holds the lookup that triggered the break, and getResourceName converts it into a name
    // such as id/sos_dialog_title for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

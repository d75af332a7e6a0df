/*
 * Builds a typed holder for the views of the fragment_chat layout. inflate creates the view tree
 * from the layout resource, and bind walks it to find each required child by ID and passes them
 * all to the private constructor. The result keeps final references to the root RelativeLayout,
 * the send button and text field, the list, the bottom layouts and a nested binding for the
 * included layout. bind fails with a NullPointerException naming the first missing ID.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class FragmentChatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btnBottom;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final EditText etSendmessage;

  /**
   * Holds a binding for the included layout rather than a raw View, so that layout's own children
   * are reached through this object.
   */
  @NonNull
  public final TitleBarLayoutBinding include1;

  @NonNull
  public final ListView listview;

  @NonNull
  public final RelativeLayout rlBottom;

  private FragmentChatBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout btnBottom,
      @NonNull Button btnSend, @NonNull EditText etSendmessage,
      @NonNull TitleBarLayoutBinding include1, @NonNull ListView listview,
      @NonNull RelativeLayout rlBottom) {
    this.rootView = rootView;
    this.btnBottom = btnBottom;
    this.btnSend = btnSend;
    this.etSendmessage = etSendmessage;
    this.include1 = include1;
    this.listview = listview;
    this.rlBottom = rlBottom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is left unattached and gets no layout params from a
   * container.
   */
  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params for the root
    // from the parent, while attaching is left to the step below.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so the parent must then be non-null or this call
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btn_bottom;
      RelativeLayout btnBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnBottom == null) {
        break missingId;
      }

      id = R.id.btn_send;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.et_sendmessage;
      EditText etSendmessage = ViewBindings.findChildViewById(rootView, id);
      if (etSendmessage == null) {
        break missingId;
      }

      id = R.id.include1;
      View include1 = ViewBindings.findChildViewById(rootView, id);
      if (include1 == null) {
        break missingId;
      }
      // The nested binding is built as soon as the included view is found, before listview and
      // rl_bottom are checked; if either of those is missing, this binding is discarded and bind
      // still throws.
      TitleBarLayoutBinding binding_include1 = TitleBarLayoutBinding.bind(include1);

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.rl_bottom;
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root class throws
      // ClassCastException here.
      return new FragmentChatBinding((RelativeLayout) rootView, btnBottom, btnSend, etSendmessage,
          binding_include1, listview, rlBottom);
    }
    // getResourceName gives "package:type/entry", for example "com.zenrevo.welcome:id/btn_send" when
    // btn_send was the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

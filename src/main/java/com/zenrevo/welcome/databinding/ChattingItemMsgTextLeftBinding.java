/*
 * Binds the chatting_item_msg_text_left layout to typed references: its root RelativeLayout and
 * two TextViews, tvChatcontent and tvSendtime. Both inflate overloads end in bind, which looks
 * each child up once, so callers read plain fields instead of searching the tree again.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ChattingItemMsgTextLeftBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvChatcontent;

  @NonNull
  public final TextView tvSendtime;

  private ChattingItemMsgTextLeftBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvChatcontent, @NonNull TextView tvSendtime) {
    this.rootView = rootView;
    this.tvChatcontent = tvChatcontent;
    this.tvSendtime = tvSendtime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChattingItemMsgTextLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChattingItemMsgTextLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so a non-null parent only supplies layout params; attaching waits for
    // the next step, so bind always gets the layout's own root, not the parent.
    View root = inflater.inflate(R.layout.chatting_item_msg_text_left, parent, false);
    // A true attachToParent needs a non-null parent; the one-argument overload passes null and
    // false and so returns a detached root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChattingItemMsgTextLeftBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the missing view.
    int id;
    missingId: {
      id = R.id.tv_chatcontent;
      TextView tvChatcontent = ViewBindings.findChildViewById(rootView, id);
      if (tvChatcontent == null) {
        break missingId;
      }

      id = R.id.tv_sendtime;
      TextView tvSendtime = ViewBindings.findChildViewById(rootView, id);
      if (tvSendtime == null) {
        break missingId;
      }

      return new ChattingItemMsgTextLeftBinding((RelativeLayout) rootView, tvChatcontent,
          tvSendtime);
    }
    // Reached only through a break, where id still holds the failed lookup; getResourceName turns
    // it into a readable name of the form package:id/tv_sendtime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the feedback_fragment layout. Its ConstraintLayout root is exposed both through getRoot()
 * and as feedback, next to a message text view. inflate passes the inflated root to bind, which
 * resolves that one child and builds the holder.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class FeedbackFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout feedback;

  @NonNull
  public final TextView message;

  private FeedbackFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout feedback, @NonNull TextView message) {
    this.rootView = rootView;
    this.feedback = feedback;
    this.message = message;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout's own ConstraintLayout.
    // Attaching happens below, and only with a non-null parent.
    View root = inflater.inflate(R.layout.feedback_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackFragmentBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root of another type throws a ClassCastException even
    // when message exists.
    ConstraintLayout feedback = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new FeedbackFragmentBinding((ConstraintLayout) rootView, feedback, message);
    }
    // message is the only lookup, so when this line runs, id is always R.id.message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_webview layout, a LinearLayout root with a single WebView, exposing that
 * WebView as a typed field. Both inflate overloads end in bind, which either wraps the found view
 * or throws naming the missing webVi_content id.
 */
package com.zenrevo.welcome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.welcome.R;

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView webViContent;

  private ActivityWebviewBinding(@NonNull LinearLayout rootView, @NonNull WebView webViContent) {
    this.rootView = rootView;
    this.webViContent = webViContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but not attaching sizes the root for that parent; with
    // attachToParent true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id and report it below.
    int id;
    missingId: {
      // If a view with this id exists but is not a WebView, the generic lookup's result fails with
      // ClassCastException on this assignment rather than being reported as missing.
      WebView webViContent = ViewBindings.findChildViewById(rootView, R.id.webVi_content);
      if (webViContent == null) {
        id = R.id.webVi_content;
        break missingId;
      }

      return new ActivityWebviewBinding((LinearLayout) rootView, webViContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates the frag_whatsnew layout, or wraps an existing one, and exposes its single
 * LollipopSafeWebView as a final field. Both inflate overloads end in bind, which either builds
 * the binding or throws a NullPointerException naming the missing id.
 */
package com.sylenia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenia.android.R;
import com.sylenia.android.clean.common.views.LollipopSafeWebView;

public final class FragWhatsnewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LollipopSafeWebView webView;

  private FragWhatsnewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LollipopSafeWebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragWhatsnewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach returns the root detached, for the caller to add to a parent
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragWhatsnewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_whatsnew, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragWhatsnewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.webView;
      // A view with id webView that is not a LollipopSafeWebView throws a ClassCastException on
      // this assignment rather than breaking out.
      LollipopSafeWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws a
      // ClassCastException.
      return new FragWhatsnewBinding((ConstraintLayout) rootView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

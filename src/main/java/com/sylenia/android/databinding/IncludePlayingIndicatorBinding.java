/*
 * Binds a layout whose only content is its FrameLayout root, so the binding holds no child fields
 * and getRoot() is its only accessor. inflate loads R.layout.include_playing_indicator, and other
 * bindings call bind on an already inflated view of this layout.
 */
package com.sylenia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sylenia.android.R;

public final class IncludePlayingIndicatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private IncludePlayingIndicatorBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludePlayingIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludePlayingIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_playing_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludePlayingIndicatorBinding bind(@NonNull View rootView) {
    // A null root fails fast here with a named message. A non-null root that is not a FrameLayout
    // throws ClassCastException on the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new IncludePlayingIndicatorBinding((FrameLayout) rootView);
  }
}

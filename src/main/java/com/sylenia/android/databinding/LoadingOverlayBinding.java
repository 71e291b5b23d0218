/*
 * Binds the loading overlay layout, a FrameLayout root holding a ProgressBar. bind needs only one
 * child lookup, so it checks that view directly. If the progress bar is absent, it throws a
 * NullPointerException naming the id.
 */
package com.sylenia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenia.android.R;

public final class LoadingOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final ProgressBar loadingProgress;

  private LoadingOverlayBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout loadingContainer, @NonNull ProgressBar loadingProgress) {
    this.rootView = rootView;
    this.loadingContainer = loadingContainer;
    this.loadingProgress = loadingProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching is done by addView, so a null parent is
    // allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.loading_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingOverlayBinding bind(@NonNull View rootView) {
    // loadingContainer is the root itself, not a child. The child lookup searches below rootView,
    // so the container is taken from rootView and is the same object that getRoot() returns.
    FrameLayout loadingContainer = (FrameLayout) rootView;

    ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, R.id.loadingProgress);
    if (loadingProgress == null) {
      String missingId = rootView.getResources().getResourceName(R.id.loadingProgress);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new LoadingOverlayBinding((FrameLayout) rootView, loadingContainer, loadingProgress);
  }
}

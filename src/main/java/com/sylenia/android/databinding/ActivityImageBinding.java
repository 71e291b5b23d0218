/*
 * Binds the activity_image layout: inflate creates it and hands the root to bind, which looks up
 * only the image and reuses the root as the container.
 */
package com.sylenia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenia.android.R;

/**
 * Binding for the activity_image layout: the previewed image and the container its zoom and drag
 * gestures work in. The container is the layout's root, so imageContainer and the root are the
 * same FrameLayout object.
 */
public final class ActivityImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout imageContainer;

  private ActivityImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView image,
      @NonNull FrameLayout imageContainer) {
    this.rootView = rootView;
    this.image = image;
    this.imageContainer = imageContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand, so the value passed to bind is always the layout's own
    // FrameLayout and never the parent.
    View root = inflater.inflate(R.layout.activity_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, so the error names it.
    int id;
    missingId: {
      id = R.id.image;
      // findChildViewById searches only the root's descendants, never the root itself.
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }
      // No lookup is needed because the container is the root.
      FrameLayout imageContainer = (FrameLayout) rootView;
      // Both fields end up as the same cast of rootView, so a root that is not a FrameLayout
      // throws ClassCastException here.
      return new ActivityImageBinding((FrameLayout) rootView, image, imageContainer);
    }
    // id can only be R.id.image at this point, since it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

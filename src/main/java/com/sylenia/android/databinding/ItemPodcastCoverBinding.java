/*
 * Binds the podcast cover layout, whose ConstraintLayout root holds a cover image, a subscription
 * indicator and that indicator's background image. Both inflate overloads end in bind. bind finds
 * the three children by id in a fixed order and builds the instance only when all of them are
 * present. Otherwise it throws a NullPointerException carrying the resource name of the first
 * missing id.
 */
package com.sylenia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.sylenia.android.R;

public final class ItemPodcastCoverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ShapeableImageView subscriptionIndicatorImage;

  @NonNull
  public final AppCompatImageView subscriptionIndicatorImageBackground;

  private ItemPodcastCoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView coverImage,
      @NonNull ShapeableImageView subscriptionIndicatorImage,
      @NonNull AppCompatImageView subscriptionIndicatorImageBackground) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.subscriptionIndicatorImage = subscriptionIndicatorImage;
    this.subscriptionIndicatorImageBackground = subscriptionIndicatorImageBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPodcastCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPodcastCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only so it can build fitting layout params. Attaching happens
    // afterwards through addView, so attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_podcast_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The views are checked in this order: coverImage, then subscriptionIndicatorImage, then its
   * background. When several views are absent, this order decides which id the exception reports.
   * rootView must be a ConstraintLayout, or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static ItemPodcastCoverBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.coverImage;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.subscriptionIndicatorImage;
      ShapeableImageView subscriptionIndicatorImage = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionIndicatorImage == null) {
        break missingId;
      }

      id = R.id.subscriptionIndicatorImageBackground;
      AppCompatImageView subscriptionIndicatorImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionIndicatorImageBackground == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null, so every @NonNull field is filled.
      return new ItemPodcastCoverBinding((ConstraintLayout) rootView, coverImage,
          subscriptionIndicatorImage, subscriptionIndicatorImageBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

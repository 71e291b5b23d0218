/*
 * Binds a chapter row under a ConstraintLayout root: art and image views, duration and title
 * texts, a progress bar and an embedded playing indicator. inflate loads R.layout.item_chapter and
 * passes the root to bind. bind finds each view by id in a fixed order and jumps to a single error
 * path at the first miss. The indicator is found as a plain View and handed to
 * IncludePlayingIndicatorBinding.bind, so its field is a nested binding rather than a view.
 */
package com.sylenia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenia.android.R;

public final class ItemChapterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView chapterArt;

  @NonNull
  public final TextView chapterDuration;

  @NonNull
  public final ImageView chapterImage;

  @NonNull
  public final ProgressBar chapterProgress;

  @NonNull
  public final TextView chapterTitle;

  /**
   * This is a nested binding for the included indicator; its view is reached through
   * currentlyPlayingIndicator.getRoot().
   */
  @NonNull
  public final IncludePlayingIndicatorBinding currentlyPlayingIndicator;

  private ItemChapterBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView chapterArt,
      @NonNull TextView chapterDuration, @NonNull ImageView chapterImage,
      @NonNull ProgressBar chapterProgress, @NonNull TextView chapterTitle,
      @NonNull IncludePlayingIndicatorBinding currentlyPlayingIndicator) {
    this.rootView = rootView;
    this.chapterArt = chapterArt;
    this.chapterDuration = chapterDuration;
    this.chapterImage = chapterImage;
    this.chapterProgress = chapterProgress;
    this.chapterTitle = chapterTitle;
    this.currentlyPlayingIndicator = currentlyPlayingIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is done by hand below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_chapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChapterBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error message.
    int id;
    // Every break jumps past the return to the throw, with id still holding the id just tried. If
    // chapterArt, chapterDuration and chapterImage are found but chapterProgress is not, the
    // exception names chapterProgress.
    missingId: {
      id = R.id.chapterArt;
      ImageView chapterArt = ViewBindings.findChildViewById(rootView, id);
      if (chapterArt == null) {
        break missingId;
      }

      id = R.id.chapterDuration;
      TextView chapterDuration = ViewBindings.findChildViewById(rootView, id);
      if (chapterDuration == null) {
        break missingId;
      }

      id = R.id.chapterImage;
      ImageView chapterImage = ViewBindings.findChildViewById(rootView, id);
      if (chapterImage == null) {
        break missingId;
      }

      id = R.id.chapterProgress;
      ProgressBar chapterProgress = ViewBindings.findChildViewById(rootView, id);
      if (chapterProgress == null) {
        break missingId;
      }

      id = R.id.chapterTitle;
      TextView chapterTitle = ViewBindings.findChildViewById(rootView, id);
      if (chapterTitle == null) {
        break missingId;
      }

      id = R.id.currentlyPlayingIndicator;
      View currentlyPlayingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (currentlyPlayingIndicator == null) {
        break missingId;
      }
      // The view found under this id must be a FrameLayout, because the nested bind casts it to
      // one and throws ClassCastException otherwise.
      IncludePlayingIndicatorBinding binding_currentlyPlayingIndicator = IncludePlayingIndicatorBinding.bind(currentlyPlayingIndicator);

      return new ItemChapterBinding((ConstraintLayout) rootView, chapterArt, chapterDuration,
          chapterImage, chapterProgress, chapterTitle, binding_currentlyPlayingIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the episode list row under a ConstraintLayout root. The row holds artwork, title, date,
 * duration, status icons, a progress bar, an actions view, a pair of right-side buttons with a
 * divider, and an embedded playing indicator. inflate loads R.layout.item_episode and passes the
 * root to bind, which resolves fifteen ids in a fixed order and throws at the first one absent.
 * Callers then reach every part through final fields. The indicator field is a nested
 * IncludePlayingIndicatorBinding, and actionsContainer and imageEpisode use the app's own view
 * types.
 */
package com.sylenia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.sylenia.android.R;
import com.sylenia.android.clean.home.common.views.EpisodeActionsView;
import com.sylenia.android.gui.views.SquareImageView2;

public final class ItemEpisodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EpisodeActionsView actionsContainer;

  /**
   * This is a nested binding, not a view; its FrameLayout is currentlyPlayingIndicator.getRoot().
   */
  @NonNull
  public final IncludePlayingIndicatorBinding currentlyPlayingIndicator;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView durationDot;

  @NonNull
  public final ImageView imageCheck;

  @NonNull
  public final ImageView imageDownloaded;

  @NonNull
  public final SquareImageView2 imageEpisode;

  @NonNull
  public final ImageView imageFavorite;

  @NonNull
  public final ImageView imageInPlaylist;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView pubDate;

  /**
   * This field is typed as a FrameLayout, so the view with this id in the layout must be one or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final FrameLayout rightActionDivider;

  @NonNull
  public final MaterialButton rightActionPrimary;

  @NonNull
  public final MaterialButton rightActionSecondary;

  @NonNull
  public final TextView title;

  private ItemEpisodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull EpisodeActionsView actionsContainer,
      @NonNull IncludePlayingIndicatorBinding currentlyPlayingIndicator,
      @NonNull TextView duration, @NonNull TextView durationDot, @NonNull ImageView imageCheck,
      @NonNull ImageView imageDownloaded, @NonNull SquareImageView2 imageEpisode,
      @NonNull ImageView imageFavorite, @NonNull ImageView imageInPlaylist,
      @NonNull ProgressBar progress, @NonNull TextView pubDate,
      @NonNull FrameLayout rightActionDivider, @NonNull MaterialButton rightActionPrimary,
      @NonNull MaterialButton rightActionSecondary, @NonNull TextView title) {
    this.rootView = rootView;
    this.actionsContainer = actionsContainer;
    this.currentlyPlayingIndicator = currentlyPlayingIndicator;
    this.duration = duration;
    this.durationDot = durationDot;
    this.imageCheck = imageCheck;
    this.imageDownloaded = imageDownloaded;
    this.imageEpisode = imageEpisode;
    this.imageFavorite = imageFavorite;
    this.imageInPlaylist = imageInPlaylist;
    this.progress = progress;
    this.pubDate = pubDate;
    this.rightActionDivider = rightActionDivider;
    this.rightActionPrimary = rightActionPrimary;
    this.rightActionSecondary = rightActionSecondary;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so the parent only supplies layout params and the
    // inflated root, not the parent, comes back to be bound. attachToParent true requires a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.item_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpisodeBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error message.
    int id;
    // Every break leaves id set to the lookup that just failed, and the code after this block
    // turns it into the error. For example, with the first six views present and image_episode
    // absent, id is R.id.image_episode.
    missingId: {
      id = R.id.actionsContainer;
      // The lookup's result is cast to the variable's type. A view under this id that is not an
      // EpisodeActionsView throws ClassCastException here instead of reaching the missing-view
      // message.
      EpisodeActionsView actionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionsContainer == null) {
        break missingId;
      }

      id = R.id.currentlyPlayingIndicator;
      View currentlyPlayingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (currentlyPlayingIndicator == null) {
        break missingId;
      }
      // The nested binding is built before the remaining ids are checked. A wrong root type in the
      // included indicator therefore throws ClassCastException even when a later view is also
      // missing.
      IncludePlayingIndicatorBinding binding_currentlyPlayingIndicator = IncludePlayingIndicatorBinding.bind(currentlyPlayingIndicator);

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.duration_dot;
      TextView durationDot = ViewBindings.findChildViewById(rootView, id);
      if (durationDot == null) {
        break missingId;
      }

      id = R.id.imageCheck;
      ImageView imageCheck = ViewBindings.findChildViewById(rootView, id);
      if (imageCheck == null) {
        break missingId;
      }

      id = R.id.imageDownloaded;
      ImageView imageDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (imageDownloaded == null) {
        break missingId;
      }

      id = R.id.image_episode;
      SquareImageView2 imageEpisode = ViewBindings.findChildViewById(rootView, id);
      if (imageEpisode == null) {
        break missingId;
      }

      id = R.id.imageFavorite;
      ImageView imageFavorite = ViewBindings.findChildViewById(rootView, id);
      if (imageFavorite == null) {
        break missingId;
      }

      id = R.id.imageInPlaylist;
      ImageView imageInPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (imageInPlaylist == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.pub_date;
      TextView pubDate = ViewBindings.findChildViewById(rootView, id);
      if (pubDate == null) {
        break missingId;
      }

      id = R.id.rightActionDivider;
      FrameLayout rightActionDivider = ViewBindings.findChildViewById(rootView, id);
      if (rightActionDivider == null) {
        break missingId;
      }

      id = R.id.rightActionPrimary;
      MaterialButton rightActionPrimary = ViewBindings.findChildViewById(rootView, id);
      if (rightActionPrimary == null) {
        break missingId;
      }

      id = R.id.rightActionSecondary;
      MaterialButton rightActionSecondary = ViewBindings.findChildViewById(rootView, id);
      if (rightActionSecondary == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all fifteen lookups succeed. A root of the
      // wrong type is therefore reported after any missing child, not before.
      return new ItemEpisodeBinding((ConstraintLayout) rootView, actionsContainer,
          binding_currentlyPlayingIndicator, duration, durationDot, imageCheck, imageDownloaded,
          imageEpisode, imageFavorite, imageInPlaylist, progress, pubDate, rightActionDivider,
          rightActionPrimary, rightActionSecondary, title);
    }
    // getResourceName returns the id's full name in package:type/entry form, which the message
    // appends after its fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives the podcast screen typed access to the views of activity_podcast: the app bar and
 * collapsing toolbar, both cover images, the title and subtitle, the two containers and the
 * loading overlay. inflate creates the layout and passes the root to bind. bind finds each view
 * beneath the root in field order and throws a NullPointerException naming the first id that is
 * absent. The overlay is wrapped in its own LoadingOverlayBinding, and all fields are final and
 * set once.
 */
package com.sylenia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sylenia.android.R;

/**
 * Binding for the activity_podcast layout, including the loading overlay's binding.
 * The screen inflates its tabs into headerContainer and its pager into contentContainer.
 */
public final class ActivityPodcastBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ViewGroup contentContainer;

  @NonNull
  public final ImageView coverLarge;

  /**
   * Required like coverLarge, so the layout must keep both images or bind fails.
   */
  @NonNull
  public final ImageView coverSmall;

  @NonNull
  public final ViewGroup headerContainer;

  @NonNull
  public final LoadingOverlayBinding loadingOverlay;

  @NonNull
  public final TextView podcastTitle;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private ActivityPodcastBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ViewGroup contentContainer, @NonNull ImageView coverLarge,
      @NonNull ImageView coverSmall, @NonNull ViewGroup headerContainer,
      @NonNull LoadingOverlayBinding loadingOverlay, @NonNull TextView podcastTitle,
      @NonNull TextView subtitle, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.contentContainer = contentContainer;
    this.coverLarge = coverLarge;
    this.coverSmall = coverSmall;
    this.headerContainer = headerContainer;
    this.loadingOverlay = loadingOverlay;
    this.podcastTitle = podcastTitle;
    this.subtitle = subtitle;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPodcastBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached and then added by hand, so bind receives the layout's own root and
    // not the parent. This keeps the CoordinatorLayout cast and the lookups correct.
    View root = inflater.inflate(R.layout.activity_podcast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPodcastBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, so the error names it.
    int id;
    missingId: {
      // Lookup order fixes which id the error names: with coverSmall and toolbar both missing, it
      // reports coverSmall.
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      id = R.id.contentContainer;
      ViewGroup contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }
      id = R.id.coverLarge;
      ImageView coverLarge = ViewBindings.findChildViewById(rootView, id);
      if (coverLarge == null) {
        break missingId;
      }
      id = R.id.coverSmall;
      ImageView coverSmall = ViewBindings.findChildViewById(rootView, id);
      if (coverSmall == null) {
        break missingId;
      }
      id = R.id.headerContainer;
      ViewGroup headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }
      id = R.id.loadingOverlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      // Wrapping the overlay here means any failure in LoadingOverlayBinding.bind surfaces before
      // podcastTitle and the later views are checked.
      LoadingOverlayBinding binding_loadingOverlay = LoadingOverlayBinding.bind(loadingOverlay);
      id = R.id.podcastTitle;
      TextView podcastTitle = ViewBindings.findChildViewById(rootView, id);
      if (podcastTitle == null) {
        break missingId;
      }
      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.toolbarLayout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The root cast throws ClassCastException if the root of activity_podcast is not a
      // CoordinatorLayout.
      return new ActivityPodcastBinding((CoordinatorLayout) rootView, appBar, contentContainer,
          coverLarge, coverSmall, headerContainer, binding_loadingOverlay, podcastTitle, subtitle,
          toolbar, toolbarLayout);
    }
    // id holds the first missing view; getResourceName turns that int into its resource name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the activity_episode layout, so the screen reads them
 * without repeated id lookups. inflate creates the layout and hands its root to bind. bind looks
 * up each required view by id beneath that root and fails with a NullPointerException naming the
 * first id it cannot find. The loading overlay is wrapped in its own LoadingOverlayBinding during
 * the same pass. All references are final and set once, so the binding reflects the view tree as
 * it was when bound.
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
 * Binding for the activity_episode layout, including the loading overlay's binding.
 * contentContainer is a direct child of the root CoordinatorLayout; the screen inflates its content into it.
 */
public final class ActivityEpisodeBinding implements ViewBinding {
  /**
   * This is the same object that was passed to bind, cast to CoordinatorLayout, and getRoot
   * returns it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ViewGroup contentContainer;

  @NonNull
  public final ImageView coverLarge;

  @NonNull
  public final TextView episodeTitle;

  @NonNull
  public final LoadingOverlayBinding loadingOverlay;

  @NonNull
  public final ImageView logo;

  /**
   * Declared as View, so bind checks only that some view carries this id, not its class.
   */
  @NonNull
  public final View logoContainer;

  @NonNull
  public final ViewGroup stickyFooterContainer;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private ActivityEpisodeBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ViewGroup contentContainer, @NonNull ImageView coverLarge,
      @NonNull TextView episodeTitle, @NonNull LoadingOverlayBinding loadingOverlay,
      @NonNull ImageView logo, @NonNull View logoContainer,
      @NonNull ViewGroup stickyFooterContainer, @NonNull TextView subtitle,
      @NonNull Toolbar toolbar, @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.contentContainer = contentContainer;
    this.coverLarge = coverLarge;
    this.episodeTitle = episodeTitle;
    this.loadingOverlay = loadingOverlay;
    this.logo = logo;
    this.logoContainer = logoContainer;
    this.stickyFooterContainer = stickyFooterContainer;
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
  public static ActivityEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false and added by hand afterwards. Inflating with attach true
    // would return the parent, and bind would then search for views and cast from the wrong root.
    View root = inflater.inflate(R.layout.activity_episode, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEpisodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, so the error names it.
    int id;
    missingId: {
      // Lookups run in field order, so if both appBar and toolbar are missing, the error names
      // appBar.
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
      id = R.id.episodeTitle;
      TextView episodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (episodeTitle == null) {
        break missingId;
      }
      id = R.id.loadingOverlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      // Binding the overlay here means any failure inside LoadingOverlayBinding.bind surfaces
      // before logo and the later views are looked up.
      LoadingOverlayBinding binding_loadingOverlay = LoadingOverlayBinding.bind(loadingOverlay);
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }
      id = R.id.logoContainer;
      View logoContainer = ViewBindings.findChildViewById(rootView, id);
      if (logoContainer == null) {
        break missingId;
      }
      id = R.id.stickyFooterContainer;
      ViewGroup stickyFooterContainer = ViewBindings.findChildViewById(rootView, id);
      if (stickyFooterContainer == null) {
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
      // The root cast throws ClassCastException if the root of activity_episode is not a
      // CoordinatorLayout, even when every child was found.
      return new ActivityEpisodeBinding((CoordinatorLayout) rootView, appBar, contentContainer,
          coverLarge, episodeTitle, binding_loadingOverlay, logo, logoContainer,
          stickyFooterContainer, subtitle, toolbar, toolbarLayout);
    }
    // Reached only by a break, with id holding the first missing view. getResourceName turns that
    // int into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

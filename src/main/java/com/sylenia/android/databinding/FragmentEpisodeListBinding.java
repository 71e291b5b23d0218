/*
 * Inflates the fragment_episode_list layout, or wraps an existing one, and exposes its views as
 * final fields, two of them as nested bindings for included layouts. Both inflate overloads pass
 * the root to bind, which walks eight ids in a fixed order. It wraps the emptyOverlay and
 * loadingOverlay roots with their own bind methods as soon as each is found, and either builds the
 * instance or throws naming the first missing id.
 */
package com.sylenia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.sylenia.android.R;

public final class FragmentEpisodeListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton allButton;

  /**
   * Holds the wrapped included layout rather than its root View, so callers reach the included
   * views through the nested binding.
   */
  @NonNull
  public final EmptyOverlayBinding emptyOverlay;

  @NonNull
  public final RecyclerView episodeList;

  @NonNull
  public final LoadingOverlayBinding loadingOverlay;

  @NonNull
  public final ConstraintLayout podcastButtonContainer;

  @NonNull
  public final RecyclerView podcastList;

  @NonNull
  public final View podcastListSeparator;

  /**
   * The swipe layout is one of the looked-up descendants, not the root, which stays the
   * FrameLayout.
   */
  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private FragmentEpisodeListBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton allButton, @NonNull EmptyOverlayBinding emptyOverlay,
      @NonNull RecyclerView episodeList, @NonNull LoadingOverlayBinding loadingOverlay,
      @NonNull ConstraintLayout podcastButtonContainer, @NonNull RecyclerView podcastList,
      @NonNull View podcastListSeparator, @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.allButton = allButton;
    this.emptyOverlay = emptyOverlay;
    this.episodeList = episodeList;
    this.loadingOverlay = loadingOverlay;
    this.podcastButtonContainer = podcastButtonContainer;
    this.podcastList = podcastList;
    this.podcastListSeparator = podcastListSeparator;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEpisodeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEpisodeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps root as the layout's root;
    // attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_episode_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEpisodeListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.allButton;
      MaterialButton allButton = ViewBindings.findChildViewById(rootView, id);
      if (allButton == null) {
        break missingId;
      }

      id = R.id.emptyOverlay;
      View emptyOverlay = ViewBindings.findChildViewById(rootView, id);
      if (emptyOverlay == null) {
        break missingId;
      }
      // This is bound right after its root is found and before later ids are checked, so the
      // nested bind runs even when a later lookup such as swipeContainer fails and the whole call
      // throws.
      EmptyOverlayBinding binding_emptyOverlay = EmptyOverlayBinding.bind(emptyOverlay);

      id = R.id.episodeList;
      RecyclerView episodeList = ViewBindings.findChildViewById(rootView, id);
      if (episodeList == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      LoadingOverlayBinding binding_loadingOverlay = LoadingOverlayBinding.bind(loadingOverlay);

      id = R.id.podcastButtonContainer;
      ConstraintLayout podcastButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (podcastButtonContainer == null) {
        break missingId;
      }

      id = R.id.podcastList;
      RecyclerView podcastList = ViewBindings.findChildViewById(rootView, id);
      if (podcastList == null) {
        break missingId;
      }

      id = R.id.podcastListSeparator;
      // Declared as plain View, so this lookup cannot fail because of the view's class, only
      // because the id is absent.
      View podcastListSeparator = ViewBindings.findChildViewById(rootView, id);
      if (podcastListSeparator == null) {
        break missingId;
      }

      id = R.id.swipeContainer;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order; episodeList and
      // podcastList share a type, so swapping them would still compile.
      return new FragmentEpisodeListBinding((FrameLayout) rootView, allButton, binding_emptyOverlay,
          episodeList, binding_loadingOverlay, podcastButtonContainer, podcastList,
          podcastListSeparator, swipeContainer);
    }
    // id still holds the failing lookup, for example podcastList when it is the first absent one,
    // and getResourceName turns it into package:id/name text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_podcast_list layout: a ConstraintLayout root holding a list and an included
 * overlay. bind finds the overlay's root view by id and wraps it in an EmptyOverlayBinding, so the
 * overlay's own views are reached through that nested binding rather than through fields here. It
 * then finds the RecyclerView, throwing a NullPointerException that names the first missing id,
 * and passes the results to the private constructor.
 */
package com.sylenia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenia.android.R;

public final class FragmentPodcastListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding for the included overlay rather than a view. Reach its views through this
   * object, or its root through its getRoot.
   */
  @NonNull
  public final EmptyOverlayBinding emptyOverlay;

  @NonNull
  public final RecyclerView podcastList;

  private FragmentPodcastListBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyOverlayBinding emptyOverlay, @NonNull RecyclerView podcastList) {
    this.rootView = rootView;
    this.emptyOverlay = emptyOverlay;
    this.podcastList = podcastList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPodcastListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPodcastListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the layout root itself. parent must be non-null
    // whenever attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.fragment_podcast_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPodcastListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emptyOverlay;
      // Looked up as a plain View because only its root is needed here; the nested binding does
      // the typed lookups inside it.
      View emptyOverlay = ViewBindings.findChildViewById(rootView, id);
      if (emptyOverlay == null) {
        break missingId;
      }
      // Runs before podcastList is checked, so any exception raised while binding the overlay
      // surfaces ahead of a missing-list error.
      EmptyOverlayBinding binding_emptyOverlay = EmptyOverlayBinding.bind(emptyOverlay);

      id = R.id.podcastList;
      RecyclerView podcastList = ViewBindings.findChildViewById(rootView, id);
      if (podcastList == null) {
        break missingId;
      }

      return new FragmentPodcastListBinding((ConstraintLayout) rootView, binding_emptyOverlay,
          podcastList);
    }
    // id still holds the failed lookup's id, so the message ends in id/emptyOverlay or
    // id/podcastList, whichever was missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

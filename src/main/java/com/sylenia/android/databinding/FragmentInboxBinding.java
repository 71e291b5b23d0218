/*
 * Connects the views of the fragment_inbox layout to typed fields. inflate() creates the view tree
 * and passes it to bind(), which looks up each required child by ID and builds the binding only
 * when all six are found. The root must be a FrameLayout, and getRoot() returns it with that type.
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

public final class FragmentInboxBinding implements ViewBinding {
  /**
   * Private, and exposed only through getRoot(), which narrows the ViewBinding root type to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton allButton;

  @NonNull
  public final RecyclerView episodeList;

  @NonNull
  public final ConstraintLayout podcastButtonContainer;

  @NonNull
  public final RecyclerView podcastList;

  @NonNull
  public final View podcastListSeparator;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  /**
   * Private, so every instance comes through bind(), which ensures none of these fields is null.
   */
  private FragmentInboxBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton allButton,
      @NonNull RecyclerView episodeList, @NonNull ConstraintLayout podcastButtonContainer,
      @NonNull RecyclerView podcastList, @NonNull View podcastListSeparator,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.allButton = allButton;
    this.episodeList = episodeList;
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
  public static FragmentInboxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout root's XML layout parameters are not resolved
    // against any container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned View is the layout
    // root itself rather than the parent. The parent is still passed so the root gets layout
    // parameters suited to it. A true attachToParent needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.fragment_inbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInboxBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each lookup stores its ID in id before searching. A break therefore leaves id
    // naming the first view that was not found, which the code after the block reports.
    missingId: {
      id = R.id.allButton;
      MaterialButton allButton = ViewBindings.findChildViewById(rootView, id);
      if (allButton == null) {
        break missingId;
      }

      id = R.id.episodeList;
      RecyclerView episodeList = ViewBindings.findChildViewById(rootView, id);
      if (episodeList == null) {
        break missingId;
      }

      id = R.id.podcast_button_container;
      ConstraintLayout podcastButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (podcastButtonContainer == null) {
        break missingId;
      }

      id = R.id.podcast_list;
      RecyclerView podcastList = ViewBindings.findChildViewById(rootView, id);
      if (podcastList == null) {
        break missingId;
      }

      id = R.id.podcast_list_separator;
      View podcastListSeparator = ViewBindings.findChildViewById(rootView, id);
      if (podcastListSeparator == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The cast needs rootView to be a FrameLayout, or
      // it throws a ClassCastException.
      return new FragmentInboxBinding((FrameLayout) rootView, allButton, episodeList,
          podcastButtonContainer, podcastList, podcastListSeparator, swipeContainer);
    }
    // For example, if podcast_list is absent, id still holds R.id.podcast_list and the message
    // ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

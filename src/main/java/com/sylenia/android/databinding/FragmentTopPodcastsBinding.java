/*
 * Binds the fragment_top_podcasts layout, whose root is a RelativeLayout. It holds category and
 * country buttons, a podcast list, an error overlay with a message and retry button, and an
 * included loading overlay. bind looks up each view by id in a fixed order and wraps the loading
 * overlay's root in a LoadingOverlayBinding. On the first missing id it throws a
 * NullPointerException naming that view; otherwise the private constructor stores the views in
 * final fields.
 */
package com.sylenia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.sylenia.android.R;

public final class FragmentTopPodcastsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton buttonSelectCategory;

  @NonNull
  public final MaterialButton buttonSelectCountry;

  @NonNull
  public final TextView errorMessage;

  /**
   * Held as a LinearLayout. errorMessage and retryButton are exposed as their own fields, so
   * callers need not search inside this overlay.
   */
  @NonNull
  public final LinearLayout errorRetryOverlay;

  /**
   * A nested binding for the included layout; the views inside it are reached through this object.
   */
  @NonNull
  public final LoadingOverlayBinding loadingOverlay;

  @NonNull
  public final RecyclerView podcasts;

  @NonNull
  public final MaterialButton retryButton;

  /**
   * A LinearLayout found by id; the two select buttons are separate fields and reached directly.
   */
  @NonNull
  public final LinearLayout topControlsContainer;

  private FragmentTopPodcastsBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton buttonSelectCategory, @NonNull MaterialButton buttonSelectCountry,
      @NonNull TextView errorMessage, @NonNull LinearLayout errorRetryOverlay,
      @NonNull LoadingOverlayBinding loadingOverlay, @NonNull RecyclerView podcasts,
      @NonNull MaterialButton retryButton, @NonNull LinearLayout topControlsContainer) {
    this.rootView = rootView;
    this.buttonSelectCategory = buttonSelectCategory;
    this.buttonSelectCountry = buttonSelectCountry;
    this.errorMessage = errorMessage;
    this.errorRetryOverlay = errorRetryOverlay;
    this.loadingOverlay = loadingOverlay;
    this.podcasts = podcasts;
    this.retryButton = retryButton;
    this.topControlsContainer = topControlsContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopPodcastsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_ attributes give no LayoutParams until the view is added to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTopPodcastsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root. Passing parent still lets the
    // inflater build matching LayoutParams.
    View root = inflater.inflate(R.layout.fragment_top_podcasts, parent, false);
    // Attaching is done by hand. A null parent with attachToParent true throws a
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTopPodcastsBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so the error path after the labeled block knows which view
    // broke out.
    int id;
    missingId: {
      id = R.id.buttonSelectCategory;
      // findChildViewById searches the root's children, not the root itself, and returns null when
      // none has this id. The generic result is cast on assignment, so a different widget class
      // under this id throws a ClassCastException.
      MaterialButton buttonSelectCategory = ViewBindings.findChildViewById(rootView, id);
      if (buttonSelectCategory == null) {
        break missingId;
      }

      id = R.id.buttonSelectCountry;
      MaterialButton buttonSelectCountry = ViewBindings.findChildViewById(rootView, id);
      if (buttonSelectCountry == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.errorRetryOverlay;
      LinearLayout errorRetryOverlay = ViewBindings.findChildViewById(rootView, id);
      if (errorRetryOverlay == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      // Looked up as a plain View, since only the include's root is needed before wrapping it.
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      // Runs before podcasts, retryButton and topControlsContainer are checked, so any exception
      // from binding the overlay comes first.
      LoadingOverlayBinding binding_loadingOverlay = LoadingOverlayBinding.bind(loadingOverlay);

      id = R.id.podcasts;
      RecyclerView podcasts = ViewBindings.findChildViewById(rootView, id);
      if (podcasts == null) {
        break missingId;
      }

      id = R.id.retryButton;
      MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.topControlsContainer;
      LinearLayout topControlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (topControlsContainer == null) {
        break missingId;
      }

      return new FragmentTopPodcastsBinding((RelativeLayout) rootView, buttonSelectCategory,
          buttonSelectCountry, errorMessage, errorRetryOverlay, binding_loadingOverlay, podcasts,
          retryButton, topControlsContainer);
    }
    // Only the first missing view is reported, for example one ending in id/retryButton when every
    // earlier lookup succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

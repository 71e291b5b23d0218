/*
 * Looks up the required views of fragment_onboarding_interests and keeps them in final fields for
 * the onboarding screen. These are two Buttons, nine ToggleButtons and the loading overlay, which
 * is wrapped in its own LoadingOverlayBinding. inflate creates the layout and passes the root to
 * bind. bind checks each view in field order and throws a NullPointerException naming the first
 * missing id. The root must be a FrameLayout, since bind casts it and getRoot returns that type.
 */
package com.sylenia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenia.android.R;

/**
 * Binding for the fragment_onboarding_interests layout: nine genre toggles, continue and skip, and the loading overlay.
 */
public final class FragmentOnboardingInterestsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as Button: the assignment in bind throws ClassCastException if the view under
   * R.id.button1 is some other class.
   */
  @NonNull
  public final Button button1;

  @NonNull
  public final Button buttonSkip;

  /**
   * The nine toggles are exposed as ToggleButton, so callers can read and set each checked state
   * directly through these fields.
   */
  @NonNull
  public final ToggleButton interestButton11;

  @NonNull
  public final ToggleButton interestButton12;

  @NonNull
  public final ToggleButton interestButton13;

  @NonNull
  public final ToggleButton interestButton21;

  @NonNull
  public final ToggleButton interestButton22;

  @NonNull
  public final ToggleButton interestButton23;

  @NonNull
  public final ToggleButton interestButton31;

  @NonNull
  public final ToggleButton interestButton32;

  @NonNull
  public final ToggleButton interestButton33;

  /**
   * Holds the overlay's own binding rather than its root view, so its inner views are reached
   * through it.
   */
  @NonNull
  public final LoadingOverlayBinding loadingOverlay;

  /**
   * Private so that instances come only from bind, after all thirteen views are found.
   */
  private FragmentOnboardingInterestsBinding(@NonNull FrameLayout rootView, @NonNull Button button1, @NonNull Button buttonSkip, @NonNull ToggleButton interestButton11, @NonNull ToggleButton interestButton12, @NonNull ToggleButton interestButton13, @NonNull ToggleButton interestButton21, @NonNull ToggleButton interestButton22, @NonNull ToggleButton interestButton23, @NonNull ToggleButton interestButton31, @NonNull ToggleButton interestButton32, @NonNull ToggleButton interestButton33, @NonNull LoadingOverlayBinding loadingOverlay) {
    this.rootView = rootView;
    this.button1 = button1;
    this.buttonSkip = buttonSkip;
    this.interestButton11 = interestButton11;
    this.interestButton12 = interestButton12;
    this.interestButton13 = interestButton13;
    this.interestButton21 = interestButton21;
    this.interestButton22 = interestButton22;
    this.interestButton23 = interestButton23;
    this.interestButton31 = interestButton31;
    this.interestButton32 = interestButton32;
    this.interestButton33 = interestButton33;
    this.loadingOverlay = loadingOverlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingInterestsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingInterestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand, so bind always receives the layout's own FrameLayout
    // and not the parent.
    View root = inflater.inflate(R.layout.fragment_onboarding_interests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingInterestsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // Lookups follow field order: if buttonSkip and interestButton22 are both missing, the error
      // names buttonSkip.
      id = R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.buttonSkip;
      Button buttonSkip = ViewBindings.findChildViewById(rootView, id);
      if (buttonSkip == null) {
        break missingId;
      }

      // The toggle assignments throw ClassCastException if any of these ids belongs to a view that
      // is not a ToggleButton.
      id = R.id.interestButton11;
      ToggleButton interestButton11 = ViewBindings.findChildViewById(rootView, id);
      if (interestButton11 == null) {
        break missingId;
      }

      id = R.id.interestButton12;
      ToggleButton interestButton12 = ViewBindings.findChildViewById(rootView, id);
      if (interestButton12 == null) {
        break missingId;
      }

      id = R.id.interestButton13;
      ToggleButton interestButton13 = ViewBindings.findChildViewById(rootView, id);
      if (interestButton13 == null) {
        break missingId;
      }

      id = R.id.interestButton21;
      ToggleButton interestButton21 = ViewBindings.findChildViewById(rootView, id);
      if (interestButton21 == null) {
        break missingId;
      }

      id = R.id.interestButton22;
      ToggleButton interestButton22 = ViewBindings.findChildViewById(rootView, id);
      if (interestButton22 == null) {
        break missingId;
      }

      id = R.id.interestButton23;
      ToggleButton interestButton23 = ViewBindings.findChildViewById(rootView, id);
      if (interestButton23 == null) {
        break missingId;
      }

      id = R.id.interestButton31;
      ToggleButton interestButton31 = ViewBindings.findChildViewById(rootView, id);
      if (interestButton31 == null) {
        break missingId;
      }

      id = R.id.interestButton32;
      ToggleButton interestButton32 = ViewBindings.findChildViewById(rootView, id);
      if (interestButton32 == null) {
        break missingId;
      }

      id = R.id.interestButton33;
      ToggleButton interestButton33 = ViewBindings.findChildViewById(rootView, id);
      if (interestButton33 == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      // Any failure inside LoadingOverlayBinding.bind surfaces here, after all the buttons have
      // already been found.
      LoadingOverlayBinding binding_loadingOverlay = LoadingOverlayBinding.bind(loadingOverlay);

      // The cast throws ClassCastException if the root of fragment_onboarding_interests is not a
      // FrameLayout.
      return new FragmentOnboardingInterestsBinding((FrameLayout) rootView, button1, buttonSkip, interestButton11, interestButton12, interestButton13, interestButton21, interestButton22, interestButton23, interestButton31, interestButton32, interestButton33, binding_loadingOverlay);
    }
    // Reached only by a break, with id holding the first missing view; getResourceName turns it
    // into its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

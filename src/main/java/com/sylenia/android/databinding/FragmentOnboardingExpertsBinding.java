/*
 * Inflates the fragment_onboarding_experts layout, or wraps an existing one, and exposes six of
 * its views as final fields: two Buttons, a LinearLayout, an ImageView and two TextViews. Both
 * inflate overloads pass the new root to bind, which checks the ids in field order and throws on
 * the first absent one, naming it. Otherwise it builds the instance through the private
 * constructor.
 */
package com.sylenia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenia.android.R;

public final class FragmentOnboardingExpertsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * button1 and buttonImport are separate lookups by separate ids, and the binding attaches no
   * listeners to either.
   */
  @NonNull
  public final Button button1;

  @NonNull
  public final Button buttonImport;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private FragmentOnboardingExpertsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button button1, @NonNull Button buttonImport,
      @NonNull LinearLayout contentContainer, @NonNull ImageView logo, @NonNull TextView text,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.button1 = button1;
    this.buttonImport = buttonImport;
    this.contentContainer = contentContainer;
    this.logo = logo;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingExpertsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach gives the caller a detached root to add itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingExpertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_onboarding_experts, parent, false);
    // addView on a null parent throws a NullPointerException, so attachToParent true requires a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingExpertsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.buttonImport;
      Button buttonImport = ViewBindings.findChildViewById(rootView, id);
      if (buttonImport == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.text;
      // findChildViewById takes its type from this local, so a view under id text that is not a
      // TextView throws a ClassCastException rather than breaking out.
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException for a root of any type other than
      // ConstraintLayout; getRoot relies on it to return ConstraintLayout.
      return new FragmentOnboardingExpertsBinding((ConstraintLayout) rootView, button1, buttonImport,
          contentContainer, logo, text, title);
    }
    // Because id is reassigned before each lookup, if logo and title are both missing the message
    // names logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

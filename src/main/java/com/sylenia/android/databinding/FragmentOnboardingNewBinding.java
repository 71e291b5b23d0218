/*
 * Gives typed access to the views of one onboarding page. inflate builds the view tree from
 * R.layout.fragment_onboarding_new and hands it to bind, which looks each required child up by id
 * and either returns a binding holding all four or throws. Callers use getRoot() as the page's
 * content and reach the title, text, page number and button through the public fields, which bind
 * guarantees are non-null.
 */
package com.sylenia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenia.android.R;

/**
 * Binding for the fragment_onboarding_new layout: one intro page with title, text, page number and button.
 */
public final class FragmentOnboardingNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button1;

  @NonNull
  public final TextView pageNumber;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private FragmentOnboardingNewBinding(@NonNull LinearLayout rootView, @NonNull Button button1, @NonNull TextView pageNumber, @NonNull TextView text, @NonNull TextView title) {
    this.rootView = rootView;
    this.button1 = button1;
    this.pageNumber = pageNumber;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true, so parent, when given,
    // only supplies layout params and the view is added by hand below; attachToParent true with a
    // null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_onboarding_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingNewBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the exception.
    int id;
    // Lookups run in field order, so a layout lacking both text and title reports text.
    missingId: {
      id = R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.pageNumber;
      TextView pageNumber = ViewBindings.findChildViewById(rootView, id);
      if (pageNumber == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the root passed in is a LinearLayout; any other root type throws
      // ClassCastException here, after all four views were found.
      return new FragmentOnboardingNewBinding((LinearLayout) rootView, button1, pageNumber, text, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

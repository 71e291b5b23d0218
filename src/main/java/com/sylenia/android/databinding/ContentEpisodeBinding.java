/*
 * Binds the episode content layout: a LinearLayout root holding a web view for the description,
 * that view's scroll container and a header frame. Both inflate overloads inflate the layout and
 * hand the new root to bind; bind can also be called on a view that is already inflated. bind
 * looks up all three children and throws as soon as one is absent.
 */
package com.sylenia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenia.android.R;
import com.sylenia.android.clean.common.views.LollipopSafeWebView;

public final class ContentEpisodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LollipopSafeWebView description;

  @NonNull
  public final NestedScrollView descriptionContainer;

  @NonNull
  public final FrameLayout headerContainer;

  private ContentEpisodeBinding(@NonNull LinearLayout rootView,
      @NonNull LollipopSafeWebView description, @NonNull NestedScrollView descriptionContainer,
      @NonNull FrameLayout headerContainer) {
    this.rootView = rootView;
    this.description = description;
    this.descriptionContainer = descriptionContainer;
    this.headerContainer = headerContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation passes no parent, so the root gets no layout params from a parent and the
    // caller must add it to the hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false, so parent only supplies layout params. The view is added
    // below only when attachToParent is true, and that case needs a non-null parent or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.content_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentEpisodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.description;
      LollipopSafeWebView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.descriptionContainer;
      NestedScrollView descriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (descriptionContainer == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      FrameLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      // The bound root must be a LinearLayout; any other root type throws ClassCastException here,
      // after all three lookups have succeeded.
      return new ContentEpisodeBinding((LinearLayout) rootView, description, descriptionContainer,
          headerContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

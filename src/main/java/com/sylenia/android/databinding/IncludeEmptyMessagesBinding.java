/*
 * Binds the layout that pairs a progress bar with a message text under a LinearLayout root, and
 * exposes them as final fields. Both inflate methods load R.layout.include_empty_messages and pass
 * the root to bind. bind looks up each child by id and either builds the binding or throws, naming
 * the first view it could not find.
 */
package com.sylenia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenia.android.R;

public final class IncludeEmptyMessagesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final ProgressBar emptyProgress;

  @NonNull
  public final TextView emptyText;

  private IncludeEmptyMessagesBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout empty,
      @NonNull ProgressBar emptyProgress, @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.empty = empty;
    this.emptyProgress = emptyProgress;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeEmptyMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeEmptyMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToRoot false, so the parent only supplies layout params and
    // the call returns the new root rather than the parent. When attachToParent is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.include_empty_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeEmptyMessagesBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error message.
    int id;
    missingId: {
      // The root itself is the empty view, so empty and getRoot() are one object. A root that is
      // not a LinearLayout throws ClassCastException here.
      LinearLayout empty = (LinearLayout) rootView;

      id = R.id.empty_progress;
      ProgressBar emptyProgress = ViewBindings.findChildViewById(rootView, id);
      if (emptyProgress == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      return new IncludeEmptyMessagesBinding((LinearLayout) rootView, empty, emptyProgress,
          emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

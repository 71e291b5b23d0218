/*
 * Binds the episode actions layout: five MaterialButtons plus a ProgressBar and a TextView for the
 * third action, all inside a ConstraintLayout root. inflate builds the layout and delegates to
 * bind. bind resolves the seven children in order and throws a NullPointerException naming the
 * first one it cannot find. Callers that receive a binding can use every public field without null
 * checks.
 */
package com.sylenia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.sylenia.android.R;

public final class ViewEpisodeActionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton action1;

  @NonNull
  public final MaterialButton action2;

  @NonNull
  public final MaterialButton action3;

  @NonNull
  public final ProgressBar action3Progress;

  @NonNull
  public final TextView action3Text;

  @NonNull
  public final MaterialButton action4;

  @NonNull
  public final MaterialButton action5;

  /**
   * Same object as rootView. bind assigns it from the root rather than from a lookup, so changes
   * made through it also show up on what getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout actionContainer;

  private ViewEpisodeActionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton action1, @NonNull MaterialButton action2,
      @NonNull MaterialButton action3, @NonNull ProgressBar action3Progress,
      @NonNull TextView action3Text, @NonNull MaterialButton action4,
      @NonNull MaterialButton action5, @NonNull ConstraintLayout actionContainer) {
    this.rootView = rootView;
    this.action1 = action1;
    this.action2 = action2;
    this.action3 = action3;
    this.action3Progress = action3Progress;
    this.action3Text = action3Text;
    this.action4 = action4;
    this.action5 = action5;
    this.actionContainer = actionContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEpisodeActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEpisodeActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params that suit parent.
    // The explicit addView below then needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_episode_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEpisodeActionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.action_1;
      MaterialButton action1 = ViewBindings.findChildViewById(rootView, id);
      if (action1 == null) {
        break missingId;
      }

      id = R.id.action_2;
      MaterialButton action2 = ViewBindings.findChildViewById(rootView, id);
      if (action2 == null) {
        break missingId;
      }

      id = R.id.action_3;
      MaterialButton action3 = ViewBindings.findChildViewById(rootView, id);
      if (action3 == null) {
        break missingId;
      }

      // action3Progress and action3Text are checked right after action3. If action_3 itself is
      // missing, the exception names action_3 even when these two are absent as well.
      id = R.id.action_3_progress;
      ProgressBar action3Progress = ViewBindings.findChildViewById(rootView, id);
      if (action3Progress == null) {
        break missingId;
      }

      id = R.id.action_3_text;
      TextView action3Text = ViewBindings.findChildViewById(rootView, id);
      if (action3Text == null) {
        break missingId;
      }

      id = R.id.action_4;
      MaterialButton action4 = ViewBindings.findChildViewById(rootView, id);
      if (action4 == null) {
        break missingId;
      }

      id = R.id.action_5;
      MaterialButton action5 = ViewBindings.findChildViewById(rootView, id);
      if (action5 == null) {
        break missingId;
      }

      // The container comes from the cast root, since the child search does not return rootView
      // itself. This line runs only after all seven lookups succeed, and a root of another type
      // throws ClassCastException here.
      ConstraintLayout actionContainer = (ConstraintLayout) rootView;

      return new ViewEpisodeActionsBinding((ConstraintLayout) rootView, action1, action2, action3,
          action3Progress, action3Text, action4, action5, actionContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives a fragment typed, non-null references to the views of the fragment_playback_options
 * layout, so callers need no findViewById calls or casts. Both inflate overloads inflate the
 * layout and hand its root to bind. bind looks up each required view by id in a fixed order and
 * stops at the first one that is absent, throwing a NullPointerException that names that view's
 * resource. When every view is found, bind passes them all to the private constructor, which
 * stores them in final fields that never change afterwards.
 */
package com.sylenia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.sylenia.android.R;

public final class FragmentPlaybackOptionsBinding implements ViewBinding {
  /**
   * The inflated layout root. It is private and reached through getRoot, which returns it typed as
   * a ConstraintLayout rather than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The label09x through label30x fields are plain TextViews, and bind requires all of them: a
   * layout that lacks any one of these ids fails to bind.
   */
  @NonNull
  public final TextView label09x;

  @NonNull
  public final TextView label10x;

  @NonNull
  public final TextView label11x;

  @NonNull
  public final TextView label12x;

  @NonNull
  public final TextView label13x;

  @NonNull
  public final TextView label14x;

  @NonNull
  public final TextView label15x;

  @NonNull
  public final TextView label20x;

  @NonNull
  public final TextView label25x;

  @NonNull
  public final TextView label30x;

  /**
   * The same object as rootView. bind takes it by casting the root rather than by searching for
   * it, so this is the container that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout playbackOptionsContainer;

  /**
   * Typed as the AppCompat switch, so a different widget class under this id makes bind fail with
   * a ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final SwitchCompat playbackSpeedCurrentPodcastSwitch;

  @NonNull
  public final AppCompatSeekBar playbackSpeedSlider;

  @NonNull
  public final TextView playbackSpeedTitle;

  /**
   * The sleepTimer buttons are MaterialButtons, so callers can use MaterialButton methods on them
   * without casting.
   */
  @NonNull
  public final MaterialButton sleepTimer05;

  @NonNull
  public final MaterialButton sleepTimer10;

  @NonNull
  public final MaterialButton sleepTimer15;

  @NonNull
  public final MaterialButton sleepTimer20;

  @NonNull
  public final MaterialButton sleepTimer30;

  @NonNull
  public final MaterialButton sleepTimer45;

  @NonNull
  public final MaterialButton sleepTimer60;

  @NonNull
  public final MaterialButton sleepTimer90;

  /**
   * A TextView, not a button, even though it is declared among the sleep timer buttons; code that
   * walks these fields must not assume they are all clickable buttons.
   */
  @NonNull
  public final TextView sleepTimerActive;

  @NonNull
  public final MaterialButton sleepTimerAfterEpisode;

  @NonNull
  public final TextView sleepTimerHeadline;

  @NonNull
  public final MaterialButton sleepTimerOff;

  private FragmentPlaybackOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView label09x, @NonNull TextView label10x, @NonNull TextView label11x,
      @NonNull TextView label12x, @NonNull TextView label13x, @NonNull TextView label14x,
      @NonNull TextView label15x, @NonNull TextView label20x, @NonNull TextView label25x,
      @NonNull TextView label30x, @NonNull ConstraintLayout playbackOptionsContainer,
      @NonNull SwitchCompat playbackSpeedCurrentPodcastSwitch,
      @NonNull AppCompatSeekBar playbackSpeedSlider, @NonNull TextView playbackSpeedTitle,
      @NonNull MaterialButton sleepTimer05, @NonNull MaterialButton sleepTimer10,
      @NonNull MaterialButton sleepTimer15, @NonNull MaterialButton sleepTimer20,
      @NonNull MaterialButton sleepTimer30, @NonNull MaterialButton sleepTimer45,
      @NonNull MaterialButton sleepTimer60, @NonNull MaterialButton sleepTimer90,
      @NonNull TextView sleepTimerActive, @NonNull MaterialButton sleepTimerAfterEpisode,
      @NonNull TextView sleepTimerHeadline, @NonNull MaterialButton sleepTimerOff) {
    this.rootView = rootView;
    this.label09x = label09x;
    this.label10x = label10x;
    this.label11x = label11x;
    this.label12x = label12x;
    this.label13x = label13x;
    this.label14x = label14x;
    this.label15x = label15x;
    this.label20x = label20x;
    this.label25x = label25x;
    this.label30x = label30x;
    this.playbackOptionsContainer = playbackOptionsContainer;
    this.playbackSpeedCurrentPodcastSwitch = playbackSpeedCurrentPodcastSwitch;
    this.playbackSpeedSlider = playbackSpeedSlider;
    this.playbackSpeedTitle = playbackSpeedTitle;
    this.sleepTimer05 = sleepTimer05;
    this.sleepTimer10 = sleepTimer10;
    this.sleepTimer15 = sleepTimer15;
    this.sleepTimer20 = sleepTimer20;
    this.sleepTimer30 = sleepTimer30;
    this.sleepTimer45 = sleepTimer45;
    this.sleepTimer60 = sleepTimer60;
    this.sleepTimer90 = sleepTimer90;
    this.sleepTimerActive = sleepTimerActive;
    this.sleepTimerAfterEpisode = sleepTimerAfterEpisode;
    this.sleepTimerHeadline = sleepTimerHeadline;
    this.sleepTimerOff = sleepTimerOff;
  }

  /**
   * Overrides ViewBinding.getRoot with a narrower return type, so callers get the ConstraintLayout
   * directly and need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes produce no LayoutParams until the
   * view is added to a container. Use the three-argument form when the parent is known.
   */
  @NonNull
  public static FragmentPlaybackOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaybackOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater can build LayoutParams from it, but attachToRoot is always
    // false. With true, inflate would return the parent instead of the layout root, and bind would
    // then search the wrong view.
    View root = inflater.inflate(R.layout.fragment_playback_options, parent, false);
    // Attaching is done by hand afterwards. parent must be non-null whenever attachToParent is
    // true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaybackOptionsBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress. When a lookup fails and control breaks out
    // of the block, the code after it can name exactly the view that was missing.
    int id;
    // A labeled block used as a forward jump. Any break skips the return and reaches the error
    // path, and the block cannot simply run to its end because it finishes with a return.
    missingId: {
      id = R.id.label09x;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when nothing matches. The generic result is cast on assignment, so a view of another class
      // under this id throws a ClassCastException.
      TextView label09x = ViewBindings.findChildViewById(rootView, id);
      if (label09x == null) {
        break missingId;
      }

      id = R.id.label10x;
      TextView label10x = ViewBindings.findChildViewById(rootView, id);
      if (label10x == null) {
        break missingId;
      }

      id = R.id.label11x;
      TextView label11x = ViewBindings.findChildViewById(rootView, id);
      if (label11x == null) {
        break missingId;
      }

      id = R.id.label12x;
      TextView label12x = ViewBindings.findChildViewById(rootView, id);
      if (label12x == null) {
        break missingId;
      }

      id = R.id.label13x;
      TextView label13x = ViewBindings.findChildViewById(rootView, id);
      if (label13x == null) {
        break missingId;
      }

      id = R.id.label14x;
      TextView label14x = ViewBindings.findChildViewById(rootView, id);
      if (label14x == null) {
        break missingId;
      }

      id = R.id.label15x;
      TextView label15x = ViewBindings.findChildViewById(rootView, id);
      if (label15x == null) {
        break missingId;
      }

      id = R.id.label20x;
      TextView label20x = ViewBindings.findChildViewById(rootView, id);
      if (label20x == null) {
        break missingId;
      }

      id = R.id.label25x;
      TextView label25x = ViewBindings.findChildViewById(rootView, id);
      if (label25x == null) {
        break missingId;
      }

      id = R.id.label30x;
      TextView label30x = ViewBindings.findChildViewById(rootView, id);
      if (label30x == null) {
        break missingId;
      }

      // No lookup is done here because the container is the root itself, which findChildViewById
      // would not match. The cast fails if the layout's root is not a ConstraintLayout.
      ConstraintLayout playbackOptionsContainer = (ConstraintLayout) rootView;

      id = R.id.playbackSpeedCurrentPodcastSwitch;
      SwitchCompat playbackSpeedCurrentPodcastSwitch = ViewBindings.findChildViewById(rootView, id);
      if (playbackSpeedCurrentPodcastSwitch == null) {
        break missingId;
      }

      id = R.id.playbackSpeedSlider;
      AppCompatSeekBar playbackSpeedSlider = ViewBindings.findChildViewById(rootView, id);
      if (playbackSpeedSlider == null) {
        break missingId;
      }

      id = R.id.playbackSpeedTitle;
      TextView playbackSpeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (playbackSpeedTitle == null) {
        break missingId;
      }

      id = R.id.sleepTimer05;
      MaterialButton sleepTimer05 = ViewBindings.findChildViewById(rootView, id);
      if (sleepTimer05 == null) {
        break missingId;
      }

      id = R.id.sleepTimer10;
      MaterialButton sleepTimer10 = ViewBindings.findChildViewById(rootView, id);
      if (sleepTimer10 == null) {
        break missingId;
      }

      id = R.id.sleepTimer15;
      MaterialButton sleepTimer15 = ViewBindings.findChildViewById(rootView, id);
      if (sleepTimer15 == null) {
        break missingId;
      }

      id = R.id.sleepTimer20;
      MaterialButton sleepTimer20 = ViewBindings.findChildViewById(rootView, id);
      if (sleepTimer20 == null) {
        break missingId;
      }

      id = R.id.sleepTimer30;
      MaterialButton sleepTimer30 = ViewBindings.findChildViewById(rootView, id);
      if (sleepTimer30 == null) {
        break missingId;
      }

      id = R.id.sleepTimer45;
      MaterialButton sleepTimer45 = ViewBindings.findChildViewById(rootView, id);
      if (sleepTimer45 == null) {
        break missingId;
      }

      id = R.id.sleepTimer60;
      MaterialButton sleepTimer60 = ViewBindings.findChildViewById(rootView, id);
      if (sleepTimer60 == null) {
        break missingId;
      }

      id = R.id.sleepTimer90;
      MaterialButton sleepTimer90 = ViewBindings.findChildViewById(rootView, id);
      if (sleepTimer90 == null) {
        break missingId;
      }

      id = R.id.sleepTimerActive;
      TextView sleepTimerActive = ViewBindings.findChildViewById(rootView, id);
      if (sleepTimerActive == null) {
        break missingId;
      }

      id = R.id.sleepTimerAfterEpisode;
      MaterialButton sleepTimerAfterEpisode = ViewBindings.findChildViewById(rootView, id);
      if (sleepTimerAfterEpisode == null) {
        break missingId;
      }

      id = R.id.sleepTimerHeadline;
      TextView sleepTimerHeadline = ViewBindings.findChildViewById(rootView, id);
      if (sleepTimerHeadline == null) {
        break missingId;
      }

      id = R.id.sleepTimerOff;
      MaterialButton sleepTimerOff = ViewBindings.findChildViewById(rootView, id);
      if (sleepTimerOff == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded. The root is cast again for the private
      // rootView field, so it and playbackOptionsContainer are one object.
      return new FragmentPlaybackOptionsBinding((ConstraintLayout) rootView, label09x, label10x,
          label11x, label12x, label13x, label14x, label15x, label20x, label25x, label30x,
          playbackOptionsContainer, playbackSpeedCurrentPodcastSwitch, playbackSpeedSlider,
          playbackSpeedTitle, sleepTimer05, sleepTimer10, sleepTimer15, sleepTimer20, sleepTimer30,
          sleepTimer45, sleepTimer60, sleepTimer90, sleepTimerActive, sleepTimerAfterEpisode,
          sleepTimerHeadline, sleepTimerOff);
    }
    // getResourceName returns the package:type/entry form. If label10x is the first view missing,
    // the message ends in id/label10x. Because lookups run in field order and stop at the first
    // null, a layout missing several views reports only the earliest.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

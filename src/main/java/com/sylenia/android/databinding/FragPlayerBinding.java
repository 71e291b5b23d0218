/*
 * Binds the player screen layout: a ConstraintLayout root containing thirty playback views. They
 * cover chapter navigation, transport and action buttons, the cover, the seek bar, position and
 * remaining-duration labels, and status icons for downloads, playback speed and a timer. Both
 * inflate overloads end in bind, which looks up every child by id in the order the fields are
 * declared. It constructs the binding only when all thirty are present. A single missing view
 * aborts the whole bind with a NullPointerException naming that view's resource, so any layout
 * variant must define every id used here. The binding holds only final view references and no
 * other state.
 */
package com.sylenia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.sylenia.android.R;

public final class FragPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout chapterCtrlContainer;

  @NonNull
  public final MaterialButton chapterCtrlNext;

  @NonNull
  public final MaterialButton chapterCtrlPrevious;

  /**
   * Typed as MaterialButton rather than TextView. The view with this id in the layout must be a
   * MaterialButton, or the assignment from findChildViewById fails with ClassCastException.
   */
  @NonNull
  public final MaterialButton chapterTitle;

  /**
   * Found through R.id.container_controls. The field name is the camel-cased id, so searching the
   * layout files for containerControls finds nothing.
   */
  @NonNull
  public final LinearLayout containerControls;

  @NonNull
  public final FrameLayout containerPlayPos;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final FrameLayout coverContainer;

  /**
   * Looked up through R.id.duration_left, a snake_case id like container_play_pos and
   * play_position.
   */
  @NonNull
  public final TextView durationLeft;

  @NonNull
  public final AppCompatImageView episodeDownloadedImage;

  @NonNull
  public final MaterialButton favorite;

  @NonNull
  public final MaterialButton fforward;

  /**
   * leftBuffer and rightBuffer are plain Views, so a view of any widget type with these ids
   * satisfies the binding.
   */
  @NonNull
  public final View leftBuffer;

  @NonNull
  public final MaterialButton more;

  @NonNull
  public final MaterialButton play;

  @NonNull
  public final LinearLayout playPosInfo;

  @NonNull
  public final ProgressBar playPosLoading;

  @NonNull
  public final TextView playPosition;

  @NonNull
  public final AppCompatImageView playbackSpeedChangedImage;

  @NonNull
  public final TextView playbackSpeedChangedValue;

  @NonNull
  public final LinearLayout playerOtherActions;

  @NonNull
  public final MaterialButton playlist;

  @NonNull
  public final MaterialButton rewind;

  @NonNull
  public final View rightBuffer;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final MaterialButton share;

  @NonNull
  public final LinearLayout stateDisplayRow;

  @NonNull
  public final AppCompatImageView timerActiveImage;

  @NonNull
  public final TextView timerRemainingLabel;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * Several arguments share a type, such as fourteen MaterialButton parameters. Swapping two of
   * them in the call, for example rewind and fforward, would still compile and would silently bind
   * the wrong views.
   */
  private FragPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout chapterCtrlContainer, @NonNull MaterialButton chapterCtrlNext,
      @NonNull MaterialButton chapterCtrlPrevious, @NonNull MaterialButton chapterTitle,
      @NonNull LinearLayout containerControls, @NonNull FrameLayout containerPlayPos,
      @NonNull ImageView cover, @NonNull FrameLayout coverContainer, @NonNull TextView durationLeft,
      @NonNull AppCompatImageView episodeDownloadedImage, @NonNull MaterialButton favorite,
      @NonNull MaterialButton fforward, @NonNull View leftBuffer, @NonNull MaterialButton more,
      @NonNull MaterialButton play, @NonNull LinearLayout playPosInfo,
      @NonNull ProgressBar playPosLoading, @NonNull TextView playPosition,
      @NonNull AppCompatImageView playbackSpeedChangedImage,
      @NonNull TextView playbackSpeedChangedValue, @NonNull LinearLayout playerOtherActions,
      @NonNull MaterialButton playlist, @NonNull MaterialButton rewind, @NonNull View rightBuffer,
      @NonNull SeekBar seekBar, @NonNull MaterialButton share,
      @NonNull LinearLayout stateDisplayRow, @NonNull AppCompatImageView timerActiveImage,
      @NonNull TextView timerRemainingLabel, @NonNull TextView title) {
    this.rootView = rootView;
    this.chapterCtrlContainer = chapterCtrlContainer;
    this.chapterCtrlNext = chapterCtrlNext;
    this.chapterCtrlPrevious = chapterCtrlPrevious;
    this.chapterTitle = chapterTitle;
    this.containerControls = containerControls;
    this.containerPlayPos = containerPlayPos;
    this.cover = cover;
    this.coverContainer = coverContainer;
    this.durationLeft = durationLeft;
    this.episodeDownloadedImage = episodeDownloadedImage;
    this.favorite = favorite;
    this.fforward = fforward;
    this.leftBuffer = leftBuffer;
    this.more = more;
    this.play = play;
    this.playPosInfo = playPosInfo;
    this.playPosLoading = playPosLoading;
    this.playPosition = playPosition;
    this.playbackSpeedChangedImage = playbackSpeedChangedImage;
    this.playbackSpeedChangedValue = playbackSpeedChangedValue;
    this.playerOtherActions = playerOtherActions;
    this.playlist = playlist;
    this.rewind = rewind;
    this.rightBuffer = rightBuffer;
    this.seekBar = seekBar;
    this.share = share;
    this.stateDisplayRow = stateDisplayRow;
    this.timerActiveImage = timerActiveImage;
    this.timerRemainingLabel = timerRemainingLabel;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind received and cast, not a child found by id.
    return rootView;
  }

  @NonNull
  public static FragPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: there is no parent, so the root gets default layout params and is not
    // added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout params. The view is attached on
    // the next lines only when attachToParent is true, and a null parent then throws from addView.
    View root = inflater.inflate(R.layout.frag_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragPlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before each search, so a break leaves it pointing at the first missing view
    // in this order. For example, if seekBar is absent, the twenty-four lookups before it have
    // succeeded, id equals R.id.seekBar, and the lookups after it never run.
    missingId: {
      id = R.id.chapterCtrlContainer;
      ConstraintLayout chapterCtrlContainer = ViewBindings.findChildViewById(rootView, id);
      if (chapterCtrlContainer == null) {
        break missingId;
      }

      id = R.id.chapterCtrlNext;
      MaterialButton chapterCtrlNext = ViewBindings.findChildViewById(rootView, id);
      if (chapterCtrlNext == null) {
        break missingId;
      }

      id = R.id.chapterCtrlPrevious;
      MaterialButton chapterCtrlPrevious = ViewBindings.findChildViewById(rootView, id);
      if (chapterCtrlPrevious == null) {
        break missingId;
      }

      id = R.id.chapterTitle;
      MaterialButton chapterTitle = ViewBindings.findChildViewById(rootView, id);
      if (chapterTitle == null) {
        break missingId;
      }

      // For this id and the other snake_case ids, the error message uses the resource name, such
      // as container_controls, not the field name containerControls.
      id = R.id.container_controls;
      LinearLayout containerControls = ViewBindings.findChildViewById(rootView, id);
      if (containerControls == null) {
        break missingId;
      }

      id = R.id.container_play_pos;
      FrameLayout containerPlayPos = ViewBindings.findChildViewById(rootView, id);
      if (containerPlayPos == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.coverContainer;
      FrameLayout coverContainer = ViewBindings.findChildViewById(rootView, id);
      if (coverContainer == null) {
        break missingId;
      }

      id = R.id.duration_left;
      TextView durationLeft = ViewBindings.findChildViewById(rootView, id);
      if (durationLeft == null) {
        break missingId;
      }

      id = R.id.episodeDownloadedImage;
      AppCompatImageView episodeDownloadedImage = ViewBindings.findChildViewById(rootView, id);
      if (episodeDownloadedImage == null) {
        break missingId;
      }

      id = R.id.favorite;
      MaterialButton favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.fforward;
      MaterialButton fforward = ViewBindings.findChildViewById(rootView, id);
      if (fforward == null) {
        break missingId;
      }

      // Declared as View, so this lookup accepts a view of any type with the id. Only a missing id
      // makes it fail.
      id = R.id.leftBuffer;
      View leftBuffer = ViewBindings.findChildViewById(rootView, id);
      if (leftBuffer == null) {
        break missingId;
      }

      id = R.id.more;
      MaterialButton more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.play;
      MaterialButton play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.playPosInfo;
      LinearLayout playPosInfo = ViewBindings.findChildViewById(rootView, id);
      if (playPosInfo == null) {
        break missingId;
      }

      id = R.id.playPosLoading;
      ProgressBar playPosLoading = ViewBindings.findChildViewById(rootView, id);
      if (playPosLoading == null) {
        break missingId;
      }

      // Resource id play_position maps to the local and field playPosition.
      id = R.id.play_position;
      TextView playPosition = ViewBindings.findChildViewById(rootView, id);
      if (playPosition == null) {
        break missingId;
      }

      id = R.id.playbackSpeedChangedImage;
      AppCompatImageView playbackSpeedChangedImage = ViewBindings.findChildViewById(rootView, id);
      if (playbackSpeedChangedImage == null) {
        break missingId;
      }

      id = R.id.playbackSpeedChangedValue;
      TextView playbackSpeedChangedValue = ViewBindings.findChildViewById(rootView, id);
      if (playbackSpeedChangedValue == null) {
        break missingId;
      }

      id = R.id.playerOtherActions;
      LinearLayout playerOtherActions = ViewBindings.findChildViewById(rootView, id);
      if (playerOtherActions == null) {
        break missingId;
      }

      id = R.id.playlist;
      MaterialButton playlist = ViewBindings.findChildViewById(rootView, id);
      if (playlist == null) {
        break missingId;
      }

      id = R.id.rewind;
      MaterialButton rewind = ViewBindings.findChildViewById(rootView, id);
      if (rewind == null) {
        break missingId;
      }

      id = R.id.rightBuffer;
      View rightBuffer = ViewBindings.findChildViewById(rootView, id);
      if (rightBuffer == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.share;
      MaterialButton share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.stateDisplayRow;
      LinearLayout stateDisplayRow = ViewBindings.findChildViewById(rootView, id);
      if (stateDisplayRow == null) {
        break missingId;
      }

      id = R.id.timerActiveImage;
      AppCompatImageView timerActiveImage = ViewBindings.findChildViewById(rootView, id);
      if (timerActiveImage == null) {
        break missingId;
      }

      id = R.id.timerRemainingLabel;
      TextView timerRemainingLabel = ViewBindings.findChildViewById(rootView, id);
      if (timerRemainingLabel == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException after
      // all thirty lookups have succeeded.
      return new FragPlayerBinding((ConstraintLayout) rootView, chapterCtrlContainer,
          chapterCtrlNext, chapterCtrlPrevious, chapterTitle, containerControls, containerPlayPos,
          cover, coverContainer, durationLeft, episodeDownloadedImage, favorite, fforward,
          leftBuffer, more, play, playPosInfo, playPosLoading, playPosition,
          playbackSpeedChangedImage, playbackSpeedChangedValue, playerOtherActions, playlist,
          rewind, rightBuffer, seekBar, share, stateDisplayRow, timerActiveImage,
          timerRemainingLabel, title);
    }
    // getResourceName turns the int id into a package:type/name string, so the message reads, for
    // example, "Missing required view with ID: <package>:id/seekBar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

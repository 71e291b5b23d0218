/*
 * Binds the episode metadata row (size, a separator dot, duration, a check image and the
 * publication date) under a LinearLayout root. inflate loads R.layout.include_episode_meta and
 * calls bind, which checks the five ids in field order and stops at the first one not found.
 * Callers get typed fields instead of repeated lookups, and a layout lacking any of the five ids
 * cannot produce a binding.
 */
package com.sylenia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.sylenia.android.R;

public final class IncludeEpisodeMetaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView downloadSize;

  @NonNull
  public final TextView downloadSizeDot;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView imageCheck;

  @NonNull
  public final MaterialTextView pubDate;

  private IncludeEpisodeMetaBinding(@NonNull LinearLayout rootView,
      @NonNull TextView downloadSize, @NonNull TextView downloadSizeDot,
      @NonNull TextView duration, @NonNull ImageView imageCheck,
      @NonNull MaterialTextView pubDate) {
    this.rootView = rootView;
    this.downloadSize = downloadSize;
    this.downloadSizeDot = downloadSizeDot;
    this.duration = duration;
    this.imageCheck = imageCheck;
    this.pubDate = pubDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeEpisodeMetaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeEpisodeMetaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then adding the root lets the parent set layout params while the
    // method still gets the root back. A null parent with attachToParent true throws on addView.
    View root = inflater.inflate(R.layout.include_episode_meta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeEpisodeMetaBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error message.
    int id;
    // Each step stores its id before the lookup, so a break leaves id at the failing view. If
    // downloadSize and downloadSizeDot exist but duration does not, id is R.id.duration and the
    // message names it.
    missingId: {
      id = R.id.downloadSize;
      TextView downloadSize = ViewBindings.findChildViewById(rootView, id);
      if (downloadSize == null) {
        break missingId;
      }

      id = R.id.downloadSizeDot;
      TextView downloadSizeDot = ViewBindings.findChildViewById(rootView, id);
      if (downloadSizeDot == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.imageCheck;
      ImageView imageCheck = ViewBindings.findChildViewById(rootView, id);
      if (imageCheck == null) {
        break missingId;
      }

      id = R.id.pubDate;
      // The lookup's result is cast to the declared MaterialTextView, so a plain TextView under
      // this id fails with ClassCastException rather than the missing-view message.
      MaterialTextView pubDate = ViewBindings.findChildViewById(rootView, id);
      if (pubDate == null) {
        break missingId;
      }

      return new IncludeEpisodeMetaBinding((LinearLayout) rootView, downloadSize, downloadSizeDot,
          duration, imageCheck, pubDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_podcast_description layout, whose root is a NestedScrollView. bind checks
 * each required child by id and throws a NullPointerException naming the first one absent.
 * Otherwise it passes them all to the private constructor, which stores them in final fields. The
 * root is exposed twice, through getRoot and through scrollView.
 */
package com.sylenia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.sylenia.android.R;
import com.sylenia.android.clean.common.views.LollipopSafeWebView;

public final class FragmentPodcastDescriptionBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Typed as LollipopSafeWebView, so the layout must declare that class under this id; a plain
   * WebView there would fail the cast in bind.
   */
  @NonNull
  public final LollipopSafeWebView description;

  /**
   * Held only as a View, since no subclass methods are needed; any view type under this id
   * satisfies bind.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final TextView genreName;

  @NonNull
  public final TextView lastEpisodeDate;

  /**
   * The same object as rootView, assigned in bind by casting the root rather than by searching for
   * it.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SwitchMaterial switchSettingAutomaticDownload;

  @NonNull
  public final SwitchMaterial switchSettingPodcastSilent;

  @NonNull
  public final LinearLayout switchesContainer;

  @NonNull
  public final MaterialButton toggleSubscription;

  /**
   * Private, so instances come only from bind, after every required view has been found.
   */
  private FragmentPodcastDescriptionBinding(@NonNull NestedScrollView rootView,
      @NonNull LollipopSafeWebView description, @NonNull View divider1,
      @NonNull TextView genreName, @NonNull TextView lastEpisodeDate,
      @NonNull NestedScrollView scrollView,
      @NonNull SwitchMaterial switchSettingAutomaticDownload,
      @NonNull SwitchMaterial switchSettingPodcastSilent,
      @NonNull LinearLayout switchesContainer, @NonNull MaterialButton toggleSubscription) {
    this.rootView = rootView;
    this.description = description;
    this.divider1 = divider1;
    this.genreName = genreName;
    this.lastEpisodeDate = lastEpisodeDate;
    this.scrollView = scrollView;
    this.switchSettingAutomaticDownload = switchSettingAutomaticDownload;
    this.switchSettingPodcastSilent = switchSettingPodcastSilent;
    this.switchesContainer = switchesContainer;
    this.toggleSubscription = toggleSubscription;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPodcastDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no LayoutParams from its layout_ attributes until it is added to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPodcastDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root itself. Passing parent still
    // lets the inflater build the correct LayoutParams.
    View root = inflater.inflate(R.layout.fragment_podcast_description, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPodcastDescriptionBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so a break out of the labeled block leaves it on the view
    // that was missing.
    int id;
    missingId: {
      id = R.id.description;
      // findChildViewById returns null when no child carries this id, which sends control to the
      // error path below.
      LollipopSafeWebView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.genreName;
      TextView genreName = ViewBindings.findChildViewById(rootView, id);
      if (genreName == null) {
        break missingId;
      }

      id = R.id.lastEpisodeDate;
      TextView lastEpisodeDate = ViewBindings.findChildViewById(rootView, id);
      if (lastEpisodeDate == null) {
        break missingId;
      }

      // findChildViewById does not match the root itself, so the scroll view is taken by casting;
      // this fails if the layout's root is not a NestedScrollView.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.switchSettingAutomaticDownload;
      SwitchMaterial switchSettingAutomaticDownload = ViewBindings.findChildViewById(rootView, id);
      if (switchSettingAutomaticDownload == null) {
        break missingId;
      }

      id = R.id.switchSettingPodcastSilent;
      SwitchMaterial switchSettingPodcastSilent = ViewBindings.findChildViewById(rootView, id);
      if (switchSettingPodcastSilent == null) {
        break missingId;
      }

      id = R.id.switchesContainer;
      LinearLayout switchesContainer = ViewBindings.findChildViewById(rootView, id);
      if (switchesContainer == null) {
        break missingId;
      }

      id = R.id.toggleSubscription;
      MaterialButton toggleSubscription = ViewBindings.findChildViewById(rootView, id);
      if (toggleSubscription == null) {
        break missingId;
      }

      return new FragmentPodcastDescriptionBinding((NestedScrollView) rootView, description, divider1,
          genreName, lastEpisodeDate, scrollView, switchSettingAutomaticDownload,
          switchSettingPodcastSilent, switchesContainer, toggleSubscription);
    }
    // The message names the first missing view in lookup order, for example ending in id/genreName
    // when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

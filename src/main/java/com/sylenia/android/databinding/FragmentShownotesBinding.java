/*
 * Binds the fragment_shownotes layout, whose root is a FrameLayout. bind finds a web view, an
 * included episode-meta block, a header container and a title. It wraps the include's root in an
 * IncludeEpisodeMetaBinding and throws a NullPointerException naming the first id it cannot find.
 * The found views go to the private constructor, which stores them in final fields.
 */
package com.sylenia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenia.android.R;
import com.sylenia.android.clean.common.views.LollipopSafeWebView;

public final class FragmentShownotesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LollipopSafeWebView description;

  /**
   * A nested binding for the included block; the views inside it are reached through this object,
   * not through fields of this class.
   */
  @NonNull
  public final IncludeEpisodeMetaBinding episodeMeta;

  /**
   * A FrameLayout found by its own id, separate from the FrameLayout root returned by getRoot.
   */
  @NonNull
  public final FrameLayout headerContainer;

  @NonNull
  public final TextView title;

  private FragmentShownotesBinding(@NonNull FrameLayout rootView,
      @NonNull LollipopSafeWebView description, @NonNull IncludeEpisodeMetaBinding episodeMeta,
      @NonNull FrameLayout headerContainer, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.episodeMeta = episodeMeta;
    this.headerContainer = headerContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShownotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShownotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root for bind. A true
    // attachToParent needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.fragment_shownotes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShownotesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.description;
      LollipopSafeWebView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.episodeMeta;
      // Only the include's root view is needed here, so it is held as a plain View before
      // wrapping.
      View episodeMeta = ViewBindings.findChildViewById(rootView, id);
      if (episodeMeta == null) {
        break missingId;
      }
      // Binding the include happens before headerContainer and title are checked, so any failure
      // inside it is raised before those lookups run.
      IncludeEpisodeMetaBinding binding_episodeMeta = IncludeEpisodeMetaBinding.bind(episodeMeta);

      id = R.id.headerContainer;
      FrameLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentShownotesBinding((FrameLayout) rootView, description, binding_episodeMeta,
          headerContainer, title);
    }
    // Lookups stop at the first null, so only that view is named, for example one ending in
    // id/title when the title alone is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates the frag_search layout, or wraps an existing one, and exposes seven of its views as
 * final fields, two of them as nested bindings for included layouts. Both inflate overloads end in
 * bind, which looks up the ids in a fixed order and wraps each included root in its own binding as
 * soon as it is found. It then either builds the instance through the private constructor or
 * throws, naming the first id it could not find.
 */
package com.sylenia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.sylenia.android.R;

public final class FragSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnQueryStart;

  @NonNull
  public final IncludeEmptyMessagesBinding emptyMessages;

  @NonNull
  public final LoadingOverlayBinding loadingOverlay;

  @NonNull
  public final AppCompatEditText query;

  @NonNull
  public final LinearLayout queryContainer;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final FrameLayout resultContainer;

  private FragSearchBinding(@NonNull RelativeLayout rootView, @NonNull MaterialButton btnQueryStart,
      @NonNull IncludeEmptyMessagesBinding emptyMessages, @NonNull LoadingOverlayBinding loadingOverlay,
      @NonNull AppCompatEditText query, @NonNull LinearLayout queryContainer,
      @NonNull RecyclerView recyclerview, @NonNull FrameLayout resultContainer) {
    this.rootView = rootView;
    this.btnQueryStart = btnQueryStart;
    this.emptyMessages = emptyMessages;
    this.loadingOverlay = loadingOverlay;
    this.query = query;
    this.queryContainer = queryContainer;
    this.recyclerview = recyclerview;
    this.resultContainer = resultContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach returns the root detached, for the caller to add later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and calling addView afterwards keeps root as the layout's own root,
    // which is what bind needs; attachToParent true with a null parent makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.frag_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragSearchBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.btn_query_start;
      // The type of each local sets the generic result of findChildViewById, so a view under this
      // id that is not a MaterialButton throws a ClassCastException here rather than breaking out.
      MaterialButton btnQueryStart = ViewBindings.findChildViewById(rootView, id);
      if (btnQueryStart == null) {
        break missingId;
      }

      id = R.id.emptyMessages;
      View emptyMessages = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessages == null) {
        break missingId;
      }
      // This runs before the remaining ids are checked, so the nested bind happens even if a later
      // lookup fails and the whole call throws.
      IncludeEmptyMessagesBinding binding_emptyMessages = IncludeEmptyMessagesBinding.bind(emptyMessages);

      id = R.id.loadingOverlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      LoadingOverlayBinding binding_loadingOverlay = LoadingOverlayBinding.bind(loadingOverlay);

      id = R.id.query;
      AppCompatEditText query = ViewBindings.findChildViewById(rootView, id);
      if (query == null) {
        break missingId;
      }

      id = R.id.query_container;
      LinearLayout queryContainer = ViewBindings.findChildViewById(rootView, id);
      if (queryContainer == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.result_container;
      FrameLayout resultContainer = ViewBindings.findChildViewById(rootView, id);
      if (resultContainer == null) {
        break missingId;
      }

      // The cast throws a ClassCastException for any root that is not a RelativeLayout; it is what
      // lets getRoot return RelativeLayout.
      return new FragSearchBinding((RelativeLayout) rootView, btnQueryStart, binding_emptyMessages,
          binding_loadingOverlay, query, queryContainer, recyclerview, resultContainer);
    }
    // id still holds the lookup that failed, so if both query and recyclerview are missing the
    // message names query.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

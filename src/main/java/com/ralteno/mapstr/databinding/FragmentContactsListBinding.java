/*
 * Binds the fragment_contacts_list layout, whose root is a LinearLayout, to six typed fields.
 * inflate creates the tree and calls bind. bind looks up each child by id and constructs the
 * binding only when all are found, else throws naming the first missing id.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

import org.apmem.tools.layouts.FlowLayout;

public final class FragmentContactsListBinding implements ViewBinding {
  /**
   * Root typed as LinearLayout; bind casts its argument to this class, so the layout root must
   * match.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlowLayout flowLayout;

  @NonNull
  public final Button go;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final EditText searchField;

  @NonNull
  public final TextView toLabel;

  @NonNull
  public final Toolbar toolbar;

  private FragmentContactsListBinding(@NonNull LinearLayout rootView,
      @NonNull FlowLayout flowLayout, @NonNull Button go, @NonNull RecyclerView recycler,
      @NonNull EditText searchField, @NonNull TextView toLabel, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.flowLayout = flowLayout;
    this.go = go;
    this.recycler = recycler;
    this.searchField = searchField;
    this.toLabel = toLabel;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches manually below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_contacts_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactsListBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before looking up, so a break leaves the missing view's id for the
    // message below; the first absent view stops the search.
    missingId: {
      id = R.id.flow_layout;
      FlowLayout flowLayout = ViewBindings.findChildViewById(rootView, id);
      if (flowLayout == null) {
        break missingId;
      }

      id = R.id.go;
      Button go = ViewBindings.findChildViewById(rootView, id);
      if (go == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.search_field;
      EditText searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.to_label;
      TextView toLabel = ViewBindings.findChildViewById(rootView, id);
      if (toLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the LinearLayout cast throws
      // ClassCastException if the root is another class.
      return new FragmentContactsListBinding((LinearLayout) rootView, flowLayout, go, recycler,
          searchField, toLabel, toolbar);
    }
    // Builds the message from the resource name of the id left in place by the failed step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

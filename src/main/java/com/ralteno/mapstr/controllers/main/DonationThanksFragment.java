/*
 * Thanks the current user by first name in a popup whose action button removes the popup; the view
 * is inflated once and only the title and button listener are set after creation.
 */
package com.ralteno.mapstr.controllers.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.data.CurrentUser;

/**
 * A simple {@link Fragment} subclass.
 */
public class DonationThanksFragment extends Fragment {

    public DonationThanksFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_popup_thanks, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((TextView)view.findViewById(R.id.ambassador_thanks_title))
                .setText(getString(R.string.ambassador_thanks_title, CurrentUser.getUserProfile().getFirstName()));
        // Closes the thanks popup through the shared navigation manager rather than the fragment
        // back stack.
        view.findViewById(R.id.user_card_button_action).setOnClickListener(view1 -> AppNavigationManager.removeFragment(this));
    }
}

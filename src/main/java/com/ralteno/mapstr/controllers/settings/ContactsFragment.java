/*
 * Lists the device contacts that have a phone number and lets the user filter them by display
 * name. onActivityCreated attaches a ContactsAdapter to the list and starts loader 0 when contacts
 * can be read. Opening, typing in or closing the search header restarts that same loader with a
 * "searchString" argument, which onCreateLoader turns into a LIKE clause. Each finished load swaps
 * its cursor into the adapter and shows or hides the empty-state view. While search is open, a
 * back press closes the search header instead of leaving the screen.
 */
package com.ralteno.mapstr.controllers.settings;

import android.animation.Animator;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.controllers.settings.contacts.ContactsAdapter;
import com.ralteno.mapstr.core.system.PermissionHelper;
import com.ralteno.mapstr.utils.helpers.Tools;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener, AppNavigationManager.BackPressHandler {

    /**
     * Set in onItemClick from the tapped row: the contact _ID and the value in projection column
     * 2, which is Phone.NUMBER.
     */
    long mContactId;
    String mContactKey;
    // An adapter that binds the result Cursor to the ListView
    private ContactsAdapter mCursorAdapter;
    /**
     * Matches Contacts._ID being first in PROJECTION; reordering PROJECTION also shifts the
     * literal column 2 read in onItemClick.
     */
    private static final int CONTACT_ID_INDEX = 0;
    // This is the select criteria
    private static final String SELECTION =
            "(display_name NOTNULL) AND (has_phone_number=1) AND (display_name != '' )";

    private android.widget.EditText mSearchEditText;
    /**
     * True from startSearch until closeSearch; onBackPressed reads it to decide whether to consume
     * the back press.
     */
    private boolean mIsSearching = false;
    private View mSearchView;
    private ListView mContactsList;
    private View mRootView;
    /**
     * Paired position by position with TO_IDS (name to contact_name, number to
     * contact_phone_number, thumbnail URI to contact_icon), so both arrays must keep the same
     * length and order.
     */
    private static final String[] FROM_COLUMNS = {
            Contacts.DISPLAY_NAME, // Contact's display name
            Phone.NUMBER, // Contact's phone number
            Contacts.PHOTO_THUMBNAIL_URI // Contact's photo Main thumbnail
    };

    // Sets the columns to retrieve for the list
    private static final String[] PROJECTION =
            {
                    Contacts._ID,
                    Contacts.DISPLAY_NAME,

                    Phone.NUMBER,
                    Contacts.PHOTO_THUMBNAIL_URI
            };
    private static final int[] TO_IDS = {
            R.id.contact_name,
            R.id.contact_phone_number,
            R.id.contact_icon
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept in a field because onViewCreated and checkEmptyState look up child views through
        // it.
        mRootView = inflater.inflate(R.layout.fragment_invite_contacts, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        mRootView.findViewById(R.id.invite_contacts_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch();
            }
        });

        // The cast requires the layout's search_contact view to be the app's own EditText
        // subclass; any other type throws ClassCastException here.
        mSearchEditText = (com.ralteno.mapstr.controllers.generics.EditText) mRootView.findViewById(R.id.search_contact);
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke restarts loader 0 with the whole current text, so the list
                // follows the latest text. Clearing the field sends "", which onCreateLoader
                // treats as no name filter. Nothing reloads while the contacts permission is
                // missing.
                Bundle args = new Bundle();
                String searchString = s.toString();
                args.putString("searchString", searchString);
                if (canReadContacts()) getLoaderManager().restartLoader(0, args, ContactsFragment.this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mRootView.findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();
            }
        });

        mRootView.findViewById(R.id.search_bar_header_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged above, which reloads the unfiltered list.
                if (mSearchEditText != null) mSearchEditText.setText("");
            }
        });

        mRootView.findViewById(R.id.generics_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigationManager.removeFragment(ContactsFragment.this);
            }
        });

        // The search header that reveal fades in and hide fades out.
        mSearchView = mRootView.findViewById(R.id.search_contact_header);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Contacts access is a runtime permission from API 23. The loader below starts only if it
        // is already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionHelper.canAccessContacts(getActivity())) {
                PermissionHelper.askContactPermission(this);
            }
        }

        mContactsList = getActivity().findViewById(R.id.invite_contacts_list_view);
        // Created with no cursor, so the list is empty until onLoadFinished swaps in the first
        // result.
        mCursorAdapter = new ContactsAdapter(
                getActivity(),
                R.layout.fragment_invite_contacts_item,
                null,
                FROM_COLUMNS,
                TO_IDS,
                0);

        mContactsList.setAdapter(mCursorAdapter);
        mContactsList.setOnItemClickListener(this);

        /*
         * Starts the contacts loader; the query itself is built in onCreateLoader().
         */
        if (canReadContacts()) {
            // Null args give an unfiltered first load. Without the permission no loader starts,
            // and the list stays empty.
            getLoaderManager().initLoader(0, null, ContactsFragment.this);
        }
    }

    /**
     * Below API 23 the contacts permission is granted at install, so only newer devices ask
     * PermissionHelper. Every initLoader and restartLoader call in this class is guarded by this
     * check.
     */
    private boolean canReadContacts() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionHelper.canAccessContacts(getActivity());
    }

    /**
     * closeSearch reloads the unfiltered list but leaves the typed text in the field. Reopening
     * the search therefore reapplies any leftover text as a filter before the header is revealed.
     */
    private void startSearch() {
        mIsSearching = true;
        Tools.openKeyboard(getActivity(), mSearchEditText);
        if (mSearchEditText != null && mSearchEditText.getText() != null) {
            String searchString = mSearchEditText.getText().toString();
            if (!searchString.isEmpty() && canReadContacts()) {
                Bundle args = new Bundle();
                args.putString("searchString", searchString);
                getLoaderManager().restartLoader(0, args, ContactsFragment.this);
            }
        }
        reveal(mSearchView);
    }

    private void closeSearch() {
        // The back-press path can reach this while the fragment is going away. The guard ensures
        // an activity exists for the permission check and the keyboard call. The list is reset to
        // unfiltered while the field keeps its text.
        if (!isDetached() && getActivity() != null) {
            mIsSearching = false;
            Bundle args = new Bundle();
            args.putString("searchString", "");
            if (canReadContacts()) getLoaderManager().restartLoader(0, args, ContactsFragment.this);
            Tools.closeKeyboard(getActivity(), mSearchEditText);
            hide(mSearchView);
        }
    }

    /**
     * Fades out over 200 ms and sets GONE only in onAnimationEnd, so the header stays laid out
     * during the fade. Below Lollipop, or if starting the animation throws, it goes GONE at once.
     */
    private void hide(final View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
                fadeOut.setDuration(200);
                fadeOut.setInterpolator(new AccelerateInterpolator());
                fadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                view.startAnimation(fadeOut);
            } catch (Exception ex) {
                ex.printStackTrace();
                view.setVisibility(View.GONE);
            }
        } else view.setVisibility(View.GONE);
    }

    /**
     * The reverse of hide: VISIBLE is set when the fade starts, or at once on the fallback paths.
     * In every branch the search field is then focused so typing goes to it.
     */
    private void reveal(final View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
                fadeIn.setDuration(200);
                fadeIn.setInterpolator(new AccelerateInterpolator());
                fadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                view.startAnimation(fadeIn);
            } catch (Exception ex) {
                ex.printStackTrace();
                view.setVisibility(View.VISIBLE);
            }
        } else view.setVisibility(View.VISIBLE);
        if (mSearchEditText != null) {
            mSearchEditText.setFocusableInTouchMode(true);
            mSearchEditText.requestFocus();
        }
    }

    /**
     * The circle is centred on v's position within its parent, and its final radius is the
     * distance from that point to the origin. For example, v at (300, 400) gives a radius of
     * hypot(300, 400) = 500. The view is made visible just before the animator starts.
     */
    private void circularReveal(final View fv, View v) {
        int cx = (int) v.getX();
        int cy = (int) v.getY();
        float finalRadius = (float) Math.hypot(cx, cy);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Animator a =
                        ViewAnimationUtils.createCircularReveal(fv, cx, cy, 0, finalRadius);
                a.setDuration(200);
                a.setInterpolator(new AccelerateInterpolator());
                fv.setVisibility(View.VISIBLE);
                a.start();
                mSearchEditText.setFocusableInTouchMode(true);
                mSearchEditText.requestFocus();
            } catch (Exception ex) {
                ex.printStackTrace();
                fv.setVisibility(View.VISIBLE);
            }
        } else fv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
        // An item was selected. Retrieve the selected item using
        // the adapter, then get the values from the matched column
        // in that item.
        final Cursor cursor = ((CursorAdapter) adapter.getAdapter()).getCursor();
        // Moves the adapter's current cursor to the tapped row before reading its columns.
        cursor.moveToPosition(position);
        // Get the selected contact ID
        mContactId = cursor.getLong(CONTACT_ID_INDEX);
        // Get the selected phone number
        mContactKey = cursor.getString(2);

    }

    /**
     * For searchString "an", the selection becomes SELECTION + " AND display_name LIKE ?" with the
     * argument "%an%", which matches names containing "an" anywhere. The text is passed as a bound
     * argument, not pasted into the SQL. The query runs on Phone.CONTENT_URI, which has one row
     * per phone number, so a contact with two numbers appears twice. Rows are sorted by display
     * name.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        List<String> selectionParams = new ArrayList<>();

        String selection = SELECTION;
        if (args != null) {
            String searchString = args.getString("searchString");
            if (!searchString.isEmpty()) {
                selection += " AND " + Contacts.DISPLAY_NAME + " LIKE ?";
                selectionParams.add("%" + searchString + "%");
            }
        }

        // The pre-sized array is filled by toArray; it has zero entries when no name filter was
        // added.
        String[] selectionArgs = new String[selectionParams.size()];
        selectionArgs = selectionParams.toArray(selectionArgs);
        return new CursorLoader(
                getActivity(), // Context
                Phone.CONTENT_URI,    // Table to query
                PROJECTION,             // Projection to return
                selection, selectionArgs,         // Selection and its arguments
                Contacts.DISPLAY_NAME // Sort order
        );
    }

    /**
     * swapCursor gives the old cursor back without closing it, because the loader owns and closes
     * its cursors. The empty-state check then uses the new row count.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // Put the result Cursor in the adapter for the ListView
        mCursorAdapter.swapCursor(data);
        checkEmptyState();
    }

    /**
     * Drops the adapter's reference so it no longer reads a cursor the loader is about to close.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Delete the reference to the existing Cursor
        mCursorAdapter.swapCursor(null);
    }

    /**
     * Returning true consumes the back press only while search is open; false lets navigation
     * handle it.
     */
    @Override
    public boolean onBackPressed() {
        if (mIsSearching) {
            closeSearch();
            return true;
        }
        return false;
    }

    /**
     * Shows the placeholder when the adapter has zero rows, for example when a search matches no
     * name. Nothing happens before mRootView exists.
     */
    private void checkEmptyState() {
        if (mRootView != null) {
            View emptyState = mRootView.findViewById(R.id.invite_contacts_empty_state);
            if (mCursorAdapter.getCount() == 0) {
                emptyState.setVisibility(View.VISIBLE);
            } else {
                emptyState.setVisibility(View.GONE);
            }
        }
    }


}

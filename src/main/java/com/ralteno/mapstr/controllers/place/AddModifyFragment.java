/*
 * Drives the screen for adding, editing or importing a place onto the current map. getMapPlace
 * reads the fragment arguments and loads or builds the MapPlace, then setInitialData fills the
 * form, the chosen-tag chips and the photo strip. Until save, the user's edits collect in shared
 * fields: mTagsSaveName/mTagsSaveColor for chosen tags, mPhotoSavePaths for new local photos,
 * mPhotosToRemove for remote ones, and mTagsToDelete for tags queued for deletion. On save,
 * saveChanges validates the form, copies the differences onto the place and records a flag for
 * each change in mIntent, then runs SavePlace off the main thread. SavePlace uploads the photos,
 * saves the place and hands mIntent to MainActivity.onFragmentResult.
 */
package com.ralteno.mapstr.controllers.place;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Task;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.controllers.main.MainActivity;
import com.ralteno.mapstr.controllers.tags.AddModifyDialog;
import com.ralteno.mapstr.controllers.tooltips.BubbleTextView;
import com.ralteno.mapstr.controllers.tooltips.place.ChangePlaceIconTooltip;
import com.ralteno.mapstr.controllers.tooltips.tag.EditOrDeleteTagTooltip;
import com.ralteno.mapstr.controllers.tooltips.welcome.ChooseOrCreateTagTooltip;
import com.ralteno.mapstr.controllers.tooltips.welcome.SavePlaceTooltip;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.analytics.MapBundle;
import com.ralteno.mapstr.core.analytics.Property;
import com.ralteno.mapstr.core.clustering.ClusterItemMarker;
import com.ralteno.mapstr.core.indexing.AppIndexingManager;
import com.ralteno.mapstr.core.map.MapManager;
import com.ralteno.mapstr.core.tag.TagManager;
import com.ralteno.mapstr.core.tooltips.TooltipsManager;
import com.ralteno.mapstr.core.user.RelationshipManager;
import com.ralteno.mapstr.data.CurrentUser;
import com.ralteno.mapstr.data.Map;
import com.ralteno.mapstr.data.MapPlace;
import com.ralteno.mapstr.data.MapTag;
import com.ralteno.mapstr.data.services.UserServices;
import com.ralteno.mapstr.utils.graphic.Graphic;
import com.ralteno.mapstr.utils.helpers.Tools;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements AppNavigationManager.BackableFragment, whose dismiss() override below is the exit
 * path for both the back button in the layout and back navigation.
 */
public class AddModifyFragment extends Fragment implements AppNavigationManager.BackableFragment {

    private static final String TAG = "AddModifyFragment";

    /**
     * Public key in the result intent; on import it carries the object id of the place that was
     * copied.
     */
    public static final String CLONE_FROM_ID = "clone_from_id";
    /**
     * Argument keys read by getMapPlace. PLACE_ID is public because SavePlace also puts the saved
     * place's object id under it in the result intent.
     */
    private static final String REQUEST_TYPE = "requestType";
    public static final String PLACE_ID = "placeId";
    private static final String GOOGLE_ID = "googleId";
    private static final String FOURSQUARE_ID = "foursquareId";
    private static final String ICON = "icon";
    private static final String ADDRESS = "address";
    private static final String NAME = "name";
    private static final String LONGITUDE = "longitude";
    private static final String LATITUDE = "latitude";
    private static final String PICTURE_URI = "picture_uri";

    /**
     * Cast from getActivity() in onViewCreated, so this fragment only works inside MainActivity.
     */
    private MainActivity mMainActivity;

    public View rootView;
    private Resources mRes;
    private EditText mNameText;
    private EditText mAddressText;
    private TextView mChooseAtLeastOneText;
    private EditText mNoteText;
    private TextView mNoteRemainLengthText;
    private EditText mPhoneText;
    private EditText mWebsiteText;
    private ImageView mIconImage;
    private SwitchCompat mIsPrivateSwitch;
    private SwitchCompat mIsToNotify;

    /**
     * mPlaceTagsView holds the chips for the tags chosen for this place, and mAllTagsView holds
     * one chip for every tag on the map. Every loop over mPlaceTagsView starts at index 1, so its
     * first child is never read as a tag chip.
     */
    private ViewGroup mPlaceTagsView, mAllTagsView;
    private HorizontalScrollView mPlaceTagsContainer;
    private LinearLayout mPhotosContainer;
    private View mSaveView;

    /**
     * Shared by two steps: captureImage stores the camera intent here, and saveChanges later
     * replaces it with the result intent whose extras are the change flags.
     */
    private Intent mIntent;
    /**
     * Read from the arguments and passed back unchanged to onFragmentResult, so the caller can
     * tell which request this result answers.
     */
    private int mRequestType;
    private MapPlace mMapPlace;
    private boolean mIsClone;
    /**
     * Handshake for new places built from a Google id. The details arrive asynchronously. If Save
     * is tapped first, mWaitForSave is set, and the success callback in getMapPlace calls
     * savePlace once mGooglePlaceDetailsReady is true.
     */
    private boolean mGooglePlaceDetailsReady;
    private boolean mWaitForSave;
    /**
     * For an edit this is the loaded place. For an import it is the source place, whose object id
     * goes into CLONE_FROM_ID after mMapPlace is replaced by its clone.
     */
    private MapPlace mOriginalPlace;

    /**
     * Public flag for tag edits. A rename or recolor in DialogDeleteModify sets it, and
     * saveChanges sets it when the chosen tags differ. When true, the place's tags are rewritten
     * on save.
     */
    public boolean tagChange = false;

    /**
     * Each of these codes serves both as the startActivityForResult request code and as the
     * permission request code, so onActivityResult and onRequestPermissionsResult branch on the
     * same values.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int REQUEST_IMAGE_ALBUM = 2;
    /**
     * Absolute paths of the scaled JPEG copies written to the app cache, still waiting for upload.
     * removeTempFiles deletes these files, and a photo removed before save is dropped from this
     * list.
     */
    private List<String> mPhotoSavePaths;
    /**
     * Overwritten by each createImageFile call. captureImage sets it to the camera's output file,
     * and onActivityResult then sets it to the cache copy it writes.
     */
    private String mCurrentPhotoPath;
    /**
     * Null until the user picks an icon. While null, saveChanges keeps the place's existing icon,
     * and the tag dialogs fall back to the place's own icon name.
     */
    private String mIconSaveName;
    /**
     * Colors of the chosen tags. A color is added only if that value is not already in the list.
     */
    private List<Integer> mTagsSaveColor;
    /**
     * Names of the chosen tags, in the order added and without duplicates. saveChanges passes this
     * list to MapPlace.setTags, and its size is the basis of the at-least-one-tag check.
     */
    private List<String> mTagsSaveName;
    /**
     * Remote photo URLs the user deleted, created on the first deletion. SavePlace strips them
     * from the place's custom photo URLs.
     */
    private List<String> mPhotosToRemove;
    /**
     * Tags confirmed for deletion in the tag dialog. They are not deleted at once: saveChanges
     * deletes them against this place, and dismiss deletes them without a place.
     */
    private List<MapTag> mTagsToDelete = new ArrayList<>();

    /**
     * Created on first use by addOneTagView or addPlaceTag, then shared by every tag chip in both
     * lists.
     */
    private View.OnLongClickListener mOnModifyTagLongClickListener;
    private ProgressDialog mProgressDialog;
    /**
     * mIsNew is true when no place id was given. mIsSaving is true from SavePlace.onPreExecute
     * until onPostExecute or cancellation. mHasChanged marks user edits to tags that saveChanges
     * must treat as a tag change.
     */
    private boolean mIsNew;
    private boolean mIsSaving;
    private SavePlace mSavePlace;
    private boolean mHasChanged = false;

    public AddModifyFragment() {

    }

    /**
     * Only non-null values are stored, so missing string arguments read back as null in
     * getMapPlace. Missing coordinates read back as 0.0, because Bundle.getDouble defaults to
     * zero.
     */
    public static AddModifyFragment create(Integer requestType, String placeId, Double latitude, Double longitude, String icon,
                                           String googleId, String foursquareId, String name, String address) {
        AddModifyFragment addModifyFragment = new AddModifyFragment();
        Bundle args = new Bundle();
        args.putInt(REQUEST_TYPE, requestType);
        if (placeId != null)
            args.putString(PLACE_ID, placeId);
        if (latitude != null)
            args.putDouble(LATITUDE, latitude);
        if (longitude != null)
            args.putDouble(LONGITUDE, longitude);
        if (icon != null)
            args.putString(ICON, icon);
        if (googleId != null)
            args.putString(GOOGLE_ID, googleId);
        if (foursquareId != null)
            args.putString(FOURSQUARE_ID, foursquareId);
        if (name != null)
            args.putString(NAME, name);
        if (address != null)
            args.putString(ADDRESS, address);

        addModifyFragment.setArguments(args);
        return addModifyFragment;
    }

    /**
     * Adds an image Uri to the arguments. setInitialData picks it up and runs it through the album
     * branch of onActivityResult, as if the user had chosen it from the gallery.
     */
    public static AddModifyFragment create(Integer requestType, String placeId, Double latitude, Double longitude, String icon,
                                           String googleId, String foursquareId, String name, String address, Uri pitureUri) {
        AddModifyFragment addModifyFragment = create(requestType, placeId, latitude, longitude, icon, googleId, foursquareId, name, address);
        addModifyFragment.getArguments().putParcelable(PICTURE_URI, pitureUri);
        return addModifyFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_modify, container, false);
    }


    /**
     * mMainActivity and mRes must be set before setUp, because the listeners and getMapPlace use
     * both. Registering on the activity lets MainActivity reach this instance through its
     * addModifyFragment field.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMainActivity = (MainActivity)getActivity();
        mMainActivity.addModifyFragment = this;
        mRes = getResources();
        rootView = view;

        Tools.setNonClickable(rootView);

        setUp(view);
    }

    /**
     * Hides the save and tag-choice tooltips without animation, so neither stays on screen after
     * the form is gone.
     */
    @Override
    public void onDestroy() {

        TooltipsManager tooltipsManager = TooltipsManager.getInstance();

        if (tooltipsManager.isShown(SavePlaceTooltip.class)) {
            TooltipsManager.getInstance().hide(getActivity(), SavePlaceTooltip.class, false);
        }
        if (tooltipsManager.isShown(ChooseOrCreateTagTooltip.class)) {
            TooltipsManager.getInstance().hide(getActivity(), ChooseOrCreateTagTooltip.class, false);
        }

        super.onDestroy();
    }

    /**
     * Binds every view and listener first, then calls addAllTagsViews and getMapPlace. The
     * listeners read fields such as mMapPlace only when clicked, which is after getMapPlace has
     * filled them.
     */
    private void setUp(View view) {
        rootView.findViewById(R.id.places_add_modify_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddModifyFragment.this.dismiss();
            }
        });
        mSaveView = rootView.findViewById(R.id.places_add_modify_save);
        mNameText = (EditText) rootView.findViewById(R.id.places_add_modify_name);
        mAddressText = (EditText) rootView.findViewById(R.id.places_add_modify_address);
        mPlaceTagsView = (ViewGroup) rootView.findViewById(R.id.places_add_modify_place_tags);
        mPlaceTagsContainer = (HorizontalScrollView) rootView.findViewById(R.id.places_add_modify_tags_list_container);
        mChooseAtLeastOneText = (TextView) rootView.findViewById(R.id.places_add_modify_tags_choose_at_least_one);
        mIconImage = (ImageView) rootView.findViewById(R.id.places_add_modify_icon);
        mIconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().send(Event.Type.ButtonChangePlaceIcon);
                dispatchChangePlaceLogoIntent();
            }
        });
        mAllTagsView = (ViewGroup) rootView.findViewById(R.id.places_add_modify_all_tags);

        // Creating a tag needs the network, because the tag is saved to the server before it
        // appears. The dialog's preview icon is the chosen icon, or else the place's current icon.
        rootView.findViewById(R.id.places_add_modify_create_new_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TooltipsManager.getInstance().hide(getActivity(), ChooseOrCreateTagTooltip.class, true);
                if (!Tools.isNetworkConnected(mMainActivity)) {
                    Tools.toast(mMainActivity, mRes.getString(R.string.you_need_a_network_connection));
                } else {
                    Analytics.getInstance().record(
                            Event.Type.TagEdited,
                            "source", new MapBundle("place_edit"));
                    AddModifyDialog dialog = new AddModifyDialog(mMainActivity, null, null,
                            mIconSaveName == null ? mMapPlace.getIconName(getActivity()) : mIconSaveName,
                            new AddModifyDialog.TagAddModifyListener() {
                                @Override
                                public void onOk(AddModifyDialog dialog, String name, int color) {
                                    // Capitalizes only the first letter and keeps the rest as
                                    // typed, so "coffee shop" becomes "Coffee shop".
                                    final MapTag mapTag = MapTag.createWithNameAndColor(
                                            name.substring(0, 1).toUpperCase() + name.substring(1),
                                            color);
                                    // The tag is added to the map's list and shown as a chip only
                                    // in the success callback, so a failed save leaves both tag
                                    // lists unchanged.
                                    mapTag.save(new Callback<ParseObject>() {
                                        @Override
                                        public void success(ParseObject result) {
                                            mHasChanged = true;
                                            mMainActivity.getCurrentMap().getMapTags().add(mapTag);
                                            showAddedTag(mapTag);
                                        }
                                    });
                                }

                                @Override
                                public void onCancel(AddModifyDialog dialog) {

                                }
                            });
                    dialog.show();
                }
            }
        });

        mNoteRemainLengthText = (TextView) rootView.findViewById(R.id.places_add_modify_note_remain_length);
        mNoteText = (EditText) rootView.findViewById(R.id.places_add_modify_note);
        // Live counter for the note. It shows the configured maximum minus the current length:
        // with a maximum of 200 and 15 characters typed, it shows 185. Each edit recomputes it
        // from the full text.
        mNoteText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mNoteRemainLengthText.setText(String.format("%s", mRes.getInteger(R.integer.comment_max_length) - mNoteText.getText().length()));
            }
        });
        mPhoneText = (EditText) rootView.findViewById(R.id.places_add_modify_phone);
        mWebsiteText = (EditText) rootView.findViewById(R.id.places_add_modify_website);
        mPhotosContainer = (LinearLayout) rootView.findViewById(R.id.places_add_modify_photos_container);
        mIsPrivateSwitch = (SwitchCompat) rootView.findViewById(R.id.places_add_modify_private);
        mIsToNotify = (SwitchCompat) rootView.findViewById(R.id.places_add_modify_proximity);

        // Captured once here. Whether the place came from a Google id decides whether Save must
        // wait for the place details.
        final String googlePlaceId = getArguments().getString(GOOGLE_ID);

        // A new place from a Google id cannot be saved until its details have loaded. The progress
        // dialog is shown straight away, and the saving is deferred through mWaitForSave. Any
        // other case saves at once. The network check applies only to the ready Google case.
        mSaveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsNew) {
                    if (googlePlaceId != null) {
                        if (mGooglePlaceDetailsReady) {
                            if (!Tools.isNetworkConnected(getActivity())) {
                                Tools.toast(getActivity(), getString(R.string.you_need_a_network_connection));
                            } else {
                                showProgressDialog();
                                savePlace();
                            }
                        } else {
                            // Wait for Google Place Details to be ready
                            showProgressDialog();
                            mWaitForSave = true;
                        }
                    } else {
                        showProgressDialog();
                        savePlace();
                    }
                } else {
                    showProgressDialog();
                    savePlace();
                }
            }
        });

        // The full tag list is built before the place loads, so that addPlaceTag's chips and the
        // all-tags list are present together. tagChange starts false, so only edits made from now
        // on count.
        addAllTagsViews();
        tagChange = false;
        // getMapPlace runs here for its side effects. The onboarding tooltips show only when it
        // returned a place and the place is new.
        if (getMapPlace() && mIsNew) {
            TooltipsManager.getInstance().show(
                    getActivity(),
                    ChooseOrCreateTagTooltip.class,
                    (BubbleTextView) view.findViewById(R.id.tooltip_sort_your_places));
            TooltipsManager.getInstance().show(
                    getActivity(),
                    ChangePlaceIconTooltip.class,
                    (BubbleTextView) view.findViewById(R.id.tooltip_change_place_icon));
        }

    }

    public boolean isSaving() {
        return mIsSaving;
    }

    // *********************************************************************************************
    //
    // Public methods
    //
    // *********************************************************************************************

    public void setPlaceIcon(String iconName) {
        mIconImage.setImageDrawable(Graphic.getIconDrawable(mMainActivity, iconName));
        mIconSaveName = iconName;
    }

    // *********************************************************************************************
    //
    // Private methods
    //
    // *********************************************************************************************

    private boolean getMapPlace() {

        Bundle extras = getArguments();
        mRequestType = extras.getInt(REQUEST_TYPE);
        String placeId = extras.getString(PLACE_ID);
        // A single request type value marks the import case. mIsClone then changes the title,
        // skips preselected tags and makes saveChanges save a copy.
        mIsClone = mRequestType == 16;
        String googleId = extras.getString(GOOGLE_ID);
        extras.getString(FOURSQUARE_ID);
        String icon = extras.getString(ICON);
        String name = extras.getString(NAME);
        String address = extras.getString(ADDRESS);
        double latitude = extras.getDouble(LATITUDE);
        double longitude = extras.getDouble(LONGITUDE);

        // Prefills the fields from the arguments, so they show something while the Google details
        // are still loading. setInitialData overwrites them once a place is available.
        mNameText.setText(name);
        mAddressText.setText(address);
        mIconImage.setImageDrawable(Graphic.getIconDrawable(mMainActivity, icon));

        if (!Tools.isNullOrEmpty(placeId)) {
            // The lookup uses the displayed map, while tags and saving later use the current map.
            // An id that is not found returns false, and setUp then shows no tooltips.
            mMapPlace = Tools.getMapPlaceById(mMainActivity.getDisplayedMap(), placeId);
            if (mMapPlace == null) {
                return false;
            } else {
                mOriginalPlace = mMapPlace;
                setInitialData();
            }
        } else {
            mIsNew = true;
            if (!Tools.isNullOrEmpty(googleId)) {
                if (mMapPlace == null) {
                    // The empty placeholder keeps mMapPlace non-null while the details load. The
                    // callback then replaces it with the loaded place, fills the form, marks the
                    // details ready and, if Save was already tapped, saves.
                    mMapPlace = new MapPlace();
                }
                MapPlace.createWithGoogleId(googleId, new Callback<MapPlace>() {
                    @Override
                    public void success(MapPlace result) {
                        mMapPlace = result;
                        setInitialData();
                        mGooglePlaceDetailsReady = true;
                        if (mWaitForSave) {
                            savePlace();
                        }
                    }
                });
                if (mMapPlace == null) {
                    return false;
                }
            } else {
                // If both the address and the name are empty, the name gets focus last, so the
                // keyboard ends up on the name field.
                mMapPlace = MapPlace.createWithName(name, address, latitude, longitude, icon);
                if (mMapPlace == null) {
                    return false;
                } else {
                    setInitialData();
                    if (Tools.isNullOrEmpty(address)) {
                        mAddressText.requestFocus();
                        Tools.openKeyboard(mMainActivity, mAddressText);
                    }
                    if (Tools.isNullOrEmpty(name)) {
                        mNameText.requestFocus();
                        Tools.openKeyboard(mMainActivity, mNameText);
                    }

                }
            }
        }
        ((TextView) rootView.findViewById(R.id.places_add_modify_title))
                .setText(mRes.getString(
                        mIsClone ? R.string.import_place :
                                mIsNew ?
                                        R.string.new_place :
                                        R.string.modify_place));

        if (mIsClone)
            mOriginalPlace = mMapPlace;

        return mMapPlace != null;
    }

    /**
     * Copies the place into the form. For an import, no tags are preselected. Since saving needs
     * at least one tag, the user must choose tags in the target map.
     */
    private void setInitialData() {

        mIconImage.setImageDrawable(Graphic.getIconDrawable(mMainActivity, mMapPlace.getIconName(mMainActivity)));
        mNameText.setText(mMapPlace.getName());
        mAddressText.setText(mMapPlace.getAddress());
        if (!Tools.isNullOrEmpty(mMapPlace.getTags()) && !mIsClone) {
            for (MapTag mapTag : mMapPlace.getTags()) {
                addPlaceTag(mapTag, false);
            }
        }
        mNoteText.setText(mMapPlace.getUserComment());
        mPhoneText.setText(mMapPlace.getPhoneNumber());
        mWebsiteText.setText(mMapPlace.getWebSite());
        mIsPrivateSwitch.setChecked(mMapPlace.isPrivate());
        mIsToNotify.setChecked(mMapPlace.isToNotify());
        // The listener is attached after setChecked, so loading the stored value records no
        // analytics event. Later checks, including those made by addPlaceTag for notifying tags,
        // do record one.
        mIsToNotify.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                Analytics.getInstance().send(
                        new Event(
                                Event.Type.NotificationGeo,
                                "method", "edit_view"
                        ));
            }
        });

        setPhotos();

        // Runs after setPhotos, so the upload button already sits first, and the imported image is
        // inserted right after it.
        Uri importedImage = getArguments().getParcelable(PICTURE_URI);
        if (importedImage != null) {
            Intent data = new Intent();
            data.setData(importedImage);
            onActivityResult(REQUEST_IMAGE_ALBUM, Activity.RESULT_OK, data);
        }

        // Enables Save once place data is in the form. In the Google path this happens only when
        // the details callback runs.
        mSaveView.setClickable(true);
        if (Tools.isNullOrEmpty(mMapPlace.getName())) {
            mNameText.requestFocus();
        }

    }

    /**
     * If the map has no tags yet, default tags are created first and the chips are built in the
     * completion callback. Otherwise they are built now.
     */
    private void addAllTagsViews() {
        List<MapTag> mapTags = mMainActivity.getCurrentMap().getMapTags();
        if (Tools.isNullOrEmpty(mapTags)) {
            mMainActivity.getCurrentMap().createDefaultTags(mMainActivity, new Runnable() {
                @Override
                public void run() {
                    mMainActivity.getCurrentMap().getMapTags();
                    AddModifyFragment.this.sortAndAddTagViews();
                }
            });
        } else {
            sortAndAddTagViews();
        }
    }
    /**
     * Sorts the map's tags in place, then adds one chip per tag that has a name and is not marked
     * deleted, in the sorted order.
     */
    private void sortAndAddTagViews() {
        mMainActivity.getCurrentMap().sortTags();
        for (MapTag mapTag : mMainActivity.getCurrentMap().getMapTags()) {
            if (!Tools.isNullOrEmpty(mapTag.getName()) && !mapTag.isDeleted()) {
                addOneTagView(mapTag, null);
            }
        }
    }
    /**
     * The MapTag is stored as the chip's view tag. The click handler reads it back, so the chip
     * always refers to the tag object it was built from.
     */
    private void addOneTagView(MapTag mapTag, Integer position) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(mMainActivity).inflate(R.layout.tag, null);
        viewGroup.setTag(mapTag);
        TextView textView = ((TextView) viewGroup.getChildAt(0));
        textView.setText(mapTag.getName());
        textView.setBackground(Graphic.roundedCornersRectangle(mapTag.getColor(), 8));
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TooltipsManager.getInstance().hide(getActivity(), ChooseOrCreateTagTooltip.class, true);
                final View rootView = getView();
                // The save tooltip appears only for a new place whose Save button is enabled and
                // whose fragment view still exists.
                if (mIsNew
                        && mSaveView.isClickable()
                        && rootView != null) {
                    TooltipsManager.getInstance().show(
                            getActivity(),
                            SavePlaceTooltip.class,
                            (BubbleTextView) rootView.findViewById(R.id.tooltip_save_the_place));
                }
                MapTag mapTag = (MapTag) view.getTag();
                addPlaceTag(mapTag, true);
            }
        });

        if (mOnModifyTagLongClickListener == null)
            mOnModifyTagLongClickListener = createModifyTagListener();

        viewGroup.setOnLongClickListener(mOnModifyTagLongClickListener);
        if (position == null)
            mAllTagsView.addView(viewGroup);
        else
            mAllTagsView.addView(viewGroup, position);
    }
    /**
     * The icon shown in the tag dialog depends on where the chip was long-pressed. In the all-tags
     * list it is the generic icon; in the place's chips it is mIconSaveName, which may be null so
     * the dialog falls back to the place's icon.
     */
    private View.OnLongClickListener createModifyTagListener() {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                TooltipsManager.getInstance().hide(getActivity(), EditOrDeleteTagTooltip.class, true);
                DialogDeleteModify dialog = new DialogDeleteModify((MapTag) view.getTag(),
                        view.getParent() == mAllTagsView ? "generic" : mIconSaveName
                );
                dialog.show();
                // The width is set after show(), when the dialog's window attributes are in use.
                // This makes the dialog fill the screen width.
                WindowManager.LayoutParams wmparams = dialog.getWindow().getAttributes();
                wmparams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(wmparams);
                return true;
            }
        };
    }
    /**
     * Rebuilds the whole all-tags list, so a new tag takes its sorted position, then selects it
     * for this place with scrolling, which also sets mHasChanged.
     */
    private void showAddedTag(MapTag mapTag) {
        mAllTagsView.removeAllViews();
        addAllTagsViews();
        addPlaceTag(mapTag, true);
        TooltipsManager.getInstance().show(getActivity(), EditOrDeleteTagTooltip.class, (BubbleTextView) rootView.findViewById(R.id.tooltip_edit_or_delete_tags));
    }
    /**
     * Updates the name and color of the views showing the given tag.
     *
     * @param mapTag
     * @param name
     * @param color
     */
    private void showModifiedTag(MapTag mapTag, String name, int color) {
        // The all-tags chip holds the TextView directly, while a place chip nests it one level
        // deeper. So the two loops reach the label and the background through different child
        // indexes. Both match tags by object id.
        for (int i = 0; i < mAllTagsView.getChildCount(); i++) {
            ViewGroup viewGroup = (ViewGroup) mAllTagsView.getChildAt(i);
            MapTag mapTagOfView = (MapTag) viewGroup.getTag();
            String oidOfView = mapTagOfView.getObjectId();
            if (mapTag.getObjectId().equals(oidOfView)) {
                TextView textView = (TextView) viewGroup.getChildAt(0);
                textView.setText(name);
                textView.setBackground(Graphic.roundedCornersRectangle(color, 8));
                break;
            }
        }
        for (int i = 1; i < mPlaceTagsView.getChildCount(); i++) {
            ViewGroup viewGroup = (ViewGroup) mPlaceTagsView.getChildAt(i);
            MapTag mapTagOfView = (MapTag) viewGroup.getTag();
            String oidOfView = mapTagOfView.getObjectId();
            if (mapTag.getObjectId().equals(oidOfView)) {
                ViewGroup viewGroup2 = (ViewGroup) viewGroup.getChildAt(0);
                viewGroup2.setBackground(Graphic.roundedCornersRectangle(color, 8));
                TextView textView = (TextView) viewGroup2.getChildAt(0);
                textView.setText(name);
                break;
            } else {
                continue;
            }
        }
    }
    /**
     * Removes the view of the given tag from the list of all tags.
     *
     * @param mapTag
     */
    private void hideDeletedTag(MapTag mapTag) {
        // Matches on the label text rather than on the object id, and removes only the first chip
        // whose text equals the tag's name.
        for (int i = 0; i < mAllTagsView.getChildCount(); i++) {
            ViewGroup viewGroup = (ViewGroup) mAllTagsView.getChildAt(i);
            TextView nameTextView = (TextView) viewGroup.getChildAt(0);
            String name = nameTextView.getText().toString();
            if (name.equals(mapTag.getName())) {
                mAllTagsView.removeView(viewGroup);
                break;
            }
        }
    }
    /**
     * The first photo item is the upload button, which opens a take-photo or pick-from-library
     * choice. Each remaining URL gets its own item, except static map pictures. The URL is stored
     * as a keyed tag under the view's id, for the delete handler to read.
     */
    private void setPhotos() {

        ImageView imageView = addImageView();
        imageView.setImageDrawable(Graphic.getDrawable(mMainActivity, R.drawable.upload_image_icon));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] items = new String[]{
                        mRes.getString(R.string.take_a_photo),
                        mRes.getString(R.string.select_an_image_from_the_library)
                };
                Tools.showDialogItemsCancel(mMainActivity, null, items,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    dispatchTakePictureIntent();
                                } else {
                                    dispatchGetPictureFromAlbumIntent();
                                }
                                dialog.dismiss();
                            }
                        }, null, null);
            }
        });

        for (String photoUrl : mMapPlace.getPhotosUrls(mMainActivity)) {
            if (!Tools.isStaticMapPicture(photoUrl)) {
                imageView = addImageView();
                imageView.setTag(imageView.getId(), photoUrl);
                Graphic.loadImageUrlInto(getActivity(), Uri.parse(photoUrl), imageView, null);
            }
        }
    }
    private ImageView addImageView() {
        return addImageView(false);
    }
    /**
     * With firstPosition, the item goes to index 1 while a child exists, so the upload button
     * stays first. For example, [upload, A] becomes [upload, new, A]. The delete handler is
     * attached only when the container then has more than one child, so the very first item, the
     * upload button, gets none.
     */
    private ImageView addImageView(boolean firstPosition) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater
                .from(mMainActivity)
                .inflate(R.layout.photo_item, null);
        final ImageView imageView = (ImageView) viewGroup.getChildAt(0);
        if (firstPosition) {
            mPhotosContainer.addView(viewGroup, mPhotosContainer.getChildCount() > 0 ? 1 : 0);
        } else {
            mPhotosContainer.addView(viewGroup);
        }
        if (mPhotosContainer.getChildCount() > 1) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // Remote photos carry their URL in the keyed tag, and newly added local photos
                    // carry their path in the plain tag. URLs containing "googleapis" cannot be
                    // deleted and only get an alert.
                    String photoUrl = (String) v.getTag(v.getId());

                    if (photoUrl != null && photoUrl.contains("googleapis")) {
                        Tools.showAlert(mMainActivity, mRes.getString(R.string.operation_not_allowed),
                                mRes.getString(R.string.official_photos_cannot_be_removed_were_sorry_for_that),
                                R.string.OK);
                    } else {
                        Tools.showDialogOkCancel(mMainActivity, null, mRes.getString(R.string.delete_this_photo), R.string.Delete,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // A plain string tag starting with "ht" is taken as a
                                        // remote URL and queued for removal. Any other string is a
                                        // local path, and every matching entry in mPhotoSavePaths
                                        // is dropped, iterating backwards so removals keep the
                                        // indexes valid.
                                        if (v.getTag() != null && v.getTag() instanceof String) {
                                            if (((String) v.getTag()).startsWith("ht")) {
                                                if (mPhotosToRemove == null) {
                                                    mPhotosToRemove = new ArrayList<>();
                                                }
                                                mPhotosToRemove.add((String) v.getTag());
                                            } else {
                                                for (int i = mPhotoSavePaths.size() - 1; i >= 0; i--) {
                                                    if (mPhotoSavePaths.get(i).equals(v.getTag())) {
                                                        mPhotoSavePaths.remove(i);
                                                    }
                                                }
                                            }
                                        } else if (photoUrl != null) {
                                            if (mPhotosToRemove == null) {
                                                mPhotosToRemove = new ArrayList<>();
                                            }
                                            mPhotosToRemove.add(photoUrl);
                                        }
                                        // Removes the photo_item wrapper, the ImageView's parent,
                                        // so no empty frame is left in the strip.
                                        mPhotosContainer.removeView((View) v.getParent());
                                    }
                                }, null);
                    }
                }
            });
        }
        return imageView;
    }
    /**
     * Adds a chip for the tag to the place's tags. Chips are compared by label, so a tag whose
     * name is already shown is skipped. A tag that notifies turns the proximity switch on. The
     * name is recorded for save.
     */
    private void addPlaceTag(MapTag mapTag, boolean doScroll) {
        // Check if this tag has not been already added
        for (int i = 1; i < mPlaceTagsView.getChildCount(); i++) {

            ViewGroup viewGroup = (ViewGroup) mPlaceTagsView.getChildAt(i);
            ViewGroup viewGroup2 = (ViewGroup) viewGroup.getChildAt(0);
            TextView textView = (TextView) viewGroup2.getChildAt(0);

            if (textView.getText().equals(mapTag.getName())) {
                // Already in list, nothing to do
                return;
            }
        }

        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(mMainActivity).inflate(R.layout.tag_delete, null);
        ViewGroup viewGroup2 = (ViewGroup) viewGroup.getChildAt(0);
        viewGroup2.setBackground(Graphic.roundedCornersRectangle(mapTag.getColor(), 8));
        if (mapTag.isToNotify()) {
            mIsToNotify.setChecked(true);
        }

        viewGroup.setOnClickListener(new View.OnClickListener() {
            // Each chip's listener has its own flag, which ignores taps during the fade-out so the
            // removal runs only once.
            boolean animating;
            @Override
            public void onClick(View v) {
                if (!animating) {
                    // The parent is captured before the fade, because the chip is detached at the
                    // end. Afterwards, a count of 1 means only the non-tag first child is left, so
                    // the hint to choose at least one tag is shown.
                    final ViewGroup sender = (ViewGroup) v.getParent();
                    animating = true;
                    v.animate().alpha(0).setDuration(mRes.getInteger(R.integer.default_animation_duration))
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    ((ViewGroup) v.getParent()).removeView(v);
                                    ViewGroup viewGroup1 = (ViewGroup) v;
                                    ViewGroup viewGroup2 = (ViewGroup) viewGroup1.getChildAt(0);
                                    TextView textView = (TextView) viewGroup2.getChildAt(0);
                                    String tagNameText = textView.getText().toString();
                                    // Removes the first entry with the chip's name and the color
                                    // at the same index.
                                    if (mTagsSaveName.contains(tagNameText)) {
                                        for (int a = 0; a < mTagsSaveName.size(); a++) {
                                            if (mTagsSaveName.get(a) != null
                                                    && mTagsSaveName.get(a).equals(tagNameText)) {
                                                try {
                                                    mTagsSaveName.remove(a);
                                                    mTagsSaveColor.remove(a);
                                                    break;
                                                } catch (Exception e) {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    if (sender.getChildCount() == 1) {
                                        mChooseAtLeastOneText.setVisibility(View.VISIBLE);
                                    }
                                    animating = false;
                                }
                            });
                }
            }
        });

        if (mOnModifyTagLongClickListener == null)
            mOnModifyTagLongClickListener = createModifyTagListener();

        viewGroup.setOnLongClickListener(mOnModifyTagLongClickListener);
        TextView textView = (TextView) viewGroup2.getChildAt(0);
        textView.setText(mapTag.getName());
        ImageView imageView = (ImageView) viewGroup2.getChildAt(1);
        imageView.setImageResource(R.drawable.tag_delete);
        viewGroup.setTag(mapTag);
        mPlaceTagsView.addView(viewGroup);
        mChooseAtLeastOneText.setVisibility(View.INVISIBLE);
        if (mTagsSaveName == null) {
            mTagsSaveName = new ArrayList<>();
            mTagsSaveColor = new ArrayList<>();
        }
        if (!mTagsSaveName.contains(mapTag.getName())) {
            mTagsSaveName.add(mapTag.getName());
        }
        if (!mTagsSaveColor.contains(mapTag.getColor())) {
            mTagsSaveColor.add(mapTag.getColor());
        }
        // Only user actions pass doScroll=true, so loading a place's existing tags does not count
        // as a change. The scroll is delayed by the animation duration, after the new chip has
        // been laid out, so it reaches the right edge.
        if (doScroll) {
            mHasChanged = true;
            // Scroll to the right
            mPlaceTagsView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPlaceTagsContainer.fullScroll(View.FOCUS_RIGHT);
                }
            }, mRes.getInteger(R.integer.default_animation_duration));
        }
    }

    /**
     * Both branches scale the image to 640x640 by cropping, rotate it by its EXIF orientation,
     * write it as a JPEG at quality 80 into a new cache file, insert it after the upload button
     * and record the path in mPhotoSavePaths. Results other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE_CAPTURE:
                    try {
                        // Tells the media scanner about the full-size camera file so it appears in
                        // the gallery. Any failure here is swallowed, so the photo can still be
                        // processed.
                        mMainActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + mCurrentPhotoPath)));
                        MediaScannerConnection.scanFile(mMainActivity, new String[]{mCurrentPhotoPath}, null, null);
                    } catch (Exception e) {
                    }
                    try {
                        // The camera file may not be readable right away. Two more attempts 200 ms
                        // apart wait up to about 400 ms before the photo error is shown.
                        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath);
                        if (bitmap == null) {
                            for (int i = 0; i < 2 && bitmap == null; i++) {
                                Thread.sleep(200);
                                bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath);
                            }
                        }
                        if (bitmap == null) {
                            Tools.toast(mMainActivity, mRes.getString(R.string.photo_error));
                            break;
                        }
                        bitmap = Graphic.createScaledBitmap(bitmap, 640, 640, Graphic.ScalingLogic.CROP);
                        ExifInterface exifInterface = new ExifInterface(mCurrentPhotoPath);
                        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                bitmap = Graphic.rotateBitmap(bitmap, 90);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                bitmap = Graphic.rotateBitmap(bitmap, 180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                bitmap = Graphic.rotateBitmap(bitmap, 270);
                                break;
                        }

                        // createImageFile also replaces mCurrentPhotoPath, so the path tagged on
                        // the view and stored in mPhotoSavePaths is the cache copy, not the camera
                        // original.
                        File imageFile = createImageFile(true);
                        FileOutputStream out = new FileOutputStream(imageFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                        out.flush();
                        out.close();

                        ImageView imageView = addImageView(true);
                        imageView.setImageBitmap(bitmap);
                        imageView.setTag(mCurrentPhotoPath);
                        if (mPhotoSavePaths == null) {
                            mPhotoSavePaths = new ArrayList<>();
                        }
                        mPhotoSavePaths.add(mCurrentPhotoPath);

                    } catch (Exception e) {
                        Log.i(TAG, e.toString());
                    }

                    break;
                case REQUEST_IMAGE_ALBUM:
                    if (data != null) {

                        Uri selectedImage = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        String picturePath;
                        try {
                            // The selected Uri is turned into a file path. A null cursor means the
                            // Uri did not resolve through the resolver, and the path is then taken
                            // from the Uri text with its "file:/" prefix removed.
                            Cursor cursor = mMainActivity.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                            if (cursor == null) {
                                picturePath = selectedImage.toString().replace("file:/", "");
                            } else {
                                cursor.moveToFirst();
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                picturePath = cursor.getString(columnIndex);
                                cursor.close();
                            }
                            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                            // RGB_565 uses 2 bytes per pixel instead of 4, so a 4000x3000 image
                            // decodes to about 24 MB rather than 48 MB before it is scaled down.
                            bmOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                            Bitmap bitmap = BitmapFactory.decodeFile(picturePath, bmOptions);
                            if (bitmap == null) {
                                Tools.toast(mMainActivity, mRes.getString(R.string.photo_error));
                                break;
                            }
                            bitmap = Graphic.createScaledBitmap(bitmap, 640, 640, Graphic.ScalingLogic.CROP);
                            ExifInterface exif = new ExifInterface(picturePath);
                            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                            switch (orientation) {
                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    bitmap = Graphic.rotateBitmap(bitmap, 90);
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    bitmap = Graphic.rotateBitmap(bitmap, 180);
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    bitmap = Graphic.rotateBitmap(bitmap, 270);
                                    break;
                            }
                            try {
                                File file = createImageFile(true);
                                if (file != null) {
                                    mCurrentPhotoPath = file.getAbsolutePath();

                                    FileOutputStream out = new FileOutputStream(file);

                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                                    out.flush();
                                    out.close();

                                    ImageView imageView = addImageView(true);
                                    imageView.setImageBitmap(bitmap);
                                    imageView.setTag(mCurrentPhotoPath);
                                    if (mPhotoSavePaths == null) {
                                        mPhotoSavePaths = new ArrayList<>();
                                    }
                                    mPhotoSavePaths.add(mCurrentPhotoPath);
                                }
                            } catch (IOException ex) {
                                Log.e(TAG, ex.toString());
                            }
                        } catch (Exception ex) {
                            Log.e(TAG, ex.toString());
                        }
                    }

                    break;
            }
        }
    }

    /**
     * Pushes this fragment onto the back stack before adding the icon picker on top, so returning
     * from the picker comes back here. The chosen name arrives through setPlaceIcon.
     */
    private void dispatchChangePlaceLogoIntent() {
        TooltipsManager.getInstance().hide(getActivity(), ChangePlaceIconTooltip.class, true);
        AppNavigationManager.getBackStack().add(this);
        IconChoiceFragment iconChoiceFragment = IconChoiceFragment.newInstance(new Callback<String>() {
            @Override
            public void success(String result) {
                setPlaceIcon(result);
            }
        });
        AppNavigationManager.addFragment(getActivity(), iconChoiceFragment, true);
    }
    /**
     * The camera branch needs both the camera permission and storage write access, requested
     * together under REQUEST_IMAGE_CAPTURE. Devices without a camera only get a toast.
     */
    private void dispatchTakePictureIntent() {
        if (mMainActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {

            String[] permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            if (!Tools.checkPermissions(mMainActivity, permissions)) {
                ActivityCompat.requestPermissions(
                        mMainActivity,
                        permissions,
                        REQUEST_IMAGE_CAPTURE);
            } else {
                captureImage();
            }

        } else {
            toastNoCamera();
        }
    }
    /**
     * If the permission is missing, the system prompt is shown and albumImage runs later from
     * onRequestPermissionsResult.
     */
    private void dispatchGetPictureFromAlbumIntent() {

        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (!Tools.checkPermissions(mMainActivity, permissions)) {
            ActivityCompat.requestPermissions(
                    mMainActivity,
                    permissions,
                    REQUEST_IMAGE_ALBUM);
        } else {
            albumImage();
        }
    }
    /**
     * Both codes go back to the requested action without reading grantResults. The permission is
     * checked again, and a camera or storage toast is shown if it is still missing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case REQUEST_IMAGE_CAPTURE:
                if (Tools.checkPermissions(mMainActivity, permissions)) {
                    captureImage();
                } else {
                    toastNoCamera();
                }
                break;
            case REQUEST_IMAGE_ALBUM:
                albumImage();
                break;
        }

    }
    private void albumImage() {

        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (Tools.checkPermissions(mMainActivity, permissions)) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_IMAGE_ALBUM);
        } else {
            toastNoStorageAccess();
        }
    }
    /**
     * The camera writes its full-size image to a file in the public Pictures folder. The file is
     * shared through a FileProvider whose authority is the package name plus ".provider". Because
     * of EXTRA_OUTPUT, the result's data is not needed and the file at mCurrentPhotoPath is read
     * instead.
     */
    private void captureImage() {
        mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            Log.e(TAG, ex.toString());
        }
        if (photoFile != null) {

            Uri photoURI =
                    FileProvider.getUriForFile(
                            mMainActivity,
                            mMainActivity.getApplicationContext().getPackageName() + ".provider",
                            photoFile);

            mIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    photoURI);

            startActivityForResult(
                    mIntent,
                    REQUEST_IMAGE_CAPTURE);

        } else {

            toastNoCamera();
        }
    }
    private void toastNoCamera() {
        Tools.toast(mMainActivity, mRes.getString(R.string.mapstr_was_not_able_to_access_the_camera));
    }
    private void toastNoStorageAccess() {
        Tools.toast(mMainActivity, mRes.getString(R.string.mapstr_was_not_able_to_access_the_storage));
    }
    /**
     * File.createTempFile inserts a unique number between prefix and suffix, so each call gives a
     * new file. As a side effect, mCurrentPhotoPath is set to the new file's path.
     */
    private File createImageFile(boolean inAppCache) throws IOException {
        // Create an image file name
        String imageFileName = "mapstr";
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                inAppCache?
                        mMainActivity.getCacheDir() :
                        Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES));
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }
    private File createImageFile() throws IOException {
        return createImageFile(false);
    }
    /**
     * Deletes the local copies but leaves the paths in mPhotoSavePaths. It runs after uploading in
     * SavePlace and again from finish.
     */
    public void removeTempFiles() {
        if (!Tools.isNullOrEmpty(mPhotoSavePaths)) {
            for (String s : mPhotoSavePaths) {
                try {
                    Log.i(TAG, "delete " + s);
                    new File(s).delete();
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Validates the form in order: name, then address, then the tag count. Each failure shows a
     * toast, re-enables Save and stops. It then applies the queued tag deletions, copies changed
     * fields onto the place with one intent flag each, and starts SavePlace or closes.
     */
    private void saveChanges() {

        mIntent = new Intent();
        final String placeName = mNameText.getText().toString();
        final String placeAddress = mAddressText.getText().toString();
        String placeNumber = mPhoneText.getText().toString();
        String webSite = mWebsiteText.getText().toString();

        Tools.closeKeyboard(getActivity(), mNameText);

        if (Tools.isNullOrEmpty(placeName)) {
            Tools.toast(mMainActivity, mRes.getString(R.string.add_place_name));
            hideProgressDialog();
            return;
        }

        if (Tools.isNullOrEmpty(placeAddress)) {
            Tools.toast(mMainActivity, mRes.getString(R.string.add_place_address));
            hideProgressDialog();
            return;
        }

        // Tags queued for deletion do not count. With 2 tags chosen and one of them queued, the
        // count is 1 and saving continues. With both queued it is 0 and saving is refused.
        int placeTagsCount = mTagsSaveName != null ? mTagsSaveName.size() : 0;
        if (mTagsSaveName != null) {
            for (MapTag mapTag : mTagsToDelete) {
                if (mTagsSaveName.contains(mapTag.getName())) {
                    placeTagsCount--;
                }
            }
        }
        if (placeTagsCount <= 0) {
            Tools.toast(mMainActivity, mRes.getString(R.string.you_should_add_at_least_one_tag));
            hideProgressDialog();
            return;
        }

        // Delete all the tags marked for deletion
        if (!Tools.isNullOrEmpty(mTagsToDelete)) {
            // Deletion is applied against this map and place, and each deleted tag's name and
            // color are dropped from the save lists, so setTags never receives a deleted tag.
            for (MapTag tag : mTagsToDelete) {
                // Delete this tag in this map
                TagManager.deleteTagInMap(tag, mMainActivity.getCurrentMap(), mMapPlace);

                if (mTagsSaveName.contains(tag.getName())) {

                    for (int a = 0; a < mTagsSaveName.size(); a++) {
                        if (mTagsSaveName.get(a) != null
                                && mTagsSaveName.get(a).equals(tag.getName())) {
                            try {
                                mTagsSaveName.remove(a);
                                mTagsSaveColor.remove(a);
                                break;
                            } catch (Exception e) {
                                break;
                            }
                        }
                    }
                }
            }
        }

        // An import saves a new copy instead of the source place. The copy takes the user's
        // default privacy and proximity settings, and the result carries the source's object id.
        if (mIsClone && mMapPlace != null) {

            ParseUser parseUser = CurrentUser.parseUser();
            MapPlace clonedPlace = MapPlace.clone(mMapPlace);
            clonedPlace.put("isPrivate", UserServices.getPlacePrivateByDefault(parseUser));
            clonedPlace.put("isToNotify", UserServices.getProximityAlertsByDefault(parseUser));
            mMapPlace = clonedPlace;
            mIntent.putExtra(CLONE_FROM_ID, mOriginalPlace.getObjectId());
        }

        // Each field is written and flagged only when it differs. equalsNullEmpty is used so that
        // null and empty count as the same value.
        if (!Tools.equalsNullEmpty(mMapPlace.getName(), placeName)) {
            mIntent.putExtra("placeName", true);
            mMapPlace.setName(placeName);
        }
        if (!Tools.equalsNullEmpty(mMapPlace.getAddress(), placeAddress)) {
            mIntent.putExtra("placeAddress", true);
            mMapPlace.setAddress(placeAddress);
        }
        if (!Tools.equalsNullEmpty(mMapPlace.getPhoneNumber(), placeNumber)) {
            mIntent.putExtra("phoneNumber", true);
            mMapPlace.setPhoneNumber(placeNumber);
        }
        if(!Tools.equalsNullEmpty(mMapPlace.getWebSite(), webSite)) {
            mIntent.putExtra("webSite", true);
            mMapPlace.setWebSite(webSite);
        }


        // A new place gets all its attributes written and flagged regardless of value, except the
        // icon and the note, which are set only when present.
        if (mIsNew) {
            // Set a new map place
            mMapPlace.setTags(mMainActivity.getCurrentMap(), mTagsSaveName);
            mIntent.putExtra("placeTags", true);
            if (mIconSaveName != null) {
                mMapPlace.setIconUrl(mIconSaveName);
                mIntent.putExtra("iconChange", true);
            }
            String comment = mNoteText.getText().toString();
            if (!Tools.isNullOrEmpty(comment)) {
                mMapPlace.setUserComment(comment);
                mIntent.putExtra("commentChange", true);
            }
            mMapPlace.setPrivate(mIsPrivateSwitch.isChecked());
            mIntent.putExtra("keepPrivate", true);
            mMapPlace.setToNotify(mIsToNotify.isChecked());
            mIntent.putExtra("isToNotify", true);
        } else {

            // For clone, always set tags
            if (mIsClone) {
                tagChange = true;
            } else {
                // If user has already changed tag name or color for this session
                if (tagChange) {
                    mIntent.putExtra("tagNameChange", true);
                    mIntent.putExtra("tagColorChange", true);
                }

                // Tags have changed
                if (mMapPlace.getTags() == null
                        || mTagsSaveName.size() != mMapPlace.getTags().size()
                        || mHasChanged) {
                    mIntent.putExtra("placeTags", true);
                    tagChange = true;
                }
            }
            if (tagChange) {
                mMapPlace.setTags(mMainActivity.getCurrentMap(), mTagsSaveName);
            }

            if (mIconSaveName != null
                    && !mIconSaveName.equals(mMapPlace.getIconName(mMainActivity))) {
                mMapPlace.setIconUrl(mIconSaveName);
                mIntent.putExtra("iconChange", true);
            }
            String comment = mNoteText.getText().toString();
            // The note is updated when it differs from the stored one, or when the user cleared it
            // and a comment existed before.
            if ((!Tools.isNullOrEmpty(comment) && !comment.equals(mMapPlace.getUserComment())) ||
                    (Tools.isNullOrEmpty(comment) && !Tools.isNullOrEmpty(mMapPlace.getUserComment()))) {
                mMapPlace.setUserComment(comment);
                mIntent.putExtra("commentChange", true);
            }
            if (mMapPlace.isPrivate() != mIsPrivateSwitch.isChecked()) {
                mMapPlace.setPrivate(mIsPrivateSwitch.isChecked());
                mIntent.putExtra("keepPrivate", true);
            }
            if (mMapPlace.isToNotify() != mIsToNotify.isChecked()) {
                mMapPlace.setToNotify(mIsToNotify.isChecked());
                mIntent.putExtra("isToNotify", true);
            }
        }

        if (!Tools.isNullOrEmpty(mPhotoSavePaths) || !Tools.isNullOrEmpty(mPhotosToRemove)) {
            mIntent.putExtra("photoChange", true);
        }

        // Any flag in the extras means something changed. New and imported places always save. An
        // unchanged edit closes with finish(true), skipping the network.
        if ((mIntent.getExtras() != null && mIntent.getExtras().size() > 0) || mIsNew || mIsClone) {
            // Something changed, or new or cloned place > save
            showProgressDialog();
            mSavePlace = new SavePlace();
            mSavePlace.execute();

        } else {
            // For Modification place without content modifications > finish
            hideProgressDialog();
            finish(true);
        }
    }

    /**
     * Unless forced, it does nothing while a save is running. When forced, it also removes the
     * autocomplete and place search fragments before removing itself.
     */
    public void finish(boolean forceClose) {
        if (!isSaving() || forceClose) {
            removeTempFiles();
            if (forceClose) {
                Tools.removeFragmentNoAnimation(mMainActivity, mMainActivity.autocompleteFragment);
                Tools.removeFragmentNoAnimation(mMainActivity, mMainActivity.placeSearchFragment);
            }
            AppNavigationManager.removeFragment(this, false);
            hideProgressDialog();
        }
    }

    /**
     * Does nothing while a save is running or when there is no place. Setting addedBy first
     * matters to dismiss, which deletes a place in the background only if addedBy is still null.
     */
    private void savePlace() {
        TooltipsManager.getInstance().hide(getActivity(), SavePlaceTooltip.class, true);
        if (!mIsSaving && mMapPlace != null) {
            mMapPlace.setAddedBy(CurrentUser.parseUser());
            saveChanges();
        }
    }
    /**
     * Replaces any dialog already shown, since saveChanges calls this again after the click
     * handler did. Save stays disabled and the dialog cannot be cancelled until
     * hideProgressDialog.
     */
    private void showProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        mSaveView.setClickable(false);
        mProgressDialog = Tools.getProgressDialog(mMainActivity, mRes.getString(R.string.Saving___));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }
    private void hideProgressDialog() {
        mSaveView.setClickable(true);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Backing out also carries out the queued tag deletions, without a place. A place never passed
     * to savePlace has no addedBy and is deleted in the background before the fragment is removed.
     */
    @Override
    public boolean dismiss() {
        if (!Tools.isNullOrEmpty(mTagsToDelete)) {
            for (MapTag tag : mTagsToDelete) {
                TagManager.deleteTagInMap(tag, mMainActivity.getCurrentMap(), null);
            }
        }

        if (mMapPlace != null && mMapPlace.getAddedBy() == null) {
            mMapPlace.deleteInBackground();
        }
        AppNavigationManager.removeFragment(this);
        return true;
    }

    // *********************************************************************************************
    //
    // Inner classes
    //
    // *********************************************************************************************

    public class DialogDeleteModify extends Dialog implements View.OnClickListener {

        private TextView mTextDelete, mTextModify;
        private TextView mTextTagName;
        private MapTag mMapTag;
        private ImageView mIconView;
        private String mPlaceIcon;

        public DialogDeleteModify(MapTag mapTag, String placeIcon) {
            super(mMainActivity);
            mMapTag = mapTag;
            mPlaceIcon = placeIcon;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.tag_delete_modify);

            mTextTagName = (TextView) findViewById(R.id.tag_delete_modify_name);
            mTextDelete = (TextView) findViewById(R.id.tag_delete_modify_delete);
            mTextModify = (TextView) findViewById(R.id.tag_delete_modify_modify);
            mIconView = (ImageView) findViewById(R.id.tag_delete_modify_icon);

            mTextTagName.setText(mMapTag.getName());
            mIconView.setImageDrawable(Graphic.getIconDrawable(mMainActivity, mPlaceIcon));
            // The circle behind the icon is drawn in the tag's color. Its radius is half the
            // yellow_circle dimension, so its diameter equals that dimension.
            mIconView.setBackground(new BitmapDrawable(
                    Graphic.getTagIconColor(
                            mMapTag.getColor(), (int) mRes.getDimension(R.dimen.yellow_circle) / 2, 0)));
            mTextDelete.setOnClickListener(this);
            mTextModify.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.tag_delete_modify_delete: {

                    // Deletion is refused while the tag is the only tag of some place on the map,
                    // since removing it would leave that place without tags.
                    if (TagManager.isUsedAlone(mMapTag, mMainActivity.getCurrentMap())) {
                        // Do not allow tag deletion if it is used alone in a place
                        Tools.toast(mMainActivity, mRes.getString(R.string.you_cannot_delete_a_tag_used_as_unique_in_a_place));
                        return;
                    }

                    AlertDialog.Builder ad = new AlertDialog.Builder(getActivity(), R.style.reviewDialogStyle);
                    ad.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                        }
                    });
                    ad.setTitle(mRes.getString(R.string.delete_tag_alert_title, mMapTag.getName()));
                    // The confirmation shows how many places use the tag, from
                    // TagManager.countTagUsage.
                    ad.setMessage(
                            mRes.getString(
                                    R.string.delete_tag_alert_body,
                                    TagManager.countTagUsage(mMapTag, mMainActivity.getCurrentMap())));
                    ad.setPositiveButton(R.string.delete_tag, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                            // Confirming only queues the tag and removes its chips, from the
                            // all-tags list and from this place. The real deletion happens in
                            // saveChanges or dismiss.
                            mTagsToDelete.add(mMapTag);
                            Log.i(TAG, "delete=" + mMapTag.getName());
                            mHasChanged = true;
                            hideDeletedTag(mMapTag);
                            for (int j = 1; j < mPlaceTagsView.getChildCount(); j++) {
                                ViewGroup viewGroup = (ViewGroup) mPlaceTagsView.getChildAt(j);
                                MapTag tag = (MapTag) viewGroup.getTag();
                                String name = tag.getName();
                                if (mMapTag.getName().equals(name)) {
                                    mPlaceTagsView.removeViewAt(j);
                                    break;
                                }
                            }
                            dismiss();
                        }
                    });
                    ad.setCancelable(true);
                    ad.show();
                    break;
                }
                case R.id.tag_delete_modify_modify:

                    // Opens the edit dialog with the tag's current name and color, then closes
                    // this menu dialog right after showing it.
                    AddModifyDialog dialog = new AddModifyDialog(mMainActivity, mMapTag.getName(), mMapTag.getColor(),
                            mPlaceIcon != null ?
                                    mPlaceIcon :
                                    mMapPlace.getIconName(mMainActivity),
                            new AddModifyDialog.TagAddModifyListener() {
                                @Override
                                public void onOk(AddModifyDialog dialog, String name, int color) {
                                    final int fromColor = mMapTag.getColor();
                                    final String fromName = mMapTag.getName();
                                    tagChange = true;
                                    final int toColor = color;
                                    // The new name is capitalized the same way as new tags, so
                                    // "bars" becomes "Bars". An edit that changes neither name nor
                                    // color returns before anything is touched.
                                    final String toName = name.substring(0, 1).toUpperCase() + name.substring(1);

                                    // Nothing to do
                                    if (fromName.equals(toName) && fromColor == toColor) {
                                        return;
                                    }

                                    // Every place on the map is updated by the old name. A
                                    // recolored place gets a new marker icon, and errors from that
                                    // marker refresh are swallowed so the loop goes on.
                                    for (MapPlace mapPlace : mMainActivity.getCurrentMap().getMapPlaces()) {

                                        if (fromColor != toColor && mapPlace.replaceTagColor(fromName, fromColor, toColor)) {
                                            try {
                                                ClusterItemMarker clusterItemMarker = mapPlace.getClusterItemMarker();
                                                mapPlace.getClusterItemMarker().getMarker().setIcon(
                                                        mMainActivity.mapFragment.getMarkerBitmapDescriptor(clusterItemMarker, 1)
                                                                .getBitmapDescriptor());
                                            } catch (Exception e) {
                                                // Ignored
                                            }
                                        }

                                        if (!fromName.equals(toName)) {
                                            mapPlace.replaceTagName(fromName, toName);
                                        }
                                    }
                                    // The map's tags store their color as a string built by
                                    // Graphic.getIOSColorString. The places' tags are updated with
                                    // the int values instead.
                                    String colorString = Graphic.getIOSColorString(toColor);

                                    for(MapTag mapTag : mMainActivity.getCurrentMap().getMapTags()) {
                                        if(fromColor != toColor && mapTag.getName().equals(fromName)) {
                                            mapTag.setColor(colorString);
                                        }
                                        if(!fromName.equals(toName) && mapTag.getName().equals(fromName)) {
                                            mapTag.setName(toName);
                                        }
                                    }

                                    // mMapPlace is updated separately, since a new or imported
                                    // place is not yet in the map's place list that the loop above
                                    // walks.
                                    if (fromColor != toColor) {
                                        mMapTag.setColor(colorString);
                                        mMapPlace.replaceTagColor(fromName, fromColor, toColor);
                                    }

                                    if (!fromName.equals(toName)) {
                                        // The save list is renamed too, so setTags in saveChanges
                                        // looks the tag up under its new name.
                                        if (!Tools.isNullOrEmpty(mTagsSaveName)) {
                                            for (int i = 0; i < mTagsSaveName.size(); i++) {
                                                if (mTagsSaveName.get(i).equals(fromName)) {
                                                    mTagsSaveName.set(i, toName);
                                                }
                                            }
                                        }
                                        mMapTag.setName(toName);
                                        mMapPlace.replaceTagName(fromName, toName);
                                    }

                                    // Only after the server save succeeds are the chips, the
                                    // places list and the left drawer refreshed with the new name
                                    // and color.
                                    mMapTag.save(new Callback<ParseObject>() {
                                        @Override
                                        public void success(ParseObject result) {
                                            showModifiedTag(mMapTag, toName, toColor);
                                            if(mMainActivity.placesListFragment != null) {
                                                mMainActivity.placesListFragment.updatePlacesListAdapter();
                                            }
                                            if(mMainActivity.leftDrawerFragment != null) {
                                                mMainActivity.leftDrawerFragment.updateLists(false);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onCancel(AddModifyDialog dialog) {
                                }
                            });
                    dialog.show();

                    dismiss();
                    break;
                default:
                    dismiss();
                    break;
            }
        }
    }

    /**
     * mIsSaving is true from onPreExecute until onPostExecute, which closes the fragment with
     * finish(true). Cancelling instead clears the flag and re-enables Save.
     */
    class SavePlace extends AsyncTask<Context, Void, Void> {

        private static final String TAG = "SavePlace";
        private Exception mImageUploadException;

        @Override
        protected Void doInBackground(Context... contexts) {

            // Remove the photos the user deleted
            if (!Tools.isNullOrEmpty(mPhotosToRemove)) {
                // Walks the custom URLs backwards, so a removal does not shift the entries still
                // to be checked.
                List<String> customPhotosUrls = mMapPlace.getCustomPhotosUrls();
                for (int i = customPhotosUrls.size() - 1; i >= 0; i--) {
                    for (String toRemove : mPhotosToRemove) {
                        if (toRemove.equals(customPhotosUrls.get(i))) {
                            customPhotosUrls.remove(i);
                            break;
                        }
                    }
                }
                mMapPlace.setPhotoUrls(customPhotosUrls, false);
            }

            if (!Tools.isNullOrEmpty(mPhotoSavePaths)) {

                try {

                    // Without a network the upload is skipped, and the catch below shows the photo
                    // error toast.
                    if (!Tools.isNetworkConnected(mMainActivity)) throw new Exception();

                    boolean error = false;

                    List<String> photoUrls = new ArrayList<>();

                    List<Task> tasks = new ArrayList<>();
                    List<ParseFile> parseFiles = new ArrayList<>();

                    // Each file is uploaded under its last path segment, so "/data/cache/abc.jpg"
                    // is stored as "abc.jpg". A file that cannot be read only marks an error, and
                    // the other files are still uploaded.
                    for (String path : mPhotoSavePaths) {
                        try {
                            byte[] bytes = Tools.readBytesFromFile(new File(path));
                            ParseFile parseFile = new ParseFile(
                                    path.substring(path.lastIndexOf('/') + 1),
                                    bytes, "image/jpeg");
                            tasks.add(Map.saveFile(parseFile));
                            parseFiles.add(parseFile);
                        } catch (Exception e) {
                            error = true;
                        }
                    }

                    // Waits for every upload in turn and ignores individual failures. Failed
                    // uploads are found afterwards by their empty URL.
                    for (Task task: tasks) {
                        try {
                            Log.i(TAG, "wait upload ...");
                            task.waitForCompletion();
                        } catch (Exception e) {
                            // Nothing to do
                        }
                    }

                    // Delete the local copies
                    removeTempFiles();

                    // Only files that got a URL are attached to the place. So when some uploads
                    // fail, the place keeps the successful ones, and the exception thrown after
                    // that shows the error toast.
                    for (ParseFile file : parseFiles) {
                        if (Tools.isNullOrEmpty(file.getUrl())) {
                            error = true;
                        } else {
                            photoUrls.add(file.getUrl());
                        }
                    }

                    mMapPlace.setPhotoUrls(photoUrls, true);

                    if (error) {
                        throw new Exception();
                    }

                } catch (Exception e) {

                    mImageUploadException = e;

                    // The toast is posted to the UI thread, because this code runs on the
                    // AsyncTask's background thread.
                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mImageUploadException != null) {
                                Tools.toast(mMainActivity,
                                        mRes.getString(R.string.we_were_not_able_to_save_your_photo_were_sorry_for_that_please_try_again_later),
                                        1);
                            }

                        }
                    });
                }
            }

            Log.d("SAVE","saving place, updatedAt = " + mMapPlace.getUpdatedAt());
            // The analytics attributes are gathered before the save. New and imported places
            // report how they were added, their type and their contents, while edits report the
            // creation date and whether the note changed.
            final HashMap<String, MapBundle> attributes = new HashMap<>();

            if(mIsNew || mIsClone) {

                attributes.put("method", Analytics.getInstance().getRecord(Event.Type.PlaceAdd, "method"));
                attributes.put("date", new MapBundle(new Date()));
                attributes.put("type", new MapBundle(Tools.isNullOrEmpty(mMapPlace.getGoogleId()) ? "custom" : "google"));
                attributes.put("comment", new MapBundle(!Tools.isNullOrEmpty(mMapPlace.getUserComment())));
                attributes.put("is_to_notify", new MapBundle(mMapPlace.isToNotify()));
                attributes.put("photo", new MapBundle(!Tools.isNullOrEmpty(mMapPlace.getCustomPhotosUrls())));
                attributes.put("private", new MapBundle(mMapPlace.isPrivate()));
            } else {

                attributes.put("creation_date", new MapBundle(mMapPlace.getCreatedAt()));
                attributes.put("comment", new MapBundle(mIntent.getBooleanExtra("commentChange", false)));
                attributes.put("is_to_notify", new MapBundle(mMapPlace.isToNotify()));
                attributes.put("photo", new MapBundle(!Tools.isNullOrEmpty(mMapPlace.getCustomPhotosUrls())));
                attributes.put("private", new MapBundle(mMapPlace.isPrivate()));
            }

            Analytics.getInstance().record(
                    Event.Type.Usage,
                    "type", new MapBundle("edit")
            );

            // On success, a new or imported place joins the map's place list and triggers a
            // new-place notification. The profile's place count is refreshed, and the result
            // intent, now holding the saved object id, is delivered on the UI thread.
            mMapPlace.save(new Callback<ParseObject>() {
                @Override
                public void success(ParseObject result) {
                    Log.d("SAVE","success !");
                    mIntent.putExtra(PLACE_ID, mMapPlace.getObjectId());

                    if (mIsNew || mIsClone) {
                        mMainActivity.getCurrentMap().getMapPlaces().add(mMapPlace);
                        RelationshipManager.sendNotificationForNewPlace(mMapPlace);
                    }
                    MapManager.updateMapUserProfilePlacesCount(mMainActivity.getCurrentMap().getMapPlaces());

                    if (mIsNew || mIsClone) {

                        Analytics.getInstance().updateProperty(new Property(Property.Type.AddedPlaceDateLast, new Date()));
                        Analytics.getInstance().send(new Event(Event.Type.PlaceAdd, attributes));

                    } else {

                        Analytics.getInstance().send(new Event(Event.Type.PlaceEdit, attributes));
                    }

                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Passes the stored request type, RESULT_OK and the flag-filled intent
                            // to MainActivity, which tells it which parts of the place changed.
                            mMainActivity.onFragmentResult(mRequestType, Activity.RESULT_OK, mIntent);
                        }
                    });
                    AppIndexingManager.handleAppIndexingJob(mMainActivity);
                }

                @Override
                public void failure(Throwable error) {
                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Tools.toast(mMainActivity,
                                    mRes.getString(R.string.an_error_occured_please_try_again_later),
                                    1);
                        }
                    });
                    Analytics.getInstance().send(error);
                }
            });
            return null;
        }

        @Override
        protected void onPreExecute() {
            mIsSaving = true;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mIsSaving = false;
            finish(true);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Both cancellation callbacks clear the saving flag and re-enable Save through
         * hideProgressDialog, so the user can try again.
         */
        @Override
        protected void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);
            hideProgressDialog();
            mIsSaving = false;
        }
        @Override
        protected void onCancelled() {
            super.onCancelled();
            hideProgressDialog();
            mIsSaving = false;
        }
    }
}

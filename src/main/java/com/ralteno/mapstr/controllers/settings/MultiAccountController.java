/*
 * Keeps a list of accounts signed in on this device and lets the user switch between them from a
 * drop-down menu. Each account is a four-string record (id, session token, login name, display
 * name), and the whole list is saved to a private app file with Java serialization. The
 * constructor reads and prunes that file, adds or refreshes the current user, writes it back and
 * then builds the menu, in that order, because setupSpinner uses the records and login name that
 * readAccounts sets. Picking another entry restores its stored session token through Parse; if
 * that fails, or "add" is picked, a login fragment opens, and its success updates the records,
 * clears and re-syncs the current map, and then rebuilds the menu. Outcomes reach the caller's
 * callback, with a null account on success.
 */
package com.ralteno.mapstr.controllers.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.controllers.main.MainActivity;
import com.ralteno.mapstr.core.map.MapManager;
import com.ralteno.mapstr.core.social.FriendsManager;
import com.ralteno.mapstr.core.user.Account;
import com.ralteno.mapstr.data.CurrentUser;
import com.ralteno.mapstr.data.DatabaseSyncObserver;
import com.ralteno.mapstr.data.MapData;
import com.ralteno.mapstr.data.MapUserProfile;
import com.ralteno.mapstr.data.local.MapSyncException;
import com.ralteno.mapstr.data.local.realm.RealmQuery;
import com.ralteno.mapstr.data.services.UserServices;
import com.ralteno.mapstr.utils.animation.DropDownMenuAnimation;
import com.ralteno.mapstr.utils.graphic.Graphic;
import com.ralteno.mapstr.utils.helpers.Tools;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.shehabic.droppy.DroppyMenuCustomItem;
import com.shehabic.droppy.DroppyMenuItemInterface;
import com.shehabic.droppy.DroppyMenuPopup;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public class MultiAccountController {

	/**
	 * Each record is a String array of exactly this length, indexed by the four constants below;
	 * readAccounts drops any record of another length or with a null or empty entry.
	 */
	public final static int USER_INFO_LENGTH = 4;
	public final static int USER_ID = 0;
	public final static int USER_SESSION_TOKEN = 1;
	public final static int USER_LOGIN_NAME = 2;
	public final static int USER_DISPLAY_NAME = 3;

	/**
	 * Menu item id given only to the entry of the signed-in account, so updateSpinner can find
	 * that entry later.
	 */
	public final static int CONNECTED_USER = 4242;
	public static final String TAG = "MultiAccountController";
	private static final String USER_INFO_FILE = "SessionsInfo";
	/**
	 * Records in insertion order; this same list is serialized to USER_INFO_FILE, walked by
	 * setupSpinner and returned by getSessionInfo.
	 */
	private final ArrayList<String[]> mSessionInfos = new ArrayList<>();
	private Callback<Account> mCallback;
	private Activity mActivity;
	private DroppyMenuPopup mDroppyMenuPopup;
	private ProgressDialog mProgressDialog;
	View mAccountSwitchOverlay;
	private View mAccountMenu;
	private View mAccountSwitchArrow;
	private List<MapUserProfile> mUserProfiles;
	private String mCurrentUserLoginName;
	private String mCurrentUserDisplayName;

	public MultiAccountController(final Activity activity, final ProgressDialog progressDialog,  final View accountMenu, final View accountSwitchArrow, View accountSwitchOverlay, final Callback<Account> callback) {
		mActivity = activity;
		mProgressDialog = progressDialog;
		mAccountMenu = accountMenu;
		mAccountSwitchArrow = accountSwitchArrow;
		mAccountSwitchOverlay = accountSwitchOverlay;
		mCallback = callback;
        // Profiles are queried once per controller; getUserPictureUrls turns them into menu
        // pictures, and rebuilding the menu does not re-query them.
        mUserProfiles = RealmQuery.createQuery(MapUserProfile.class).findAllNow();

		// readAccounts must come first: it fills mSessionInfos and sets mCurrentUserLoginName,
		// which setupSpinner needs in order to mark the connected entry.
		readAccounts();
		writeAccounts();
		setupSpinner();
	}

	/**
	 * Static, so the file can be removed without building a controller; any exception from the
	 * deletion is swallowed.
	 */
	public static void deleteSessionInfoFile(Context context) {
		try {
			context.deleteFile(USER_INFO_FILE);
		} catch (Exception ignored) {
		}
	}

	public DroppyMenuPopup getDroppyMenuPopup() {
		return mDroppyMenuPopup;
	}

	/**
	 * Any exception, such as one from a popup that was never built, is only logged.
	 */
	public void dismissDroppyMenuPopup() {
		try {
			mDroppyMenuPopup.dismiss(false);
		} catch (Exception e) {
			Log.i(TAG, e.toString());
		}
	}

	/**
	 * Only the entry with id CONNECTED_USER is changed in place, and a null or empty name or URL
	 * leaves the current text or image as it is; before setupSpinner has run, nothing happens.
	 */
	public void updateSpinner(String displayName, String userImageUrl) {

		if (mDroppyMenuPopup == null) {
			return;
		}

		DroppyMenuItemInterface item = mDroppyMenuPopup.getMenuItemById(CONNECTED_USER);
		if (item != null) {
			View itemview = item.getView();

			if (itemview != null) {
				if (!Tools.isNullOrEmpty(displayName)) {
					TextView name = itemview.findViewById(R.id.multi_account_display_name);
					name.setText(displayName);
				}
				if (!Tools.isNullOrEmpty(userImageUrl)) {
					ImageView image = itemview.findViewById(R.id.multi_account_image);
					Graphic.loadUserImageUrlInto(mActivity, userImageUrl, image);
				}
			}
		}
	}

	public void setupSpinner() {
		// Each call builds a new popup that replaces mDroppyMenuPopup: one entry per stored
		// record, then a final item for adding an account.
		DroppyMenuPopup.Builder builder = new DroppyMenuPopup.Builder(mActivity, mAccountMenu);
		boolean isConnectedAccount = false;

		// Items
		if (!Tools.isNullOrEmpty(mSessionInfos)) {

			HashMap<String, String> userPictureUrls = getUserPictureUrls();

			// Previouslty connected accounts
			for (final String[] sessionInfo : mSessionInfos) {
				View menuItemView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_multi_account_item, null);
				menuItemView.setTag(sessionInfo);
				TextView name = menuItemView.findViewById(R.id.multi_account_display_name);
				name.setText(sessionInfo[USER_DISPLAY_NAME]);

				// The connected account is matched by login name (email), not by user id; the flag
				// is read again below to set CONNECTED_USER.
				isConnectedAccount = (mCurrentUserLoginName != null && mCurrentUserLoginName.equals(sessionInfo[USER_LOGIN_NAME]));

				if (isConnectedAccount) {
					// Already connected account
					name.setTypeface(null, Typeface.BOLD);
					View check = menuItemView.findViewById(R.id.multi_account_check);
					check.setVisibility(View.VISIBLE);

				}
				else {
					// Only other accounts get a click handler, so tapping the bold, checked
					// connected entry does nothing.
					menuItemView.setOnClickListener(view -> switchAccount(sessionInfo));
				}
				// A picture is loaded only when a cached profile with this user id has a non-null
				// picture URL.
				if (!Tools.isNullOrEmpty(userPictureUrls) && userPictureUrls.containsKey(sessionInfo[USER_ID])) {
					ImageView image = menuItemView.findViewById(R.id.multi_account_image);
					String imageUrl = userPictureUrls.get(sessionInfo[USER_ID]);
					Graphic.loadUserImageUrlInto(mActivity, imageUrl, image);
				}
				DroppyMenuCustomItem menuItem = new DroppyMenuCustomItem(menuItemView);
				if (isConnectedAccount) {
					menuItem.setId(CONNECTED_USER);
				}
				builder.addMenuItem(menuItem);
			}
		}
		// New account
		final View menuItemView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_multi_account_add_item, null);
		// Adding an account opens the login screen with no email filled in.
		menuItemView.setOnClickListener(view -> {
			showLogin(null);
		});
		builder.addMenuItem(new DroppyMenuCustomItem(menuItemView));

		// The -60 dp offset is converted to pixels; when the menu opens, the animation rotates the
		// arrow and reveals the overlay.
		builder.setXOffset(Graphic.dpToPx(mActivity, -60)).setPopupAnimation(new DropDownMenuAnimation()
				.rotateView(mAccountSwitchArrow)
				.revealView(mAccountSwitchOverlay));

		mDroppyMenuPopup = builder.build();

	}

	/**
	 * Read sessionInfo file on droid and get current user infos
	 */
	public void readAccounts() {
		// With no signed-in user, nothing is read and mSessionInfos keeps its earlier contents,
		// which are empty on first construction.
		ParseUser user = CurrentUser.parseUser();
		if (user == null) {
			return;
		}
		String userId = user.getObjectId();
		String userSessionToken = user.getSessionToken();
		mCurrentUserLoginName = user.getEmail();
		// The locally stored profile is used first, then the other lookup; if neither yields a
		// profile, the display name falls back to "".
		MapUserProfile userProfile = CurrentUser.getLocalUserProfile();
		if (userProfile == null) {
			userProfile = CurrentUser.getUserProfile();
		}
		mCurrentUserDisplayName = userProfile != null ? userProfile.getAlias() : "";

		// Load user alias
		if (Tools.isNullOrEmpty(mCurrentUserDisplayName)) {
			// The alias arrives asynchronously and only sets the field, so the entry filled below
			// holds the login name instead; an entry with an empty name is dropped on a later read.
			mCurrentUserDisplayName = mCurrentUserLoginName;
			// No Disposable is kept and errors are ignored; onNext only replaces the field, so
			// records built below keep the login name.
			UserServices.INSTANCE.loadCurrentUserAliasInBackground().subscribe(new Observer<String>() {

				@Override
				public void onSubscribe(Disposable disposable) {

				}

				@Override
				public void onNext(final String alias) {
					mCurrentUserDisplayName = alias;
				}

				@Override
				public void onError(Throwable e) {

				}

				@Override
				public void onComplete() {

				}
			});
		}

		// A missing id, token or email returns before the file is read, so the list is left
		// unchanged and the current user is not added.
		if (userId == null || userSessionToken == null || mCurrentUserLoginName == null) {
			return;
		}

		try {
			FileInputStream fin = mActivity.openFileInput(USER_INFO_FILE);
			ObjectInputStream ois = new ObjectInputStream(fin);
			// The list is cleared only after the file has opened, so a missing file leaves the
			// in-memory records as they were.
			mSessionInfos.clear();
			mSessionInfos.addAll((ArrayList<String[]>) ois.readObject());
			ois.close();
		} catch (FileNotFoundException e) {
			// easy, its' just not created yet
		} catch (Exception e) {
			e.printStackTrace();
		}

		boolean accountFound = false;
		// Check sessionInfos is valid
		if (!Tools.isNullOrEmpty(mSessionInfos)) {

			// Walks from the end so that removing an element cannot shift entries still to be
			// checked; with size 3, index 2 goes first, then 1, then 0.
			for (int i = mSessionInfos.size() - 1; i >= 0; i--) {
				// Check sessionInfo length
				boolean isIncorect = mSessionInfos.get(i).length != USER_INFO_LENGTH;
				// Check empty field
				if (!isIncorect) {
					String[] sessionInfo = mSessionInfos.get(i);
					for (String s : sessionInfo) {
						// The flag is reassigned on each entry, and the break stops at the first
						// null or empty one, so one bad field condemns the record.
						isIncorect = Tools.isNullOrEmpty(s);
						if (isIncorect) {
							break;
						}
					}
				}
				// Remove it if incorrect
				if (isIncorect) {
					// remove(Object) uses equals, which for arrays is identity, so this removes
					// exactly the array at index i.
					mSessionInfos.remove(mSessionInfos.get(i));
				}
			}

			// Every record with the current user's id gets the current email, token and display
			// name; validation above ensures USER_ID is non-null.
			for (String[] sessionInfo : mSessionInfos) {
				if (sessionInfo[USER_ID].equals(userId)) {
					sessionInfo[USER_LOGIN_NAME] = mCurrentUserLoginName;
					sessionInfo[USER_SESSION_TOKEN] = userSessionToken;
					sessionInfo[USER_DISPLAY_NAME] = mCurrentUserDisplayName;
					accountFound = true;
				}
			}
		}
		else {
			mSessionInfos.clear();
		}
		// We should not be here. this means we have a logged user but
		// no account info so we should register it
		if (!accountFound) {
			// The current user is appended when no record carries their id, for example on first
			// run when the file does not exist yet.
			String[] sessionInfo = new String[4];
			sessionInfo[USER_ID] = userId;
			sessionInfo[USER_LOGIN_NAME] = mCurrentUserLoginName;
			sessionInfo[USER_SESSION_TOKEN] = userSessionToken;
			sessionInfo[USER_DISPLAY_NAME] = mCurrentUserDisplayName;
			mSessionInfos.add(sessionInfo);
		}
	}

	/**
	 * Logs id, login name and display name of each record and leaves the session token out.
	 */
	private void logSessionInfo(String caller) {
		Log.i(TAG, "______________________________");
		for (String[] sessionInfo : mSessionInfos) {
			Log.i(TAG, caller + " => userId=" + sessionInfo[USER_ID] + " userLoginName=" + sessionInfo[USER_LOGIN_NAME] + " userDisplayName=" + sessionInfo[USER_DISPLAY_NAME]);
		}
	}

	/**
	 * Save array of strings in file on device
	 */
	public void writeAccounts() {
		// MODE_PRIVATE replaces the file with the whole current list; any failure is only printed.
		try {
			FileOutputStream fout = mActivity.openFileOutput(USER_INFO_FILE, Activity.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fout);
			oos.writeObject(mSessionInfos);
			oos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Switch current account to the one described by userInfo, using its cached session token.
	 * Falls back to the login screen if the session cannot be restored.
	 */
	public void switchAccount(String[] userInfo) {
		Log.i(TAG, "switchAccount");
		// Close dropdown menu
		dismissDroppyMenuPopup();
		// Launch progress
		mProgressDialog.show();
		// switch account
		ParseUser.becomeInBackground(userInfo[USER_SESSION_TOKEN], new LogInCallback() {

			@Override
			public void done(ParseUser user, ParseException e) {
				// On success the friends state is reset and the new user's map is loaded, and the
				// map fragment is refreshed when loading ends; the records are then re-read for
				// the new user and the menu is rebuilt. writeAccounts is not called on this path,
				// so refreshed records stay in memory until the next write.
				if (e == null) {
					Log.i(TAG, "becomeInBackground OK");
					FriendsManager.INSTANCE.reset();
					// The cast requires the hosting activity to be a MainActivity.
					MainActivity mainActivity = (MainActivity) mActivity;
					MapManager
							.loadUserMap(mainActivity,
									() -> {
										mainActivity.mapFragment.requestMapUpdate();
									});

					readAccounts();
					setupSpinner();

					mCallback.success(null);

				}
				else {
					// Any failure, such as a rejected token, opens the login screen prefilled with
					// that account's email; showLogin hides the progress dialog.
					showLogin(userInfo[USER_LOGIN_NAME]);
				}
			}
		});
	}

	/**
	 * Show the login screen, prefilled with the given email if any.
	 */
	private void showLogin(final String email) {
		// The progress dialog and the menu are closed before the login fragment is pushed.
		mProgressDialog.hide();
		dismissDroppyMenuPopup();
		MultiAccountLoginFragment fragment = MultiAccountLoginFragment.newInstance(email, new Callback<Account>() {

			@Override
			public void failure(Throwable throwable) {
				// A failed login dismisses the progress dialog if it is showing and passes the
				// error on to the controller's callback.
				Log.i(TAG, "login KO" + throwable);
				super.failure(throwable);
				if(mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				mCallback.failure(throwable);
			}

			@Override
			public void success(Account account) {
				mProgressDialog.show();
				// Update session info for concerned user
				if (CurrentUser.parseUser() != null) {
					String newSession = CurrentUser.parseUser().getSessionToken();
					boolean accountFound = false;
					for (String[] sessionInfo : mSessionInfos) {
						if (sessionInfo[USER_ID].equals(account.getIdentifier())) {
							sessionInfo[USER_SESSION_TOKEN] = newSession;
							accountFound = true;
							break;
						}
					}
					if (!accountFound) {
						String[] sessionInfo = new String[4];
						sessionInfo[USER_LOGIN_NAME] = account.email;
						sessionInfo[USER_ID] = account.getIdentifier();
						try {
							// If the profile lookup or getAlias throws, for instance on a null
							// profile, the email is used as the display name.
							sessionInfo[USER_DISPLAY_NAME] = CurrentUser.getUserProfile().getAlias();
						} catch (Exception e) {
							Log.e(TAG, e.toString());
							sessionInfo[USER_DISPLAY_NAME] = account.email;
						}
						sessionInfo[USER_SESSION_TOKEN] = newSession;

						mSessionInfos.add(sessionInfo);
					}
					// The file is written before the sync starts, so it already holds the new
					// account whatever the sync does.
					writeAccounts();

					// Connect new account and reset storage
					MapData currentMap = ((MainActivity) mActivity).getCurrentMap();
					currentMap.clear(CurrentUser.getUserProfile());
					currentMap.setSyncDate(null);
					((MainActivity) mActivity).getSyncManager().registerDataSyncObserver(new DatabaseSyncObserver() {

						@Override
						public void onSyncFinish(MapSyncException e, int progress) {

							// This runs even when the sync reports an error: the records are
							// re-read, the menu is rebuilt, and the observer then unregisters
							// itself so it fires only once.
							readAccounts();
							setupSpinner();
							mDroppyMenuPopup.hideAnimationCompleted(false);
							mCallback.success(null);
							((MainActivity) mActivity).getSyncManager().unregisterDataSyncObserver(this);
						}

						@Override
						public void onSyncCancelled() {

						}

						@Override
						public void onSyncStart() {

						}
					}).sync(currentMap, mActivity);

				}
				else {
					// The login reported success but no Parse user is signed in, so this is
					// reported as a failure.
					mCallback.failure(new Throwable("CurrentUser.parseUser() = null"));
				}
			}
		});
		AppNavigationManager.addFragment(mActivity, fragment, true);
	}

	/**
	 * Returns the live list, so callers' changes affect what is written and shown.
	 */
	public List<String[]> getSessionInfo() {
		return mSessionInfos;
	}

	public String getCurrentUserLoginName() {
		return mCurrentUserLoginName;
	}

	private HashMap<String, String> getUserPictureUrls() {
		// Returns null when no user is signed in or no profiles were cached; setupSpinner checks
		// for that. Profiles with no picture URL are skipped, and a repeated user id keeps the
		// last URL.
		if (CurrentUser.parseUser() != null && !Tools.isNullOrEmpty(mUserProfiles)) {
			HashMap<String, String> userImageUrls = new HashMap<>();

			for (MapUserProfile friend : mUserProfiles) {
				String url = friend.getPictureUrl();
				if (url != null) {
					userImageUrls.put(friend.getUserId(), url);
				}
			}
			return userImageUrls;
		}
		else {
			return null;
		}
	}
}

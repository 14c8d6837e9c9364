/*
 * Runs the screen where the current user edits their profile: onViewCreated fills the fields from
 * CurrentUser, then wires listeners that check alias changes against the server and keep the
 * pro-description counter updated. The save button calls save(), which settles the alias first and
 * then calls saveProfile(). saveProfile() copies the fields into mProfile and the Parse user,
 * saves both in the background, optionally uploads a new picture, and closes the screen. The
 * validity of the alias is kept as a Boolean tag on the alias EditText, keyed by that view's own
 * id: the TextWatcher writes it and save() reads it. dismiss() removes the fragment and then
 * notifies mCallback.
 */
package com.ralteno.mapstr.controllers.settings

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.AppNavigationManager
import com.ralteno.mapstr.controllers.generics.PictureChoosingFragment
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.user.UserManager
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.utils.graphic.Graphic
import com.ralteno.mapstr.utils.helpers.Log
import com.ralteno.mapstr.utils.helpers.Tools

import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Instances are built through the companion factories. newInstance sets only mCallback and
 * fromPopin() sets only the fromPopin flag, so a popin instance has no callback to notify. The
 * picture hooks (scalePictureAsSquare, setPictureSelector, isPictureModified, removeTempFiles,
 * onPictureSelected) come from PictureChoosingFragment.
 */
class ProfileEditFragment : PictureChoosingFragment() {


    /**
     * Main-thread handler used only to debounce alias availability checks. It is created inside
     * the mProfile block, together with the watcher that uses it.
     */
    private lateinit var mHandler: Handler
    /**
     * Last bitmap received in onPictureSelected. saveProfile uploads it only when
     * isPictureModified is true.
     */
    private var mPictureBitmap: Bitmap? = null
    /**
     * Profile read once in onViewCreated. When it is null, no fields are filled, save stays
     * disabled, and save() and saveProfile() do nothing.
     */
    private var mProfile: MapUserProfile? = null
    private var mCallback:Callback<Void>? = null
    /**
     * Set only by fromPopin(). It makes the email field take focus and opens the keyboard when the
     * view is created.
     */
    private var fromPopin: Boolean = false
    /**
     * Alias at load time. Typing a value equal to it, ignoring case, shows the OK tick without
     * asking the server.
     */
    private var mOriginalAlias: String? = null
    /**
     * Used only for the description counter, which shows 140 minus the current length. Nothing
     * here truncates the text, so 150 characters display -10.
     */
    private val MAX_COMMENT_CHARACTERS = 140

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_profile_edit, container, false)
        // Configures the picture chooser before onViewCreated attaches it to the profile image.
        scalePictureAsSquare(true)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        view.findViewById<View>(R.id.profile_back).setOnClickListener {
            dismiss()
        }

        view.findViewById<ImageView>(R.id.profile_save).setOnClickListener {
            save()
            // save() only starts the work, and most of it finishes asynchronously, so the keyboard
            // closes right after the save begins.
            Tools.closeKeyboard(context, view.findViewById<ImageView>(R.id.profile_save))
        }

        // Disable save button
        view.findViewById<ImageView>(R.id.profile_save).apply {
            // Stays unclickable when getUserProfile returns null, because clickability is only
            // restored inside the mProfile block below.
            isClickable = false
        }

        // Init picture selector
        view.findViewById<ImageView>(R.id.profile_image)?.let {
            setPictureSelector(it, false)
        }
        // Initialization of fields
        val user = CurrentUser.parseUser()
        // Every later step of initialisation and saving depends on this value being non-null.
        mProfile = CurrentUser.getUserProfile()

        mProfile?.apply {
            // Init profile picture
            setProfilePicture(this.pictureUrl)

            // Init first name
            view.findViewById<EditText>(R.id.user_firstname).setText(this.firstName)

            // Init last name
            view.findViewById<EditText>(R.id.user_lastname).setText(this.lastName)

            // Init email
            view.findViewById<EditText>(R.id.user_email).apply {
                // The email comes from the Parse user, not from the profile. saveProfile writes it
                // back to both the user's username and email.
                setText(user.email)
                if (fromPopin) {
                    Tools.openKeyboard(this@ProfileEditFragment.context, view.findViewById<EditText>(R.id.user_email))
                    view.findViewById<EditText>(R.id.user_email).requestFocus()
                }
            }

            // Init alias
            // add a tag in the view : the state of username
            view.findViewById<EditText>(R.id.user_alias).setText(this.alias)
            // Captured before any listener is attached, so later edits never change this reference
            // value.
            mOriginalAlias = this.alias
            // Enable save button
            view.findViewById<ImageView>(R.id.profile_save).apply {
                isClickable = true
            }
            // On focus loss the alias is lowercased. setText fires the TextWatcher again, so the
            // lowercased value is re-validated. If the old text was empty, the loaded alias is
            // restored, which matches mOriginalAlias and so shows the OK tick at once.
            view.findViewById<EditText>(R.id.user_alias).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    view.findViewById<EditText>(R.id.user_alias)?.text?.let {
                        view.findViewById<EditText>(R.id.user_alias)?.setText(it.toString().lowercase(Locale.getDefault()))
                        // Back to default username if EditText empty
                        if (it?.length == 0)
                            view.findViewById<EditText>(R.id.user_alias).setText(alias)
                    }
                }

            }

            // Test if username valid
            mHandler = Handler(Looper.getMainLooper())
            // Debounced availability check: every keystroke cancels the pending check and
            // schedules a new one. Only text left unchanged for 500 ms reaches
            // UserManager.isAliasAvailable.
            view.findViewById<EditText>(R.id.user_alias).addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                    // Clearing with null removes every pending runnable on this handler, which is
                    // only the previous check.
                    mHandler.removeCallbacksAndMessages(null)
                    // && binds tighter than ||, so the condition reads (progress bar exists and
                    // text is empty) or (text equals the original alias, any case). In both cases
                    // the OK tick shows and no request is made. The validity tag keeps whatever
                    // value it had before.
                    if (view.findViewById<ProgressBar>(R.id.progress) != null && charSequence.length == 0
                            || charSequence.toString().equals(mOriginalAlias, ignoreCase = true)) {
                        view.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                        view.findViewById<ImageView>(R.id.alias_tick).visibility = View.VISIBLE
                        view.findViewById<ImageView>(R.id.alias_tick).setImageResource(R.drawable.tick_ok)
                        return
                    } else {
                        view.findViewById<ImageView>(R.id.alias_tick).visibility = View.GONE
                        view.findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                    }

                    // One second in milliseconds divided by two, which gives 500 ms of debounce.
                    val delay = TimeUnit.SECONDS.toMillis(1) / 2
                    mHandler.postDelayed({
                        if (isDetached)
                            return@postDelayed
                        // The trim drops leading and trailing characters up to and including
                        // space, which covers control characters too.
                        val username = charSequence.toString().trim { it <= ' ' }
                        UserManager.isAliasAvailable(username, object : Callback<String>() {
                            override fun success(result: String) {
                                // Ignores a stale reply. If the field no longer holds the username
                                // that was checked (for example the user typed "bobby" while "bob"
                                // was in flight), the result is dropped and the newer check
                                // updates the UI.
                                if (isDetached || view.findViewById<EditText>(R.id.user_alias).text.toString().trim { it <= ' ' } != username)
                                    return
                                view.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                                view.findViewById<ImageView>(R.id.alias_tick).visibility = View.VISIBLE
                                view.findViewById<ImageView>(R.id.alias_tick).setImageResource(R.drawable.tick_ok)
                                // Marks the alias as usable. save() reads this tag with the same
                                // key before calling askForNewAlias.
                                view.findViewById<EditText>(R.id.user_alias).setTag(view.findViewById<EditText>(R.id.user_alias).id, true)
                            }

                            override fun failure(error: Throwable) {
                                if (isDetached || view.findViewById<EditText>(R.id.user_alias).text.toString().trim { it <= ' ' } != username)
                                    return
                                // Calls the base Callback failure handling before the fragment's
                                // own UI updates.
                                super.failure(error)
                                view.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                                view.findViewById<ImageView>(R.id.alias_tick).visibility = View.VISIBLE
                                view.findViewById<ImageView>(R.id.alias_tick).setImageResource(R.drawable.tick_not_ok)

                                // A false tag makes save() show the invalid-username toast instead
                                // of submitting.
                                view.findViewById<EditText>(R.id.user_alias).setTag(view.findViewById<EditText>(R.id.user_alias).id, false)
                                Log.d("ERROR: " + error.message)
                            }
                        })
                    }, delay)
                }

                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(editable: Editable) {}
            })

            // Default username valid
            view.findViewById<ImageView>(R.id.alias_tick).setImageResource(R.drawable.tick_ok)
            view.findViewById<ImageView>(R.id.alias_tick)?.apply {
                visibility = View.VISIBLE
            }
            view.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            view.findViewById<EditText>(R.id.user_alias).setTag(view.findViewById<EditText>(R.id.user_alias).id, true)

            // Tapping anywhere on the display-name row moves focus into the first-name field.
            view.findViewById<LinearLayout>(R.id.display_name_layout).setOnClickListener { view.findViewById<EditText>(R.id.user_firstname).requestFocus()}




            // If official we display the website and description zones
            if (this.accountType == MapUserProfile.AccountType.OFFICIAL) {
                view.findViewById<LinearLayout>(R.id.pro_account_container).apply {
                    visibility = View.VISIBLE
                }
                view.findViewById<EditText>(R.id.user_website).apply {
                    setText(website)
                }
                val descText = this.description
                view.findViewById<EditText>(R.id.user_desc).apply {
                    // The watcher is attached before setText, so the counter reflects the loaded
                    // description immediately. For example, a 40-character description shows 100.
                    addTextChangedListener(object: TextWatcher {
                        override fun afterTextChanged(s: Editable?) {}

                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                        @SuppressLint("SetTextI18n")
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            view.findViewById<TextView>(R.id.desc_char_left).text = "${MAX_COMMENT_CHARACTERS - (s?.length ?: 0)}"
                        }
                    })
                    setText(descText)
                }

                // Display badge PRO to indicate account is a pro account
                view.findViewById<LinearLayout>(R.id.last_name_container).visibility = View.GONE
                view.findViewById<ImageView>(R.id.pro_badge_display_name).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.ambassador_display_name).visibility = View.GONE
                view.findViewById<TextView>(R.id.first_name_label).setText(R.string.Name)

                // Making PRO badge disappear when focused on EditText then appearing it again
                view.findViewById<EditText>(R.id.user_firstname).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                    if (hasFocus)
                        view.findViewById<ImageView>(R.id.pro_badge_display_name).animate().alpha(0f)
                    else view.findViewById<ImageView>(R.id.pro_badge_display_name).animate().alpha(1f)
                }

                // If simple account we only display the firstname and lastname fields
            } else {

                // Display Ambassador badge
                if (this.isAmbassador) {
                    // Only non-official accounts reach this branch, so the ambassador badge never
                    // shows for official accounts.
                    view.findViewById<ImageView>(R.id.ambassador_display_name).visibility = View.VISIBLE
                } else {
                    view.findViewById<ImageView>(R.id.ambassador_display_name).visibility = View.GONE
                }

                view.findViewById<LinearLayout>(R.id.pro_account_container).visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.last_name_container).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.pro_badge_display_name).visibility = View.GONE
                view.findViewById<TextView>(R.id.first_name_label).setText(R.string.first_name)
            }
        }


    }


    /**
     * A null URL leaves the image as it is. requireView() is usable here because the only caller
     * is onViewCreated.
     */
    private fun setProfilePicture(pictureURL:String?) {
        // Profile image
        pictureURL?.apply {
            Graphic.loadUserImageUrlInto(activity,Uri.parse(this),requireView().findViewById(R.id.profile_image))
        }
    }


    /**
     * First sends an analytics event flagging which fields differ from their loaded values. It
     * then either asks the server for a new alias before calling saveProfile, or calls saveProfile
     * directly when the alias is unchanged or empty. Each branch returns after handing off, so
     * saveProfile runs at most once per press.
     */
    private fun save() {
        mProfile?.apply {
            // Create progress dialog
            val progress = Tools.getProgressDialog(activity, activity!!.getString(R.string.Saving___))
            progress.show()


            // Send the event
            Analytics.send(Event(Event.Type.ProfileInformationChanged,
                    "alias", if (requireView().findViewById<EditText>(R.id.user_alias).text.toString() == this.alias) "0" else "1",
                    "firstname", if (requireView().findViewById<EditText>(R.id.user_firstname).text.toString() == this.firstName) "0" else "1",
                    "lastname", if (requireView().findViewById<EditText>(R.id.user_lastname).text.toString() == this.lastName) "0" else "1",
                    "email", if (requireView().findViewById<EditText>(R.id.user_email).text.toString() == CurrentUser.getEmail()) "0" else "1"))



            requireView().findViewById<EditText>(R.id.user_alias)?.apply {
                text?.let {
                    if (it.toString().isNotEmpty()) {
                        // If alias has changed
                        if (!it.toString().lowercase(Locale.getDefault()).equals(mProfile!!.alias!!, ignoreCase = true)) {
                            // If username valid
                            if (requireView().findViewById<EditText>(R.id.user_alias)!!.getTag(requireView().findViewById<EditText>(R.id.user_alias)!!.id) as Boolean) {
                                // Sends the trimmed, lowercased alias. saveProfile is called only
                                // after the server accepts it. A rejection shows the already-used
                                // toast and leaves the rest of the profile unsaved.
                                UserManager.askForNewAlias(text.toString().trim { it <= ' ' }.lowercase(Locale.getDefault()), object : Callback<String>() {
                                    override fun success(result: String) {
                                        saveProfile(progress)
                                    }

                                    override fun failure(error: Throwable) {
                                        activity?.apply {
                                            Tools.toast(this, getString(R.string.this_username_is_already_used))
                                        }
                                        progress.dismiss()
                                    }
                                })
                                return
                                // If alias invalid
                            } else {
                                // getString needs an attached fragment, so when it is not added
                                // the method stops without dismissing the dialog.
                                if (!isAdded)
                                    return
                                Tools.toast(activity, getString(R.string.this_username_is_invalid))
                                progress.dismiss()
                                return
                            }
                            // alias does not change
                        } else {
                            saveProfile(progress)
                            return
                        }
                    }
                }
                // Back to default username if EditText empty
                if (this.text.toString().isNullOrEmpty()) {
                    requireView().findViewById<EditText>(R.id.user_alias).setText(mProfile?.alias)
                }

                saveProfile(progress)
                return
            }
        }
    }

    /**
     * Copies the form into mProfile and the Parse user, then chains the saves. On official
     * accounts, description, website and display name are written only when non-empty after
     * trimming, so clearing one of them keeps its old value. On simple accounts, first and last
     * name are written as typed, empty text included.
     */
    internal fun saveProfile(progress: ProgressDialog) {
        mProfile?.apply {

            // If the profile is official
            if (mProfile!!.isOfficial) {

                // Merge description into profile field
                requireView().findViewById<EditText>(R.id.user_desc)?.apply {
                    text.toString().trim { it <= ' ' }.let {
                        if (!it.isEmpty()) {
                            mProfile!!.put(MapUserProfile.KEY_DESCRIPTION, it)
                        }
                    }
                }

                // Merge website into profile field
                requireView().findViewById<EditText>(R.id.user_website)?.apply {
                    text.toString().trim { it <= ' ' }.let {
                        if (!it.isEmpty()) {
                            mProfile!!.website = it
                        }
                    }
                }

                // Merge display name into profile field
                requireView().findViewById<EditText>(R.id.user_firstname)?.apply {
                    text.toString().trim { it <= ' ' }.let {
                        if (it.isNotEmpty()) {
                            mProfile!!.displayName = it
                        }
                    }
                }
                // If the profile is simple
            } else {
                // Merge first name into profile field
                requireView().findViewById<EditText>(R.id.user_firstname)?.apply {
                    mProfile!!.firstName = text.toString()
                }
                // Merge last name into profile field
                requireView().findViewById<EditText>(R.id.user_lastname)?.apply {
                    mProfile!!.lastName = text.toString()
                }
            }

            // Merge email (here we use the username in Parse Server) into profile field
            requireView().findViewById<EditText>(R.id.user_email)?.apply {
                text.toString().let {
                    if (it.isNotEmpty() && Tools.isValidEmail(it.lowercase(Locale.getDefault()))) {
                        // The username keeps the email as typed, while the email field is stored
                        // lowercased.
                        CurrentUser.parseUser().username = it
                        CurrentUser.parseUser().email = it.lowercase(Locale.getDefault())
                    } else {
                        progress.dismiss()
                        Tools.highlightError(requireView().findViewById(R.id.user_email), true)
                        return
                    }
                }
            }

            // Parse Server profile save
            this.saveInBackground().onSuccessTask<Void> {
                // Parse Server User save
                CurrentUser.parseUser().saveInBackground()
            }.continueWithTask<Void> { task ->
                // If picture is changed
                if (this@ProfileEditFragment.isPictureModified) {
                    UserManager.saveCurrentUserPicture(mPictureBitmap, object : Callback<Void>() {
                        override fun success(result: Void?) {
                            if (progress.isShowing) progress.dismiss()
                            removeTempFiles()
                        }

                        override fun failure(error: Throwable) {
                            activity?.apply{
                                Tools.toast(this, getString(R.string.photo_error))
                            }
                        }
                    })
                    // If picture unchanged
                } else {
                    if (progress.isShowing) progress.dismiss()
                }

                // UI work is posted with runOnUiThread. When the activity is gone, neither the
                // error toast nor the dismissal happens.
                activity?.let {
                    it.runOnUiThread {
                        if (progress.isShowing) {
                            progress.dismiss()
                        }
                        // A failure of either save shows its message and keeps the screen open so
                        // the user can retry. Success closes it.
                        if (task.isFaulted) {
                            Tools.toast(activity, task.error.localizedMessage)
                        } else {
                            // Profile Updated !
                            dismiss()
                        }
                    }
                }


                // The continuation produces no further task, so the chain ends with a null result.
                null
            }
        }
    }

    /**
     * Removes the fragment first, then notifies the caller through mCallback.
     */
    internal fun dismiss() {
        AppNavigationManager.removeFragment(this as Fragment)
        handleFragmentCallBack()
    }

    /**
     * The preview shows a rounded copy, while the bitmap kept for upload is the one received.
     */
    override fun onPictureSelected(bitmap: Bitmap) {
        requireView().findViewById<ImageView>(R.id.profile_image)?.let{
            it.setImageBitmap(Graphic.getRoundedBitmap(bitmap))
        }
        mPictureBitmap = bitmap
    }

    /**
     * mCallback is null for popin instances. Any exception thrown by the callback is caught and
     * ignored, so dismissal always completes.
     */
    private fun handleFragmentCallBack() {
        try {
            mCallback?.success(null)
        } catch (e: Exception) {
        }

    }

    companion object {
        /**
         * Use this when the opener must be told once editing ends. The callback receives null on
         * success.
         */
        fun newInstance(callback: Callback<Void>): ProfileEditFragment {
            val f = ProfileEditFragment()
            f.mCallback = callback
            return f
        }
        /**
         * Use this when the screen should open with the email field focused. No callback is
         * attached.
         */
        fun fromPopin(): ProfileEditFragment {
            val f = ProfileEditFragment()
            f.fromPopin = true
            return f
        }
    }
}

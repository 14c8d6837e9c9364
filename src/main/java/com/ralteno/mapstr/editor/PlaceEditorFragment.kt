/*
 * Drives a full-screen form for creating, editing or copying a place. A companion factory sets the
 * mode, the map and the source place, and onViewCreated passes them to PlaceEditorViewModel and
 * starts the matching load. From then on the fragment reacts to the view model's state. When a
 * NEW, EDIT or CLONE state arrives with a place, onPlaceReady fills the fields, both tag lists and
 * the photo strip, then wires the buttons; a tag on the name field marks the view as bound, so
 * each view is filled once. Selected tags, the icon name and the to-try flag live in the view
 * model, while picked bitmaps wait in the picture picker until save passes them on with the field
 * values. Tag chips and photo views carry a MapTag, a URL or a Bitmap in their view tag, and the
 * lookup loops depend on that.
 */
package com.ralteno.mapstr.editor

import android.app.ProgressDialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.compose.material.Switch
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.fragment.app.viewModels

import com.ralteno.mapstr.R
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.controllers.place.IconChoiceFragment
import com.ralteno.mapstr.controllers.place.PlaceEditorFragmentEditViewCheckListener
import com.ralteno.mapstr.controllers.place.PlaceEditorFragmentNewTagListener
import com.ralteno.mapstr.controllers.place.PlaceEditorFragmentPhotoClickListener
import com.ralteno.mapstr.controllers.place.PlaceEditorFragmentTagClickListener
import com.ralteno.mapstr.controllers.place.PlaceEditorFragmentTagLongClickListener
import com.ralteno.mapstr.controllers.tags.AddModifyDialog
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.analytics.MapBundle
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapData
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapTag
import com.ralteno.mapstr.databinding.FragmentAddModifyBinding
import com.ralteno.mapstr.maps.viewmodel.LocationViewModel
import com.ralteno.mapstr.maps.viewmodel.MainViewModel
import com.ralteno.mapstr.utils.extensions.FullScreenDialogFragment
import com.ralteno.mapstr.utils.extensions.setImageFromURL
import com.ralteno.mapstr.utils.graphic.Graphic
import com.ralteno.mapstr.utils.helpers.Tools
import com.ralteno.mapstr.utils.picture.FragmentPicturePicker

import androidx.lifecycle.ViewModelProvider
import org.apmem.tools.layouts.FlowLayout

/**
 * Creates, edits or copies a place of a map. The place comes from PlaceEditorViewModel (built on
 * the backend for a new place or a copy) and is saved by it.
 */
class PlaceEditorFragment : FullScreenDialogFragment() {
    /**
     * Scoped to this fragment, so its state, tag selection and icon name outlive a rebuilt view.
     * The plain fields below do not: only the companion factories set them.
     */
    val viewModel: PlaceEditorViewModel by viewModels()
    /**
     * Throws if read before the view model has posted a place, so it is read only in code reached
     * after the form is bound.
     */
    val currentPlace: MapPlace get() = viewModel.currentPlace.value!!
    /**
     * Run on SAVED and on DELETED before the editor closes; clonePlace and create leave it null,
     * so nothing runs for them.
     */
    var onPlaceAdded: (() -> Unit)? = null
    /**
     * Suggested name for a new place; when set, it is shown in the name field instead of the
     * place's stored name.
     */
    private var futureName: String? = null
    /**
     * Used as is only on the first creation; once the view model holds a state, onViewCreated
     * copies the mode back from the view model.
     */
    private var mode = PlaceEditorViewModel.Mode.NEW_PLACE
    /**
     * Data the view model builds a new place from; only newPlace sets it.
     */
    private var dictionary: Map<*, *> = mapOf<String, Any>()
    private var sourcePlace: MapPlace? = null
    private var map: MapData? = null
    /**
     * Delegates to the view model, so a chosen icon is kept when the view is rebuilt.
     */
    var currentIconName: String
        get() = viewModel.currentIconName
        set(value) { viewModel.currentIconName = value }
    val photoToRemove get() = viewModel.photoToRemove
    val selectedTags get() = viewModel.selectedTags
    /**
     * Built in onCreate, before any view exists, because bindPhotos and onPictureSelected both use
     * it.
     */
    private lateinit var picturePicker: FragmentPicturePicker
    /**
     * Non-null only while the saving dialog is on screen.
     */
    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each picked picture comes back as a Bitmap through onPictureSelected.
        picturePicker = FragmentPicturePicker(this) { bitmap -> onPictureSelected(bitmap) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            = inflater.inflate(R.layout.fragment_add_modify, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a map (the fragment was restored by the system) there is nothing to edit.
        val editedMap = map ?: MainViewModel.userMap.value ?: return dismiss()
        // On the first run the factory's mode goes into the view model. On a rebuilt view, where a
        // state already exists, the mode is taken back from the view model instead.
        if (viewModel.currentState.value == null) viewModel.mode = mode else mode = viewModel.mode
        viewModel.map = editedMap
        Tools.setNonClickable(view)
        view.findViewById<View>(R.id.places_add_modify_back).setOnClickListener { dismissEditor() }
        view.findViewById<SwitchCompat>(R.id.places_add_modify_proximity)
            .setOnCheckedChangeListener(PlaceEditorFragmentEditViewCheckListener)
        // Premium users get no length limit. Other users see a remaining-character counter;
        // tapping it or its icon opens the subscription page.
        if (CurrentUser.getPremiumRights().unlimitedComment) {
            disableCommentSizeFilter()
        } else {
            view.findViewById<TextView>(R.id.places_add_modify_note_remain_length).setOnClickListener { onClickLength() }
            view.findViewById<ImageView>(R.id.places_add_modify_note_remain_icon).setOnClickListener { onClickLength() }
            view.findViewById<TextView>(R.id.places_add_modify_note).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    refreshRemainingCommentLength()
                }
            })
        }
        // Observing with the view's lifecycle replays the current state to a rebuilt view. That
        // view binds the form again, because its fresh name field carries no tag.
        viewModel.currentState.observe(viewLifecycleOwner) { state -> onStateChanged(state) }
        // Only EDIT goes straight to the form. NEW builds the place from dictionary, and CLONE
        // copies the source by objectId; both go through the backend first.
        if (viewModel.currentState.value == null) {
            when (mode) {
                // EDIT and CLONE need sourcePlace; editPlace, clonePlace and create set it, and
                // newPlace does not.
                PlaceEditorViewModel.Mode.EDIT_PLACE -> viewModel.edit(requireContext(), sourcePlace!!)
                PlaceEditorViewModel.Mode.CLONE_PLACE -> viewModel.copy(requireContext(), sourcePlace!!)
                PlaceEditorViewModel.Mode.NEW_PLACE -> viewModel.create(requireContext(), futureName, dictionary)
            }
        }
    }

    private fun onStateChanged(state: PlaceEditorViewModel.State) {
        // Bound again on every state, against whichever view is current.
        val binding = FragmentAddModifyBinding.bind(requireView())
        // Only LOADING shows the spinner; every other state hides it, including states the when
        // below ignores.
        binding.placesAddModifyProgress.visibility =
            if (state == PlaceEditorViewModel.State.LOADING) View.VISIBLE else View.GONE
        when (state) {
            PlaceEditorViewModel.State.NEW, PlaceEditorViewModel.State.EDIT, PlaceEditorViewModel.State.CLONE -> {
                // The place may be posted after the state: wait for it.
                if (viewModel.currentPlace.value == null) {
                    // While the place is missing, one observer is added for each such state. The
                    // name-field tag check makes sure only the first arrival of the place binds
                    // the form.
                    viewModel.currentPlace.observe(viewLifecycleOwner) { if (it != null && binding.placesAddModifyName.tag == null) onPlaceReady() }
                } else if (binding.placesAddModifyName.tag == null) onPlaceReady()
            }
            // Without a place there is nothing to edit, so the editor closes after the toast.
            PlaceEditorViewModel.State.LOADING_FAILED -> {
                Tools.toast(requireContext(), getString(R.string.ooooops_something_went_wrong))
                dismiss()
            }
            PlaceEditorViewModel.State.PROCESSING -> showSaveProgressDialog()
            PlaceEditorViewModel.State.SAVED -> onPlaceSaved()
            PlaceEditorViewModel.State.DELETED -> {
                hideProgressDialog()
                onPlaceAdded?.invoke()
                dismiss()
            }
            // The editor stays open with its input, and the save button becomes clickable again.
            PlaceEditorViewModel.State.ERROR -> {
                hideProgressDialog()
                Tools.toast(requireContext(), viewModel.lastError)
            }
            else -> {}
        }
    }

    /**
     * Assigning filters replaces every filter the comment field had, including any length cap from
     * the layout, with one bounded by Int.MAX_VALUE.
     */
    private fun disableCommentSizeFilter() {
        val length = requireView().findViewById<TextView>(R.id.places_add_modify_note_remain_length)
        length.visibility = View.GONE
        val icon = requireView().findViewById<ImageView>(R.id.places_add_modify_note_remain_icon)
        icon.visibility = View.GONE
        val comment = requireView().findViewById<TextView>(R.id.places_add_modify_note)
        comment.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(Int.MAX_VALUE))
    }

    /**
     * Opens the subscription page (the app's own, reached through the navigation graph); the
     * editor, a full-screen dialog over it, is closed first so the page is seen.
     */
    private fun onClickLength() {
        val main = activity as? MainActivity ?: return
        dismissEditor()
        main.navController.navigate(NavGraphDirections.actionGlobalSubscriptionFragment())
    }

    /**
     * The buttons are wired only here, so save, icon choice and tag creation cannot run before a
     * place exists.
     */
    private fun onPlaceReady() {
        bindMapPlaceToUI()
        addAllTagsViews()
        requireView().findViewById<TextView>(R.id.places_add_modify_create_new_tag).setOnClickListener { createNewTag() }
        requireView().findViewById<View>(R.id.places_add_modify_save).setOnClickListener { save() }
        requireView().findViewById<ImageView>(R.id.places_add_modify_icon).setOnClickListener { dispatchChangePlaceLogoIntent() }
        // Only a place already on the map can be deleted.
        requireView().findViewById<View>(R.id.places_add_modify_delete_button).apply {
            visibility = if (mode == PlaceEditorViewModel.Mode.EDIT_PLACE) View.VISIBLE else View.GONE
            setOnClickListener {
                // Deletion asks for confirmation first. The view model's DELETED state then runs
                // onPlaceAdded and closes the editor.
                Tools.showDialogOkCancel(requireContext(), null, getString(R.string.delete_place), R.string.Delete,
                    { _, _ -> viewModel.delete(requireContext()) }, null)
            }
        }
    }

    private fun bindMapPlaceToUI() {
        val binding = FragmentAddModifyBinding.bind(requireView())
        // Marks the form as bound, so a later state change does not bind it twice.
        binding.placesAddModifyName.tag = currentPlace
        // futureName wins over the stored name: newPlace(map, dict, "Cafe", ...) shows "Cafe"
        // whatever name the created place has.
        requireView().findViewById<EditText>(R.id.places_add_modify_name).setText(futureName ?: currentPlace.name)
        requireView().findViewById<EditText>(R.id.places_add_modify_address).setText(currentPlace.address)
        // The icon comes from the view model's name, not from the place, so a choice made before a
        // rebuilt view is kept.
        requireView().findViewById<ImageView>(R.id.places_add_modify_icon).setImageDrawable(
            Graphic.getIconDrawable(context, currentIconName)
        )
        requireView().findViewById<EditText>(R.id.places_add_modify_note).setText(currentPlace.userComment)
        refreshRemainingCommentLength()
        requireView().findViewById<EditText>(R.id.places_add_modify_phone).setText(currentPlace.phoneNumber)
        requireView().findViewById<EditText>(R.id.places_add_modify_website).setText(currentPlace.webSite)
        requireView().findViewById<SwitchCompat>(R.id.places_add_modify_private).isChecked = currentPlace.isPrivate
        requireView().findViewById<SwitchCompat>(R.id.places_add_modify_proximity).isChecked = currentPlace.isToNotify
        // The to-try switch is a Compose Switch. It starts from viewModel.toTry (true when unset)
        // and writes each change back there, where canSave reads it.
        binding.placesAddModifyToTrySwitch.setContent {
            // remember keeps the checked value across recompositions of this content.
            var checked by remember { mutableStateOf(viewModel.toTry.value ?: true) }
            Switch(checked = checked, onCheckedChange = { checked = it; viewModel.toTry.value = it })
        }
        // In CLONE mode, tags are bound only when the view model already holds a selection; the
        // place's own tagsToDisplay are never shown. Other modes show the kept selection if there
        // is one, else the place's tags.
        if (mode != PlaceEditorViewModel.Mode.CLONE_PLACE || selectedTags.isNotEmpty()) {
            val tagsToBind = if (selectedTags.isEmpty()) currentPlace.tagsToDisplay else selectedTags.values.toList()
            for (tag in tagsToBind) {
                // addPlaceTag returns early for an id already in selectedTags, so each entry is
                // removed, its chip is built, and then it is put back. The loop runs over a
                // toList() copy, so the map can change during it. Example: a rebuilt view with {a,
                // b} selected gets one chip for each, and both stay selected.
                selectedTags.remove(tag.objectId)
                addPlaceTag(tag, false)
                selectedTags[tag.objectId] = tag
            }
            // Photos are bound in both branches.
            bindPhotos()
        } else {
            bindPhotos()
        }

    }

    private fun bindPhotos() {
        // The upload button is appended first. Later stored photos follow it, and picked ones are
        // inserted right after it (see addImageView).
        val button = addImageView(false)
        button.setImageDrawable(Graphic.getDrawable(context, R.drawable.upload_image_icon))
        picturePicker.setPictureSelector(button, true)
        // The upload button's placeholder picture carries its word over it (not clickable).
        (button.parent as ViewGroup).addView(TextView(context).apply {
            setText(R.string.add_a_photo); setTextColor(android.graphics.Color.WHITE)
        }, android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        // Stored photos carry their URL as view tag, which sets them apart from picked ones tagged
        // with a Bitmap. Static map pictures are left out.
        for (url in currentPlace.photosUrls) {
            if (Tools.isStaticMapPicture(url)) continue
            val image = addImageView(false)
            image.tag = url
            image.setImageFromURL(url)
        }
    }

    private fun refreshRemainingCommentLength() {
        val length = requireView().findViewById<TextView>(R.id.places_add_modify_note_remain_length)
        // Remaining = comment_max_length minus the current length. With a limit of 200 and 150
        // characters typed, the counter shows 50.
        val maxCommentSize = resources.getInteger(R.integer.comment_max_length)
        val currentCommentSize = requireView().findViewById<TextView>(R.id.places_add_modify_note).text.length
        length.text = String.format("%s",
            (maxCommentSize - currentCommentSize))
    }

    /**
     * Any earlier dialog is closed first so only one is shown. The save button stays disabled
     * until hideProgressDialog() runs.
     */
    private fun showSaveProgressDialog() {
        hideProgressDialog()
        val saveButton = requireView().findViewById<View>(R.id.places_add_modify_save)
        // Disabled at once, so a second tap cannot start another save while one is running.
        saveButton.isClickable = false
        val dialog: ProgressDialog = Tools.getProgressDialog(requireContext(), resources.getString(R.string.Saving___))
        // The dialog is shown only over a live activity; otherwise progressDialog stays null and
        // there is nothing to dismiss later.
        if (activity != null && !requireActivity().isFinishing) {
            dialog.setCancelable(false)
            dialog.show()
            progressDialog = dialog
        }
    }

    private fun hideProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
        // The view lookup is null-safe, so hiding also works after the view is gone.
        val saveButton = view?.findViewById<View>(R.id.places_add_modify_save)
        saveButton?.setClickable(true)
    }

    /**
     * The chosen name is stored through currentIconName and flagged with iconEdited. The image is
     * updated only if the view still exists.
     */
    private fun dispatchChangePlaceLogoIntent() {
        Analytics.send(Event.Type.ButtonChangePlaceIcon)
        IconChoiceFragment.newInstance { result ->
            view?.findViewById<ImageView>(R.id.places_add_modify_icon)?.let {
                it.setImageDrawable(Graphic.getIconDrawable(requireContext(), result))
            }
            currentIconName = result
            viewModel.iconEdited = true
        }.show(childFragmentManager, null)
    }

    private fun onPictureSelected(bitmap: Bitmap) {
        // A picture delivered after the fragment has left its activity is dropped.
        if (activity == null) return
        // true inserts it right after the upload button, so the newest pick is shown first.
        val view = addImageView(true)
        view.setImageBitmap(bitmap)
        // The tag is the bitmap, so a removal can find it in the picker's list.
        view.tag = bitmap
    }

    /** Drops a picked photo that was not saved yet. */
    fun removePictureToSave(bitmap: Bitmap) {
        // The bitmap passed here is the one stored as the photo view's tag in onPictureSelected.
        picturePicker.photoToSave.remove(bitmap)
    }

    private fun dismissEditor() {
        // For NEW and CLONE the backend has already created a place. Leaving the editor deletes it
        // in the background while its addedBy is still null; EDIT never deletes.
        viewModel.currentPlace.value?.let {
            if (mode != PlaceEditorViewModel.Mode.EDIT_PLACE && it.addedBy == null) it.deleteInBackground()
        }
        // The keyboard is closed through the save button's window before dismissing.
        Tools.closeKeyboard(context, requireView().findViewById(R.id.places_add_modify_save))
        dismiss()
    }

    internal fun addAllTagsViews() {
        // Without a context, nothing is added.
        if (context == null) return
        // Unnamed and deleted tags are skipped.
        for (mapTag in viewModel.map.mapTags.sortedBy { it.name.lowercase() }) {
            if (mapTag.name.isNullOrEmpty() || mapTag.isDeleted || mapTag.isToTry) continue
            addOneTagView(mapTag, null)
        }
    }

    /**
     * A null position appends the chip; this file only passes null.
     */
    private fun addOneTagView(mapTag: MapTag, position: Int?) {
        if (context == null) return
        val view: View = LayoutInflater.from(context).inflate(R.layout.tag, null)
        view.tag = mapTag
        // Child 0 of the tag layout is its name text.
        val name = (view as ViewGroup).getChildAt(0) as TextView
        name.text = mapTag.name
        name.background = Graphic.roundedCornersRectangle(mapTag.color, 8.0f)
        setTagClickListener(view)
        setTagLongClickListener(view)
        position?.let {
            requireView().findViewById<FlowLayout>(R.id.places_add_modify_all_tags).addView(view, it)
        } ?: run {
            requireView().findViewById<FlowLayout>(R.id.places_add_modify_all_tags).addView(view)
        }
    }

    private fun setTagClickListener(view: View) {
        // addPlaceTag must run before the put, because it does nothing for an id already in
        // selectedTags. Tapping a tag already chosen adds no chip but still sets tagsEdited.
        view.setOnClickListener {
            val tag = it.tag as MapTag
            addPlaceTag(tag, true)
            selectedTags[tag.objectId] = tag
            viewModel.tagsEdited = true
        }
    }

    private fun setTagLongClickListener(view: View) {
        view.setOnLongClickListener(PlaceEditorFragmentTagLongClickListener(this))
    }

    /**
     * The tag is removed in the view model, from the all-tags list and from the chosen chips. Both
     * view lookups go by name, not by objectId.
     */
    internal fun onTagDeleted(mapTag: MapTag) {
        viewModel.deleteTag(mapTag)
        Log.i("PlaceEditor", "delete=" + mapTag.name)
        hideDeletedTag(mapTag)
        // Index 0 of the chosen-tags row is skipped, as in showModifiedTag. Only the first chip
        // with a matching name is removed.
        for (i in 1 until requireView().findViewById<LinearLayout>(R.id.places_add_modify_place_tags).childCount) {
            val childView = requireView().findViewById<LinearLayout>(R.id.places_add_modify_place_tags).getChildAt(i)
            val selectedTag = childView.getTag() as MapTag
            val name = selectedTag.name
            if (mapTag.name == name) {
                selectedTags.remove(mapTag.objectId)
                requireView().findViewById<LinearLayout>(R.id.places_add_modify_place_tags).removeViewAt(i)
                break
            }
        }
    }

    internal fun onTagChanged(mapTag: MapTag, fromName: String, fromColor: Int) {
        val toName = mapTag.name
        val toColor = mapTag.color
        // The name is replaced first so that replaceTagColor can look the tag up under its new
        // name (toName).
        // Every place of the map holds its own copy of the tag: all take the change.
        (viewModel.map.mapPlaces + currentPlace).distinct().forEach { place ->
            if (toName != fromName) place.replaceTagName(fromName, toName)
            // distinct above processes currentPlace once even when it is also among mapPlaces.
            // Example: same name, colour red to blue, so only replaceTagColor runs, once per
            // place.
            if (toColor != fromColor) place.replaceTagColor(toName, fromColor, toColor)
        }
        // The chips on screen in both lists then take the new name and colour.
        showModifiedTag(mapTag, toName, toColor)
    }

    private fun hideDeletedTag(mapTag: MapTag) {
        // Matches the text each chip shows against mapTag.name, and removes only the first match.
        // Children that are not view groups are skipped.
        for (i in 0 until requireView().findViewById<FlowLayout>(R.id.places_add_modify_all_tags).childCount) {
            val childView = requireView().findViewById<FlowLayout>(R.id.places_add_modify_all_tags).getChildAt(i)
            if (childView !is ViewGroup) continue
            val tagView = childView as ViewGroup
            val name = (tagView.getChildAt(0) as TextView).text.toString()
            if (name == mapTag.name) {
                requireView().findViewById<FlowLayout>(R.id.places_add_modify_all_tags).removeView(tagView)
                break
            }
        }
    }

    private fun showModifiedTag(mapTag: MapTag, name: String, color: Int) {
        // In the all-tags list the chip is found by objectId, and its name text carries the
        // colour. In the chosen row (from index 1), the colour sits on the inner group, as
        // addPlaceTag builds it.
        for (i in 0 until requireView().findViewById<FlowLayout>(R.id.places_add_modify_all_tags).childCount) {
            val childView = requireView().findViewById<FlowLayout>(R.id.places_add_modify_all_tags).getChildAt(i)
            val tagView = childView as ViewGroup
            val tag = tagView.tag as MapTag
            val objectId = tag.objectId
            if (mapTag.objectId != objectId) continue
            val tagName = tagView.getChildAt(0)
            tagName as TextView
            tagName.text = name
            tagName.background = Graphic.roundedCornersRectangle(color, 8.0f)
            break
        }
        for (i in 1 until requireView().findViewById<LinearLayout>(R.id.places_add_modify_place_tags).childCount) {
            val childView = requireView().findViewById<LinearLayout>(R.id.places_add_modify_place_tags).getChildAt(i)
            val tagView = childView as ViewGroup
            val tag = tagView.tag  as MapTag
            val objectId = tag.objectId
            if (mapTag.objectId != objectId) continue
            val tagInner: ViewGroup = tagView.getChildAt(0) as ViewGroup
            tagInner.background = Graphic.roundedCornersRectangle(color, 8.0f)
            val tagName: TextView = tagInner.getChildAt(0) as TextView
            tagName.text = name
            break
        }
    }

    private fun addPlaceTag(mapTag: MapTag, doScroll: Boolean) {
        // Inflated before the duplicate check; for a tag already chosen, nothing is added.
        val tagView = LayoutInflater.from(activity as Context).inflate(R.layout.tag_delete, null) as ViewGroup
        if (selectedTags.containsKey(mapTag.objectId)) return // do nothing if the tag is already selected
        val tagInner: ViewGroup = tagView.getChildAt(0) as ViewGroup
        tagInner.background = Graphic.roundedCornersRectangle(mapTag.color, 8.0f)
        // A tag with notification switches proximity on. This code never switches it off again.
        if (mapTag.isToNotify)
            requireView().findViewById<SwitchCompat>(R.id.places_add_modify_proximity).isChecked = true
        tagView.setOnClickListener(PlaceEditorFragmentTagClickListener(this, mapTag))
        setTagLongClickListener(tagView)
        (tagInner.getChildAt(0) as TextView).text = mapTag.name
        (tagInner.getChildAt(1) as ImageView).setImageResource(R.drawable.tag_delete)
        tagView.tag  = mapTag
        requireView().findViewById<LinearLayout>(R.id.places_add_modify_place_tags).addView(tagView)
        // The "choose at least one" hint is hidden once any chip exists.
        requireView().findViewById<TextView>(R.id.places_add_modify_tags_choose_at_least_one).visibility = View.INVISIBLE
        // The scroll to the row's right end runs after the default animation duration. It does
        // nothing if the view is gone by then.
        if (doScroll) {
            requireView().findViewById<LinearLayout>(R.id.places_add_modify_place_tags)
                .postDelayed({
                    view
                        ?.findViewById<HorizontalScrollView>(R.id.places_add_modify_tags_list_container)
                        ?.fullScroll(View.FOCUS_RIGHT)
                },
                    resources.getInteger(R.integer.default_animation_duration).toLong()
                )
        }
    }

    private fun createNewTag(){
        // Creating a tag needs a network connection; without one, only a toast is shown.
        if (!Tools.isNetworkConnected(context)) {
            Tools.toast(activity as Context, resources.getString(R.string.you_need_a_network_connection))
            return
        }
        Analytics.record(Event.Type.TagEdited, "source", MapBundle("place_edit"))
        // The dialog starts from the current icon name, and its result comes back through
        // PlaceEditorFragmentNewTagListener.
        AddModifyDialog(requireContext(), null, null,
            currentIconName, PlaceEditorFragmentNewTagListener(this)
        ).show()
    }

    internal fun showAddedTag(mapTag: MapTag){
        if (view == null) return
        // The whole all-tags list is rebuilt so the new tag appears in sorted order. The tag is
        // then chosen, with the chip built before the put, as in setTagClickListener.
        requireView().findViewById<FlowLayout>(R.id.places_add_modify_all_tags).removeAllViews()
        addAllTagsViews()
        addPlaceTag(mapTag, true)
        selectedTags[mapTag.objectId] = mapTag
        viewModel.tagsEdited = true
    }

    private fun addImageView(firstPosition: Boolean): ImageView {
        val itemView = LayoutInflater.from(activity as Context).inflate(R.layout.photo_item, null) as ViewGroup
        val image: ImageView = itemView.getChildAt(0) as ImageView
        // Child 0 of photo_item is the image, and generateViewId gives each image its own id.
        image.id = View.generateViewId()
        if (firstPosition) {
            // Example: a container holding only the upload button (one child) gets a picked photo
            // at index 1; an empty container gets it at index 0.
            requireView().findViewById<LinearLayout>(R.id.places_add_modify_photos_container).addView(
                itemView, if (requireView().findViewById<LinearLayout>(R.id.places_add_modify_photos_container).getChildCount() > 0) 1 else 0)
        } else {
            requireView().findViewById<LinearLayout>(R.id.places_add_modify_photos_container).addView(itemView)
        }
        // The count is taken after insertion, so the first view added (the upload button in
        // bindPhotos) gets no photo click listener, and every later view gets one.
        if (requireView().findViewById<LinearLayout>(R.id.places_add_modify_photos_container).childCount > 1) {
            image.setOnClickListener(PlaceEditorFragmentPhotoClickListener(this))
        }
        return image
    }

    /**
     * Checks name, then address, then tags, and stops at the first failure.
     */
    private fun canSave(): Boolean {
        // isNullOrEmpty only: a name made of spaces passes.
        if (requireView().findViewById<EditText>(R.id.places_add_modify_name).text.isNullOrEmpty()) {
            Tools.toast(context, resources.getString(R.string.add_place_name))
            return false
        }
        if (requireView().findViewById<EditText>(R.id.places_add_modify_address).text.isNullOrEmpty()) {
            Tools.toast(context, resources.getString(R.string.add_place_address))
            return false
        }
        // A to-try place may be saved without tags.
        if (selectedTags.isEmpty() && viewModel.toTry.value != true) {
            Tools.toast(context, resources.getString(R.string.you_should_add_at_least_one_tag))
            return false
        }
        return true
    }

    private fun save() {
        // The keyboard closes even when validation fails.
        Tools.closeKeyboard(activity, requireView().findViewById(R.id.places_add_modify_name))
        if (canSave()) onCurrentPlaceReadyToBeSaved()
    }

    private fun onCurrentPlaceReadyToBeSaved() {
        val name = requireView().findViewById<EditText>(R.id.places_add_modify_name).text.toString()
        val address = requireView().findViewById<EditText>(R.id.places_add_modify_address).text.toString()
        val phone = requireView().findViewById<EditText>(R.id.places_add_modify_phone).text.toString()
        val website = requireView().findViewById<EditText>(R.id.places_add_modify_website).text.toString()
        // If add_modify_article is absent from the layout, the source URL is empty.
        val sourceUrl = requireView().findViewById<EditText>(R.id.add_modify_article)?.text?.toString() ?: ""
        val comment = requireView().findViewById<TextView>(R.id.places_add_modify_note).text.toString()
        // A null stored comment counts as empty: null with an empty field gives false, and "" with
        // "Nice" typed gives true.
        viewModel.commentEdited = comment != (currentPlace.userComment ?: "")
        // Picked bitmaps are passed as a list; the location comes from the activity-scoped
        // LocationViewModel. The outcome arrives as a state change, handled in onStateChanged.
        viewModel.save(requireContext(), name, address, phone, website, sourceUrl, comment,
            requireView().findViewById<SwitchCompat>(R.id.places_add_modify_private).isChecked,
            requireView().findViewById<SwitchCompat>(R.id.places_add_modify_proximity).isChecked,
            picturePicker.photoToSave.toList(),
            ViewModelProvider(requireActivity()).get(LocationViewModel::class.java).effectiveLocation)
    }

    private fun onPlaceSaved() {
        hideProgressDialog()
        // Close the screens that led here, then this editor.
        onPlaceAdded?.invoke()
        // Guarded so the editor still closes when no view exists.
        if (view != null) Tools.closeKeyboard(context, requireView().findViewById(R.id.places_add_modify_save))
        dismiss()
    }

    /** The older screens' modes, as the view model names them. */
    enum class Mode(val editorMode: PlaceEditorViewModel.Mode) { EDIT(PlaceEditorViewModel.Mode.EDIT_PLACE) }

    /**
     * The factories keep their values in plain fields, not in arguments, so those values exist
     * only in the instance built here.
     */
    companion object {
        /**
         * Mode stays NEW_PLACE; the place is only set once the backend returns the created place.
         * onClose runs once the place is saved.
         */
        fun newPlace(map: MapData, dictionary: Map<*, *>, placeName: String?, onClose: () -> Unit): PlaceEditorFragment {
            val fragment = PlaceEditorFragment()
            fragment.map = map
            fragment.dictionary = dictionary
            fragment.futureName = placeName
            fragment.onPlaceAdded = onClose
            return fragment
        }

        /**
         * onSaved also runs after a delete, because DELETED calls onPlaceAdded too.
         */
        fun editPlace(map: MapData, place: MapPlace, onSaved: () -> Unit): PlaceEditorFragment {
            val fragment = PlaceEditorFragment()
            fragment.mode = PlaceEditorViewModel.Mode.EDIT_PLACE
            fragment.map = map
            fragment.sourcePlace = place
            fragment.onPlaceAdded = onSaved
            return fragment
        }

        /**
         * The given place is only the source: the view model copies it on the backend by its
         * objectId, into the current user's map.
         */
        fun clonePlace(place: MapPlace): PlaceEditorFragment {
            // No map and no callback are set: onViewCreated falls back to MainViewModel.userMap,
            // and nothing runs on save.
            val fragment = PlaceEditorFragment()
            fragment.mode = PlaceEditorViewModel.Mode.CLONE_PLACE
            fragment.sourcePlace = place
            return fragment
        }

        /** The older screens' name for [clonePlace]; the copy needs no more than the place. */
        fun createCopyOf(place: MapPlace, from: IMapProfile?) = clonePlace(place)

        /** The older screens open a place of the user's map (the one MainViewModel holds). */
        fun create(mode: Mode, place: MapPlace) = PlaceEditorFragment().apply {
            // Like clonePlace, this sets no map and no callback. EDIT, the enum's only constant,
            // maps to EDIT_PLACE.
            this.mode = mode.editorMode
            sourcePlace = place
        }
    }


}

package com.ralteno.mapstr.controllers.place

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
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
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat

import bolts.Task

import com.crashlytics.android.Crashlytics
import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.AppNavigationManager
import com.ralteno.mapstr.controllers.generics.PictureChoosingFragment
import com.ralteno.mapstr.controllers.main.MainActivity
import com.ralteno.mapstr.controllers.premium.SubscriptionFragment
import com.ralteno.mapstr.controllers.tags.AddModifyDialog
import com.ralteno.mapstr.controllers.tooltips.BubbleTextView
import com.ralteno.mapstr.controllers.tooltips.place.ChangePlaceIconTooltip
import com.ralteno.mapstr.controllers.tooltips.tag.EditOrDeleteTagTooltip
import com.ralteno.mapstr.controllers.tooltips.welcome.ChooseOrCreateTagTooltip
import com.ralteno.mapstr.controllers.tooltips.welcome.SavePlaceTooltip
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.analytics.MapBundle
import com.ralteno.mapstr.core.analytics.Property
import com.ralteno.mapstr.core.indexing.AppIndexingManager
import com.ralteno.mapstr.core.tag.TagManager
import com.ralteno.mapstr.core.tooltips.TooltipsManager
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.data.MapTag
import com.ralteno.mapstr.data.parse.PlaceServices
import com.ralteno.mapstr.utils.graphic.Graphic
import com.ralteno.mapstr.utils.helpers.ParseObservable
import com.ralteno.mapstr.utils.helpers.Tools
import com.parse.ParseFile
import com.parse.ParseGeoPoint

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import kotlin.concurrent.thread

import org.apmem.tools.layouts.FlowLayout

class PlaceEditorFragment : PictureChoosingFragment(), AppNavigationManager.BackableFragment {
    lateinit var currentPlace: MapPlace
    var onPlaceAdded: (() -> Unit)? = null
    private var futureName: String? = null
    private var source: IMapProfile? = null
    private var mode = Mode.NEW
    private var dictionary: Map<String, Any> = mapOf()
    var currentIconName = "generic"
    var photoToRemove = mutableListOf<String>()
    var selectedTags = mutableMapOf<String, MapTag>()
    private val tagsToDelete: MutableList<MapTag> = ArrayList<MapTag>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            = inflater.inflate(R.layout.fragment_add_modify, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity).placeEditorFragment = this
        Tools.setNonClickable(view)
        view.findViewById<View>(R.id.places_add_modify_back).setOnClickListener { dismiss() }
        view.findViewById<SwitchCompat>(R.id.places_add_modify_proximity)
            .setOnCheckedChangeListener(ProximityCheckedChangeListener())
        // Users with unlimited comments get no counter. Everyone else sees the remaining length,
        // and tapping it opens the subscription page.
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
        // Only EDIT with a place already set goes straight to the form. NEW builds the place from
        // dictionary, and CLONE copies currentPlace by objectId; both go through the backend
        // first.
        if (this::currentPlace.isInitialized && mode == Mode.EDIT)
            onPlaceReady()
        else createPlaceFromBackend()
    }

    private fun disableCommentSizeFilter() {
        val length = requireView().findViewById<TextView>(R.id.places_add_modify_note_remain_length)
        length.visibility = View.GONE
        val icon = requireView().findViewById<ImageView>(R.id.places_add_modify_note_remain_icon)
        icon.visibility = View.GONE
        val comment = requireView().findViewById<TextView>(R.id.places_add_modify_note)
        // Replaces the layout's input filters with an Int.MAX_VALUE length filter, which lifts the
        // comment limit.
        comment.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(Int.MAX_VALUE))
    }

    /**
     * disableCommentSizeFilter is handed to SubscriptionFragment as its callback, so the limit is
     * lifted once that page calls it.
     */
    private fun onClickLength() {
        AppNavigationManager.addFragment(activity, SubscriptionFragment.newInstance(
            SubscriptionFragment.SliderPage.COMMENT,
            this::disableCommentSizeFilter
        ))
    }

    private fun onPlaceReady() {
        bindMapPlaceToUI()
        addAllTagsViews()
        requireView().findViewById<TextView>(R.id.places_add_modify_create_new_tag).setOnClickListener { createNewTag() }
        requireView().findViewById<ImageView>(R.id.places_add_modify_save).setOnClickListener { save() }
        requireView().findViewById<ImageView>(R.id.places_add_modify_icon).setOnClickListener { dispatchChangePlaceLogoIntent() }
    }

    private fun createPlaceFromBackend() {
        getCreateObservableFromMode()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = { place ->
                if (!isDetached && view?.findViewById<EditText>(R.id.places_add_modify_name) != null) {
                    currentPlace = place
                    onPlaceReady()
                }
            },
                onError = {
                    Crashlytics.log("createPlaceFromDictionary error: " + it.localizedMessage)
                    Crashlytics.logException(Throwable("Could not createPlaceFromDictionary"))
                    context?.let {
                        Tools.toast(it, it.getString(R.string.ooooops_something_went_wrong))
                    }
                    AppNavigationManager.removeFragment(this)
                })
    }

    private fun getCreateObservableFromMode(): Observable<MapPlace> = when(mode) {
        Mode.CLONE -> PlaceServices.copyPlace(currentPlace.objectId)
        else -> {
            // An entry under "locationId" means the coordinates must come from geocoding, which
            // requires an "address" String entry and a result with a location. The coordinates go
            // into a copy, so dictionary itself is never changed.
            if (dictionary.containsKey("locationId")) {
                PlaceServices.geocodeAddress(dictionary.get("address") as String)
                    .flatMap {
                        val newDico = dictionary.toMutableMap()
                        newDico["location"] = mapOf("longitude" to it.location!!.longitude, "latitude" to it.location!!.latitude)
                        PlaceServices.createFromDictionary(newDico)
                    }
            } else {
                PlaceServices.createFromDictionary(dictionary)
            }
        }
    }

    private fun bindMapPlaceToUI() {
        // A name given to create() overrides the stored name.
        requireView().findViewById<EditText>(R.id.places_add_modify_name).setText(futureName ?: currentPlace.name)
        requireView().findViewById<EditText>(R.id.places_add_modify_address).setText(currentPlace.address)
        currentIconName = currentPlace.getIconName(context)
        requireView().findViewById<ImageView>(R.id.places_add_modify_icon).setImageDrawable(
            Graphic.getIconDrawable(context, currentIconName)
        )
        requireView().findViewById<EditText>(R.id.places_add_modify_note).setText(currentPlace.userComment)
        refreshRemainingCommentLength()
        requireView().findViewById<EditText>(R.id.places_add_modify_phone).setText(currentPlace.phoneNumber)
        requireView().findViewById<EditText>(R.id.places_add_modify_website).setText(currentPlace.webSite)
        requireView().findViewById<SwitchCompat>(R.id.places_add_modify_private).isChecked = currentPlace.isPrivate
        requireView().findViewById<SwitchCompat>(R.id.places_add_modify_proximity).isChecked = currentPlace.isToNotify
        // A clone does not preselect the source's tags. canSave() therefore forces the user to
        // choose at least one.
        if (mode != Mode.CLONE) {
            for (tag in currentPlace.tags) {
                addPlaceTag(tag, false)
                // addPlaceTag() skips any tag already in selectedTags, so the tag must be drawn
                // before it is recorded there. Swapping these two lines would leave the tag
                // selected but never shown.
                selectedTags[tag.objectId] = tag
            }
            bindPhotos()
        } else {
            bindPhotos()
        }

    }

    /**
     * Builds the photo strip: the upload button first, then one view per stored URL, skipping
     * static map pictures. Each view keeps its URL as a tag keyed by its own id.
     */
    private fun bindPhotos() {
        val button = addImageView(false)
        button.setImageDrawable(Graphic.getDrawable(context, R.drawable.upload_image_icon))
        setPictureSelector(button, true)
        for (url in currentPlace.getPhotosUrls(context)) {
            if (Tools.isStaticMapPicture(url)) continue
            val image = addImageView(false)
            image.setTag(image.id, url)
            Graphic.loadImageUrlInto(activity as Context, url, image, null)
        }
    }

    private fun refreshRemainingCommentLength() {
        val length = requireView().findViewById<TextView>(R.id.places_add_modify_note_remain_length)
        val maxCommentSize = resources.getInteger(R.integer.comment_max_length)
        val currentCommentSize = requireView().findViewById<TextView>(R.id.places_add_modify_note).text.length
        // Shows the characters left; for example, with a maximum of 300 and 120 typed it shows
        // 180.
        length.text = String.format("%s",
            (maxCommentSize - currentCommentSize))
    }

    /**
     * Any earlier dialog is closed first so only one is shown. The save button stays disabled
     * until hideProgressDialog() runs. If the activity is finishing, no dialog is shown but the
     * button still stays disabled.
     */
    private fun showSaveProgressDialog() {
        hideProgressDialog()
        val saveButton = requireView().findViewById<ImageView>(R.id.places_add_modify_save)
        saveButton.isClickable = false
        val dialog: ProgressDialog = Tools.getProgressDialog(activity as Context, resources.getString(R.string.Saving___))
        if (activity != null && !activity!!.isFinishing) {
            dialog.setCancelable(false)
            dialog.show()
            setProgressDialog(dialog)
        }
    }

    /**
     * Uses view?. because this can run after the view is destroyed, for example from a late save
     * error.
     */
    override fun hideProgressDialog() {
        super.hideProgressDialog()
        val saveButton = view?.findViewById<ImageView>(R.id.places_add_modify_save)
        saveButton?.setClickable(true)
    }

    private fun dispatchChangePlaceLogoIntent() {
        Analytics.send(Event.Type.ButtonChangePlaceIcon)
        TooltipsManager.getInstance().hide(activity as Context, ChangePlaceIconTooltip::class.java, true)
        AppNavigationManager.getBackStack().add(this)
        val fragment = IconChoiceFragment.newInstance(
            object : Callback<String> {
                override fun success(result: String) {
                    requireView().findViewById<ImageView>(R.id.places_add_modify_icon)?.let {
                        it.setImageDrawable(Graphic.getIconDrawable(activity as Context, result))
                    }
                    currentIconName = result
                }
            })
        AppNavigationManager.addFragment(activity, fragment, true)
    }

    override fun onPictureSelected(bitmap: Bitmap) {
        if (activity == null) return
        val view = addImageView(true)
        view.setImageBitmap(bitmap)
        // The tag is the whole photoSavePaths list, not a single path.
        view.setTag(view.id, photoSavePaths)
    }

    /**
     * A place created on the backend for this editor has no addedBy until save() sets it, so
     * backing out deletes that draft. Places already owned by a user are left untouched.
     */
    override fun dismiss(): Boolean {
        if (this::currentPlace.isInitialized) {
            if (currentPlace.addedBy == null) currentPlace.deleteInBackground()
        }
        finish()
        return true
    }

    private fun finish() {
        Tools.closeKeyboard(context, requireView().findViewById(R.id.places_add_modify_save))
        // Tag deletions are deferred until the editor closes, on both save and dismiss.
        for(tag in tagsToDelete) {
            TagManager.deleteTagInMap(tag,(activity as MainActivity).currentMap, null)
        }
        removeTempFiles()
        AppNavigationManager.removeFragment(this)
    }

    private fun addAllTagsViews() {
        if (context == null) return
        context?.let { activity as MainActivity? }?.let {
            when {
                // A map with no tags gets default tags, but only for a logged-in user.
                it.currentMap.mapTags.isNullOrEmpty() -> {
                    if (CurrentUser.parseUser() != null)
                        it.currentMap.createDefaultTags(it as Context, DefaultTagsCallback(it, this))
                }
                else -> sortAndAddTagViews(it)
            }
        }
    }

    internal fun sortAndAddTagViews(mainActivity: MainActivity) {
        mainActivity.currentMap.sortTags()
        // Requires mapTags to be non-null. Unnamed and deleted tags are skipped.
        for (mapTag in mainActivity.currentMap.mapTags!!) {
            if (mapTag.name.isNullOrEmpty() || mapTag.isDeleted) continue
            addOneTagView(mapTag, null)
        }
    }

    private fun addOneTagView(mapTag: MapTag, position: Int?) {
        if (context == null) return
        val view: View = LayoutInflater.from(context).inflate(R.layout.tag, null)
        view.tag = mapTag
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
        view.setOnClickListener {
            TooltipsManager.getInstance().hide(activity as Context, ChooseOrCreateTagTooltip::class.java, true)
            if (mode == Mode.NEW) TooltipsManager.getInstance().show(activity as Context,
                SavePlaceTooltip::class.java, requireView().findViewById<BubbleTextView>(R.id.tooltip_save_the_place))
            val tag = it.tag as MapTag
            // Draw first, then record: addPlaceTag() returns early for tags already present in
            // selectedTags.
            addPlaceTag(tag, true)
            selectedTags[tag.objectId] = tag
        }
    }

    private fun setTagLongClickListener(view: View) {
        view.setOnLongClickListener(TagLongClickListener(this))
    }

    internal fun onTagDeleted(mapTag: MapTag) {
        tagsToDelete.add(mapTag)
        Log.i("PlaceEditor", "delete=" + mapTag.name)
        hideDeletedTag(mapTag)
        // Index 0 is skipped; only children from 1 on are treated as selected-tag views. The match
        // is by name, but selectedTags is keyed by objectId.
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
        if (toName != fromName) currentPlace.replaceTagName(fromName, toName)
        if (toColor != fromColor) currentPlace.replaceTagColor(toName, fromColor, toColor)
        showModifiedTag(mapTag, toName, toColor)
    }

    private fun hideDeletedTag(mapTag: MapTag) {
        // Matches by displayed name, and skips children that are not view groups.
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
        // Starts at 1 as in onTagDeleted. In this layout the name sits inside an inner group that
        // carries the background. In the all-tags list, the name is child 0 itself.
        for (i in 1 until requireView().findViewById<LinearLayout>(R.id.places_add_modify_place_tags).childCount) {
            val childView = requireView().findViewById<LinearLayout>(R.id.places_add_modify_place_tags).getChildAt(i)
            val tagView = childView as ViewGroup
            val tag = tagView.tag  as MapTag
            val objectId = tag.objectId
            if (mapTag.objectId != objectId) continue
            val tagHallSize: ViewGroup = tagView.getChildAt(0) as ViewGroup
            tagHallSize.background = Graphic.roundedCornersRectangle(color, 8.0f)
            val tagName: TextView = tagHallSize.getChildAt(0) as TextView
            tagName.text = name
            break
        }
    }

    private fun addPlaceTag(mapTag: MapTag, doScroll: Boolean) {
        val tagView = LayoutInflater.from(activity as Context).inflate(R.layout.tag_delete, null) as ViewGroup
        // Duplicate guard. Every caller puts the tag into selectedTags only after this call
        // returns.
        if (selectedTags.containsKey(mapTag.objectId)) return // do nothing if the tag is already selected
        val tagInner: ViewGroup = tagView.getChildAt(0) as ViewGroup
        tagInner.background = Graphic.roundedCornersRectangle(mapTag.color, 8.0f)
        // Selecting a tag that notifies turns the proximity switch on. It never turns it off.
        if (mapTag.isToNotify)
            requireView().findViewById<SwitchCompat>(R.id.places_add_modify_proximity).isChecked = true
        tagView.setOnClickListener(PlaceTagClickListener(this, mapTag))
        setTagLongClickListener(tagView as View)
        (tagInner.getChildAt(0) as TextView).text = mapTag.name
        (tagInner.getChildAt(1) as ImageView).setImageResource(R.drawable.tag_delete)
        tagView.tag  = mapTag
        requireView().findViewById<LinearLayout>(R.id.places_add_modify_place_tags).addView(tagView)
        requireView().findViewById<TextView>(R.id.places_add_modify_tags_choose_at_least_one).visibility = View.INVISIBLE
        // Scrolling waits one animation duration so the new chip is laid out first. It goes
        // through view?. because the view may be gone by then.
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
        TooltipsManager.getInstance().hide(activity as Context, ChooseOrCreateTagTooltip::class.java, true)
        // Tag creation needs a network connection. Without one, the user only gets a toast.
        if (!Tools.isNetworkConnected(context)) {
            Tools.toast(activity as Context, resources.getString(R.string.you_need_a_network_connection))
            return
        }
        Analytics.record(Event.Type.TagEdited, "source", MapBundle("place_edit"))
        AddModifyDialog(activity as MainActivity, null, null,
            currentIconName, NewTagListener(this)
        ).show()
    }

    /**
     * The whole tag list is rebuilt so the new tag appears in sorted order before it is selected.
     */
    internal fun showAddedTag(mapTag: MapTag){
        requireView().findViewById<FlowLayout>(R.id.places_add_modify_all_tags).removeAllViews()
        addAllTagsViews()
        // Same order as in setTagClickListener: add the chip before recording the tag, or
        // addPlaceTag() treats it as a duplicate and draws nothing.
        addPlaceTag(mapTag, true)
        selectedTags[mapTag.objectId] = mapTag
        TooltipsManager.getInstance()
            .show(activity as Context, EditOrDeleteTagTooltip::class.java,
                requireView().findViewById<BubbleTextView>(R.id.tooltip_edit_or_delete_tags))
    }

    /**
     * With firstPosition, the view goes to index 1 whenever the container already has a child, so
     * the upload button bound first in bindPhotos stays at index 0.
     */
    private fun addImageView(firstPosition: Boolean): ImageView {
        val itemView = LayoutInflater.from(activity as Context).inflate(R.layout.photo_item, null) as ViewGroup
        val image: ImageView = itemView.getChildAt(0) as ImageView
        if (firstPosition) {
            requireView().findViewById<LinearLayout>(R.id.places_add_modify_photos_container).addView(
                itemView, if (requireView().findViewById<LinearLayout>(R.id.places_add_modify_photos_container).getChildCount() > 0) 1 else 0)
        } else {
            requireView().findViewById<LinearLayout>(R.id.places_add_modify_photos_container).addView(itemView)
        }
        // The first view in the container is the upload button. It gets no PhotoClickListener;
        // bindPhotos gives it the picture selector instead.
        if (requireView().findViewById<LinearLayout>(R.id.places_add_modify_photos_container).childCount > 1) {
            image.setOnClickListener(PhotoClickListener(this))
        }
        return image
    }

    /**
     * Checks name, then address, then tags, and stops at the first failure. Each failure
     * re-enables the save button through hideProgressDialog().
     */
    private fun canSave(): Boolean {
        if (requireView().findViewById<EditText>(R.id.places_add_modify_name).text.isNullOrEmpty()) {
            Tools.toast(context, resources.getString(R.string.add_place_name))
            hideProgressDialog()
            return false
        }
        if (requireView().findViewById<EditText>(R.id.places_add_modify_address).text.isNullOrEmpty()) {
            Tools.toast(context, resources.getString(R.string.add_place_address))
            hideProgressDialog()
            return false
        }
        if (selectedTags.isEmpty()) {
            Tools.toast(context, resources.getString(R.string.you_should_add_at_least_one_tag))
            hideProgressDialog()
            return false
        }
        return true
    }

    private fun save() {
        Tools.closeKeyboard(activity, requireView().findViewById(R.id.places_add_modify_name))
        if (canSave()) onCurrentPlaceReadyToBeSaved()
    }

    private fun onCurrentPlaceReadyToBeSaved() {
        val name = requireView().findViewById<EditText>(R.id.places_add_modify_name).text.toString()
        val address = requireView().findViewById<EditText>(R.id.places_add_modify_address).text.toString()
        val phone = requireView().findViewById<EditText>(R.id.places_add_modify_phone).text.toString()
        val website = requireView().findViewById<EditText>(R.id.places_add_modify_website).text.toString()
        val sourceUrl = requireView().findViewById<EditText>(R.id.add_modify_article)?.text?.toString()

        // A field is assigned only when Tools.equalsNullEmpty reports a difference. sourceUrl is
        // null when the layout has no article field.
        if (!Tools.equalsNullEmpty(currentPlace.name, name)) currentPlace.name = name
        if (!Tools.equalsNullEmpty(currentPlace.address, address)) currentPlace.address = address
        if (!Tools.equalsNullEmpty(currentPlace.phoneNumber, phone)) currentPlace.phoneNumber = phone
        if (!Tools.equalsNullEmpty(currentPlace.webSite, website)) currentPlace.webSite = website
        if (!Tools.equalsNullEmpty(currentPlace.sourceUrl, sourceUrl)) currentPlace.sourceUrl = sourceUrl

        // Tags are stored by name, taken from selectedTags.
        currentPlace.setTags((activity as MainActivity).currentMap,
            selectedTags.map{ it.value.name }.toList()
        )
        currentPlace.isPrivate = requireView().findViewById<SwitchCompat>(R.id.places_add_modify_private).isChecked
        currentPlace.isToNotify = requireView().findViewById<SwitchCompat>(R.id.places_add_modify_proximity).isChecked
        // An empty icon name leaves the existing icon URL as it is.
        if (currentIconName.isNotEmpty()) currentPlace.setIconUrl(currentIconName)
        currentPlace.userComment = requireView().findViewById<TextView>(R.id.places_add_modify_note).text.toString()
        // From here on, dismiss() no longer deletes the place, even if the save below fails.
        currentPlace.addedBy = CurrentUser.parseUser()
        startSaveProcessAsync()
    }

    private fun startSaveProcessAsync() {
        com.ralteno.mapstr.utils.helpers.Log.CrashlyticsLog("PlaceEditorFragment startSaveProcessAsync")
        showSaveProgressDialog()
        // Order matters: delete the removed photos, upload the new ones, then save. This runs off
        // the main thread because processUploadPhoto blocks. doSavePlace moves its results back to
        // the main thread.
        thread {
            if (photoToRemove.isNotEmpty()) processDeletePhoto()
            if (!photoSavePaths.isEmpty()) processUploadPhoto()
            doSavePlace()
        }
    }

    private fun processDeletePhoto() {
        val toRebuild = currentPlace.customPhotosUrls
        var i = toRebuild.size
        // Walks backwards so removeAt(i) only shifts entries that were already checked. For
        // example, removing index 3 of 5 leaves indices 0 to 2 untouched. Only the first matching
        // entry in photoToRemove is needed per index.
        while (--i >= 0){
            for (s in photoToRemove) {
                if (s == toRebuild[i]) {
                    toRebuild.removeAt(i)
                    break
                }
            }
        }
        currentPlace.setPhotoUrls(toRebuild,false)
    }

    /**
     * Runs on the worker thread started by startSaveProcessAsync and blocks until every upload
     * finishes. Any failure ends in a toast, but doSavePlace still runs afterwards.
     */
    private fun processUploadPhoto() {
        try {
            if (!Tools.isNetworkConnected(context)) throw Exception()
            val urls = ArrayList<String>()
            val uploads = ArrayList<Task<Void>>()
            val parseFiles = ArrayList<ParseFile>()
            var hasError = false
            // All uploads are started before any is awaited, so they run concurrently. A file that
            // cannot be read is skipped and only flagged.
            for (path in photoSavePaths) {
                try {
                    val data : ByteArray = Tools.readBytesFromFile(File(path))
                    val file = ParseFile(path.substring(path.lastIndexOf('/') + 1), data, "image/jpeg")
                    uploads.add(file.saveInBackground())
                    parseFiles.add(file)
                } catch (e: Exception) {
                    hasError = true
                }
            }
            // Wait errors are ignored here. A failed upload shows up later as a ParseFile with no
            // url.
            for (upload in uploads) {
                try {
                    Log.i("PlaceEditorFragment", "wait upload ...")
                    upload.waitForCompletion()
                } catch (ignored: Exception) { }
            }
            // Temp files are removed once every upload has settled, whatever the outcome. With no
            // network the method throws earlier, and the files stay until finish().
            removeTempFiles()
            for (parseFile in parseFiles) {
                if (parseFile.url.isNullOrEmpty()) {
                    hasError = true
                    continue
                }
                urls.add(parseFile.url!!)
            }
            // URLs from the uploads that succeeded are kept even when others failed. hasError then
            // only triggers the toast.
            currentPlace.setPhotoUrls(urls, true)
            if (hasError) throw Exception()
        } catch (e: Exception) {
            activity?.runOnUiThread {
                Tools.toast(context,
                    resources.getString(R.string.we_were_not_able_to_save_your_photo_were_sorry_for_that_please_try_again_later),
                    Toast.LENGTH_LONG
                )
            }
        }
    }

    private fun doSavePlace() {
        com.ralteno.mapstr.utils.helpers.Log.CrashlyticsLog("SAVE Saving parseObject")
        ParseObservable.save(currentPlace)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { e ->
                    if (context != null) {
                        hideProgressDialog()
                        Crashlytics.log("Save place error : " + e.localizedMessage)
                        Crashlytics.logException(Throwable("Save place error"))
                        Tools.toast(activity as Context,
                            resources.getString(R.string.an_error_occurred_please_try_again_later), Toast.LENGTH_LONG)
                        Analytics.send(e)
                    }
                },
                onComplete = {
                    com.ralteno.mapstr.utils.helpers.Log.CrashlyticsLog("SAVE success !")
                    onPlaceSaved(currentPlace.objectId)
                }
            )
    }

    private fun onPlaceSaved(placeId: String) {
        val activity = activity
        when (mode) {
            // Only new places and clones are appended to the current map's place list. The
            // analytics events are sent even when the fragment is already detached.
            Mode.NEW, Mode.CLONE -> if (activity is MainActivity) {
                activity.currentMap!!.mapPlaces!!.add(currentPlace)
                Analytics.updateProperty(Property(Property.Type.AddedPlaceDateLast, Date()))
                Analytics.send(Event(Event.Type.PlaceAdd, getPlaceAnalyticsAttributes()))
            }
            else -> Analytics.send(Event(Event.Type.PlaceEdit, getPlaceAnalyticsAttributes()))
        }
        // UI cleanup and the result only happen while the fragment is still attached. finish()
        // runs before the result is delivered to MainActivity.
        if (activity is MainActivity && !isDetached && context != null) {
            hideProgressDialog()
            Tools.removeFragmentNoAnimation(getActivity(), activity.autocompleteFragment)
            Tools.removeFragmentNoAnimation(getActivity(), activity.placeSearchFragment)
            onPlaceAdded?.invoke()
            finish()
            activity.mapViewModel.refreshTags(context!!)
            val requestType: Int = mode!!.requestType
            val intent = Intent()
            // Only EDIT asks for the existing marker to be reloaded.
            intent.putExtra("reloadMarker", mode == Mode.EDIT)
            intent.putExtra(PLACE_ID, placeId)
            activity.onFragmentResult(requestType, Activity.RESULT_OK, intent)
            AppIndexingManager.handleAppIndexingJob(activity)
        }
    }

    enum class Mode {
        NEW, EDIT, CLONE;
        /**
         * Each mode maps to the request code that onPlaceSaved passes to
         * MainActivity.onFragmentResult.
         */
        val requestType: Int get() = when(this) {
            NEW -> 15
            EDIT -> 13
            CLONE -> 16
        }
    }

    private fun getPlaceAnalyticsAttributes(): HashMap<String, MapBundle?> {
        val attributes = HashMap<String, MapBundle?>()
        // Any failure is logged and the attributes gathered so far are still returned.
        try {
            when (mode) {
                Mode.NEW, Mode.CLONE -> {
                    attributes["method"] =
                        Analytics.getRecord(Event.Type.PlaceAdd, "method")
                    attributes["date"] = MapBundle(Date())
                    attributes["type"] = MapBundle(
                        if (currentPlace.googleId.isNullOrEmpty()) "custom" else "google")
                    attributes["comment"] = MapBundle(!currentPlace.userComment.isNullOrEmpty())
                    attributes["is_to_notify"] = MapBundle(currentPlace.isToNotify)
                    attributes["photo"] = MapBundle(
                        !Tools.isNullOrEmpty(currentPlace.customPhotosUrls))
                    attributes["private"] = MapBundle(currentPlace.isPrivate)

                    val distance = FloatArray(1)
                    val userLocation: ParseGeoPoint? = currentPlace.locationGeopoint
                    val deviceLocation: Location? = (activity as MainActivity).lastLocation
                    if (userLocation != null && deviceLocation != null) {
                        Location.distanceBetween(
                            currentPlace.locationGeopoint!!.latitude,
                            currentPlace.locationGeopoint!!.longitude,
                            deviceLocation.latitude,
                            deviceLocation.longitude,
                            distance)
                        // Metres become whole kilometres by integer division; for example, 2499 m
                        // gives 2.
                        attributes["distance"] = MapBundle(distance[0].toInt() / 1000)
                    }
                }
                Mode.EDIT -> {
                    attributes["creation_date"] = MapBundle(currentPlace.createdAt)
                    // An edit always reports comment as false, whatever the place holds.
                    attributes["comment"] = MapBundle(false)
                    attributes["is_to_notify"] = MapBundle(currentPlace.isToNotify)
                    attributes["photo"] = MapBundle(
                        !Tools.isNullOrEmpty(currentPlace.customPhotosUrls))
                    attributes["private"] = MapBundle(currentPlace.isPrivate)
                }
            }
            Analytics.record(Event.Type.Usage, "type", MapBundle("edit"))
        } catch (e: Exception) {
            Crashlytics.logException(e)
        }
        return attributes
    }

    companion object {
        const val PLACE_ID = "placeId"

        /**
         * Mode stays NEW; currentPlace is only set once the backend returns the created place.
         */
        fun create(placeName: String?, inDictionary: Map<String, Any>): PlaceEditorFragment {
            val fragment = PlaceEditorFragment()
            fragment.dictionary = inDictionary
            fragment.futureName = placeName
            return fragment
        }

        fun create(inMode: Mode, place: MapPlace): PlaceEditorFragment {
            val fragment = PlaceEditorFragment()
            fragment.mode = inMode
            fragment.currentPlace = place
            return fragment
        }

        /**
         * The given place is only the source: createPlaceFromBackend replaces currentPlace with
         * the copy made from its objectId.
         */
        fun createCopyOf(place: MapPlace, inSource: IMapProfile?): PlaceEditorFragment {
            val fragment = PlaceEditorFragment()
            fragment.mode = Mode.CLONE
            fragment.currentPlace = place
            fragment.source = inSource
            return fragment
        }
    }


}

/*
 * Holds a post being composed about a MapPlace: the chosen bitmaps, an optional action button and
 * a state the screen observes. addPicture, removePicture and setActionButton only replace LiveData
 * values. publish checks the title and the link on the calling thread and stops with INVALID_TITLE
 * or INVALID_LINK. Otherwise it launches in viewModelScope, uploads each picture, passes the
 * results to postService.publish and posts the created cell to published before switching to
 * PUBLISHED. Any throw ends in ERROR.
 */
package com.ralteno.mapstr.publisher.viewmodel

import android.graphics.Bitmap
import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.parse.ParseException
import com.ralteno.mapstr.core.system.ISystemService
import com.ralteno.mapstr.data.IPictureService
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.feed.model.FeedCellData
import com.ralteno.mapstr.log.data.ILogService
import com.ralteno.mapstr.publisher.data.IPostService
import com.ralteno.mapstr.publisher.model.PostOption
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/** A post about a place being written: its photos, its action button, and its publication. */
@HiltViewModel
class PostPublishViewModel @Inject constructor(
    private val pictureService: IPictureService,
    private val postService: IPostService,
    private val systemService: ISystemService,
    private val logService: ILogService
) : ViewModel() {

    /**
     * publish sets INVALID_TITLE and INVALID_LINK before anything is launched, so no upload has
     * started when either is shown.
     */
    enum class State { EDITING, INVALID_TITLE, INVALID_LINK, PUBLISHING, PUBLISHED, ERROR }

    val state = MutableLiveData(State.EDITING)
    val pictures = MutableLiveData<List<Bitmap>>(emptyList())
    val actionButton = MutableLiveData<PostOption?>()
    val published = MutableLiveData<FeedCellData>()

    fun addPicture(bitmap: Bitmap) {
        // Assigns a new list rather than changing the old one, so observers receive a new value; a
        // null value counts as empty.
        pictures.value = (pictures.value ?: emptyList()) + bitmap
    }

    fun removePicture(position: Int) {
        // A position outside the list removes nothing but still assigns a copy; a null value stays
        // null.
        pictures.value = pictures.value?.filterIndexed { index, _ -> index != position }
    }

    fun setActionButton(option: PostOption?) {
        actionButton.value = option
    }

    /** A web address, or an e-mail address that the button opens as mailto. */
    fun formatLink(link: String?): String? = link?.trim()?.takeIf { it.isNotEmpty() }?.let {
        when {
            systemService.isValidEmailSyntax(it) -> "mailto:$it"
            Patterns.WEB_URL.matcher(it).matches() -> if (it.startsWith("http")) it else "https://$it"
            else -> ""
        }
    }

    fun publish(place: MapPlace, title: String, message: String, link: String?, linkLabel: String?) {
        if (title.isBlank()) {
            state.value = State.INVALID_TITLE
            return
        }
        // A typed link wins over the button's url; a blank typed link falls back to the button's
        // url.
        val url = formatLink(link?.takeIf { it.isNotBlank() } ?: actionButton.value?.url)
        // Only formatLink's unmatched branch yields ""; null means the post has no link and is
        // still published.
        if (url == "") {
            state.value = State.INVALID_LINK
            return
        }
        state.value = State.PUBLISHING
        viewModelScope.launch {
            try {
                // Pictures upload one after another in list order; if one upload throws, nothing
                // is published.
                val photos = (pictures.value ?: emptyList()).map { pictureService.upload(it) }
                // A message that is empty after trimming is sent as null. A label is sent only
                // with a url: the button's title first, else linkLabel.
                published.value = postService.publish(
                    place.objectId, title.trim(), message.trim().ifEmpty { null }, url,
                    url?.let { actionButton.value?.title ?: linkLabel }, photos
                )
                state.value = State.PUBLISHED
            } catch (e: Throwable) {
                // Both branches end in ERROR, but only errors other than ParseException are logged
                // and reported.
                if (e !is ParseException) {
                    logService.log("error: ${e.localizedMessage}")
                    logService.exception(Throwable("publish post error"))
                }
                state.value = State.ERROR
            }
        }
    }
}

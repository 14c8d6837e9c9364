/*
 * Wraps a row of three friend avatar images and a count label found inside a given view, and lets
 * callers fade or hide them together. The companion bindPicturesTo fills every given row with the
 * same pictures. It hides everything, shows and loads up to three images from the URLs, then shows
 * a "+N" label for any URLs beyond the third.
 */
package com.ralteno.mapstr.utils.helpers

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.utils.extensions.setUserImageFromURL

class FriendPreviewView constructor(view: View) {

    private val friendsPreviews: Array<ImageView>
    private val leftFriendCount: TextView

    init {
        friendsPreviews = arrayOf(
            view.findViewById(R.id.friend_1),
            view.findViewById(R.id.friend_2),
            view.findViewById(R.id.friend_3)
        )
        leftFriendCount = view.findViewById(R.id.friend_x)
    }

    /**
     * Reads only the label's alpha, which matches the images after setAlpha because that method
     * sets all four views to one value.
     */
    fun getAlpha(): Float {
        return leftFriendCount.alpha
    }

    fun setAlpha(alpha: Float) {
        for (friendPreview in friendsPreviews) {
            friendPreview.alpha = alpha
        }
        leftFriendCount.alpha = alpha
    }

    fun setVisibilityGone() {
        for (friendPreview in friendsPreviews) {
            friendPreview.visibility = View.GONE
        }
        leftFriendCount.visibility = View.GONE
    }

    companion object {
        fun bindPicturesTo(previewViews: List<FriendPreviewView>, picturesUrl: List<String>) {
            // Hiding everything first keeps images from an earlier binding from staying visible
            // when the new list is shorter.
            previewViews.forEach {
                it.friendsPreviews.forEach { imgView ->
                    imgView.visibility = View.GONE
                }
                it.leftFriendCount.visibility = View.GONE
                // With five URLs, images 0 to 2 are shown and loaded. With one URL, only the first
                // image is.
                for (i in 0 until minOf(3, picturesUrl.count())) {
                    it.friendsPreviews[i].visibility = View.VISIBLE
                    setUserImageFromURL(
                        it.friendsPreviews[i],
                        picturesUrl[i]
                    )
                }
            }

            // Five URLs give 2 and the label "+2". With three or fewer URLs the value is zero or
            // negative, so the labels stay hidden from the reset above.
            val leftFriendIntValue = picturesUrl.count() - 3
            if (leftFriendIntValue > 0) {
                val countText = "+$leftFriendIntValue"
                previewViews.forEach {
                    it.leftFriendCount.visibility = View.VISIBLE
                    it.leftFriendCount.text = countText
                }
            }
        }
    }
}

/*
 * Builds a Branch deep link for a user profile and hands it to the system share sheet. A caller
 * constructs the object, may chain withReferralCode, then calls build before share. build fills
 * the BranchUniversalObject with a title, image and description, adds metadata and sets the link's
 * control parameters in mProperties. share then asks Branch for a short URL asynchronously and
 * opens a chooser with the share text followed by that URL. The activity is held weakly, so once
 * it is gone the title and text fall back to the alias and the description to empty. Every getter
 * reads the profile through safeProfile.
 */
package com.ralteno.mapstr.core.sharing

import android.app.Activity
import android.content.Intent
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapUserProfile
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch
import java.lang.ref.WeakReference

class ShareProfile(activity: Activity?,
                   private val mProfile: IMapProfile?,
                   private val mShareFeature: SharableObject.ShareFeature,
                   private val mImageInfos: ImageInfos?) : SharableObject() {

    /**
     * The inherited fields are set here. The weak reference lets the activity be collected while a
     * link request is pending, so every later use checks get() for null.
     */
    init {
        mActivity = WeakReference(activity)
        mBranchUniversalObject = BranchUniversalObject()
    }

    // Falls back to the signed-in user's profile when no profile was given
    private val safeProfile: IMapProfile
        get() = mProfile ?: CurrentUser.getUserProfile()!!

    /**
     * Each of the four listed features gets the same "add me" string built with the alias, and any
     * other feature gets an empty string. share also uses this as the chooser title for invite and
     * snapshot.
     */
    private val title: String
        get() { return if (mActivity == null || mActivity!!.get() == null) {
            safeProfile.mapUserProfile.alias ?: ""
        } else when (mShareFeature) {
            SharableObject.ShareFeature.SHARE_INVITE, SharableObject.ShareFeature.SHARE_SNAPSHOT, SharableObject.ShareFeature.SHARE_PROFILE, SharableObject.ShareFeature.SHARE_FRIEND -> mActivity!!.get()?.getString(R.string.hey_add_me_on_mapstr_im_x, safeProfile.mapUserProfile.alias) ?: ""
            else -> ""
        }
    }

    private val contentDescription: String
        get() { return if (mActivity == null || mActivity!!.get() == null) {
            ""
        } else when (mShareFeature) {
            SharableObject.ShareFeature.SHARE_INVITE, SharableObject.ShareFeature.SHARE_SNAPSHOT, SharableObject.ShareFeature.SHARE_PROFILE, SharableObject.ShareFeature.SHARE_FRIEND -> mActivity!!.get()?.getString(R.string.the_1st_map_meets_notes_app_for_users_to_save_see_share_and_send_their_favorite_places) ?: ""
            else -> ""
        }
    }

    /** Set by withReferralCode: the code the text gives and the link's data carries. */
    private var referralCode: String? = null

    /** The referral screen's share: the user's code in the text and, as Branch's "referral_code", in the link's data. */
    fun withReferralCode(code: String): ShareProfile = apply {
        referralCode = code
        addMetadata(Branch.REFERRAL_CODE, code)
    }

    val text: String
        get() {
            if (mActivity == null || mActivity!!.get() == null) {
                return safeProfile.mapUserProfile.alias ?: ""
            }
            referralCode?.let { return mActivity!!.get()!!.getString(R.string.store_referral_share_text, safeProfile.mapUserProfile.alias, it) }
            val textWithName: Int
            // Official accounts get the follow wording and all others the invite wording. Both are
            // filled with captionAlias rather than alias.
            textWithName = if (safeProfile.mapUserProfile.isOfficial) {
                R.string.follow_x_to_see_his_map
            } else {
                R.string.invite_x_to_share_your_maps_together
            }

            return when (mShareFeature) {
                SharableObject.ShareFeature.SHARE_INVITE -> mActivity!!.get()?.getString(R.string.hey_add_me_on_mapstr_im_x, safeProfile.mapUserProfile.alias)
                SharableObject.ShareFeature.SHARE_FRIEND -> mActivity!!.get()?.getString(textWithName, safeProfile.mapUserProfile.captionAlias)
                SharableObject.ShareFeature.SHARE_PROFILE -> mActivity!!.get()?.getString(R.string.hey_add_me_on_mapstr_im_x, safeProfile.mapUserProfile.alias)
                SharableObject.ShareFeature.SHARE_SNAPSHOT -> if (CurrentUser.`is`(safeProfile.mapUserProfile.userId)) {
                    mActivity!!.get()?.getString(R.string.hey_look_at_the_x_places_ive_added_to_my_map_join_me_on_mapstr_im_x, safeProfile.mapUserProfile.placesCount, safeProfile.mapUserProfile.alias)
                } else {
                    mActivity!!.get()?.getString(textWithName, safeProfile.mapUserProfile.captionAlias)
                }
                else -> ""
            } ?: ""
        }

    /**
     * SHARE_INVITE gives "accept", a PUBLIC account gives "follow", and anything else gives
     * "invite". The value is stored under INVITE_TYPE in the link metadata.
     */
    private val inviteType: String
        get() = if (mShareFeature === SharableObject.ShareFeature.SHARE_INVITE) "accept" else if (safeProfile.mapUserProfile.accountType === MapUserProfile.AccountType.PUBLIC) "follow" else "invite"

    /**
     * The width and height become Open Graph size metadata. imageUrl is used as the content image
     * only for snapshots.
     */
    class ImageInfos(internal var width: Int, internal var height: Int, internal var imageUrl: String)

    /**
     * The steps must run in this order and before share, because share reads the mProperties that
     * buildLinksSettings fills.
     */
    override fun build(): ShareProfile {
        buildBaseContent()
                .buildMetaData()
                .buildLinksSettings()
        return this
    }

    override fun share() {
        if (mActivity != null) {
            val activity = mActivity!!.get()
            if (activity != null) {
                // The callback runs after the request finishes, so the activity is looked up again
                // inside it, since it may have been destroyed in the meantime.
                mBranchUniversalObject.generateShortUrl(activity, mProperties
                ) { url, error ->
                    if (mActivity != null) {
                        val activity = mActivity!!.get()
                        if (activity != null) {
                            val sb = StringBuilder(text).append(" ").append(url)
                            val sharingIntent = Intent(Intent.ACTION_SEND)
                            sharingIntent.type = "text/plain"
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, sb.toString())
                            // Profile and friend shares use the fixed "share your profile" chooser
                            // title, and the other features use the computed title.
                            activity.startActivity(Intent.createChooser(sharingIntent,
                                    if (mShareFeature === SharableObject.ShareFeature.SHARE_PROFILE || mShareFeature === SharableObject.ShareFeature.SHARE_FRIEND)
                                        activity.getString(R.string.share_your_profile) else this@ShareProfile.title))
                        }
                    }
                }
            }
        }
    }

    override fun getFeature(): String {
        return mShareFeature.toString()
    }

    private fun buildBaseContent(): ShareProfile {
        mBranchUniversalObject.setCanonicalIdentifier(safeProfile.mapUserProfile.userId)
        mBranchUniversalObject.setTitle(title)
        // Snapshots use the supplied image URL, or a fixed default image when no ImageInfos was
        // given. Every other feature uses the profile picture, or an empty string.
        mBranchUniversalObject.setContentImageUrl(if (mShareFeature === SharableObject.ShareFeature.SHARE_SNAPSHOT)
            if (mImageInfos != null) (mImageInfos.imageUrl ?: "http://app-host.example/static/images/fb-share.jpg") else "http://app-host.example/static/images/fb-share.jpg"
        else
            safeProfile.pictureUrl ?: "")
        mBranchUniversalObject.setContentDescription(contentDescription)
        return this
    }

    override fun buildMetaData(): ShareProfile {
        super.buildMetaData()
        // The account type is stored as its lowercased string form, so PUBLIC becomes "public".
        addMetadata("account_type", safeProfile.mapUserProfile.accountType.toString().toLowerCase())
        addMetadata("alias", safeProfile.mapUserProfile.alias)
        // Official accounts show the map name, and other accounts show the first name.
        addMetadata("display_name", if (safeProfile.mapUserProfile.isOfficial) safeProfile.mapName else safeProfile.mapUserProfile.firstName)
        addMetadata("picture_url", safeProfile.pictureUrl)
        addMetadata("userprofile_id", safeProfile.mapUserProfile.objectId)
        addMetadata(INVITE_TYPE, inviteType)
        if (mImageInfos != null) {
            // The backslash stops Kotlin from treating the "$" as a string template, so the keys
            // reach Branch as "$og_image_height" and "$og_image_width".
            addMetadata("\$og_image_height", mImageInfos.height.toString())
            addMetadata("\$og_image_width", mImageInfos.width.toString())
        }
        return this
    }

    override fun buildLinksSettings(): ShareProfile {
        super.buildLinksSettings()
        mProperties.addControlParameter("\$android_deepview", "mapstr_deepview_profile_amp")
        mProperties.addControlParameter("\$ios_deepview", "mapstr_deepview_profile_amp")
        // For a user id "u42" and SHARE_FRIEND, this gives "/user/u42/" followed by the feature's
        // toString, the same value that getFeature returns.
        mProperties.addControlParameter("\$deeplink_path", String.format("/user/%s/%s", safeProfile.mapUserProfile.userId, mShareFeature.toString()))
        return this
    }

    companion object {
        const val INVITE_TYPE = "invite_type"
    }
}

package com.ralteno.mapstr.core.sharing

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.analytics.MapBundle
import com.ralteno.mapstr.core.system.Env
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.IMapProfile
import com.ralteno.mapstr.data.MapPlace
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.LinkProperties
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import java.util.concurrent.Executors

/**
 * Entry points for sharing: a place, a profile, a map snapshot, a link or a text. Profiles and
 * places are shared as Branch links built by their Sharable.
 */
object Share {

    /** Something shared as a Branch link: build fills the link, share sends it. */
    interface Sharable {
        fun build(): Sharable
        fun share()
        fun getFeature(): String
    }

    private val background = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())

    /** Building a place link may fetch the place, so it runs off the main thread. */
    @JvmStatic
    fun place(activity: Activity, place: MapPlace) {
        background.execute {
            val sharable = SharePlace(activity, place).build()
            main.post { if (!activity.isFinishing) sharable.share() }
        }
    }

    /** The profile's link, built for the given feature and ready for generateShortUrl. */
    @JvmStatic
    fun getShareProfile(activity: Activity?, profile: IMapProfile?, feature: SharableObject.ShareFeature): ShareProfile =
        ShareProfile(activity, profile, feature, null).build()

    @JvmStatic
    fun profile(activity: Activity, profile: IMapProfile?, feature: SharableObject.ShareFeature) {
        getShareProfile(activity, profile, feature).share()
    }

    /** The link of a snapshot image uploaded at imageInfos' url, for the given app (its channel). */
    @JvmStatic
    fun buildSnapshotSharing(activity: Activity?, profile: IMapProfile?, imageInfos: ShareProfile.ImageInfos, appName: String?): ShareProfile =
        ShareProfile(activity, profile, SharableObject.ShareFeature.SHARE_SNAPSHOT, imageInfos).build().apply {
            if (!appName.isNullOrEmpty()) mProperties.channel = appName
        }

    /** The signed-in user's profile, to anyone (share sheet). */
    @JvmStatic
    fun myProfile(activity: Activity) {
        SharingManager.shareAliasInBackground(activity)
    }

    /**
     * The signed-in user's profile from a screen (from): by SMS to phoneNumber when there is one,
     * else through the share sheet.
     */
    @JvmStatic
    fun myProfile(activity: Activity, phoneNumber: String?, from: String) {
        Analytics.record(Event.Type.Share, "from", MapBundle(from))
        if (phoneNumber.isNullOrBlank()) SharingManager.shareAliasInBackground(activity)
        else SharingManager.shareInviteInBackground(activity, phoneNumber)
    }

    /**
     * A snapshot of a map: the image is written where other apps can read it, then shared with
     * the profile's link. Completes once the share sheet is asked for.
     */
    @JvmStatic
    fun snapshot(activity: Activity, profile: IMapProfile?, bitmap: Bitmap): Completable =
        Completable.fromAction {
            val file = Env.writeFile(bitmap) ?: throw IOException("The snapshot could not be written")
            val mapProfile = profile ?: CurrentUser.getUserProfile() ?: throw IllegalStateException("No profile to share")
            SharingManager.shareImage(activity, file, mapProfile)
        }.subscribeOn(Schedulers.io())

    @JvmStatic
    fun text(activity: Activity, text: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(intent, null))
    }

    /** Nothing to share without a link. */
    @JvmStatic
    fun link(activity: Activity, link: String?) {
        if (link.isNullOrBlank()) return
        text(activity, link)
    }

    /** Generates the Branch short link of the object, then shares its title and the link. */
    @JvmStatic
    fun share(branchUniversalObject: BranchUniversalObject?, linkProperties: LinkProperties?, activity: Activity?) {
        if (branchUniversalObject == null || linkProperties == null || activity == null) return
        branchUniversalObject.generateShortUrl(activity, linkProperties) { url, error ->
            if (error != null || url == null || activity.isFinishing) return@generateShortUrl
            val title = branchUniversalObject.title
            text(activity, if (title.isNullOrEmpty()) url else "$title $url")
        }
    }
}

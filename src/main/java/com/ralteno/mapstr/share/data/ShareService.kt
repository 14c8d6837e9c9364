/*
 * Turns a news feed post id into a Branch short link and opens the system share sheet with it.
 * ShareService does the work, and ShareServiceModule binds it as IShareService in Hilt's singleton
 * component. The Branch callback is turned into a suspend call, so the caller waits until a link
 * exists or the generation has failed.
 */
package com.ralteno.mapstr.share.data

import android.content.Context
import android.content.Intent
import com.ralteno.mapstr.data.CurrentUser
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.LinkProperties
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** Shares content with apps outside Mapstr. */
interface IShareService {
    /** Shares the Branch link of a news feed post (deep link path newsfeed/<id>) through the share sheet. */
    suspend fun newsfeed(id: String)
}

/**
 * Holds only the application context, so the share sheet is started from outside any activity.
 */
class ShareService @Inject constructor(@ApplicationContext private val context: Context) : IShareService {

    override suspend fun newsfeed(id: String) {
        val branchUniversalObject = BranchUniversalObject().setCanonicalIdentifier("newsfeed/$id")
        // The user id metadata is added only when a current user is available.
        CurrentUser.parseUser()?.let { branchUniversalObject.addContentMetadata("user_id", it.objectId) }
        // The deep link path matches the canonical identifier, e.g. id "abc" gives "newsfeed/abc"
        // and "/newsfeed/abc".
        val properties = LinkProperties().setFeature("share_newsfeed").setCampaign("android")
            .addControlParameter("\$uri_redirect_mode", "1")
            .addControlParameter("\$deeplink_path", "/newsfeed/$id")
        // As Share.share: without a link (Branch error) nothing is shared.
        val url = suspendCoroutine<String?> { continuation ->
            branchUniversalObject.generateShortUrl(context, properties) { url, error ->
                continuation.resume(if (error == null) url else null)
            }
        } ?: return
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)
        // The chooser has no title, and FLAG_ACTIVITY_NEW_TASK is needed because startActivity is
        // called on the application context.
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

@Module
@InstallIn(SingletonComponent::class)
abstract class ShareServiceModule {
    @Binds
    abstract fun bindShareService(service: ShareService): IShareService
}

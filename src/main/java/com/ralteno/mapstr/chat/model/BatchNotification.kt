/*
 * Adapts a Batch inbox notification to INotification, reading each property from the wrapped
 * content on every access without caching.
 */
package com.ralteno.mapstr.chat.model

import com.batch.android.BatchInboxNotificationContent
import java.util.Date

class BatchNotification(val batchNotification: BatchInboxNotificationContent) :
    INotification {

    override val title: String?
        get() = batchNotification.title

    override val body: String?
        get() = batchNotification.body

    override val date: Date
        get() = batchNotification.date

    override val isUnread: Boolean
        get() = batchNotification.isUnread

    /**
     * A missing deeplink becomes an empty string, keeping this property non-null.
     */
    override val deeplink: String
        get() = batchNotification.pushPayload.deeplink ?: ""
}

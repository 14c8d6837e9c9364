package com.ralteno.mapstr.chat.model

import java.util.Date

/** One entry of the notification inbox. */
interface INotification {
    val title: String?
    val body: String?
    val date: Date
    val isUnread: Boolean
    /** The app link the entry opens ("" when none), e.g. "userprofile/abc". */
    val deeplink: String
}

package com.ralteno.mapstr.data

/**
 * A session saved on this device for the account switcher: the Parse session token of a user
 * who logged in here, with what the switcher shows of that account.
 */
data class SessionInfo(
    val userId: String,
    val token: String,
    val alias: String? = null,
    val pictureUrl: String? = null,
    val connectWith: String? = null
)

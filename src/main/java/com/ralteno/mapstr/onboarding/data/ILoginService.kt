package com.ralteno.mapstr.onboarding.data

import com.ralteno.mapstr.onboarding.model.ExistingAccount

/** What the log-back screens ask of the back end. LoginService is the one implementation. */
interface ILoginService {
    /** The accounts already used on this device (cloud "listUserAccounts"), empty when none. */
    suspend fun getDeviceLinkedAccounts(): List<ExistingAccount>
}

/*
 * Fetches the accounts tied to this device. It reads the device's unique ID and sends it as
 * "googleAccountId" to the "listUserAccounts" cloud function. Each returned map is then converted
 * through ExistingAccount.fromRawData.
 */
package com.ralteno.mapstr.onboarding.data

import android.content.Context
import com.ralteno.mapstr.onboarding.model.ExistingAccount
import com.ralteno.mapstr.utils.helpers.DeviceUtils
import com.parse.coroutines.callCloudFunction
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class LoginService @Inject constructor(
  @ApplicationContext private val context: Context,
): ILoginService {

  override suspend fun getDeviceLinkedAccounts(): List<ExistingAccount> {
    // Without a device ID there is nothing to look up, so an empty list is returned and the cloud
    // function is never called.
    val deviceId = DeviceUtils.getUniqueID(context) ?: return emptyList()
    val rawAccounts: List<Map<String, Any>> =
      callCloudFunction("listUserAccounts", mapOf("googleAccountId" to deviceId))
    // Entries that cannot be turned into an account are skipped
    return rawAccounts.mapNotNull { ExistingAccount.fromRawData(it) }
  }
}

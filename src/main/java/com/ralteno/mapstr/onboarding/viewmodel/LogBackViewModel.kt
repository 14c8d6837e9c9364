package com.ralteno.mapstr.onboarding.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralteno.mapstr.log.MapLog
import com.ralteno.mapstr.onboarding.data.ILoginService
import com.ralteno.mapstr.onboarding.data.LoginService
import com.ralteno.mapstr.onboarding.model.ExistingAccount
import kotlinx.coroutines.launch

/**
 * The accounts already used on this device, shared by the log-back screens (the list, and the
 * password screen that gets one of them by its position).
 */
class LogBackViewModel(application: Application) : AndroidViewModel(application) {

    /** The back end; replaced only by tests. */
    var service: ILoginService = LoginService(application)

    private val _accounts = MutableLiveData<List<ExistingAccount>>()

    /** Null until loaded; empty when the device has none or the back end could not be reached. */
    val accounts: LiveData<List<ExistingAccount>> = _accounts

    /** Loads the accounts once; later calls keep the list already loaded. */
    fun load() {
        if (_accounts.value != null) return
        viewModelScope.launch {
            _accounts.value = try {
                service.getDeviceLinkedAccounts()
            } catch (e: Throwable) {
                MapLog.log("LogBackViewModel: no device accounts: ${e.message}")
                emptyList()
            }
        }
    }
}

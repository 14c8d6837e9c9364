/*
 * Keeps the signed-in user's state in LiveData for the UI and writes user changes back to storage.
 * init() fills the fields from Preferences and CurrentUser and starts RxJava requests for
 * notification settings and the profile. Those requests run on the io scheduler, so their results
 * arrive later through postValue. The setters update the LiveData and also persist the change to
 * Preferences or CurrentUser push settings. Phone updates and account switching run as coroutines
 * in viewModelScope, so they are cancelled when the ViewModel is cleared.
 */
package com.ralteno.mapstr.user.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.system.Preferences
import com.ralteno.mapstr.core.system.Preferences.MapType
import com.ralteno.mapstr.core.system.Preferences.TagsSort
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.SessionInfo
import com.ralteno.mapstr.data.local.DBManager
import com.ralteno.mapstr.data.services.UserServices
import com.ralteno.mapstr.log.MapLog
import com.ralteno.mapstr.user.data.IUserService
import com.ralteno.mapstr.user.model.NotificationSettings
import com.parse.ParseUser
import com.parse.coroutines.suspendGet
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlin.math.max

/**
 * Provides access to essential user data.
 */
@HiltViewModel
class UserViewModel @Inject constructor(
    application: Application,
    private val userService: IUserService
) : AndroidViewModel(application) {
    /**
     * A number is only reported after it was loaded or saved; Loading and Error carry no number.
     */
    sealed class PhoneNumberState {
        data class PhoneNumber(val number: String) : PhoneNumberState()
        object Loading : PhoneNumberState()
        object Error: PhoneNumberState()
    }

    val profile = MutableLiveData<MapUserProfile>()
    val phoneNumber = MutableLiveData<PhoneNumberState>()
    val mapViewType = MutableLiveData<MapType>()
    val tagSortType = MutableLiveData<TagsSort>()

    val notificationEnabled = MutableLiveData<Boolean>()
    val notificationSettings = MutableLiveData<NotificationSettings>()

    val emailNotificationEnabled = MutableLiveData<Boolean>()

    val isPremium = MutableLiveData<Boolean>()
    /**
     * Starts at 0 so the non-null assertion in consumeCredit holds even before init() runs.
     */
    val referralCredits = MutableLiveData<Int>().apply { value = 0 }

    /**
     * False while the number is loading, after an error, or when none was ever set.
     */
    val isPhoneNumberSet : Boolean get() = phoneNumber.value is PhoneNumberState.PhoneNumber

    fun consumeCredit() {
        // Clamped at zero: 1 becomes 0, and 0 stays 0 instead of -1.
        referralCredits.postValue(max(0, referralCredits.value!!-1))
    }

    fun setNotificationEnabled(enabled: Boolean) {
        notificationEnabled.postValue(enabled)
        // Changes the loaded settings object in place, so observers of notificationSettings get no
        // new emission; before the settings load, only the remote push setting changes.
        notificationSettings.value?.enabled = enabled
        CurrentUser.setPushSettings("notifications", enabled)
    }

    fun updateNotificationSettings(key: String, enabled: Boolean) {
        CurrentUser.setPushSettings(key, enabled)

        // The return exits the whole method at the first section holding the key, so later
        // sections with the same key are left unchanged.
        notificationSettings.value?.apply {
            this.sections?.forEach { section ->
                section.content.firstOrNull { it.key == key }?.let {
                    it.enabled = enabled
                    return
                }
            }
        }
    }

    fun setEmailNotificationEnabled(context: Context, enabled: Boolean) {
        Preferences(context).isEmailNotificationsEnabled = enabled
        // Uses setValue rather than postValue, so callers must be on the main thread.
        emailNotificationEnabled.value = enabled
    }

    fun setMapType(mapType: MapType) {
        mapViewType.postValue(mapType)
        Preferences(getApplication()).mapType = (mapType)
    }

    fun setTagSort(context: Context, tagsSort: TagsSort) {
        tagSortType.postValue(tagsSort)
        Preferences(getApplication()).tagsSort = tagsSort
        Analytics.sendSortingAnalytics(context)
    }

    fun init() {
        // Notifications settings
        UserServices.getNotificationSettings()
            .subscribeOn(Schedulers.io())
            .subscribeBy(onSuccess = {
                notificationEnabled.postValue(it.enabled)
                notificationSettings.postValue(it)

                Analytics.setAnalyticsProperty(it)
            }, onError = { MapLog.log("getNotificationSettings: ${it.message}") })

        // These fields are filled synchronously from stored preferences, so they have values
        // before any network result arrives.
        Preferences(getApplication()).apply {
            mapViewType.value = mapType
            tagSortType.value = tagsSort
            emailNotificationEnabled.value = isEmailNotificationsEnabled
        }

        isPremium.value = CurrentUser.getPremiumStatus()
        referralCredits.value = CurrentUser.getReferralCredit()

        // An empty string means no number, so phoneNumber stays null and isPhoneNumberSet stays
        // false.
        CurrentUser.getPhoneNumber().let {
            if (it.isNotEmpty()) {
                phoneNumber.value = PhoneNumberState.PhoneNumber(it)
            }
        }

        // The profile is emitted twice: first the value from CurrentUser, then the one loaded for
        // the current Parse user. An error at either step is only logged.
        CurrentUser.getUserProfileFromSingle()
            .flatMap {
                profile.postValue(it)
                MapUserProfile[CurrentUser.parseUser()]
            }
            .subscribeOn(Schedulers.io())
            .subscribeBy(onSuccess = {
                profile.postValue(it)
            }, onError = { MapLog.log("profile: ${it.message}") })
    }

    fun refreshPremiumStatus() {
        isPremium.value = CurrentUser.getPremiumStatus()
    }

    fun updatePhoneNumber(region: String, phoneNumber: String) {
        viewModelScope.launch {
            try {
                // Observers see Loading while the suspending request runs; any thrown error
                // replaces the state with Error, and the previous number is dropped.
                this@UserViewModel.phoneNumber.value = PhoneNumberState.Loading

                userService.updateUserPhone(region, phoneNumber)

                this@UserViewModel.phoneNumber.value = PhoneNumberState.PhoneNumber(phoneNumber)
            } catch(error: Throwable) {
                this@UserViewModel.phoneNumber.value = PhoneNumberState.Error
            }
        }
    }

    fun switchAccount(activity: MainActivity, sessionInfo: SessionInfo) {
        viewModelScope.launch {
            MapLog.log("switchAccount")
            // Log in to the other account; drop its stored session if that fails
            try {
                // suspendGet suspends until the Parse task finishes and throws if it failed, which
                // sends control to the catch block.
                with(ParseUser.becomeInBackground(sessionInfo.token)) {
                    suspendGet()

                    MapLog.log("becomeInBackground OK")
                }

                // Only reached after the session became current, so the activity is never told
                // about a failed switch.
                activity.onUserConnected()
            } catch (error: Throwable) {
                DBManager.deleteSession(sessionInfo.userId)
            }
        }
    }
}

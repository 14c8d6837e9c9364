/*
 * Tracks whether an edited profile's alias and email can be saved, then saves the whole profile.
 * init must run first to record the current alias and email. Each check method compares new input
 * with those values and runs remote checks in viewModelScope. It publishes a status per field, and
 * canSave combines the two statuses. save sends every field to the profile service and reports the
 * outcome through saveSucceed.
 */
package com.ralteno.mapstr.settings.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralteno.mapstr.core.system.ISystemService
import com.ralteno.mapstr.log.MapLog
import com.ralteno.mapstr.settings.data.IProfileService
import com.ralteno.mapstr.settings.viewmodel.EditProfileViewModel.LiveFieldStatus.*
import com.parse.ParseException
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class EditProfileViewModel @Inject constructor(
        private val profileService: IProfileService,
        private val systemService: ISystemService,
) : ViewModel() {

    val saveSucceed = MutableLiveData<Boolean>()
    val aliasStatus = MutableLiveData<LiveFieldStatus>().apply { value = SAME }
    val emailStatus = MutableLiveData<LiveFieldStatus>().apply { value = SAME }
    /**
     * Recomputed whenever either status changes: true only if both are SAME or VALID, so alias
     * VALID with email LOADING gives false.
     */
    val canSave = MediatorLiveData<Boolean>().apply {
        addSource(aliasStatus) { updateSaveObservable() }
        addSource(emailStatus) { updateSaveObservable() }
    }

    /**
     * Set only by init; calling a check method before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var baseAlias: String
    lateinit var baseEmail: String

    /**
     * The most recent input per field, used to discard results from coroutines started for older
     * input.
     */
    private var latestAlias: String? = null
    private var latestEmail: String? = null

    fun init(alias: String, email: String) {
        this.baseAlias = alias
        this.baseEmail = email
    }

    fun checkNewAlias(alias: String) {
        latestAlias = alias
        if (alias == this.baseAlias) {
            this.aliasStatus.value = SAME
        } else {
            aliasStatus.value = LOADING
            viewModelScope.launch {
                try {
                    val valid = profileService.isAliasValid(alias)
                    // If "ab" then "abc" are typed and the "ab" reply arrives last, it is dropped
                    // here instead of overwriting the status for "abc".
                    if (alias != latestAlias) return@launch
                    aliasStatus.value = if (valid) VALID else WRONG
                } catch (t: Throwable) {
                    // A failed lookup marks the alias WRONG, but only if it is still the latest
                    // input.
                    if (alias == latestAlias) aliasStatus.value = WRONG
                }
            }
        }
    }

    fun checkNewEmail(email: String) {
        latestEmail = email
        if (email == this.baseEmail) {
            this.emailStatus.value = SAME
        } else if (systemService.isValidEmailSyntax(email)) {
            emailStatus.value = LOADING
            viewModelScope.launch {
                try {
                    val exists = profileService.isEmailExisting(email)
                    if (email != latestEmail) return@launch
                    // An email that already exists is taken, so it counts as WRONG.
                    emailStatus.value = if (exists) WRONG else VALID
                } catch (t: Throwable) {
                    if (email == latestEmail) emailStatus.value = WRONG
                }
            }
        } else {
            this.emailStatus.value = WRONG
        }
    }

    fun save(alias: String?, firstName: String?, lastName: String?, email: String?, description: String?, website: String?, newPicture: Bitmap?) {
        viewModelScope.launch {
            try {
                profileService.update(alias, firstName, lastName, email, description, website, newPicture)
                saveSucceed.value = true
            } catch (t: Throwable) {
                // A ParseException is not logged, while any other failure is; both report false.
                if (t !is ParseException) {
                    MapLog.log("error: ${t.localizedMessage}")
                    MapLog.exception(Throwable("Edit profile failed on upload picture"))
                }
                saveSucceed.value = false
            }
        }
    }

    private fun updateSaveObservable() {
        canSave.value = (emailStatus.value == SAME || emailStatus.value == VALID) && (aliasStatus.value == SAME || aliasStatus.value == VALID)
    }

    enum class LiveFieldStatus {
        SAME, WRONG, VALID, LOADING
    }
}

package com.ralteno.mapstr.newArch

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.Map
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

class MainViewModel : ViewModel() {
    val userMap = MutableLiveData<Map>()

    fun loadUserMap() {
        // Nothing is loaded when no user is signed in.
        CurrentUser.getUserProfile()?.let { userProfile ->
            LoadMapObservable.fromMapUserProfile(userProfile.userId)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onNext = { map -> userMap.postValue(map) })
        }
    }
}

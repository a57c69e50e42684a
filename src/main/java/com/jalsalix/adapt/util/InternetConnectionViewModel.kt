/*
 * Shares a single app-wide LiveData of connectivity state, created lazily with no initial value.
 */
package com.jalsalix.adapt.util

import androidx.lifecycle.MutableLiveData

object InternetConnectionViewModel {
    val internetState: MutableLiveData<InternetState> by lazy {
        MutableLiveData<InternetState>()
    }
}

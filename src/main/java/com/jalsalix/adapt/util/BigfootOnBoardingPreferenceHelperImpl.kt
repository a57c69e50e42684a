/*
 * Keeps onboarding progress in one private SharedPreferences file. State and type are stored as
 * enum names, and each shoe is stored as a Gson JSON string under its preference's paramKey.
 * Getters fall back to NOT_STARTED, NORMAL or null when nothing is stored, and nuke empties the
 * file so that later reads see those defaults again.
 */
package com.jalsalix.adapt.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.WorkerThread
import androidx.core.content.edit
import com.google.gson.Gson
import com.jalsalix.adapt.model.OnBoarding.State
import com.jalsalix.adapt.model.OnBoarding.Type
import com.jalsalix.innovation.android.bigfoot.ble.logger
import core.AppContext

internal object BigfootOnBoardingPreferenceHelperImpl : BigfootOnBoardingPreferenceHelper {

    /**
     * Resolved on first use, so AppContext's application must be available before any method here
     * runs; that first access opens the preferences file.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        AppContext.applicationLazy.value.getSharedPreferences("bigfoot_on_boarding_preferences", Context.MODE_PRIVATE)
    }

    @WorkerThread
    override fun getOnBoardingState(): State {
        // The non-null default means getString returns a name here; a stored name that matches no
        // State constant makes valueOf throw.
        val stateString = sharedPreferences.getString("PREF_ON_BOARDING_STATE", State.NOT_STARTED.name)
        return State.valueOf(stateString as String)
    }

    override fun setOnBoardingState(state: State) {
        sharedPreferences.edit {
            putString("PREF_ON_BOARDING_STATE", state.name)
        }
    }

    @WorkerThread
    override fun getOnBoardingType(): Type {
        val onBoardingType = sharedPreferences.getString("PREF_ON_BOARDING_TYPE", Type.NORMAL.name)
        return Type.valueOf(onBoardingType as String)
    }

    override fun setOnBoardingType(onBoardingType: Type) {
        sharedPreferences.edit {
            putString("PREF_ON_BOARDING_TYPE", onBoardingType.name)
        }
    }

    override fun getBigfootShoe(shoePreference: BigfootOnBoardingPreferenceHelper.ShoePreference): BigfootOnboardingShoe? {
        return try {
            val gson = Gson()
            // An absent key yields a null string, and Gson returns null for null input, so an
            // unsaved shoe reads as null.
            gson.fromJson(sharedPreferences.getString(shoePreference.paramKey, null), BigfootOnboardingShoe::class.java)
        } catch (throwable: Throwable) {
            // Any failure, such as malformed JSON, still returns null; only NullPointerException
            // skips the error log.
            if (throwable !is NullPointerException) {
                logger.error("getBigfootShoe had invalid data type", throwable, true)
            }
            null
        }
    }

    override fun saveBigfootShoe(shoePreference: BigfootOnBoardingPreferenceHelper.ShoePreference, bigfootOnboardingShoe: BigfootOnboardingShoe) {
        sharedPreferences.edit {
            putString(shoePreference.paramKey, Gson().toJson(bigfootOnboardingShoe))
        }
    }

    @SuppressLint("ApplySharedPref")
    override
    fun nuke() {
        //clearing the shared preference
        sharedPreferences.edit().clear().commit()
        //reset both stored shoes to null
        sharedPreferences.edit {
            // Putting null for a key removes that entry in SharedPreferences, so both shoe reads
            // afterwards return null.
            putString(BigfootOnBoardingPreferenceHelper.ShoePreference.LEFT.paramKey, null)
            putString(BigfootOnBoardingPreferenceHelper.ShoePreference.RIGHT.paramKey, null)
        }
    }
}

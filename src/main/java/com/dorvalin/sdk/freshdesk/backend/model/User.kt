/*
 * Holds the widget user's alias, carries it through a Bundle as a Parcel with one string, and
 * gives it to the logging sampler as the unique id under the fixed rule id "user".
 * applySamplingCriteria returns true for any criteria map, so no criteria ever exclude this user.
 */
package com.dorvalin.sdk.freshdesk.backend.model

import android.os.Parcel
import android.os.Parcelable
import com.dorvalin.logging.sampling.SamplingRuleEvaluator

/**
 * The widget's user. It is sent to the app in a Bundle, and sampled for logging by its alias.
 */
data class User(
    val alias: String
) : Parcelable, SamplingRuleEvaluator {

    override val ruleId: String
        get() = "user"

    override val uniqueId: String
        get() = alias

    override fun applySamplingCriteria(criteria: Map<String, String>): Boolean = true

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(alias)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<User> {
        /**
         * Reads back the one string writeToParcel wrote; a null there throws on the !! check.
         */
        override fun createFromParcel(parcel: Parcel): User =
            User(parcel.readString()!!)

        override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
    }
}

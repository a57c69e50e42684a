/*
 * Parcelable presenter result that must carry the EventUUID identifying its event.
 */
package com.jalsalix.adapt.presenter

import android.os.Parcelable

interface ActionResult : Parcelable {
    val eventUUID: EventUUID
}

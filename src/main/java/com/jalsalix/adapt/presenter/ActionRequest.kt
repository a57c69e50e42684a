/*
 * Marker type for presenter requests; every request must also be Parcelable.
 */
package com.jalsalix.adapt.presenter

import android.os.Parcelable

interface ActionRequest : Parcelable

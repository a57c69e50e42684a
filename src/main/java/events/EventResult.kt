package events

import android.os.Parcelable

/**
 * Marker interface for event results; it provides no implementation.
 */
interface EventResult: Parcelable

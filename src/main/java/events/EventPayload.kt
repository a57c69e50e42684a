package events

import android.os.Parcelable

/**
 * Marker interface for event payloads; it provides no implementation.
 */
interface EventPayload: Parcelable

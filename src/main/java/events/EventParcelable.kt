/*
 * A Parcelable marker with no members; it bounds the RequestHandler request type.
 */
package events

import android.os.Parcelable

interface EventParcelable: Parcelable

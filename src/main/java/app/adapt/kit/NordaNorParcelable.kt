/*
 * An abstract base declaring Parcelable, adding no members of its own.
 */
package app.adapt.kit

import android.os.Parcelable

abstract class NordaNorParcelable : Parcelable

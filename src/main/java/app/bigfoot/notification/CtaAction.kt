/*
 * Base type for alert button actions, which must be parcelable.
 */
package app.bigfoot.notification

import android.os.Parcelable

abstract class CtaAction : Parcelable

/*
 * A data-free UserPelsaLiaState case held as one shared instance.
 */
package com.jalsalix.adapt.ui.helper

object ConnectWithSavedAddress: UserPelsaLiaState()

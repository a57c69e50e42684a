/*
 * Package-level constants; because they are const, each use site inlines their values.
 */
package com.jalsalix.adapt.presenter.controller

const val NO_RESULT = -1

const val NO_SERIAL_NUMBER = "xx"

/*
 * Declares a file-private constant holding the deviceRecyclerView view id.
 */
package com.jalsalix.adapt.ui.settings

import com.jalsalix.adapt.R

private const val CONTAINER_ID = R.id.deviceRecyclerView

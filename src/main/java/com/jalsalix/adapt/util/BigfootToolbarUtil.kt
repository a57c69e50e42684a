/*
 * Installs an activity's Toolbar as its support action bar with a titled Up button.
 */
package com.jalsalix.adapt.util

import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.getString

object BigfootToolbarUtil {
  fun setupActionBar(
      appCompatActivity: AppCompatActivity,
      @StringRes toolBarTitleId: Int,
      toolbarId: Int = R.id.bgf_toolbar
  ) {
      // Resolves the resource through the imported getString helper, then delegates to the String
      // overload.
      setupActionBar(appCompatActivity, getString(toolBarTitleId), toolbarId)
  }
  private fun setupActionBar(
    appCompatActivity: AppCompatActivity,
    toolbarTitle: String,
    toolbarId: Int = R.id.bgf_toolbar
  ) {
    // The cast throws if the id finds no view or a view that isn't a Toolbar.
    val toolbar = appCompatActivity.findViewById<View>(toolbarId) as Toolbar
    appCompatActivity.setSupportActionBar(toolbar)
    appCompatActivity.supportActionBar?.apply {
      title = toolbarTitle
      setDisplayHomeAsUpEnabled(true)
    }
  }
}

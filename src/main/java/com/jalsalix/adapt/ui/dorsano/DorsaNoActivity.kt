package com.jalsalix.adapt.ui.dorsano

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapt.request.ErrorDisplayActivity
import app.dorsano.DorsaNoAdapter
import app.firmwareupdate.NoOpCallback
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.DeviceListRepository
import com.jalsalix.adapt.adk.IAdaptRequester
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.adk.block
import g7.ActivityChecker
import locator.requesterFactory
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import resources.StringResources
import ui.SecondaryClickHandler

/**
 * My shoes: the user's paired pairs with their connection status. The default pair is connected;
 * a tap on a connected pair opens its profile, on another pair the screen that connects it or
 * removes it. The add button starts pairing another pair.
 */
class DorsaNoActivity : ErrorDisplayActivity() {
    lateinit var adaptRequester: IAdaptRequester
    lateinit var adapter: DorsaNoAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dorsa_no)
        setSupportActionBar(findViewById<View>(R.id.bgf_toolbar) as Toolbar)
        supportActionBar?.apply {
            title = StringResources.getString(R.string.adapt_nike_bb_title)
            setDisplayHomeAsUpEnabled(true)
        }
        adapter = DorsaNoAdapter(this)
        findViewById<RecyclerView>(R.id.dorsa_no_recycler_view).apply {
            layoutManager = LinearLayoutManager(this@DorsaNoActivity)
            adapter = this@DorsaNoActivity.adapter
        }
        findViewById<View>(R.id.dorsa_no_add_shoes).setOnClickListener(SecondaryClickHandler(this, 3))
        adaptRequester = requesterFactory().createDefaultRequester(this, eventUuid, NoOpCallback, NoOpCallback)
    }

    override fun onStart() {
        super.onStart()
        // Filled before the requester reports the connected pair on start, so that its results find
        // the rows. A pair chosen, renamed or removed on the screens this one opens shows on return.
        adapter.updateDevices(DeviceListRepository.getLocalDevices())
    }

    /**
     * Each shoe's connection result moves that side of its pair's row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onAdaptDeviceConnectionActionResult(result: AdaptConnectionStatusResult) {
        if (result.block(eventUuid)) return
        super.onAdaptDeviceConnectionActionResult(result)
        val device = result.device ?: return
        val state = ActivityChecker.toConnectionState(result)
        adapter.submitItems(adapter.items.map { item ->
            if (item.device != device) item
            else item.copy(
                leftConnection = if (result.shoe == Shoe.RIGHT) item.leftConnection else state,
                rightConnection = if (result.shoe == Shoe.LEFT) item.rightConnection else state
            )
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}

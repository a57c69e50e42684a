/*
 * Shows the support menu: four tappable title rows for tips, browsing FAQs, calling, and deleting
 * the account. onCreate inflates and checks the layout, binds each row view as a TitleRowBinding,
 * and collects the four rows into a FourRowBinding in a fixed order. It then sets the toolbar
 * title, each row's title text and each row's click listener. Lifecycle reporting, the up arrow
 * and the back animation match the other settings screens.
 */
package com.jalsalix.adapt.ui.settings

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout

import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine
import com.jalsalix.adapt.R

import androidx.appcompat.app.AppCompatActivity

import app.ui.binding.FourRowBinding
import app.ui.binding.TitleRowBinding
import app.ui.binding.ToolbarBinding
import app.ui.ClickActionListener
import dorrimex.ContactActionClickListener
import dorrimex.SettingsActionClickListener
import resources.StringResources
import ui.SecondaryClickHandler

@Instrumented
class SettingsSupportActivity : AppCompatActivity(), TraceFieldInterface {

    override fun _nr_setTrace(trace: Trace?) {
    }
    /**
     * Set only in onCreate; because it is lateinit, reading it before onCreate has assigned it
     * throws.
     */
    lateinit var binding: FourRowBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        TraceMachine.startTracing("SettingsSupportActivity")
        try {
            TraceMachine.enterMethod(null, "SettingsSupportActivity#onCreate", null)
        } catch (localNoSuchFieldError: NoSuchFieldError) {
        }
        super.onCreate(savedInstanceState)
        // Inflated with no parent; setContentView attaches it once every required view has been
        // found.
        val view = layoutInflater.inflate(R.layout.activity_settings_support, null, false)

        // Every child view the layout is expected to contain must be present
        fun missingView(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each row view is bound as a TitleRowBinding as soon as it is found; a missing view
        // throws through missingView with its resource name.
        val browseFaqsView = ViewBindings.findChildViewById<View>(view, R.id.browse_faqs) ?: missingView(R.id.browse_faqs)
        val rowOne = TitleRowBinding.bind(browseFaqsView)
        val callUsView = ViewBindings.findChildViewById<View>(view, R.id.call_us) ?: missingView(R.id.call_us)
        val rowTwo = TitleRowBinding.bind(callUsView)
        val deleteAccountView = ViewBindings.findChildViewById<View>(view, R.id.delete_account) ?: missingView(R.id.delete_account)
        val rowThree = TitleRowBinding.bind(deleteAccountView)
        // The container is only checked for presence and is not kept.
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.preferences_container) ?: missingView(R.id.preferences_container)
        val tipsView = ViewBindings.findChildViewById<View>(view, R.id.tips) ?: missingView(R.id.tips)
        val rowFour = TitleRowBinding.bind(tipsView)
        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.view_toolbar) ?: missingView(R.id.view_toolbar)
        ToolbarBinding.bind(toolbarView)
        // The root must be a ConstraintLayout, or this cast throws.
        val layout = view as ConstraintLayout
        // The argument order fixes the names: rowOne is browse FAQs, rowTwo is call us, rowThree
        // is delete account and rowFour is tips, even though the tips view is found last.
        binding = FourRowBinding(layout, rowOne, rowTwo, rowThree, rowFour)
        setContentView(layout)

        val toolbarText = StringResources.getString(R.string.adapt_support_title)

        // Found in the activity's content, so this must follow setContentView; a missing view or
        // one that is not a Toolbar makes the cast throw.
        val barView = findViewById<View>(R.id.bgf_toolbar)
        setSupportActionBar(barView as Toolbar)
        supportActionBar?.let {
            it.setTitle(toolbarText)
            it.setDisplayHomeAsUpEnabled(true)
        }

        // The titles are set in code, so they replace whatever text the row layout holds; the
        // order of these four assignments has no effect.
        binding.rowFour.titleView.text = StringResources.getString(R.string.adapt_support_tips_title)
        binding.rowOne.titleView.text = StringResources.getString(R.string.adapt_support_browse_faqs_title)
        binding.rowTwo.titleView.text = StringResources.getString(R.string.adapt_support_call_nike_title)
        binding.rowThree.titleView.text = StringResources.getString(R.string.adapt_support_delete_account_title)

        // Listeners go on each row's frameLayout, so a tap anywhere in that frame triggers them;
        // every row has its own listener class and integer argument, passed through as given.
        binding.rowFour.frameLayout.setOnClickListener(SecondaryClickHandler(this, 5))
        binding.rowOne.frameLayout.setOnClickListener(ClickActionListener(this, 4))
        binding.rowTwo.frameLayout.setOnClickListener(ContactActionClickListener(this, 3))
        binding.rowThree.frameLayout.setOnClickListener(SettingsActionClickListener(this, 2))
        TraceMachine.exitMethod()
    }

    public override fun onStart() {
        super.onStart()
        // Paired with activityStopped in onStop, so the monitor is told each time this screen
        // becomes visible and each time it stops being visible.
        ApplicationStateMonitor.getInstance().activityStarted()
    }

    public override fun onStop() {
        super.onStop()
        ApplicationStateMonitor.getInstance().activityStopped()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Sends the up arrow through onBackPressed so it plays the same exit animation as the back
        // key.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super so the animation applies to the transition that finishing starts.
        overridePendingTransition(R.anim.enter_bottom_parallax_left_to_right, R.anim.exit_top_left_to_right)
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}

/*
 * Inflates the no-internet layout into this LinearLayout and binds its Try Again button, throwing
 * at construction if the progress bar or the button is missing. Click listeners set on this view
 * go to that button instead.
 */
package connecting

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import app.ui.binding.SingleButtonBinding
import com.jalsalix.adapt.R

class NoInternetView(context: Context): LinearLayout(context, null, 0) {
    val binding: SingleButtonBinding

    init {
        // attachToRoot is false and addView follows, so the inflated root is added as a child of
        // this view.
        val view = LayoutInflater.from(context).inflate(R.layout.view_no_internet, this, false)
        addView(view)
        // the id of the view looked up last is reported when it is missing
        var missingId = R.id.view_no_internet_progress_bar
        var viewBinding: SingleButtonBinding? = null
        // The progress bar is only checked for presence; TryAgainClickListener looks it up again
        // by id.
        if (view.findViewById<ProgressBar>(R.id.view_no_internet_progress_bar) != null) {
            missingId = R.id.view_no_internet_try_again
            val button = view.findViewById<Button>(R.id.view_no_internet_try_again)
            if (button != null) {
                viewBinding = SingleButtonBinding(button)
            }
        }
        binding = viewBinding
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * super is not called, so this view itself gets no listener; only the button reacts to taps.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        binding.button.setOnClickListener(listener)
    }
}

/*
 * Concrete IndicatorController that adds no behavior to the abstract base.
 */
package app.ui

import android.widget.LinearLayout

class DualIndicatorController(layout: LinearLayout, indicators: LinearLayout) : IndicatorController(layout, indicators)

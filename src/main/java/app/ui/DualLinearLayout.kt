/*
 * Passes both layouts unchanged to IndicatorController, adding no behaviour.
 */
package app.ui

import android.widget.LinearLayout

class DualLinearLayout(linearLayout: LinearLayout, secondLayout: LinearLayout) :
    IndicatorController(linearLayout, secondLayout)

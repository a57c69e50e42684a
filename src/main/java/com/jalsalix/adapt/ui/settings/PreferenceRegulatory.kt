/*
 * Fills a regulatory-information preference row using a colorway read from the hosting activity's
 * intent extra "COLORWAY". RegulatoryInfo maps that extra to a colorway and supplies the model
 * name and its content description. The colorway's ordinal then picks one of two pairs of US and
 * Canada identifiers, and each identifier is inserted into a templated label. The US and Canada
 * rows get content descriptions that join their localized label with the shown text, and each row
 * gets its own click listener.
 */
package com.jalsalix.adapt.ui.settings

import android.content.Context
import android.util.AttributeSet
import android.util.Pair
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.jalsalix.adapt.R
import com.jalsalix.adapt.extensions.findActivity
import com.jalsalix.adapt.extensions.getLocalizedString
import com.jalsalix.adapt.extensions.getTemplatedString
import com.jalsalix.adapt.util.RegulatoryInfo

class PreferenceRegulatory @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Preference(context, attrs, defStyleAttr) {

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val activity = findActivity()
        // With no activity or no extras, this yields null, and findColorway receives null.
        val bundle = activity?.intent?.extras
        val extras = bundle?.getString("COLORWAY")

        val colorway = RegulatoryInfo.findColorway(extras)

        val modelName = holder.findViewById(R.id.model_name) as TextView
        val regulatoryIdUs = holder.findViewById(R.id.regulatory_id_us) as TextView
        val regulatoryIdCanada = holder.findViewById(R.id.regulatory_id_canada) as TextView
        val regulatoryUs = holder.findViewById(R.id.regulatory_us)
        val regulatoryCanada = holder.findViewById(R.id.regulatory_canada)

        modelName.text = RegulatoryInfo.modelName(colorway)
        modelName.contentDescription = RegulatoryInfo.contentDescription(colorway)

        // A null colorway fails this range check, so it takes the second identifier pair. Ordinals
        // 2 through 6 inclusive take the first pair; for example, ordinal 7 takes the second.
        val isAeromoskowa = colorway?.ordinal in 2..6
        val fccNumber = if (isAeromoskowa) "QYU-LE01" else "QYU-ADAPTBB"
        regulatoryIdUs.text = context.getTemplatedString(R.string.adapt_bigfoot_regulatory_fccid_label, Pair("id", fccNumber))
        // Reads back the templated text set on the line above, so this line must come after it.
        regulatoryUs.contentDescription = getLocalizedString(R.string.adapt_united_states_label) + regulatoryIdUs.text
        val canadaType = if (isAeromoskowa) "4571A-LE01" else "4571A-ADAPTBB"
        regulatoryIdCanada.text = context.getTemplatedString(R.string.adapt_bigfoot_regulatory_canada_ic_label, Pair("id", canadaType))
        regulatoryCanada.contentDescription = getLocalizedString(R.string.adapt_regulatory_canada_label) + regulatoryIdCanada.text

        regulatoryUs.setOnClickListener(RegulatoryUsListener(this))
        regulatoryCanada.setOnClickListener(RegulatoryCanadaListener(this))
    }
}

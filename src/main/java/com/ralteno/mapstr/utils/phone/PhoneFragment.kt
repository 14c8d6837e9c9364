package com.ralteno.mapstr.utils.phone

import android.content.Context
import android.telephony.TelephonyManager
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import androidx.fragment.app.Fragment
import com.ralteno.mapstr.R
import java.util.Locale

/**
 * A screen where the user types a phone number: a spinner of country calling codes (R.id.spinner)
 * and the number field (R.id.phone). Subclasses call initUI with their view, then initCodes.
 */
abstract class PhoneFragment : Fragment() {

    private var codeSpinner: Spinner? = null
    private var phoneInput: EditText? = null
    private var regions: List<String> = emptyList()

    protected fun initUI(view: View) {
        codeSpinner = view.findViewById(R.id.spinner)
        phoneInput = view.findViewById(R.id.phone)
    }

    /** Fills the spinner and selects the SIM's country, else the locale's. */
    protected fun initCodes(context: Context?) {
        val spinner = codeSpinner ?: return
        context ?: return
        regions = PhoneNumbers.regionsByName()
        spinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, regions.map { PhoneNumbers.label(it) })
        val index = regions.indexOf(defaultRegion(context))
        if (index >= 0) spinner.setSelection(index)
    }

    /** The selected region and the typed number in international form; null when not valid. */
    protected fun validatePhone(): Pair<String, String>? {
        val region = regions.getOrNull(codeSpinner?.selectedItemPosition ?: -1) ?: return null
        val number = PhoneNumbers.toInternational(region, phoneInput?.text?.toString() ?: "") ?: return null
        return region to number
    }

    private fun defaultRegion(context: Context): String {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        return telephony?.simCountryIso?.takeIf { it.isNotEmpty() }?.uppercase(Locale.ROOT)
            ?: Locale.getDefault().country.uppercase(Locale.ROOT)
    }
}

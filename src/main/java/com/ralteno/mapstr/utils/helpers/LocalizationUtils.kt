package com.ralteno.mapstr.utils.helpers

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.TextView
import androidx.core.os.ConfigurationCompat
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.subscribeBy

object LocalizationUtils {

    /** The country of the app's locale, upper-case (e.g. "FR"); "US" when the locale has none. */
    fun getCountryCode(resources: Resources): String =
        ConfigurationCompat.getLocales(resources.configuration)[0]?.country?.takeIf { it.isNotEmpty() }?.uppercase() ?: "US"

    /**
     * Shows a user's text with a "translate" button next to it (hidden for a blank text). A tap
     * hides the button, shows the loading view and asks for the translation; the translation then
     * replaces the text. On failure the button comes back.
     */
    fun setLocalizableText(
        context: Context,
        text: String?,
        textView: TextView,
        translateButton: View,
        loadingView: View,
        translate: () -> Single<String>
    ) {
        textView.text = text
        loadingView.visibility = View.GONE
        translateButton.visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
        translateButton.setOnClickListener {
            translateButton.visibility = View.GONE
            loadingView.visibility = View.VISIBLE
            translate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onSuccess = { translated ->
                        loadingView.visibility = View.GONE
                        textView.text = translated
                    },
                    onError = {
                        loadingView.visibility = View.GONE
                        translateButton.visibility = View.VISIBLE
                        Tools.toast(context, it.localizedMessage ?: "")
                    }
                )
        }
    }
}

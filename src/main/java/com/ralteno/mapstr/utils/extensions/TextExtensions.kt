package com.ralteno.mapstr.utils.extensions

import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.widget.SearchView
import android.widget.TextView
import androidx.annotation.ColorInt
import com.ralteno.mapstr.utils.helpers.StringUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** The text without accents, for searches that ignore them ("Café" matches "cafe"). */
fun String.normalize(): String = StringUtils.stripAccents(this)

fun TextView.underline() {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

/** The colour of the text typed in the search field. */
fun SearchView.setTextColor(@ColorInt color: Int) {
    val id = context.resources.getIdentifier("android:id/search_src_text", null, null)
    findViewById<TextView>(id)?.setTextColor(color)
}

/** The field's text, first as it is, then after each change, while collected. */
@OptIn(ExperimentalCoroutinesApi::class)
fun TextView.textChanges(): Flow<CharSequence?> = callbackFlow {
    trySend(text)
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            trySend(s)
        }
        override fun afterTextChanged(s: Editable?) {}
    }
    addTextChangedListener(watcher)
    awaitClose { removeTextChangedListener(watcher) }
}

package com.ralteno.mapstr.store

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.ralteno.mapstr.MainActivity
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What a user does on MainActivity's screens: wait for them, find a text, tap it, tap a tab. */
object AsAUser {

    /** Lets the main thread run its frames and posted work for a moment. */
    fun settle() {
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
    }

    /** Runs the main thread until read() has a value (the back end answers on other threads). */
    fun <T> waitFor(what: String, read: () -> T?): T {
        val end = System.currentTimeMillis() + 25_000
        while (true) {
            settle()
            read()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(30)
        }
    }

    /** The shown view whose text contains text, under root. */
    fun find(root: View, text: String): View? {
        if (root.visibility != View.VISIBLE) return null
        if (root is TextView && root.text?.toString()?.contains(text) == true) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    fun waitForText(activity: MainActivity, text: String): View =
        waitFor("\"$text\"") { find(activity.window.decorView, text) }

    /** Taps the view, or the nearest ancestor that reacts to a tap. */
    fun tap(view: View) {
        var target: View? = view
        while (target != null && !target.isClickable) target = target.parent as? View
        checkNotNull(target) { "nothing to tap at $view" }.performClick()
        settle()
    }

    fun tapText(activity: MainActivity, text: String) = tap(waitForText(activity, text))

    /** Taps the bottom bar's tab labelled label (the bar is drawn by Compose). */
    fun tapTab(activity: MainActivity, label: String) {
        val node = waitFor("the tab $label") {
            composeRoots(activity.window.decorView).firstNotNullOfOrNull { root ->
                nodes(root.semanticsOwner.rootSemanticsNode).firstOrNull { node ->
                    node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true &&
                        node.config.getOrNull(SemanticsActions.OnClick) != null
                }
            }
        }
        node.config.getOrNull(SemanticsActions.OnClick)!!.action!!.invoke()
        settle()
    }

    private fun composeRoots(view: View): List<ViewRootForTest> = when {
        view is ViewRootForTest -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
}

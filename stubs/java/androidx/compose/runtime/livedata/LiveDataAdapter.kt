// Stands in for androidx.compose.runtime:runtime-livedata, whose observeAsState is not served for
// Compose 1.0.0 (the registry has it only from 1.11.0). Same package, names and behaviour: the
// returned State follows the LiveData while the composition holds it, through the composition's
// LifecycleOwner, and the observer is removed when the call leaves the composition.
package androidx.compose.runtime.livedata

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Starts observing this LiveData and represents its values via State. Every time a new value is
 * posted into the LiveData the returned State is updated, causing recomposition of every State.value
 * usage. The initial value is the LiveData's current value (null when it has none).
 */
@Composable
fun <T> LiveData<T>.observeAsState(): State<T?> = observeAsState(value)

/**
 * Same as observeAsState(), with [initial] as the value until the LiveData delivers one. The
 * observer is bound to LocalLifecycleOwner, so values arrive only while that owner is at least
 * STARTED, and it is removed when this call leaves the composition or the owner changes.
 */
@Composable
fun <R, T : R> LiveData<T>.observeAsState(initial: R): State<R> {
    val lifecycleOwner = LocalLifecycleOwner.current
    val state = remember { mutableStateOf(initial) }
    DisposableEffect(this, lifecycleOwner) {
        val observer = Observer<T> { state.value = it }
        observe(lifecycleOwner, observer)
        onDispose { removeObserver(observer) }
    }
    return state
}

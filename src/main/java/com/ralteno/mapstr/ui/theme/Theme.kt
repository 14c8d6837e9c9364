/*
 * Wraps Compose content in MaterialTheme with the app's primary colour and typography. It picks a
 * palette from the dark-mode flag, which defaults to the system setting.
 */
package com.ralteno.mapstr.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

private val LightColorPalette: Colors = lightColors(
    primary = MapPrimaryColor,
)

/**
 * Aliases the light palette, so both branches below yield the same colours.
 */
private val DarkColorPalette: Colors = LightColorPalette

@Composable
fun MapstrTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    val colors = if (darkTheme) {
        DarkColorPalette
    } else {
        LightColorPalette
    }

    MaterialTheme(
        colors = colors,
        typography = Typography,
        content = content,
    )
}

/*
 * Compose typography made of the Material library's default text styles.
 */
package com.ralteno.mapstr.ui.theme

import androidx.compose.material.Typography

val Typography = Typography()

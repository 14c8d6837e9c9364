package com.ralteno.mapstr.ui.theme

import androidx.compose.ui.graphics.Color

// The app's colours for Compose, the same values as res/values/colors.xml
val MapPrimaryColor = Color(0xFF1E88E5)
val MapSubtitleTextColor = Color(0xFF757575)

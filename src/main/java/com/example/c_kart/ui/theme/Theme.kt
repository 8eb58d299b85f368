/*
 * Builds the app's one Material 3 theme from the Glacier colours and the Typography defined beside
 * them; CkartTheme always passes the same fixed scheme, whatever the system setting.
 */
package com.example.c_kart.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Only a light scheme exists; roles not set here keep lightColorScheme defaults.
 */
private val GlacierColorScheme = lightColorScheme(
    primary = GlacierPrimary,
    onPrimary = Color.White,
    secondary = GlacierSecondary,
    onSecondary = Color.White,
    tertiary = GlacierTertiary,
    onTertiary = GlacierPrimary,
    background = GlacierBackground,
    onBackground = GlacierTextPrimary,
    surface = GlacierSurface,
    onSurface = GlacierTextPrimary,
    error = GlacierError,
    onError = Color.White
)

/**
 * Screens must sit inside this theme for MaterialTheme colours and typography to return the
 * Glacier values.
 */
@Composable
fun CkartTheme(
    darkTheme: Boolean = isSystemInDarkTheme(), // Ignored: the light Glacier scheme is always used
    dynamicColor: Boolean = false, // Ignored: dynamic color is never applied
    content: @Composable () -> Unit
) {
    // Content drawn inside reads these values through MaterialTheme.colorScheme and
    // MaterialTheme.typography. In the scheme, content on primary, secondary and error is white,
    // content on tertiary is GlacierPrimary, and content on background and surface is
    // GlacierTextPrimary.
    MaterialTheme(
        colorScheme = GlacierColorScheme,
        typography = Typography,
        content = content
    )
}

/*
 * Defines the Glacier palette as fixed ARGB colours, plus lower-case aliases of them that the
 * screens import.
 */
package com.example.c_kart.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Same value as GlacierTextPrimary, but the two are separate; changing one leaves the other.
 */
val GlacierPrimary = Color(0xFF0F172A)
val GlacierSecondary = Color(0xFF38BDF8)
val GlacierTertiary = Color(0xFFE0F2FE)
val GlacierBackground = Color(0xFFF8FAFC)
val GlacierSurface = Color(0xFFFFFFFF)
val GlacierError = Color(0xFFEF4444)
val GlacierTextPrimary = Color(0xFF0F172A)
val GlacierTextSecondary = Color(0xFF64748B)
// Lower-case names the screens import. Both spellings would get the same JVM getter, hence
// the JvmName.
@get:JvmName("getGlacierPrimaryAlias") val glacierPrimary = GlacierPrimary
@get:JvmName("getGlacierSecondaryAlias") val glacierSecondary = GlacierSecondary
@get:JvmName("getGlacierBackgroundAlias") val glacierBackground = GlacierBackground
@get:JvmName("getGlacierSurfaceAlias") val glacierSurface = GlacierSurface
@get:JvmName("getGlacierErrorAlias") val glacierError = GlacierError
@get:JvmName("getGlacierTextPrimaryAlias") val glacierTextPrimary = GlacierTextPrimary
@get:JvmName("getGlacierTextSecondaryAlias") val glacierTextSecondary = GlacierTextSecondary

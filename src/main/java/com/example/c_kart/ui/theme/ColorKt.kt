@file:JvmName("ColorKt")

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

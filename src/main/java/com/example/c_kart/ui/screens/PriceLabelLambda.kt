/*
 * Provides the bold "PRICE (₹)" caption as a ready-made composable value for any slot that takes a
 * no-argument composable.
 */
package com.example.c_kart.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * invoke passes its composer and change flags unchanged to content, so Compose runs the object
 * exactly like the lambda it wraps.
 */
internal object PriceLabelLambda : Function2<Composer, Int, Unit> {

  /**
   * The rupee sign is part of the caption text itself, so showing another currency means editing
   * this string.
   */
  private val content: @Composable () -> Unit = {
    Text(
        text = "PRICE (₹)",
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.5.sp,
    )
  }

  // A composable lambda is compiled to a Function2<Composer, Int, Unit>.
  @Suppress("UNCHECKED_CAST")
  override fun invoke(composer: Composer, changed: Int) {
    (content as (Composer, Int) -> Unit).invoke(composer, changed)
  }
}

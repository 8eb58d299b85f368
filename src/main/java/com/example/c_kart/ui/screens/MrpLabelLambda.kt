/*
 * Exposes a bold "MRP (₹)" caption, spaced like the gallery URL label, as a plain Function2 of
 * Composer and Int run in the caller's composition.
 */
package com.example.c_kart.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object MrpLabelLambda : Function2<Composer, Int, Unit> {

  /**
   * The 0.5.sp letter spacing is in sp units, so it scales with the user's font size setting.
   */
  private val content: @Composable () -> Unit = {
    Text(
        text = "MRP (₹)",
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

/*
 * Provides the bold "PRODUCT NAME" caption as a composable value for any slot that takes a
 * no-argument composable.
 */
package com.example.c_kart.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Each call passes its composer and change flags straight to content. The object holds no state,
 * so one shared instance serves every caller.
 */
internal object ProductNameLabelLambda : Function2<Composer, Int, Unit> {

  /**
   * Caption for the product name field; 0.5.sp letter spacing widens the uppercase text, while
   * size and color stay inherited.
   */
  private val content: @Composable () -> Unit = {
    Text(
        text = "PRODUCT NAME",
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

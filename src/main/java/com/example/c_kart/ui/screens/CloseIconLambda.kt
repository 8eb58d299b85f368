/*
 * Draws a small white close icon and exposes it as one shared object that can be passed wherever a
 * composable slot is expected. invoke hands the caller's Composer and change flags straight to the
 * stored content lambda, so all drawing happens there.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Keeps no state of its own, so every caller can share this single instance.
 */
internal object CloseIconLambda : Function2<Composer, Int, Unit> {

  /**
   * At 14.dp the close icon is smaller than the default 24.dp icon size; it is hidden from screen
   * readers and always white, whatever the theme.
   */
  private val content: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = null,
        modifier = Modifier.size(14.dp),
        tint = Color.White,
    )
  }

  // A composable lambda is compiled to a Function2<Composer, Int, Unit>.
  @Suppress("UNCHECKED_CAST")
  override fun invoke(composer: Composer, changed: Int) {
    (content as (Composer, Int) -> Unit).invoke(composer, changed)
  }
}

/*
 * Exposes a white plus icon labelled "Add URL" as a plain Function2 of Composer and Int, running
 * the stored composable in the caller's composition.
 */
package com.example.c_kart.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

internal object AddUrlIconLambda : Function2<Composer, Int, Unit> {

  /**
   * The tint is fixed white rather than taken from the theme, and the description gives screen
   * readers the text "Add URL".
   */
  private val content: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Add,
        contentDescription = "Add URL",
        tint = Color.White,
    )
  }

  // A composable lambda is compiled to a Function2<Composer, Int, Unit>.
  @Suppress("UNCHECKED_CAST")
  override fun invoke(composer: Composer, changed: Int) {
    (content as (Composer, Int) -> Unit).invoke(composer, changed)
  }
}

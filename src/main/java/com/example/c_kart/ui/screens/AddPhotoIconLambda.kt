/*
 * Exposes a primary-tinted add-photo icon as a plain Function2 of Composer and Int, so invoke runs
 * the stored composable inside the caller's composition.
 */
package com.example.c_kart.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

internal object AddPhotoIconLambda : Function2<Composer, Int, Unit> {

  /**
   * A null contentDescription marks the icon as decorative, so accessibility services skip it.
   */
  private val content: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.AddPhotoAlternate,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.primary,
    )
  }

  // A composable lambda is compiled to a Function2<Composer, Int, Unit>.
  @Suppress("UNCHECKED_CAST")
  override fun invoke(composer: Composer, changed: Int) {
    (content as (Composer, Int) -> Unit).invoke(composer, changed)
  }
}

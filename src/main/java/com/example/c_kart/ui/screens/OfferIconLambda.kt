/*
 * Exposes a primary-tinted offer tag icon as a plain Function2 of Composer and Int, and invoke
 * hands the caller's Composer and change flags to the stored composable.
 */
package com.example.c_kart.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocalOffer
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

internal object OfferIconLambda : Function2<Composer, Int, Unit> {

  /**
   * The tint reads MaterialTheme at composition time, so the icon follows whichever color scheme
   * encloses the caller.
   */
  private val content: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.LocalOffer,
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

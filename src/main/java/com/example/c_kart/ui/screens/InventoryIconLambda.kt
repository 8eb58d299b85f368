/*
 * Exposes a theme-tinted inventory icon as a shared composable slot. invoke passes its Composer
 * and change flags straight through to content.
 */
package com.example.c_kart.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * No size modifier is set, so the icon takes Icon's default size. The tint reads MaterialTheme at
 * composition time, so it follows whichever theme encloses the call.
 */
internal object InventoryIconLambda : Function2<Composer, Int, Unit> {

  /**
   * Decorative inventory icon, hidden from screen readers by the null description; Icons.Default
   * is the filled icon set, and the tint follows the theme's primary color.
   */
  private val content: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Inventory,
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

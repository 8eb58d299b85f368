/*
 * Exposes a bold "GALLERY URL" caption with slight letter spacing as a plain Function2 of Composer
 * and Int, run within the caller's composition.
 */
package com.example.c_kart.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object GalleryUrlLabelLambda : Function2<Composer, Int, Unit> {

  /**
   * Color and size are not set here, so the Text takes them from the surrounding content color and
   * text style.
   */
  private val content: @Composable () -> Unit = {
    Text(
        text = "GALLERY URL",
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

/*
 * Process-wide holder of the buy-now item; null means none is selected.
 */
package com.example.c_kart.ui.viewmodel

import com.example.c_kart.data.model.CartItem
import kotlinx.coroutines.flow.MutableStateFlow

object SharedCartState {
    val buyNowItem: MutableStateFlow<CartItem?> = MutableStateFlow(null)
}

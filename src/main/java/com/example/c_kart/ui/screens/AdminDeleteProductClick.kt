/*
 * Stateful click handler: it holds one product, and when invoked it plays long-press haptic
 * feedback and then asks the view model to delete that product by its ID.
 */
package com.example.c_kart.ui.screens

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

import com.example.c_kart.data.model.Product
import com.example.c_kart.ui.viewmodel.ProductViewModel

internal class AdminDeleteProductClick(
    private val haptic: HapticFeedback,
    private val productViewModel: ProductViewModel,
    private val product: Product,
    private val onError: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        // Any error text from the deletion is passed to onError.
        productViewModel.deleteProduct(product.productId, onError)
    }
}

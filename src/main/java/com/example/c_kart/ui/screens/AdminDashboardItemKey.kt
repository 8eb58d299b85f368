package com.example.c_kart.ui.screens

import com.example.c_kart.data.model.Product

// Maps a list index to the stable key of the product at that position.
internal class AdminDashboardItemKey(
    private val key: (Product) -> Any,
    private val items: List<Product>
) : (Int) -> Any {
    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}

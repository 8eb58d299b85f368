package com.example.c_kart.ui.screens

import com.example.c_kart.data.model.Product

// Maps a list index to the content type of the product at that position.
internal class AdminDashboardContentType(
    private val contentType: (Product) -> Any?,
    private val items: List<Product>
) : (Int) -> Any? {
    /**
     * A null content type from the lambda is returned unchanged.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}

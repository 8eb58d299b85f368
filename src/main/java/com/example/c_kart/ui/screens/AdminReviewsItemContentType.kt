package com.example.c_kart.ui.screens

// Maps a list index to the content type of the item at that position.
class AdminReviewsItemContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * The lookup throws when index falls outside items, so indexes must come from this same list.
     */
    override fun invoke(index: Int) = contentType(items[index])
}

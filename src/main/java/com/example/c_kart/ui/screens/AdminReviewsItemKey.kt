package com.example.c_kart.ui.screens

// Maps a list index to the key of the item at that position.
class AdminReviewsItemKey(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * The index must be a valid index into items, or the lookup throws.
     */
    override fun invoke(index: Int) = key(items[index])
}

package com.example.c_kart.ui.screens

// Maps a list index to the content type of the item at that index
class ItemContentTypeLambda(
    private val contentType: Function1<Any, Any>,
    private val items: List<Any>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // The index must lie within items, or List.get throws IndexOutOfBoundsException.
        return contentType(items[index])
    }
}

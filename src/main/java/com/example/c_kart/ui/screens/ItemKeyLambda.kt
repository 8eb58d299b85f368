package com.example.c_kart.ui.screens

// Maps a list index to the key of the item at that index
class ItemKeyLambda(private val key: Function1<Any, Any>, private val items: List<Any>) :
    Function1<Int, Any> {
    /**
     * The index must lie within items, or List.get throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}

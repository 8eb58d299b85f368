/*
 * Maps an index to a key by applying key to the item at that index.
 */
package com.example.c_kart.ui.screens

private class ItemsKeyLambda(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}

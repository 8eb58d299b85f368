/*
 * Turns a list index into a content type by applying contentType to the item at that index.
 */
package com.example.c_kart.ui.screens

private class ItemsContentTypeLambda(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}

/*
 * Gives the content type for an index by passing items[index] to contentType.
 */
package com.example.c_kart.ui.screens

class UserOrderCardItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}

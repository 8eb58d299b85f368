/*
 * Gives the key for an index by passing items[index] to key.
 */
package com.example.c_kart.ui.screens

class UserOrderCardItemKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int) = key(items[index])
}

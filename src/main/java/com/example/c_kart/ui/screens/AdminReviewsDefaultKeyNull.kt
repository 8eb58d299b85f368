package com.example.c_kart.ui.screens

/**
 * Ignores its argument and always returns null, whatever the item.
 */
object AdminReviewsDefaultKeyNull : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}

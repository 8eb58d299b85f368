package com.example.c_kart.ui.screens

// Default content type for order list items: none.
object AdminOrdersNoContentType : Function1<Any?, Nothing?> {
    /**
     * Returns null for every item, so all items share one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}

package com.example.c_kart.ui.screens

// Default content type for order card items: none.
object UserOrderCardNoContentType : (Any?) -> Nothing? {
    /**
     * Every item maps to null, giving all card items one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}

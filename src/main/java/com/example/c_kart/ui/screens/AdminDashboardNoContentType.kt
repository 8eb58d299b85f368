package com.example.c_kart.ui.screens

// Default content type for lazy list items: every item maps to null.
object AdminDashboardNoContentType : (Any?) -> Nothing? {
    /**
     * Null for every item puts all items under one content type.
     */
    override fun invoke(
      item: Any?
    ): Nothing? {
        return null
    }
}

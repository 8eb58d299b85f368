package com.example.c_kart.ui.screens

// Default content type for list items: always null
object DefaultItemLambda : Function1<Any?, Nothing?> {
    /**
     * A shared null type lets any item slot be reused for another.
     */
    override fun invoke(item: Any?): Nothing? = null
}

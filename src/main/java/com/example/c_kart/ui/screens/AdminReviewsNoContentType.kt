/*
 * Returns null for every item, so all items share one content type.
 */
package com.example.c_kart.ui.screens

object AdminReviewsNoContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}

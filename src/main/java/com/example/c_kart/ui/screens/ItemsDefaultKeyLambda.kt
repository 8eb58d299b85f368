/*
 * A key function that returns null for every item it is given.
 */
package com.example.c_kart.ui.screens

private object ItemsDefaultKeyLambda : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}

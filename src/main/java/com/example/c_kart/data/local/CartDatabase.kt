package com.example.c_kart.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import com.example.c_kart.data.model.CartItem

/**
 * The local Room database; it holds only the cart.
 */
@Database(entities = [CartItem::class], version = 1, exportSchema = false)
abstract class CartDatabase : RoomDatabase() {
    abstract fun cartDao(): CartDao
}

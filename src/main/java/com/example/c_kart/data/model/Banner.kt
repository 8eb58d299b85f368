package com.example.c_kart.data.model

/**
 * id holds the banner's document ID; category is the product category a tap selects.
 */
data class Banner(
    val id: String = "",
    val imageUrl: String = "",
    val category: String = ""
)

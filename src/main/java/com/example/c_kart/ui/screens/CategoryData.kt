/*
 * Pairs a category name with an image URL string.
 */
package com.example.c_kart.ui.screens

data class CategoryData(val name: String, val imageUrl: String)

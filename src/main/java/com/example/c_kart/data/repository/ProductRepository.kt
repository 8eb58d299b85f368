package com.example.c_kart.data.repository

import com.example.c_kart.data.model.Banner
import com.example.c_kart.data.model.Product
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await

/**
 * Repository for products and home-screen banners
 */
@Singleton
class ProductRepository @Inject constructor(
    private val firestore: FirebaseFirestore,
    private val storage: FirebaseStorage
) {
    private val productCollection = firestore.collection("products")
    private val bannerCollection = firestore.collection("banners")

    /**
     * Get all products, live
     */
    fun getProducts(): Flow<List<Product>> = callbackFlow {
        val listener = productCollection.addSnapshotListener { snapshot, error ->
            if (error != null) {
                // Nothing is emitted on error, so collectors keep the last list they received.
                return@addSnapshotListener
            }
            val products = snapshot?.toObjects(Product::class.java) ?: emptyList()
            trySend(products)
        }
        awaitClose { listener.remove() }
    }

    /**
     * Get all banners, live
     */
    fun getBanners(): Flow<List<Banner>> = callbackFlow {
        val listener = bannerCollection.addSnapshotListener { snapshot, error ->
            if (error != null) {
                return@addSnapshotListener
            }
            val banners = snapshot?.toObjects(Banner::class.java) ?: emptyList()
            trySend(banners)
        }
        awaitClose { listener.remove() }
    }

    /**
     * Reads once; null when no product has this ID.
     */
    suspend fun getProductById(productId: String): Product? {
        val snapshot = productCollection.document(productId).get().await()
        return snapshot.toObject(Product::class.java)
    }

    suspend fun addProduct(product: Product) {
        // The generated ID is copied into the product so the stored productId matches its
        // document.
        val docRef = productCollection.document()
        val productWithId = product.copy(productId = docRef.id)
        docRef.set(productWithId).await()
    }

    suspend fun updateProduct(product: Product) {
        productCollection.document(product.productId).set(product).await()
    }

    suspend fun deleteProduct(productId: String) {
        productCollection.document(productId).delete().await()
    }

    suspend fun addBanner(banner: Banner) {
        val docRef = bannerCollection.document()
        val bannerWithId = banner.copy(id = docRef.id)
        docRef.set(bannerWithId).await()
    }

    suspend fun deleteBanner(bannerId: String) {
        bannerCollection.document(bannerId).delete().await()
    }
}

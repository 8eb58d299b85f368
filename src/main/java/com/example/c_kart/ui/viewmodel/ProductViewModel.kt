/*
 * Holds the catalog state that the screens read, and runs the writes that change it. On creation
 * it checks connectivity, then collects the repository's product and banner streams into state
 * flows. It rebuilds a filtered product list whenever the products, the search query or the
 * category change. Writes for products, banners and reviews run in viewModelScope and report their
 * outcome through callbacks rather than state. Reviews are collected for one product at a time,
 * and the recently viewed list lives only in memory.
 */
package com.example.c_kart.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.c_kart.data.model.Banner
import com.example.c_kart.data.model.Product
import com.example.c_kart.data.model.Review
import com.example.c_kart.data.repository.ProductRepository
import com.example.c_kart.data.repository.ReviewRepository
import com.example.c_kart.utils.NetworkUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltViewModel
class ProductViewModel @Inject constructor(
    private val repository: ProductRepository,
    private val reviewRepository: ReviewRepository,
    application: Application
) : AndroidViewModel(application) {

    /**
     * This is the unfiltered list, and screens that honour search and category should read
     * filteredProducts, which applyFilter derives from it.
     */
    private val _products = MutableStateFlow<List<Product>>(emptyList())
    val products: StateFlow<List<Product>> = _products

    private val _reviews = MutableStateFlow<List<Review>>(emptyList())
    val reviews: StateFlow<List<Review>> = _reviews.asStateFlow()
    // The collector of the product whose reviews are shown; a new fetch cancels it.
    private var reviewsJob: Job? = null

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    /**
     * "All" turns category filtering off, and applyFilter matches it regardless of case.
     */
    private val _selectedCategory = MutableStateFlow("All")
    val selectedCategory: StateFlow<String> = _selectedCategory.asStateFlow()

    private val _filteredProducts = MutableStateFlow<List<Product>>(emptyList())
    val filteredProducts: StateFlow<List<Product>> = _filteredProducts.asStateFlow()

    private val _banners = MutableStateFlow<List<Banner>>(emptyList())
    val banners: StateFlow<List<Banner>> = _banners.asStateFlow()

    /**
     * fetchProducts, addProduct, updateProduct and addBanner all set this one flag, so overlapping
     * calls can clear it while another is still running.
     */
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _isOffline = MutableStateFlow(false)
    val isOffline: StateFlow<Boolean> = _isOffline.asStateFlow()

    private val _recentlyViewed = MutableStateFlow<List<Product>>(emptyList())
    val recentlyViewed: StateFlow<List<Product>> = _recentlyViewed.asStateFlow()

    private val _uploadingImage = MutableStateFlow(false)
    val uploadingImage: StateFlow<Boolean> = _uploadingImage

    /**
     * Running refreshData here means that merely creating the view model starts the connectivity
     * check and, when online, the collectors.
     */
    init {
        refreshData()
    }

    /**
     * When offline, the product, filtered and banner lists are emptied so stale data is not shown,
     * while the search query and category keep their values.
     */
    fun refreshData() {
        val context = getApplication<Application>()
        if (NetworkUtils.isInternetAvailable(context)) {
            _isOffline.value = false
            fetchProducts()
            fetchBanners()
        } else {
            _isOffline.value = true
            _products.value = emptyList()
            _filteredProducts.value = emptyList()
            _banners.value = emptyList()
        }
    }


    private fun fetchProducts() {
        viewModelScope.launch {
            _isLoading.value = true
            // Each emission replaces the products and reapplies the current filter, and isLoading
            // stays true until the repository emits for the first time.
            repository.getProducts().collectLatest { productList ->
                _products.value = productList
                applyFilter()
                _isLoading.value = false
            }
        }
    }

    fun setSearchQuery(query: String) {
        _searchQuery.value = query
        applyFilter()
    }

    fun setCategory(category: String) {
        _selectedCategory.value = category
        applyFilter()
    }

    /**
     * For example, a query of " Shoe " becomes "shoe" and matches a product named "Running Shoes".
     * A blank query matches every product, because contains("") is true. A category of "Men "
     * equals "men" because both sides are trimmed and compared ignoring case.
     */
    private fun applyFilter() {
        val query = _searchQuery.value.lowercase().trim()
        val category = _selectedCategory.value
        
        _filteredProducts.value = _products.value.filter { product ->
            val productName = product.name.lowercase()
            val productDesc = product.description.lowercase()
            
            val matchesQuery = productName.contains(query) || productDesc.contains(query)
            val matchesCategory = if (category.equals("All", ignoreCase = true)) true 
                                 else product.category.trim().equals(category.trim(), ignoreCase = true)
            
            matchesQuery && matchesCategory
        }
    }


    private fun fetchBanners() {
        viewModelScope.launch {
            repository.getBanners().collectLatest { bannerList ->
                _banners.value = bannerList
            }
        }
    }

    fun addProduct(
        product: Product,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                // An empty imageUrl is rejected before any repository call, and the finally block
                // still resets isLoading.
                if (product.imageUrl.isNotEmpty()) {
                    repository.addProduct(product)
                    onSuccess()
                } else {
                    onError("Main photo is required")
                }
            } catch (e: Exception) {
                onError(e.message ?: "Error adding product")
            } finally {
                _isLoading.value = false
            }
        }
    }

    fun updateProduct(
        product: Product,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                repository.updateProduct(product)
                onSuccess()
            } catch (e: Exception) {
                onError(e.message ?: "Error updating product")
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Unlike the add and update methods, this neither touches isLoading nor takes a success
     * callback, so only failures reach the caller.
     */
    fun deleteProduct(productId: String, onError: (String) -> Unit) {
        viewModelScope.launch {
            try {
                repository.deleteProduct(productId)
            } catch (e: Exception) {
                onError(e.message ?: "Error deleting product")
            }
        }
    }


    fun addBanner(banner: Banner, onSuccess: () -> Unit, onError: (String) -> Unit) {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                repository.addBanner(banner)
                onSuccess()
            } catch (e: Exception) {
                // This fallback message is shown only when the exception carries no message of its
                // own.
                onError(e.message ?: "बैनर जोड़ने में समस्या आई")
            } finally {
                _isLoading.value = false
            }
        }
    }

    fun deleteBanner(bannerId: String, onError: (String) -> Unit) {
        viewModelScope.launch {
            try {
                repository.deleteBanner(bannerId)
            } catch (e: Exception) {
                onError(e.message ?: "Error deleting banner")
            }
        }
    }

    /**
     * The list is newest first and holds at most 10 products. Re-viewing a product moves it to the
     * front without growing the list. A new product added to a full list of 10 makes 11 entries,
     * and the oldest one is then dropped.
     */
    fun addToRecentlyViewed(product: Product) {
        val currentList = _recentlyViewed.value.toMutableList()
        // Remove if already exists to bring to top
        currentList.removeIf { it.productId == product.productId }
        // Add to start
        currentList.add(0, product)
        // Keep only top 10
        if (currentList.size > 10) {
            currentList.removeAt(currentList.size - 1)
        }
        _recentlyViewed.value = currentList
    }

    /**
     * Cancelling the previous collector ensures _reviews only ever receives the latest product's
     * reviews, not interleaved emissions from an earlier one.
     */
    fun fetchReviews(productId: String) {
        reviewsJob?.cancel()
        reviewsJob = viewModelScope.launch {
            reviewRepository.getReviewsByProduct(productId).collectLatest { reviewList ->
                _reviews.value = reviewList
            }
        }
    }

    fun addReview(
        review: Review,
        currentProduct: Product,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        viewModelScope.launch {
            try {
                reviewRepository.addReview(review)
                
                // Update product rating logic
                val newReviewCount = currentProduct.reviewCount + 1
                // The running average is rebuilt from the caller's currentProduct values. For
                // example, an average of 4.0 over 3 reviews plus a new rating of 5 gives (12 + 5)
                // / 4 = 4.25 when averageRating is a floating type.
                val newAverageRating = ((currentProduct.averageRating * currentProduct.reviewCount) + review.rating) / newReviewCount
                
                val updatedProduct = currentProduct.copy(
                    averageRating = newAverageRating,
                    reviewCount = newReviewCount
                )
                // The review is stored before the product update, so if this call throws, the
                // review stays saved and onError still runs.
                repository.updateProduct(updatedProduct)
                onSuccess()
            } catch (e: Exception) {
                onError(e.message ?: "Review submission failed")
            }
        }
    }
}

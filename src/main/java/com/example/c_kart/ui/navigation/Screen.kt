package com.example.c_kart.ui.navigation

/**
 * Every destination of the app's NavHost. Routes with an argument build the concrete path with
 * createRoute.
 */
sealed class Screen(val route: String) {
    object Login : Screen("login")
    object Home : Screen("home")
    object ProductDetail : Screen("product/{productId}") {
        fun createRoute(productId: String) = "product/$productId"
    }
    object Cart : Screen("cart")
    object Checkout : Screen("checkout")
    object OrderSuccess : Screen("order_success")
    object Orders : Screen("orders")
    object OrderDetails : Screen("order_details/{orderId}") {
        fun createRoute(orderId: String) = "order_details/$orderId"
    }
    object Wishlist : Screen("wishlist")
    object Profile : Screen("profile")
    object TermsAndConditions : Screen("terms_and_conditions")
    object RefundPolicy : Screen("refund_policy")
    object AdminDashboard : Screen("admin_dashboard")
    object AdminAddProduct : Screen("admin_add_product")
    object AdminEditProduct : Screen("admin_edit_product/{productId}") {
        fun createRoute(productId: String) = "admin_edit_product/$productId"
    }
    object AdminManageOrders : Screen("admin_manage_orders")
    object AdminManageBanners : Screen("admin_manage_banners")
    object AdminCoupons : Screen("admin_coupons")
    object AdminAnalytics : Screen("admin_analytics")
    object AdminNotifications : Screen("admin_notifications")
    object AdminReviews : Screen("admin_reviews")
}

package com.example.c_kart.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.example.c_kart.ui.screens.AdminAddProductScreen
import com.example.c_kart.ui.screens.AdminAnalyticsScreen
import com.example.c_kart.ui.screens.AdminCouponsScreen
import com.example.c_kart.ui.screens.AdminDashboardScreen
import com.example.c_kart.ui.screens.AdminEditProductScreen
import com.example.c_kart.ui.screens.AdminManageBannersScreen
import com.example.c_kart.ui.screens.AdminManageOrdersScreen
import com.example.c_kart.ui.screens.AdminNotificationsScreen
import com.example.c_kart.ui.screens.AdminReviewsScreen
import com.example.c_kart.ui.screens.CartScreen
import com.example.c_kart.ui.screens.CheckoutScreen
import com.example.c_kart.ui.screens.HomeScreen
import com.example.c_kart.ui.screens.LoginScreen
import com.example.c_kart.ui.screens.OrderDetailsScreen
import com.example.c_kart.ui.screens.OrderSuccessScreen
import com.example.c_kart.ui.screens.OrdersScreen
import com.example.c_kart.ui.screens.ProductDetailScreen
import com.example.c_kart.ui.screens.ProfileScreen
import com.example.c_kart.ui.screens.RefundPolicyScreen
import com.example.c_kart.ui.screens.TermsAndConditionsScreen
import com.example.c_kart.ui.screens.WishlistScreen
import com.example.c_kart.ui.viewmodel.AuthViewModel
import com.google.firebase.auth.FirebaseAuth

/**
 * The app's navigation graph. A signed-out start opens Login; a signed-in one opens Home, and an
 * admin is moved on to the dashboard once the user's record is read.
 */
@Composable
fun CkartNavHost(
    navController: NavHostController = rememberNavController(),
    authViewModel: AuthViewModel = hiltViewModel()
) {
    val signedIn = remember { FirebaseAuth.getInstance().currentUser != null }
    val user by authViewModel.currentUser.collectAsState()
    LaunchedEffect(user?.role) {
        if (user?.role == "admin" && navController.currentDestination?.route == Screen.Home.route) {
            navController.navigate(Screen.AdminDashboard.route) {
                popUpTo(Screen.Home.route) { inclusive = true }
            }
        }
    }
    NavHost(navController, startDestination = if (signedIn) Screen.Home.route else Screen.Login.route) {
        composable(Screen.Login.route) { LoginScreen(navController) }
        composable(Screen.Home.route) { HomeScreen(navController) }
        composable(
            Screen.ProductDetail.route,
            arguments = listOf(navArgument("productId") { type = NavType.StringType })
        ) { entry -> ProductDetailScreen(navController, entry.arguments?.getString("productId").orEmpty()) }
        composable(Screen.Cart.route) { CartScreen(navController) }
        composable(Screen.Checkout.route) { CheckoutScreen(navController) }
        composable(Screen.OrderSuccess.route) { OrderSuccessScreen(navController) }
        composable(Screen.Orders.route) { OrdersScreen(navController) }
        composable(
            Screen.OrderDetails.route,
            arguments = listOf(navArgument("orderId") { type = NavType.StringType })
        ) { entry -> OrderDetailsScreen(navController, entry.arguments?.getString("orderId").orEmpty()) }
        composable(Screen.Wishlist.route) { WishlistScreen(navController) }
        composable(Screen.Profile.route) { ProfileScreen(navController) }
        composable(Screen.TermsAndConditions.route) { TermsAndConditionsScreen(navController) }
        composable(Screen.RefundPolicy.route) { RefundPolicyScreen(navController) }
        composable(Screen.AdminDashboard.route) { AdminDashboardScreen(navController) }
        composable(Screen.AdminAddProduct.route) { AdminAddProductScreen(navController) }
        composable(
            Screen.AdminEditProduct.route,
            arguments = listOf(navArgument("productId") { type = NavType.StringType })
        ) { entry -> AdminEditProductScreen(navController, entry.arguments?.getString("productId").orEmpty()) }
        composable(Screen.AdminManageOrders.route) { AdminManageOrdersScreen(navController) }
        composable(Screen.AdminManageBanners.route) { AdminManageBannersScreen(navController) }
        composable(Screen.AdminCoupons.route) { AdminCouponsScreen(navController) }
        composable(Screen.AdminAnalytics.route) { AdminAnalyticsScreen(navController) }
        composable(Screen.AdminNotifications.route) { AdminNotificationsScreen(navController) }
        composable(Screen.AdminReviews.route) { AdminReviewsScreen(navController) }
    }
}

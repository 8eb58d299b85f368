/*
 * Renders the admin dashboard's quick-actions block inside a lazy list item: a section header,
 * then a grid of six action chips in three rows of two. Each chip sends the given NavController to
 * a fixed admin screen route. The composable holds no state of its own and only turns taps into
 * navigation.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ListAlt
import androidx.compose.material.icons.filled.Analytics
import androidx.compose.material.icons.filled.ConfirmationNumber
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.RateReview
import androidx.compose.material.icons.filled.ViewCarousel
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.example.c_kart.ui.navigation.Screen
import com.example.c_kart.ui.screens.components.AdminActionChip
import com.example.c_kart.ui.screens.components.AdminSectionHeader

/**
 * Extension on LazyItemScope, so it is meant to be called from a lazy list item block;
 * navController is read only inside the chips' click lambdas.
 */
@Composable
internal fun LazyItemScope.AdminQuickActionsItem(
    navController: NavController
) {
    AdminSectionHeader("QUICK ACTIONS")

    // The same 12 dp spacing between the three rows and between the two chips in each row gives
    // the grid an even gap.
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Each chip in a row takes weight 1f, so the two chips split the width left after the
            // 12 dp gap equally, each getting (rowWidth − 12 dp) / 2; a third weighted chip in a
            // row would make each a third.
            AdminActionChip(
                icon = Icons.AutoMirrored.Filled.ListAlt,
                label = "Orders",
                modifier = Modifier.weight(1f),
                onClick = { navController.navigate(Screen.AdminManageOrders.route) }
            )
            AdminActionChip(
                icon = Icons.Default.ViewCarousel,
                label = "Banners",
                modifier = Modifier.weight(1f),
                onClick = { navController.navigate(Screen.AdminManageBanners.route) }
            )
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            AdminActionChip(
                icon = Icons.Default.ConfirmationNumber,
                label = "Coupons",
                modifier = Modifier.weight(1f),
                onClick = { navController.navigate(Screen.AdminCoupons.route) }
            )
            AdminActionChip(
                icon = Icons.Default.Analytics,
                label = "Analytics",
                modifier = Modifier.weight(1f),
                onClick = { navController.navigate(Screen.AdminAnalytics.route) }
            )
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            AdminActionChip(
                icon = Icons.Default.Notifications,
                label = "Notifications",
                modifier = Modifier.weight(1f),
                onClick = { navController.navigate(Screen.AdminNotifications.route) }
            )
            AdminActionChip(
                icon = Icons.Default.RateReview,
                label = "Reviews",
                modifier = Modifier.weight(1f),
                onClick = { navController.navigate(Screen.AdminReviews.route) }
            )
        }
    }
}

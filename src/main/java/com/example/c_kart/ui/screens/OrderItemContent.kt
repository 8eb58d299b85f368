/*
 * Renders the order at a given index as a UserOrderCard whose click navigates to the route that
 * Screen.OrderDetails.createRoute builds from that order's orderId.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.example.c_kart.data.model.Order
import com.example.c_kart.ui.navigation.Screen

class OrderItemContent(
    private val items: List<Order>,
    private val navController: NavController
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // The index must be a valid position in items.
        val order = items[index]
        UserOrderCard(
            order = order,
            onClick = { navController.navigate(Screen.OrderDetails.createRoute(order.orderId)) }
        )
    }

}

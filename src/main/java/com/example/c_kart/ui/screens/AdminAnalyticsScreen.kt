/*
 * Draws an admin analytics dashboard from the state that AnalyticsViewModel exposes. Quick-filter
 * chips and a date-range dialog send the chosen period to the model through applyQuickFilter or
 * applyCustomRange. New state flows back through collectAsState and redraws the screen. The screen
 * shows three KPI cards, three bar charts and a list of recent orders. The screen keeps two pieces
 * of state of its own: the selected filter label and the picker state, which the custom-range card
 * reads directly. Each chart composable scales its bars against the largest value in its own
 * input, so the longest bar always fills the track.
 */
package com.example.c_kart.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Analytics
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DateRangePicker
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberDateRangePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.example.c_kart.ui.theme.*
import com.example.c_kart.ui.viewmodel.AnalyticsViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdminAnalyticsScreen(
    navController: NavController,
    model: AnalyticsViewModel = hiltViewModel()
) {
    // Each new value from the model's state flow triggers a recomposition, so the KPIs, charts and
    // order list all redraw together from one snapshot.
    val uiState by model.state.collectAsState()
    // Only the filter icon sets this to true; the dialog's confirm, cancel and outside-dismiss
    // paths all set it back to false.
    var showDateRangePicker by remember { mutableStateOf(false) }
    // The chip labels are the values of this variable, plus "Custom", which only the dialog's
    // confirm button sets. It is held with remember, so it starts again at "All" whenever this
    // composable re-enters composition.
    var selectedFilter by remember { mutableStateOf("All") }
    
    // Created once and remembered, so reopening the dialog shows the previous selection instead of
    // an empty range.
    val dateRangePickerState = rememberDateRangePickerState()

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { 
                    Text(
                        "SYSTEM INTELLIGENCE", 
                        style = MaterialTheme.typography.labelLarge.copy(
                            fontWeight = FontWeight.Black, 
                            letterSpacing = 1.sp,
                            color = GlacierTextPrimary
                        )
                    ) 
                },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        // Leaves the screen by popping the back stack; no filter state is passed
                        // back.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = GlacierPrimary)
                    }
                },
                actions = {
                    IconButton(onClick = { showDateRangePicker = true }) {
                        // Opens the range dialog only; nothing reaches the model until APPLY RANGE
                        // is pressed.
                        Icon(Icons.Default.FilterList, "Filter", tint = GlacierPrimary)
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = GlacierSurface
                )
            )
        },
        containerColor = GlacierBackground
    ) { padding ->
        // Custom Date Range Picker Dialog Integration
        if (showDateRangePicker) {
            // On confirm, the filter is marked Custom first and then both picker values go to the
            // model as they are. Either value can be null, for example when only a start day was
            // tapped, and no check is made here before the call.
            DatePickerDialog(
                onDismissRequest = { showDateRangePicker = false },
                confirmButton = {
                    TextButton(onClick = {
                        selectedFilter = "Custom"
                        model.applyCustomRange(dateRangePickerState.selectedStartDateMillis, dateRangePickerState.selectedEndDateMillis)
                        showDateRangePicker = false
                    }) { Text("APPLY RANGE", fontWeight = FontWeight.Black, color = GlacierPrimary) }
                },
                dismissButton = {
                    TextButton(onClick = { 
                        showDateRangePicker = false
                    }) { Text("CANCEL", fontWeight = FontWeight.Black, color = GlacierError) }
                },
                shape = RoundedCornerShape(28.dp),
                colors = DatePickerDefaults.colors(containerColor = GlacierSurface),
                content = { DateRangePicker(state = dateRangePickerState) }
            )
        }

        // While loading, the spinner replaces the whole list. It is not padded by the scaffold
        // insets, so it centres in the full content area.
        if (uiState.isLoading) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = GlacierPrimary)
            }
        } else {
            // Each section is a separate lazy item, so off-screen charts are not composed. The
            // scaffold padding keeps the first chip row below the top bar.
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(padding),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp)
            ) {
                // The chip row scrolls sideways on its own, inside one item of the vertical list.
                item {
                    // 1. TIME FILTER CHIPS
                    LazyRow(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        contentPadding = PaddingValues(bottom = 4.dp)
                    ) {
                        // The same string is the chip's label, the value compared with
                        // selectedFilter and the argument to applyQuickFilter. "Custom" is not in
                        // this list, so no chip shows as selected while a custom range is active.
                        items(listOf("All", "Today", "This Week", "This Month", "This Year")) { filter ->
                            val isSelected = selectedFilter == filter
                            // Clicking a chip updates the local selection and asks the model to
                            // refilter, in that order. A tap on the chip that is already selected
                            // calls the model again with the same value.
                            FilterChip(
                                selected = isSelected,
                                onClick = { 
                                    selectedFilter = filter
                                    model.applyQuickFilter(filter)
                                },
                                label = { 
                                    Text(
                                        filter.uppercase(), 
                                        fontSize = 10.sp, 
                                        fontWeight = FontWeight.Black,
                                        letterSpacing = 0.5.sp,
                                        modifier = Modifier.padding(horizontal = 4.dp)
                                    ) 
                                },
                                shape = CircleShape,
                                border = FilterChipDefaults.filterChipBorder(
                                    borderColor = if (isSelected) GlacierPrimary.copy(alpha = 0.2f) else Color.Transparent,
                                    selectedBorderColor = GlacierPrimary.copy(alpha = 0.2f),
                                    enabled = true,
                                    selected = isSelected
                                ),
                                colors = FilterChipDefaults.filterChipColors(
                                    containerColor = Color.White.copy(alpha = 0.05f),
                                    labelColor = GlacierPrimary.copy(alpha = 0.5f),
                                    selectedContainerColor = GlacierPrimary,
                                    selectedLabelColor = GlacierSurface
                                )
                            )
                        }
                    }
                }

                // FILTER INTERVAL DISPLAY
                if (selectedFilter == "Custom") {
                    item {
                        // The card reads the picker state directly, not the range handed to the
                        // model. A selection changed in the dialog and then cancelled still shows
                        // here while Custom stays active.
                        // The picker's dates are midnights in UTC, so they are shown in UTC.
                        val startText = dateRangePickerState.selectedStartDateMillis.let { 
                            // A new formatter is built on each recomposition. With "dd MMM", a
                            // midnight-UTC value for the first of March prints as "01 Mar" in an
                            // English locale, and the month name follows the device locale.
                            if (it == null) "" else SimpleDateFormat("dd MMM", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(it))
                        }
                        val endText = dateRangePickerState.selectedEndDateMillis.let { 
                            if (it == null) "" else SimpleDateFormat("dd MMM", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(it))
                        }
                        // Both ends are needed for a real label. A range with only a start day
                        // shows the placeholder, which the card then uppercases to "SELECT
                        // RANGE...".
                        val rangeLabel = if (startText.isEmpty() || endText.isEmpty()) "Select Range..." else "$startText - $endText"
                        
                        Card(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(12.dp),
                            colors = CardDefaults.cardColors(containerColor = GlacierPrimary.copy(alpha = 0.05f))
                        ) {
                            Row(
                                modifier = Modifier.padding(12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(12.dp)
                            ) {
                                Icon(Icons.Default.CalendarMonth, null, tint = GlacierPrimary, modifier = Modifier.size(16.dp))
                                Text(
                                    rangeLabel.uppercase(),
                                    style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Black, letterSpacing = 1.sp),
                                    color = GlacierPrimary
                                )
                            }
                        }
                    }
                }
                // 2. KPI CARDS
                item {
                    // The three KPI cards sit in a horizontal lazy row, so on narrow screens the
                    // later cards scroll into view.
                    LazyRow(
                        contentPadding = PaddingValues(vertical = 4.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        item {
                            // "%,.0f" rounds to whole rupees and adds locale grouping. For
                            // example, 1234567.8 becomes "1,234,568" in an English locale.
                            KpiCard(
                                title = "Total Revenue", 
                                value = "₹${String.format(Locale.getDefault(), "%,.0f", uiState.totalRevenue)}", 
                                icon = Icons.Default.AccountBalanceWallet, 
                                color = GlacierPrimary
                            )
                        }
                        item {
                            // The volume is the sum of the counts for every status in the map, not
                            // only delivered ones. An empty map gives 0.
                            KpiCard(
                                title = "Order Volume", 
                                value = uiState.ordersCountByStatus.values.sum().toString(), 
                                icon = Icons.Default.Receipt, 
                                color = GlacierSecondary
                            )
                        }
                        item {
                            // Average value is total revenue divided by the "Delivered" count,
                            // with the divisor raised to at least 1. Revenue 9000 with 3 delivered
                            // shows ₹3000. With no "Delivered" key, or a count of 0, it divides by
                            // 1 and shows the whole revenue. Unlike the revenue card, this format
                            // has no grouping separators.
                            KpiCard(
                                title = "Avg Value", 
                                value = "₹${String.format(Locale.getDefault(), "%.0f", uiState.totalRevenue / (uiState.ordersCountByStatus["Delivered"] ?: 0).coerceAtLeast(1))}", 
                                icon = Icons.Default.Analytics, 
                                color = GlacierPrimary
                            )
                        }
                    }
                }

                // 3. ORDER STATUS DISTRIBUTION
                item {
                    // The status chart is drawn inside GraphSection's content slot with the raw
                    // status-to-count map.
                    GraphSection(title = "FULFILLMENT LOGISTICS", subtitle = "Distribution of order states") {
                        OrderStatusChart(statusCounts = uiState.ordersCountByStatus)
                    }
                }

                // 4. TOP PRODUCTS
                item {
                    // The whole product list is passed in; the chart itself limits how many rows
                    // it draws.
                    GraphSection(title = "POPULAR SKU PERFORMANCE", subtitle = "Highest demand units") {
                        TopProductsChart(products = uiState.topSellingProducts)
                    }
                }

                // 5. CUSTOMER RATINGS DISTRIBUTION
                item {
                    // The rating map goes straight to the chart, which looks up keys 1 to 5 only.
                    GraphSection(title = "BRAND SENTIMENT INTEGRITY", subtitle = "Feedback loop analysis") {
                        RatingDistributionChart(distribution = uiState.ratingDistribution)
                    }
                }

                // 6. RECENT ACTIVITY LOG
                item {
                    // This header is its own lazy item, placed just above the order rows so it
                    // scrolls with them.
                    Text(
                        "WORLD INTERACTION STREAM",
                        style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Black, letterSpacing = 1.sp),
                        modifier = Modifier.padding(horizontal = 4.dp)
                    )
                }

                // Each recent order becomes its own lazy item after the header, in the order the
                // state lists them. An empty list leaves just the header.
                items(uiState.recentOrders) { order ->
                    ActivityRow(order)
                }
            }
        }
    }
}

/**
 * Draws one horizontal bar per star rating from 5 down to 1, each scaled against the largest count
 * in the map. Stars with no entry show a count of 0 and an empty bar. Keys outside 1 to 5 are
 * never read, though they still count toward the maximum.
 */
@Composable
fun RatingDistributionChart(distribution: Map<Int, Int>) {
    // An empty map falls back to 1 so the division below has a divisor. If every count is 0, the
    // maximum is 0 and the guard on the bar width draws nothing. With {5 to 8, 4 to 4}, the 5-star
    // bar is full and the 4-star bar is half.
    val maxCount = (distribution.values.maxOrNull() ?: 1).toFloat()
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = GlacierSurface),
        border = BorderStroke(1.dp, GlacierPrimary.copy(alpha = 0.05f))
    ) {
        Column(modifier = Modifier.padding(24.dp)) {
            // Star ratings from highest to lowest
            for (star in 5 downTo 1) {
                // A missing star is treated as 0 rather than skipped, so the chart always has five
                // rows.
                val count = distribution[star] ?: 0
                Column(modifier = Modifier.padding(vertical = 6.dp)) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            "$star ★",
                            modifier = Modifier.width(32.dp),
                            style = MaterialTheme.typography.labelMedium,
                            fontWeight = FontWeight.Black,
                            color = GlacierPrimary
                        )
                        // The faint outer box is the full-width track. Its weight takes whatever
                        // room is left between the fixed-width star label and the fixed-width
                        // count.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(10.dp)
                                .clip(CircleShape)
                                .background(GlacierPrimary.copy(alpha = 0.05f))
                        ) {
                            // The fill width is count divided by the maximum, as a fraction of the
                            // track. A count of 3 against a maximum of 12 fills a quarter.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth(if (maxCount > 0f) count / maxCount else 0f)
                                    .fillMaxHeight()
                                    .clip(CircleShape)
                                    .background(
                                        when (star) {
                                            // Stars 4 and 5 share one fixed colour, 3 uses
                                            // another, and 1 and 2 fall to the else branch and use
                                            // GlacierError.
                                            5, 4 -> Color(0xFF10B981)
                                            3 -> Color(0xFFF59E0B)
                                            else -> GlacierError
                                        }
                                    )
                            )
                        }
                        // The fixed 28dp width keeps the bars the same length across rows whatever
                        // the number of digits, up to what fits in that width.
                        Text(
                            count.toString(),
                            modifier = Modifier.width(28.dp),
                            style = MaterialTheme.typography.labelSmall,
                            fontWeight = FontWeight.Black,
                            color = GlacierTextSecondary
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one labelled bar per entry in the status map, in the map's own iteration order, each
 * scaled against the largest count. Unlike the rating chart it has no fixed set of keys, so every
 * status present is shown and absent ones are not.
 */
@Composable
fun OrderStatusChart(statusCounts: Map<String, Int>) {
    // Same fallback as the rating chart: an empty map gives 1, and all-zero counts give 0, which
    // the width guard turns into empty bars.
    val maxCount = (statusCounts.values.maxOrNull() ?: 1).toFloat()
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = GlacierSurface),
        border = BorderStroke(1.dp, GlacierPrimary.copy(alpha = 0.05f))
    ) {
        Column(modifier = Modifier.padding(24.dp)) {
            // Row order is whatever order the map iterates in. Keys are shown uppercased, so
            // "Delivered" appears as DELIVERED.
            for ((status, count) in statusCounts) {
                Column(modifier = Modifier.padding(vertical = 8.dp)) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            status.uppercase(),
                            style = MaterialTheme.typography.labelMedium,
                            fontWeight = FontWeight.Black,
                            color = GlacierPrimary,
                            letterSpacing = 0.5.sp
                        )
                        // SpaceBetween pushes the count to the right edge, opposite the status
                        // label.
                        Text(
                            count.toString(),
                            style = MaterialTheme.typography.labelLarge,
                            fontWeight = FontWeight.Black,
                            color = GlacierPrimary
                        )
                    }
                    Spacer(modifier = Modifier.height(6.dp))
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(10.dp)
                            .clip(CircleShape)
                            .background(GlacierPrimary.copy(alpha = 0.05f))
                    ) {
                        // With statuses at 10 and 4, the larger bar is full and the smaller one
                        // fills 0.4 of the track.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(if (maxCount > 0f) count / maxCount else 0f)
                                .fillMaxHeight()
                                .clip(CircleShape)
                                .background(GlacierPrimary)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws bars for the first five name-and-sales pairs in list order, each with its sales figure on
 * the right.
 */
@Composable
fun TopProductsChart(products: List<Pair<String, Int>>) {
    // The scale comes from the whole list, not only the five rows drawn. A larger value after the
    // fifth entry would leave every drawn bar short of full width. An empty list falls back to 1
    // and draws no rows.
    val maxSales = (products.map { it.second }.maxOrNull() ?: 1).toFloat()
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = GlacierSurface),
        border = BorderStroke(1.dp, GlacierPrimary.copy(alpha = 0.05f))
    ) {
        Column(modifier = Modifier.padding(24.dp)) {
            // Only the five best-selling products are shown
            for ((name, sales) in products.take(5)) {
                Column(modifier = Modifier.padding(vertical = 8.dp)) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The name is cut to one line, so long product names are clipped instead
                        // of pushing the sales figure down.
                        Text(
                            name.uppercase(),
                            style = MaterialTheme.typography.labelMedium,
                            fontWeight = FontWeight.Black,
                            color = GlacierPrimary,
                            letterSpacing = 0.5.sp,
                            maxLines = 1
                        )
                        Text(
                            sales.toString(),
                            style = MaterialTheme.typography.labelLarge,
                            fontWeight = FontWeight.Black,
                            color = GlacierPrimary
                        )
                    }
                    Spacer(modifier = Modifier.height(6.dp))
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(10.dp)
                            .clip(CircleShape)
                            .background(GlacierPrimary.copy(alpha = 0.05f))
                    ) {
                        // The fill fraction is sales divided by maxSales. It uses
                        // GlacierSecondary, which sets these bars apart from the status chart's
                        // GlacierPrimary fill.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(if (maxSales > 0f) sales / maxSales else 0f)
                                .fillMaxHeight()
                                .clip(CircleShape)
                                .background(GlacierSecondary)
                        )
                    }
                }
            }
        }
    }
}

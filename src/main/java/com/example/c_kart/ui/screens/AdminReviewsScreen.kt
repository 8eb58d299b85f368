package com.example.c_kart.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.example.c_kart.data.model.Review
import com.example.c_kart.ui.theme.glacierBackground
import com.example.c_kart.ui.theme.glacierPrimary
import com.example.c_kart.ui.theme.glacierTextPrimary
import com.example.c_kart.ui.theme.glacierTextSecondary
import com.example.c_kart.ui.viewmodel.ReviewViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdminReviewsScreen(navController: NavController, viewModel: ReviewViewModel = hiltViewModel()) {
    LaunchedEffect(Unit) { viewModel.fetchAllReviews() }
    val reviews by viewModel.allReviews.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    // 0 shows every review; 1 to 5 only the reviews with that many stars.
    val selectedFilter = remember { mutableIntStateOf(0) }
    val shown = if (selectedFilter.intValue == 0) reviews else reviews.filter { it.rating == selectedFilter.intValue }
    val itemKey = AdminReviewsItemKey({ (it as Review).id }, shown)

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text(
                        "CUSTOMER REVIEWS",
                        style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Black, letterSpacing = 1.sp),
                        color = glacierTextPrimary
                    )
                },
                navigationIcon = { AdminReviewsScreenBackButton(navController)() },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = glacierBackground)
            )
        },
        containerColor = glacierBackground
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().background(glacierBackground).padding(padding)) {
            Row(modifier = Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 12.dp)) {
                AdminReviewsScreenFilterChips(selectedFilter)()
            }
            when {
                isLoading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = glacierPrimary)
                }
                shown.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text("No reviews found", color = glacierTextSecondary, fontWeight = FontWeight.Bold)
                }
                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    items(
                        count = shown.size,
                        key = { index -> itemKey(index)!! },
                        contentType = AdminReviewsItemContentType(AdminReviewsNoContentType, shown)
                    ) { index -> AdminReviewsItemContent(shown, viewModel)(this, index) }
                }
            }
        }
    }
}

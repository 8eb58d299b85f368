package com.example.c_kart.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.example.c_kart.data.model.Banner
import com.example.c_kart.ui.theme.glacierBackground

// A row of banners, each a full-width card; a tap reports the banner's category.
@Composable
fun BannerSection(banners: List<Banner>, onBannerClick: (String) -> Unit) {
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        items(banners) { banner ->
            AsyncImage(
                model = banner.imageUrl,
                contentDescription = "Banner ${banner.category}",
                modifier = Modifier
                    .fillParentMaxWidth(0.9f)
                    .height(160.dp)
                    .clip(RoundedCornerShape(24.dp))
                    .background(glacierBackground)
                    .clickable { onBannerClick(banner.category) },
                contentScale = ContentScale.Crop
            )
        }
    }
}

/*
 * Shows two static legal pages, terms and refunds, built entirely from string resources. Each
 * public screen only picks a title and an ordered list of heading-to-body resource pairs and hands
 * them to PolicyPage, which draws the top bar and a scrolling column. The back arrow pops the nav
 * back stack, so the page returns to whichever screen opened it. Adding a section means adding two
 * strings and one pair, and the list order is the order on screen.
 */
package com.example.c_kart.ui.screens

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.example.c_kart.R
import com.example.c_kart.ui.theme.glacierBackground
import com.example.c_kart.ui.theme.glacierPrimary
import com.example.c_kart.ui.theme.glacierSurface
import com.example.c_kart.ui.theme.glacierTextSecondary

/**
 * Holds no state of its own, and stringResource resolves each id for the current locale, so the
 * text follows the device language wherever translations exist.
 */
@Composable
fun TermsAndConditionsScreen(navController: NavController) {
    // Each pair is heading first and body second; swapping the two ids would render the body in
    // bold heading style.
    PolicyPage(
        navController,
        R.string.policy_terms_title,
        listOf(
            R.string.policy_terms_account_heading to R.string.policy_terms_account_body,
            R.string.policy_terms_orders_heading to R.string.policy_terms_orders_body,
            R.string.policy_terms_coupons_heading to R.string.policy_terms_coupons_body,
            R.string.policy_terms_delivery_heading to R.string.policy_terms_delivery_body,
            R.string.policy_terms_open_box_heading to R.string.policy_terms_open_box_body,
            R.string.policy_terms_requests_heading to R.string.policy_terms_requests_body
        )
    )
}

@Composable
fun RefundPolicyScreen(navController: NavController) {
    // Nothing checks that a heading and its body belong together, so each pair's two ids must be
    // kept matched by hand.
    PolicyPage(
        navController,
        R.string.policy_refund_title,
        listOf(
            R.string.policy_refund_cancel_heading to R.string.policy_refund_cancel_body,
            R.string.policy_refund_window_heading to R.string.policy_refund_window_body,
            R.string.policy_refund_review_heading to R.string.policy_refund_review_body,
            R.string.policy_refund_charges_heading to R.string.policy_refund_charges_body,
            R.string.policy_refund_support_heading to R.string.policy_refund_support_body
        )
    )
}

// A plain text page: a top bar with a back button, then each heading with its paragraph.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PolicyPage(
    navController: NavController,
    @StringRes title: Int,
    sections: List<Pair<Int, Int>>
) {
    // In the body, the scaffold padding comes before verticalScroll so the scroll area starts
    // below the top bar. The 20 dp padding comes after it, so that margin scrolls along with the
    // text.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text(stringResource(title), fontWeight = FontWeight.Black) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = glacierSurface)
            )
        },
        containerColor = glacierBackground
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(PaddingValues(20.dp)),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Each pair is destructured as heading then body; an empty list leaves only the bar
            // above an empty scrolling area.
            sections.forEach { (heading, body) ->
                Text(
                    stringResource(heading),
                    modifier = Modifier.padding(top = 12.dp),
                    color = glacierPrimary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium
                )
                // The heading's 12 dp top padding adds to the column's 8 dp spacing, so sections
                // are 20 dp apart while a heading sits only 8 dp above its own body.
                Text(stringResource(body), color = glacierTextSecondary, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}

package com.example.c_kart.ui.screens

import androidx.compose.material3.AppBarKt
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.navigation.NavController
import com.example.c_kart.ui.theme.glacierSurface
import com.example.c_kart.ui.viewmodel.CartViewModel

internal class CheckoutTopBar(private val cartViewModel: CartViewModel, private val navController: NavController) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Same skip rule as the icon: unchanged inputs with a skipping composer reuse the previous
        // bar.
        if ((changed and 3) != 2 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -2072142414,
                    changed,
                    -1,
                    "com.example.c_kart.ui.screens.CheckoutScreen.<anonymous> (CheckoutScreen.kt:227)"
                )
            }
            // The icon lambda is remembered under key -846079911, the same key its own trace event
            // uses. glacierSurface sets the bar's colours.
            AppBarKt.CenterAlignedTopAppBar_GHTll3U(`ComposableSingletons$CheckoutScreenKt`.INSTANCE.`getLambda_1$app_release`(), null, rememberComposableLambda(-846079911, true, CheckoutNavigationIcon(cartViewModel, navController), composer, 54), null, 0f, null, TopAppBarDefaults.INSTANCE.centerAlignedTopAppBarColors_zjMxDiM(glacierSurface, 0L, 0L, 0L, 0L, composer, TopAppBarDefaults.`$stable` shl 15 or 6, 30), null, composer, 390, 186)
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}

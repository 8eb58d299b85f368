package com.example.c_kart.ui.screens

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.navigation.NavController
import com.example.c_kart.ui.viewmodel.CartViewModel

internal class CheckoutNavigationIcon(private val cartViewModel: CartViewModel, private val navController: NavController) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skips the body and keeps the previous output when the low two bits of changed equal 2
        // and the composer allows skipping.
        if ((changed and 3) != 2 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -846079911,
                    changed,
                    -1,
                    "com.example.c_kart.ui.screens.CheckoutScreen.<anonymous>.<anonymous> (CheckoutScreen.kt:230)"
                )
            }
            val viewModel: CartViewModel = cartViewModel
            val controller: NavController = navController
            composer.startReplaceGroup(184207082)
            // The click handler is rebuilt only when the view model or controller instance
            // changes, so IconButton otherwise gets the same lambda back.
            val invalid: Boolean = composer.changedInstance(viewModel) or composer.changedInstance(controller)
            var value: Any? = composer.rememberedValue()
            if (invalid || value === Composer.Empty) {
                // Buy-now state is cleared before the back stack is popped.
                value = {
                    viewModel.clearBuyNow()
                    controller.popBackStack()
                    Unit
                }
                composer.updateRememberedValue(value)
            }
            composer.endReplaceGroup()
            IconButton(value as () -> Unit, null, false, null, null, `ComposableSingletons$CheckoutScreenKt`.INSTANCE.`getLambda_2$app_release`(), composer, 196608, 30)
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}

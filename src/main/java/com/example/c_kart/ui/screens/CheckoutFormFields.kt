package com.example.c_kart.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import com.example.c_kart.ui.theme.glacierPrimary

internal class CheckoutFormFields(private val userName: MutableState<String>, private val phoneNumber: MutableState<String>, private val showAltPhone: MutableState<Boolean>, private val altPhoneNumber: MutableState<String>) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The body is skipped entirely when the low bits of changed equal 2 and the composer is
        // skipping.
        if ((changed and 3) != 2 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    1599953979,
                    changed,
                    -1,
                    "com.example.c_kart.ui.screens.CheckoutScreen.<anonymous>.<anonymous>.<anonymous> (CheckoutScreen.kt:263)"
                )
            }
            // Inlined Column: the fields below are stacked with 16dp spacing
            val verticalArrangement: Arrangement.Vertical = Arrangement.INSTANCE.spacedBy_0680j_4(Dp.constructor_impl(16f))
            // Every marker opened here must close in reverse order after endNode; the four starts
            // pair with the four ends below.
            ComposerKt.sourceInformationMarkerStart(composer, -483455358, "CC(Column)P(2,3,1)86@4330L61,87@4396L133:Column.kt#2w3rfo")
            val columnModifier: Modifier = Modifier.Companion
            val measurePolicy = ColumnKt.columnMeasurePolicy(verticalArrangement, Alignment.Start, composer, 6)
            ComposerKt.sourceInformationMarkerStart(composer, -1323940314, "CC(Layout)P(!1,2)79@3208L23,82@3359L411:Layout.kt#80mrfh")
            val compositeKeyHash: Int = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val localMap = composer.currentCompositionLocalMap
            val materializedModifier = ComposedModifierKt.materializeModifier(composer, columnModifier)
            val nodeConstructor = ComposeUiNode.Constructor
            ComposerKt.sourceInformationMarkerStart(composer, -692256719, "CC(ReusableComposeNode)P(1,2)376@14062L9:Composables.kt#9igjgp")
            // The column node can only be emitted into a UI applier; any other applier fails here.
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            // A new layout node is created on first insertion; later recompositions reuse the
            // existing one.
            if (composer.inserting) {
                composer.createNode(nodeConstructor)
            } else {
                composer.useNode()
            }
            val nodeComposer: Composer = Updater.constructor_impl(composer)
            // These setters apply a value only when it differs from the last one applied to this
            // node.
            Updater.set_impl_2(nodeComposer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater.set_impl_2(nodeComposer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The composite key hash is pushed to the node only when inserting or when it differs
            // from the remembered value, so unchanged passes make no update.
            if (nodeComposer.inserting || nodeComposer.rememberedValue() != compositeKeyHash) {
                nodeComposer.updateRememberedValue(compositeKeyHash)
                nodeComposer.apply(compositeKeyHash, setCompositeKeyHash)
            }
            Updater.set_impl_2(nodeComposer, materializedModifier, ComposeUiNode.SetModifier)
            ComposerKt.sourceInformationMarkerStart(composer, -384784025, "C88@4444L9:Column.kt#2w3rfo")
            composer.startReplaceGroup(1034626967)
            // These handlers are remembered with no keys. Each is created on first composition and
            // keeps writing to the state objects captured then, even if new ones are passed later.
            var onUserNameChange: Any? = composer.rememberedValue()
            if (onUserNameChange === Composer.Empty) {
                onUserNameChange = { text: String ->
                    userName.value = text
                }
                composer.updateRememberedValue(onUserNameChange)
            }
            composer.endReplaceGroup()
            OutlinedTextField(userName.value, onUserNameChange as (String) -> Unit, Modifier.Companion.fillMaxWidth(), false, false, null, `ComposableSingletons$CheckoutScreenKt`.INSTANCE.`getLambda_3$app_release`(), null, null, null, null, null, null, false, null, null, null, false, 0, 0, null, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(8f)), OutlinedTextFieldDefaults.INSTANCE.colors_0hiis_0(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, null, glacierPrimary, Color.Companion.getLightGray_0d7_KjU(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, composer, 0, 432, 0, 0, 3072, 2147477503, 4095), composer, 1573296, 0, 0, 2097080)
            composer.startReplaceGroup(1034646799)
            var onPhoneNumberChange: Any? = composer.rememberedValue()
            if (onPhoneNumberChange === Composer.Empty) {
                onPhoneNumberChange = { text: String ->
                    if (text.length <= 10) {
                        phoneNumber.value = text
                    }
                }
                composer.updateRememberedValue(onPhoneNumberChange)
            }
            composer.endReplaceGroup()
            OutlinedTextField(phoneNumber.value, onPhoneNumberChange as (String) -> Unit, Modifier.Companion.fillMaxWidth(), false, false, null, `ComposableSingletons$CheckoutScreenKt`.INSTANCE.`getLambda_4$app_release`(), null, null, null, null, null, null, false, null, KeyboardOptions(0, null, KeyboardType.Companion.getPhone_PjHm6EE(), 0, null, null, null, 123, null), null, false, 0, 0, null, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(8f)), OutlinedTextFieldDefaults.INSTANCE.colors_0hiis_0(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, null, glacierPrimary, Color.Companion.getLightGray_0d7_KjU(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, composer, 0, 432, 0, 0, 3072, 2147477503, 4095), composer, 1573296, 196608, 0, 2064312)
            // Until showAltPhone is true only the button is shown; pressing it swaps in the
            // alternate number field on the next composition.
            if (!showAltPhone.value) {
                // Each branch opens its own group key, so handlers remembered in the button branch
                // are never handed to the text field branch when showAltPhone flips.
                composer.startReplaceGroup(2010058202)
                composer.startReplaceGroup(1034673309)
                var onShowAltPhone: Any? = composer.rememberedValue()
                if (onShowAltPhone === Composer.Empty) {
                    onShowAltPhone = {
                        showAltPhone.value = true
                    }
                    composer.updateRememberedValue(onShowAltPhone)
                }
                composer.endReplaceGroup()
                TextButton(onShowAltPhone as () -> Unit, null, false, null, null, null, null, null, null, `ComposableSingletons$CheckoutScreenKt`.INSTANCE.`getLambda_5$app_release`(), composer, 805306374, 510)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(2010341759)
                composer.startReplaceGroup(1034685042)
                var onAltPhoneNumberChange: Any? = composer.rememberedValue()
                if (onAltPhoneNumberChange === Composer.Empty) {
                    onAltPhoneNumberChange = { text: String ->
                        if (text.length <= 10) {
                            altPhoneNumber.value = text
                        }
                    }
                    composer.updateRememberedValue(onAltPhoneNumberChange)
                }
                composer.endReplaceGroup()
                OutlinedTextField(altPhoneNumber.value, onAltPhoneNumberChange as (String) -> Unit, Modifier.Companion.fillMaxWidth(), false, false, null, `ComposableSingletons$CheckoutScreenKt`.INSTANCE.`getLambda_6$app_release`(), null, null, null, null, null, null, false, null, KeyboardOptions(0, null, KeyboardType.Companion.getPhone_PjHm6EE(), 0, null, null, null, 123, null), null, false, 0, 0, null, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(8f)), OutlinedTextFieldDefaults.INSTANCE.colors_0hiis_0(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, null, glacierPrimary, Color.Companion.getLightGray_0d7_KjU(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, composer, 0, 432, 0, 0, 3072, 2147477503, 4095), composer, 1573296, 196608, 0, 2064312)
                composer.endReplaceGroup()
            }
            ComposerKt.sourceInformationMarkerEnd(composer)
            // Closes the node opened by startReusableNode; it must come after all children and
            // before the remaining markers close.
            composer.endNode()
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}

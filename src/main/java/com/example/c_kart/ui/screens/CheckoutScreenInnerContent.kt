/*
 * Renders the shipping-address part of a checkout screen as a Compose form whose every value lives
 * with the caller. ShippingAddressContent pairs each value with its change callback, wraps each
 * pair with forwardingState into a MutableState, builds the inner class and invokes it at once.
 * Fields read those states through .value and write edits back through .value. The location button
 * either asks for location permission or calls LocationUtils. A successful lookup fills the
 * road-name field and the coordinates, and a loading flag is set before the lookup and cleared on
 * both success and error.
 */
package com.example.c_kart.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.example.c_kart.ui.theme.glacierPrimary
import com.example.c_kart.utils.LocationUtils

// Address form of the checkout screen: pincode with location lookup, state, city, house no and road.
private class CheckoutScreenInnerContent(
    private val context: Context,
    private val permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    private val pincodeState: MutableState<String>,
    private val isLocationLoadingState: MutableState<Boolean>,
    private val roadNameState: MutableState<String>,
    private val currentLatState: MutableState<Double?>,
    private val currentLonState: MutableState<Double?>,
    private val stateNameState: MutableState<String>,
    private val cityState: MutableState<String>,
    private val houseNoState: MutableState<String>
) {
    /**
     * The operator form lets the caller build the object and draw it in one expression, as
     * ShippingAddressContent does with a trailing ().
     */
    @Composable
    operator fun invoke() {
        // A fixed 16dp gap separates the pincode row, the state/city row and the two full-width
        // fields, stacked in that order.
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {

            // Vertical centering lines up the 56dp button with the text field beside it, whose
            // height can differ once a label or error changes it.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weight of 1f gives the field all the row width left after the button and the
                // 12dp gap.
                OutlinedTextField(
                    value = pincodeState.value,
                    onValueChange = {
                        // Pincodes are at most six characters long
                        if (it.length <= 6) {
                            // An edit that would pass six characters is dropped whole rather than
                            // cut short. With "560001" shown, typing a seventh digit gives
                            // "5600012", which is ignored. Pasting a longer string likewise leaves
                            // the old value in place.
                            pincodeState.value = it
                        }
                    },
                    modifier = Modifier.weight(1f),
                    label = { Text("Pincode") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    shape = RoundedCornerShape(8.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = glacierPrimary,
                        unfocusedBorderColor = Color.LightGray
                    )
                )
                // The fixed 56dp height matches the standard minimum height of a single-line
                // outlined text field. This keeps the button level with the pincode box. The
                // button's content is drawn from the same loading state that the click handler
                // sets.
                Button(
                    onClick = {
                        if (LocationUtils.hasLocationPermission(
                                context
                            )
                        ) {
                            // The flag is raised before the lookup starts so the button can show
                            // progress. Each callback below lowers it again. If either path left
                            // it set, the button would stay in its loading look.
                            isLocationLoadingState.value = true
                            // A successful lookup writes the returned address into the road-name
                            // state, replacing anything typed there, and stores latitude and
                            // longitude. Pincode, state and city are left untouched. On error, a
                            // short toast shows the message.
                            LocationUtils.getCurrentLocation(
                                context = context,
                                onLocationReceived = { locAddress, lat, lon ->
                                    roadNameState.value = locAddress
                                    currentLatState.value = lat
                                    currentLonState.value = lon
                                    isLocationLoadingState.value = false
                                },
                                onError = { error ->
                                    isLocationLoadingState.value = false
                                    Toast.makeText(context, error, Toast.LENGTH_SHORT)
                                        .show()
                                }
                            )
                        } else {
                            // Without permission, this click only asks for fine and coarse
                            // location. The answer goes to whoever owns the launcher, and no
                            // lookup runs from this click.
                            permissionLauncher.launch(
                                arrayOf(
                                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                                    android.Manifest.permission.ACCESS_COARSE_LOCATION
                                )
                            )
                        }
                    },
                    modifier = Modifier.height(56.dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(
                            0xFF2563EB
                        )
                    ),
                    content = { locationButtonContent(isLocationLoadingState) }
                )
            }

            // Top alignment keeps the state and city fields level even if one of them grows taller
            // than the other.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {

                // State and city each take weight 1f, so they split the row width equally after
                // the 12dp gap.
                OutlinedTextField(
                    value = stateNameState.value,
                    onValueChange = { stateNameState.value = it },
                    modifier = Modifier.weight(1f),
                    label = { Text("State") },
                    shape = RoundedCornerShape(8.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = glacierPrimary,
                        unfocusedBorderColor = Color.LightGray
                    )
                )
                OutlinedTextField(
                    value = cityState.value,
                    onValueChange = { cityState.value = it },
                    modifier = Modifier.weight(1f),
                    label = { Text("City") },
                    shape = RoundedCornerShape(8.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = glacierPrimary,
                        unfocusedBorderColor = Color.LightGray
                    )
                )
            }

            // House number is free text with no length check or keyboard type, unlike the pincode.
            OutlinedTextField(
                value = houseNoState.value,
                onValueChange = { houseNoState.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("House no") },
                shape = RoundedCornerShape(8.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = glacierPrimary,
                    unfocusedBorderColor = Color.LightGray
                )
            )
            // This field shares its state with the location result, so a lookup fills it. The
            // two-line minimum leaves room for a long full address.
            OutlinedTextField(
                value = roadNameState.value,
                onValueChange = { roadNameState.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Road Name / Full Address") },
                minLines = 2,
                shape = RoundedCornerShape(8.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = glacierPrimary,
                    unfocusedBorderColor = Color.LightGray
                )
            )
        }
    }
}

// The address form, with its values held by the caller.
@Composable
internal fun ShippingAddressContent(
    context: Context,
    pincode: String, onPincodeChange: (String) -> Unit,
    roadName: String, onRoadNameChange: (String) -> Unit,
    houseNo: String, onHouseNoChange: (String) -> Unit,
    currentLat: Double?, onCurrentLatChange: (Double?) -> Unit,
    currentLon: Double?, onCurrentLonChange: (Double?) -> Unit,
    state: String, onStateChange: (String) -> Unit,
    city: String, onCityChange: (String) -> Unit,
    locationPermissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    isLocationLoading: Boolean, onLocationLoadingChange: (Boolean) -> Unit
) {
    // A new instance is built on every recomposition. That costs nothing lasting, because every
    // field is a constructor argument and the class holds no state of its own.
    CheckoutScreenInnerContent(
        context,
        locationPermissionLauncher,
        forwardingState(pincode, onPincodeChange),
        forwardingState(isLocationLoading, onLocationLoadingChange),
        forwardingState(roadName, onRoadNameChange),
        forwardingState(currentLat, onCurrentLatChange),
        forwardingState(currentLon, onCurrentLonChange),
        forwardingState(state, onStateChange),
        forwardingState(city, onCityChange),
        forwardingState(houseNo, onHouseNoChange)
    )()
}

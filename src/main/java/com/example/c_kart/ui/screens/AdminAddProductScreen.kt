/*
 * Collects every field of a new product as text in local Compose state, shows a preview of the
 * main image, and builds a list of gallery image URLs. On submit it parses that text into a
 * Product and hands it to ProductViewModel.addProduct. Price, MRP and discount percent are linked:
 * editing one recomputes another when the numbers it needs parse. Switches for free delivery and
 * open-box delivery show or hide their charge fields. The view model's isLoading flag disables the
 * submit button and swaps its label for a spinner while a request runs, and the success callback
 * closes the screen by popping the back stack.
 */
package com.example.c_kart.ui.screens

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Collections
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.Percent
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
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
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.example.c_kart.data.model.Product
import com.example.c_kart.ui.theme.glacierBackground
import com.example.c_kart.ui.theme.glacierPrimary
import com.example.c_kart.ui.theme.glacierSurface
import com.example.c_kart.ui.theme.glacierTextPrimary
import com.example.c_kart.ui.theme.glacierTextSecondary
import com.example.c_kart.ui.viewmodel.ProductViewModel

/**
 * Full-screen form for creating one product. All input lives in remember state local to this call,
 * so it survives recomposition but is gone once the screen leaves the back stack. Nothing is read
 * from the view model except isLoading, and nothing is written to it until PUBLISH passes
 * validation. By default the view model is the Hilt instance scoped to the current navigation
 * entry.
 */
@Composable
fun AdminAddProductScreen(navController: NavController, viewModel: ProductViewModel = hiltViewModel()) {
    // Every numeric input below is kept as a String so a field can hold partial or invalid text
    // such as "12." or "". Conversion to numbers happens only in the change handlers and on
    // submit.
    var name by remember { mutableStateOf("") }
    var description by remember { mutableStateOf("") }
    var price by remember { mutableStateOf("") }
    var mrp by remember { mutableStateOf("") }
    // Computed from price and MRP, but also editable, and editing it drives price the other way.
    // When computed it holds a whole percent, but typed text is stored as entered.
    var discountPercent by remember { mutableStateOf("") }
    var category by remember { mutableStateOf("") }
    var stock by remember { mutableStateOf("") }
    var imageUrl by remember { mutableStateOf("") }
    // Scratch text for the gallery input. The add button moves it into additionalImageUrls and
    // then clears it.
    var galleryImageUrl by remember { mutableStateOf("") }
    // Ordered gallery URLs sent as additionalImages. Every change assigns a new list instead of
    // mutating this one, because mutableStateOf only notices when a new value is assigned.
    var additionalImageUrls by remember { mutableStateOf(listOf<String>()) }
    // Prefilled so the delivery and returns section submits usable values without any edits. The
    // charges below start as "0.0" for the same reason.
    var returnDays by remember { mutableStateOf("2") }
    var returnCharge by remember { mutableStateOf("0.0") }
    var deliveryDays by remember { mutableStateOf("2") }
    // When true, the shipping charge field is hidden and the switch forces shippingCharge to
    // "0.0". The flag itself is not passed to Product; only the charge is.
    var isFreeDelivery by remember { mutableStateOf(true) }
    var shippingCharge by remember { mutableStateOf("0.0") }
    // Decides whether the open-box charge field is shown, and is sent unchanged as
    // openBoxAvailable on submit.
    var openBoxAvailable by remember { mutableStateOf(false) }
    var openBoxCharge by remember { mutableStateOf("0.0") }
    
    // Collected as Compose state, so the button recomposes when a request starts or ends.
    val isLoading by viewModel.isLoading.collectAsState()
    // The context is needed for Toasts. The haptic handle gives the long-press vibration on
    // success.
    val context = LocalContext.current
    val haptic = LocalHapticFeedback.current

    // The scaffold's inner padding is applied to the column before verticalScroll. That padding
    // therefore stays fixed below the top bar while only the content inside it scrolls.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    
                },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        // Back only pops the stack. Nothing typed is saved or confirmed, so
                        // leaving discards the whole form.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = glacierBackground
                )
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(glacierBackground)
                .padding(padding)
                .padding(horizontal = 20.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // This gap adds to the column's 20dp spacing, so the first header sits further from
            // the top bar than the other sections sit from each other.
            Spacer(modifier = Modifier.height(16.dp))

            Text("MAIN PRESENTATION", color = glacierTextSecondary, fontWeight = FontWeight.Black, letterSpacing = 0.5.sp, style = MaterialTheme.typography.labelLarge)
            
            // Every keystroke here immediately updates the preview card below. The text is sent as
            // imageUrl and is not required, so an empty main image is accepted.
            OutlinedTextField(
                value = imageUrl, onValueChange = { imageUrl = it },
                label = { Text("Main Image URL") }, leadingIcon = { Icon(Icons.Default.Image, null) },
                modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(24.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = glacierPrimary,
                    unfocusedBorderColor = glacierPrimary.copy(0.1f),
                    focusedContainerColor = glacierSurface,
                    unfocusedContainerColor = glacierSurface,
                    focusedLabelColor = glacierPrimary
                )
            )

            // The preview keeps a fixed 200dp height whether or not an image is shown, so the
            // layout below does not jump while a URL is typed.
            Card(
                modifier = Modifier.fillMaxWidth().height(200.dp),
                shape = RoundedCornerShape(24.dp),
                colors = CardDefaults.cardColors(containerColor = glacierSurface),
                elevation = CardDefaults.cardElevation(0.dp),
                border = BorderStroke(1.dp, glacierPrimary.copy(0.05f))
            ) {
                // An empty URL leaves the card blank. Any non-empty text goes to Coil, which loads
                // it in the background. No placeholder or error image is set, so an unreachable
                // URL also shows nothing.
                if (imageUrl.isNotEmpty()) {
                    AsyncImage(model = imageUrl, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                }
            }

            // Gallery Section
            Text("PRODUCT GALLERY", color = glacierTextSecondary, fontWeight = FontWeight.Black, letterSpacing = 0.5.sp, style = MaterialTheme.typography.labelLarge)
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.fillMaxWidth()) {
                // weight(1f) gives the text field all the row width left over after the fixed 56dp
                // add button.
                OutlinedTextField(
                    value = galleryImageUrl, onValueChange = { galleryImageUrl = it },
                    label = { Text("Gallery Image URL") }, leadingIcon = { Icon(Icons.Default.Collections, null) },
                    modifier = Modifier.weight(1f), shape = RoundedCornerShape(24.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = glacierPrimary,
                        unfocusedBorderColor = glacierPrimary.copy(0.1f),
                        focusedContainerColor = glacierSurface,
                        unfocusedContainerColor = glacierSurface,
                        focusedLabelColor = glacierPrimary
                    )
                )
                // Only an empty field is ignored. Whitespace and repeats are appended as typed, so
                // adding the same URL twice gives two entries. Appending with + builds a new list,
                // and the field is then cleared for the next URL.
                IconButton(
                    onClick = { if (galleryImageUrl.isNotEmpty()) { additionalImageUrls = additionalImageUrls + galleryImageUrl; galleryImageUrl = "" } },
                    modifier = Modifier.size(56.dp).background(glacierPrimary, RoundedCornerShape(24.dp))
                ) { Icon(Icons.Default.Add, null, tint = Color.White) }
            }
            LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp), contentPadding = PaddingValues(bottom = 8.dp)) {
                // No key is given, so the row tracks items by position. Removing an entry shifts
                // the ones after it.
                items(additionalImageUrls) { url ->
                    Box(modifier = Modifier.size(100.dp).clip(RoundedCornerShape(16.dp)).background(glacierSurface)) {
                        AsyncImage(model = url, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                        // List minus an element drops only the first equal entry. With
                        // ["a","b","a"], tapping the close button on either "a" leaves ["b","a"].
                        IconButton(onClick = { additionalImageUrls = additionalImageUrls - url }, modifier = Modifier.align(Alignment.TopEnd).padding(4.dp).size(24.dp)) { Icon(Icons.Default.Close, null, tint = Color.White, modifier = Modifier.fillMaxSize().background(Color.Red.copy(0.6f), CircleShape).padding(4.dp)) }
                    }
                }
            }

            Text("GENERAL DETAILS", color = glacierTextSecondary, fontWeight = FontWeight.Black, letterSpacing = 0.5.sp, style = MaterialTheme.typography.labelLarge)
            // A name is the one text field that must be non-empty before PUBLISH does anything.
            OutlinedTextField(
                value = name, onValueChange = { name = it }, 
                label = { Text("Product Name") }, leadingIcon = { Icon(Icons.Default.Edit, null) },
                modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(24.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = glacierPrimary,
                    unfocusedBorderColor = glacierPrimary.copy(0.1f),
                    focusedContainerColor = glacierSurface,
                    unfocusedContainerColor = glacierSurface,
                    focusedLabelColor = glacierPrimary
                )
            )
            OutlinedTextField(
                value = description, onValueChange = { description = it }, 
                label = { Text("Description") },
                modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(24.dp), minLines = 4,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = glacierPrimary,
                    unfocusedBorderColor = glacierPrimary.copy(0.1f),
                    focusedContainerColor = glacierSurface,
                    unfocusedContainerColor = glacierSurface,
                    focusedLabelColor = glacierPrimary
                )
            )
            
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Stores the text first. Then, when both price and MRP parse and MRP is positive,
                // it rewrites discount as the whole percent off MRP, cut toward zero. Price 666
                // with MRP 1000 gives (1000-666)/1000*100 = 33.4, shown as "33". A price above MRP
                // gives a negative percent: 1200 against 1000 gives "-20". The positive-MRP check
                // keeps the division away from zero.
                OutlinedTextField(
                    value = price, onValueChange = { price = it; if(it.toDoubleOrNull() != null && mrp.toDoubleOrNull() != null && mrp.toDouble() > 0) discountPercent = (((mrp.toDouble() - it.toDouble()) / mrp.toDouble()) * 100).toInt().toString() }, 
                    label = { Text("Price") },
                    modifier = Modifier.weight(1f), shape = RoundedCornerShape(24.dp), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = glacierPrimary,
                        unfocusedBorderColor = glacierPrimary.copy(0.1f),
                        focusedContainerColor = glacierSurface,
                        unfocusedContainerColor = glacierSurface,
                        focusedLabelColor = glacierPrimary
                    )
                )
                // Mirrors the price handler, using the new MRP text as the divisor. MRP 800 with
                // price 600 gives (800-600)/800*100 = 25. If price does not parse yet, discount
                // keeps its old text.
                OutlinedTextField(
                    value = mrp, onValueChange = { mrp = it; if(it.toDoubleOrNull() != null && price.toDoubleOrNull() != null && it.toDouble() > 0) discountPercent = (((it.toDouble() - price.toDouble()) / it.toDouble()) * 100).toInt().toString() }, 
                    label = { Text("MRP") },
                    modifier = Modifier.weight(1f), shape = RoundedCornerShape(24.dp), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = glacierPrimary,
                        unfocusedBorderColor = glacierPrimary.copy(0.1f),
                        focusedContainerColor = glacierSurface,
                        unfocusedContainerColor = glacierSurface,
                        focusedLabelColor = glacierPrimary
                    )
                )
            }
            
            // This is the only field of the three that writes price. Price and MRP both write
            // discount instead.
            OutlinedTextField(
                value = discountPercent, 
                onValueChange = { 
                    discountPercent = it
                    // If discount % is changed, update price automatically if MRP exists
                    if (it.toDoubleOrNull() != null && mrp.toDoubleOrNull() != null && mrp.toDouble() > 0) {
                        // A discount of 25 on MRP 1000 gives 1000 * (1 - 0.25) = 750.0. A discount
                        // above 100 gives a negative price, which is still accepted on submit.
                        val newPrice = mrp.toDouble() * (1 - it.toDouble() / 100)
                        price = String.format(java.util.Locale.US, "%.2f", newPrice)
                    }
                }, 
                label = { Text("Discount %") },
                leadingIcon = { Icon(Icons.Default.Percent, null) },
                modifier = Modifier.fillMaxWidth(), 
                shape = RoundedCornerShape(24.dp), 
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = glacierPrimary,
                    unfocusedBorderColor = glacierPrimary.copy(0.1f),
                    focusedContainerColor = glacierSurface,
                    unfocusedContainerColor = glacierSurface,
                    focusedLabelColor = glacierPrimary
                )
            )

            // Stock must parse as a whole number on submit. "10" passes, while "10.0" or an empty
            // field blocks PUBLISH with the required-fields toast. The number keyboard is only a
            // hint and does not stop other characters.
            OutlinedTextField(
                value = stock, onValueChange = { stock = it }, 
                label = { Text("Stock") }, leadingIcon = { Icon(Icons.Default.Inventory, null) },
                modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(24.dp), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = glacierPrimary,
                    unfocusedBorderColor = glacierPrimary.copy(0.1f),
                    focusedContainerColor = glacierSurface,
                    unfocusedContainerColor = glacierSurface,
                    focusedLabelColor = glacierPrimary
                )
            )
            // Category is free text with no list or check behind it, and an empty value is
            // submitted as is.
            OutlinedTextField(
                value = category, onValueChange = { category = it }, 
                label = { Text("Category") }, leadingIcon = { Icon(Icons.Default.Category, null) },
                modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(24.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = glacierPrimary,
                    unfocusedBorderColor = glacierPrimary.copy(0.1f),
                    focusedContainerColor = glacierSurface,
                    unfocusedContainerColor = glacierSurface,
                    focusedLabelColor = glacierPrimary
                )
            )

            Text("DELIVERY & RETURNS", color = glacierTextSecondary, fontWeight = FontWeight.Black, letterSpacing = 0.5.sp, style = MaterialTheme.typography.labelLarge)
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Delivery days is not required. If the text is blank or not a whole number, the
                // fallback in the submit handler applies.
                OutlinedTextField(
                    value = deliveryDays, onValueChange = { deliveryDays = it }, 
                    label = { Text("Delivery Days") },
                    modifier = Modifier.weight(1f), shape = RoundedCornerShape(24.dp), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = glacierPrimary,
                        unfocusedBorderColor = glacierPrimary.copy(0.1f),
                        focusedContainerColor = glacierSurface,
                        unfocusedContainerColor = glacierSurface,
                        focusedLabelColor = glacierPrimary
                    )
                )
                // Return days follows the same rule as delivery days, and neither is checked for a
                // negative or zero value.
                OutlinedTextField(
                    value = returnDays, onValueChange = { returnDays = it }, 
                    label = { Text("Return Days") },
                    modifier = Modifier.weight(1f), shape = RoundedCornerShape(24.dp), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = glacierPrimary,
                        unfocusedBorderColor = glacierPrimary.copy(0.1f),
                        focusedContainerColor = glacierSurface,
                        unfocusedContainerColor = glacierSurface,
                        focusedLabelColor = glacierPrimary
                    )
                )
            }
            // Sent as returnCharge, with no range check, so a negative amount parses and is
            // submitted.
            OutlinedTextField(
                value = returnCharge, onValueChange = { returnCharge = it }, 
                label = { Text("Return Charge") }, leadingIcon = { Icon(Icons.Default.Payments, null) },
                modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(24.dp), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = glacierPrimary,
                    unfocusedBorderColor = glacierPrimary.copy(0.1f),
                    focusedContainerColor = glacierSurface,
                    unfocusedContainerColor = glacierSurface,
                    focusedLabelColor = glacierPrimary
                )
            )

            // Shipping Controls
            Row(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(24.dp)).background(glacierSurface).padding(horizontal = 16.dp, vertical = 8.dp),
                Arrangement.SpaceBetween, Alignment.CenterVertically
            ) {
                // The icon and label are grouped in their own row, so SpaceBetween pushes only the
                // switch to the far end.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.ShoppingBag, null, tint = glacierPrimary)
                    Spacer(Modifier.width(12.dp))
                    Text("FREE DELIVERY", color = glacierTextPrimary, fontWeight = FontWeight.Bold)
                }
                // Turning free delivery on resets the charge to "0.0", so a charge typed while it
                // was off is thrown away instead of sent. Turning it off leaves "0.0" in place
                // until edited.
                Switch(isFreeDelivery, { isFreeDelivery = it; if(it) shippingCharge = "0.0" }, colors = SwitchDefaults.colors(checkedThumbColor = Color.White, checkedTrackColor = glacierPrimary))
            }
            // Hiding the field does not clear shippingCharge. The submit handler always reads it,
            // which is why the switch resets it.
            if(!isFreeDelivery) {
                // Positional arguments here are value, onValueChange and modifier, in
                // OutlinedTextField's parameter order.
                OutlinedTextField(shippingCharge, { shippingCharge = it }, Modifier.fillMaxWidth(), label = { Text("Shipping Charge") }, leadingIcon = { Icon(Icons.Default.LocalShipping, null) }, shape = RoundedCornerShape(24.dp), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = glacierPrimary,
                        unfocusedBorderColor = glacierPrimary.copy(0.1f),
                        focusedContainerColor = glacierSurface,
                        unfocusedContainerColor = glacierSurface,
                        focusedLabelColor = glacierPrimary
                    )
                )
            }

            Row(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(24.dp)).background(glacierSurface).padding(horizontal = 16.dp, vertical = 8.dp),
                Arrangement.SpaceBetween, Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.Inventory, null, tint = glacierPrimary)
                    Spacer(Modifier.width(12.dp))
                    Text("OPEN BOX DELIVERY", color = glacierTextPrimary, fontWeight = FontWeight.Bold)
                }
                // Unlike the free-delivery switch, this one only flips the flag. openBoxCharge
                // keeps its text while hidden and shows again unchanged when the switch is turned
                // back on.
                Switch(openBoxAvailable, { openBoxAvailable = it }, colors = SwitchDefaults.colors(checkedThumbColor = Color.White, checkedTrackColor = glacierPrimary, uncheckedThumbColor = glacierTextSecondary, uncheckedTrackColor = glacierSurface))
            }
            if(openBoxAvailable) {
                // Positional arguments here are value, onValueChange and modifier. This field has
                // no leading icon, unlike the shipping charge field.
                OutlinedTextField(openBoxCharge, { openBoxCharge = it }, Modifier.fillMaxWidth(), label = { Text("Open Box Charge") }, shape = RoundedCornerShape(24.dp), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = glacierPrimary,
                        unfocusedBorderColor = glacierPrimary.copy(0.1f),
                        focusedContainerColor = glacierSurface,
                        unfocusedContainerColor = glacierSurface,
                        focusedLabelColor = glacierPrimary
                    )
                )
            }

            // Extra gap before the button, on top of the column's 20dp spacing.
            Spacer(modifier = Modifier.height(24.dp))

            // Only name, price and stock control whether a submit happens. Name must be non-empty,
            // though spaces alone pass; price must parse as a Double and stock as an Int. MRP is
            // never checked against price. enabled = !isLoading stops a second tap from sending
            // another request while one is still running.
            Button(
                onClick = {
                    if (name.isNotEmpty() && price.toDoubleOrNull() != null && stock.toIntOrNull() != null) {
                        // Price and stock must parse. Each other unparseable number falls back to
                        // a default instead of blocking submission: MRP and charges become 0.0,
                        // return and delivery days 2, the same value the fields start with.
                        val product = Product(
                            name = name, price = price.toDouble(),
                            mrp = mrp.toDoubleOrNull() ?: 0.0,
                            description = description, imageUrl = imageUrl, additionalImages = additionalImageUrls,
                            category = category,
                            stock = stock.toInt(),
                            returnDays = returnDays.toIntOrNull() ?: 2, returnCharge = returnCharge.toDoubleOrNull() ?: 0.0,
                            deliveryDays = deliveryDays.toIntOrNull() ?: 2, shippingCharge = shippingCharge.toDoubleOrNull() ?: 0.0,
                            openBoxAvailable = openBoxAvailable,
                            openBoxCharge = openBoxCharge.toDoubleOrNull() ?: 0.0
                        )
                        // addProduct takes the product, a success callback with no arguments, and
                        // a failure callback that gets a message string. Both callbacks give
                        // feedback here, but only success leaves the screen.
                        viewModel.addProduct(
                            product,
                            {
                                // Feedback comes before navigation. The Toast uses the context
                                // captured earlier, so it still shows after this screen is popped.
                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                Toast.makeText(context, "Product successfully launched!", Toast.LENGTH_SHORT).show()
                                // Popping removes this screen from composition, which also drops
                                // all its remembered form state.
                                navController.popBackStack()
                            },
                            { message -> Toast.makeText(context, message, Toast.LENGTH_LONG).show() }
                        )
                    } else Toast.makeText(context, "Please fill required fields", Toast.LENGTH_SHORT).show()
                },
                modifier = Modifier.fillMaxWidth().height(60.dp), enabled = !isLoading,
                shape = RoundedCornerShape(24.dp),
                colors = ButtonDefaults.buttonColors(containerColor = glacierPrimary)
            ) {
                // While loading, the spinner replaces the label at a fixed 24dp, and the button
                // keeps its 60dp height.
                if (isLoading) CircularProgressIndicator(color = Color.White, modifier = Modifier.size(24.dp))
                else Text("PUBLISH", fontWeight = FontWeight.Black, fontSize = 16.sp, letterSpacing = 1.sp)
            }
            // Bottom space, so the button is not flush with the screen edge when scrolled to the
            // end.
            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}

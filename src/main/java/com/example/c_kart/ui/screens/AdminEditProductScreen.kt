/*
 * Loads one product by id from the view model's live list and lets an admin edit every stored
 * field, then writes the result back through updateProduct. The screen only chooses between a
 * spinner and the form. The form keeps each value as local text or flag state seeded from the
 * product, keeps price, MRP and discount in step while typing, and parses numbers only on save. A
 * successful save shows a toast and pops back; a failed one shows the returned message and stays.
 * editFieldColors supplies the shared styling for every text field.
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
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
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

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdminEditProductScreen(
    navController: NavController,
    productId: String,
    viewModel: ProductViewModel = hiltViewModel()
) {
    // The product comes from the live products list; until it arrives a spinner is shown.
    val products by viewModel.products.collectAsState()
    // find returns the first product with this id or null, and it reruns on every list emission.
    // The spinner below therefore stays for as long as no product in the list has this id.
    val product = products.find { it.productId == productId }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text(
                        "EDIT PRODUCT",
                        style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Black, letterSpacing = 1.sp),
                        color = glacierTextPrimary
                    )
                },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = glacierBackground)
            )
        }
    ) { padding ->
        if (product == null) {
            Box(Modifier.fillMaxSize().background(glacierBackground).padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = glacierPrimary)
            }
        } else {
            // The Scaffold padding is passed in as a modifier so the form lays out below the top
            // bar.
            EditProductForm(navController, viewModel, product, Modifier.padding(padding))
        }
    }
}

/**
 * One colour set for every field in the form: a primary border when focused, a faint primary
 * border otherwise, and a surface fill in both states.
 */
@Composable
private fun editFieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedBorderColor = glacierPrimary,
    unfocusedBorderColor = glacierPrimary.copy(0.1f),
    focusedContainerColor = glacierSurface,
    unfocusedContainerColor = glacierSurface,
    focusedLabelColor = glacierPrimary
)

/**
 * Holds every field as remembered state, renders the sections in a fixed order, and builds the
 * updated product only when save is pressed.
 */
@Composable
private fun EditProductForm(navController: NavController, viewModel: ProductViewModel, product: Product, modifier: Modifier) {
    // The fields start from the stored product once; later list updates do not overwrite edits.
    var name by remember { mutableStateOf(product.name) }
    var description by remember { mutableStateOf(product.description) }
    // Numbers are edited as text, so a price of 499.0 starts as "499.0". Each field is parsed only
    // where it is used.
    var price by remember { mutableStateOf(product.price.toString()) }
    var mrp by remember { mutableStateOf(product.mrp.toString()) }
    // Same arithmetic as the add screen: the discount is truncated toward zero.
    var discountPercent by remember {
        // With MRP 1000 and price 799 this gives (201 / 1000) * 100 = 20.1, shown as "20". An MRP
        // of zero or below leaves the field empty, which avoids dividing by zero.
        mutableStateOf(if (product.mrp > 0) (((product.mrp - product.price) / product.mrp) * 100).toInt().toString() else "")
    }
    var category by remember { mutableStateOf(product.category) }
    var stock by remember { mutableStateOf(product.stock.toString()) }
    var imageUrl by remember { mutableStateOf(product.imageUrl) }
    // Scratch text for the next gallery URL. It is never saved on its own; it is only appended to
    // the gallery list.
    var galleryImageUrl by remember { mutableStateOf("") }
    // Every add or remove assigns a new list, and that assignment is what triggers recomposition
    // of the row below.
    var additionalImageUrls by remember { mutableStateOf(product.additionalImages) }
    var returnDays by remember { mutableStateOf(product.returnDays.toString()) }
    var returnCharge by remember { mutableStateOf(product.returnCharge.toString()) }
    var deliveryDays by remember { mutableStateOf(product.deliveryDays.toString()) }
    // The switch starts on only when the stored charge is exactly 0.0.
    var isFreeDelivery by remember { mutableStateOf(product.shippingCharge == 0.0) }
    var shippingCharge by remember { mutableStateOf(product.shippingCharge.toString()) }
    var openBoxAvailable by remember { mutableStateOf(product.openBoxAvailable) }
    var openBoxCharge by remember { mutableStateOf(product.openBoxCharge.toString()) }

    val isLoading by viewModel.isLoading.collectAsState()
    val context = LocalContext.current

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(glacierBackground)
            .padding(horizontal = 20.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        Spacer(modifier = Modifier.height(16.dp))

        Text("MAIN PRESENTATION", color = glacierTextSecondary, fontWeight = FontWeight.Black, letterSpacing = 0.5.sp, style = MaterialTheme.typography.labelLarge)
        OutlinedTextField(
            value = imageUrl, onValueChange = { imageUrl = it },
            label = { Text("Main Image URL") }, leadingIcon = { AddPhotoIcon() },
            modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(24.dp), colors = editFieldColors()
        )
        Card(
            modifier = Modifier.fillMaxWidth().height(200.dp),
            shape = RoundedCornerShape(24.dp),
            colors = CardDefaults.cardColors(containerColor = glacierSurface),
            elevation = CardDefaults.cardElevation(0.dp),
            border = BorderStroke(1.dp, glacierPrimary.copy(0.05f))
        ) {
            // An empty URL leaves the 200 dp card as a blank placeholder.
            if (imageUrl.isNotEmpty()) {
                AsyncImage(model = imageUrl, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            }
        }

        Text("PRODUCT GALLERY", color = glacierTextSecondary, fontWeight = FontWeight.Black, letterSpacing = 0.5.sp, style = MaterialTheme.typography.labelLarge)
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.fillMaxWidth()) {
            OutlinedTextField(
                value = galleryImageUrl, onValueChange = { galleryImageUrl = it },
                label = { GalleryUrlLabel() },
                modifier = Modifier.weight(1f), shape = RoundedCornerShape(24.dp), colors = editFieldColors()
            )
            // Appends the typed URL and clears the field. Empty text is ignored, but the same URL
            // added twice is kept twice.
            IconButton(
                onClick = { if (galleryImageUrl.isNotEmpty()) { additionalImageUrls = additionalImageUrls + galleryImageUrl; galleryImageUrl = "" } },
                modifier = Modifier.size(56.dp).background(glacierPrimary, RoundedCornerShape(24.dp))
            ) { AddUrlIcon() }
        }
        LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp), contentPadding = PaddingValues(bottom = 8.dp)) {
            items(additionalImageUrls) { url ->
                Box(modifier = Modifier.size(100.dp).clip(RoundedCornerShape(16.dp)).background(glacierSurface)) {
                    AsyncImage(model = url, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                    // List minus removes only the first occurrence of the URL, so one tap drops
                    // one copy of a duplicated entry.
                    IconButton(
                        onClick = { additionalImageUrls = additionalImageUrls - url },
                        modifier = Modifier.align(Alignment.TopEnd).padding(4.dp).size(24.dp).background(Color.Red.copy(0.6f), CircleShape)
                    ) { CloseIcon() }
                }
            }
        }

        Text("GENERAL DETAILS", color = glacierTextSecondary, fontWeight = FontWeight.Black, letterSpacing = 0.5.sp, style = MaterialTheme.typography.labelLarge)
        OutlinedTextField(
            value = name, onValueChange = { name = it },
            label = { ProductNameLabel() },
            modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(24.dp), colors = editFieldColors()
        )
        OutlinedTextField(
            value = description, onValueChange = { description = it },
            label = { DetailedDescriptionLabel() },
            modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(24.dp), minLines = 4, colors = editFieldColors()
        )
        // Both handlers store the raw text first. They recompute the discount only when both
        // numbers parse and the MRP is above zero. For example, MRP 1200 with price 1020 gives
        // (180 / 1200) * 100 = 15. A price above the MRP gives a negative discount: MRP 100 with
        // price 120 gives -20.
        Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Price and MRP edits rewrite the discount, as on the add screen.
            OutlinedTextField(
                value = price, onValueChange = { price = it; if (it.toDoubleOrNull() != null && mrp.toDoubleOrNull() != null && mrp.toDouble() > 0) discountPercent = (((mrp.toDouble() - it.toDouble()) / mrp.toDouble()) * 100).toInt().toString() },
                label = { PriceLabel() },
                modifier = Modifier.weight(1f), shape = RoundedCornerShape(24.dp), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), colors = editFieldColors()
            )
            // Here the newly typed text is the MRP, while the price is whatever price text was
            // last stored.
            OutlinedTextField(
                value = mrp, onValueChange = { mrp = it; if (it.toDoubleOrNull() != null && price.toDoubleOrNull() != null && it.toDouble() > 0) discountPercent = (((it.toDouble() - price.toDouble()) / it.toDouble()) * 100).toInt().toString() },
                label = { MrpLabel() },
                modifier = Modifier.weight(1f), shape = RoundedCornerShape(24.dp), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), colors = editFieldColors()
            )
        }
        // The discount field writes the price back from the MRP, as on the add screen.
        OutlinedTextField(
            value = discountPercent,
            onValueChange = {
                discountPercent = it
                if (it.toDoubleOrNull() != null && mrp.toDoubleOrNull() != null && mrp.toDouble() > 0) {
                    price = String.format(java.util.Locale.US, "%.2f", mrp.toDouble() * (1 - it.toDouble() / 100))
                }
            },
            label = { DiscountLabel() }, leadingIcon = { OfferIcon() },
            modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(24.dp), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), colors = editFieldColors()
        )
        // Stock must parse as a whole number for save to proceed, so "12.5" or an empty field
        // blocks the save.
        OutlinedTextField(
            value = stock, onValueChange = { stock = it },
            label = { StockQuantityLabel() }, leadingIcon = { InventoryIcon() },
            modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(24.dp), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), colors = editFieldColors()
        )
        // Category is free text and is saved exactly as typed.
        OutlinedTextField(
            value = category, onValueChange = { category = it },
            label = { Text("Category") },
            modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(24.dp), colors = editFieldColors()
        )

        // On save, delivery or return days that do not parse fall back to 2. A return charge that
        // does not parse falls back to 0.0.
        Text("DELIVERY & RETURNS", color = glacierTextSecondary, fontWeight = FontWeight.Black, letterSpacing = 0.5.sp, style = MaterialTheme.typography.labelLarge)
        Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            OutlinedTextField(
                value = deliveryDays, onValueChange = { deliveryDays = it }, label = { Text("Delivery Days") },
                modifier = Modifier.weight(1f), shape = RoundedCornerShape(24.dp), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), colors = editFieldColors()
            )
            OutlinedTextField(
                value = returnDays, onValueChange = { returnDays = it }, label = { Text("Return Days") },
                modifier = Modifier.weight(1f), shape = RoundedCornerShape(24.dp), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), colors = editFieldColors()
            )
        }
        OutlinedTextField(
            value = returnCharge, onValueChange = { returnCharge = it }, label = { Text("Return Charge") },
            modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(24.dp), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), colors = editFieldColors()
        )

        Row(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(24.dp)).background(glacierSurface).padding(horizontal = 16.dp, vertical = 8.dp),
            Arrangement.SpaceBetween, Alignment.CenterVertically
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Default.ShoppingBag, null, tint = glacierPrimary)
                Spacer(Modifier.width(12.dp))
                Text("FREE DELIVERY", color = glacierTextPrimary, fontWeight = FontWeight.Bold)
            }
            // Turning free delivery on forces the charge text to "0.0". Turning it off keeps that
            // text, so the shipping field reappears showing 0.0.
            Switch(isFreeDelivery, { isFreeDelivery = it; if (it) shippingCharge = "0.0" }, colors = SwitchDefaults.colors(checkedThumbColor = Color.White, checkedTrackColor = glacierPrimary))
        }
        // Hiding the field does not clear it. Save reads shippingCharge whatever the switch shows,
        // and text that does not parse becomes 0.0.
        if (!isFreeDelivery) {
            OutlinedTextField(
                value = shippingCharge, onValueChange = { shippingCharge = it }, label = { Text("Shipping Charge") },
                modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(24.dp), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), colors = editFieldColors()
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
            // Turning open box off only hides the charge field below. The last typed charge is
            // still saved, together with openBoxAvailable set to false.
            Switch(openBoxAvailable, { openBoxAvailable = it }, colors = SwitchDefaults.colors(checkedThumbColor = Color.White, checkedTrackColor = glacierPrimary, uncheckedThumbColor = glacierTextSecondary, uncheckedTrackColor = glacierSurface))
        }
        if (openBoxAvailable) {
            OutlinedTextField(
                value = openBoxCharge, onValueChange = { openBoxCharge = it }, label = { Text("Open Box Charge") },
                modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(24.dp), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), colors = editFieldColors()
            )
        }

        Spacer(modifier = Modifier.height(24.dp))

        // Save requires a non-empty name, a numeric price and an integer stock. Anything else
        // shows a short toast and sends nothing. An MRP that does not parse is saved as 0.0.
        Button(
            onClick = {
                if (name.isNotEmpty() && price.toDoubleOrNull() != null && stock.toIntOrNull() != null) {
                    // copy keeps the id, ratings and review count of the stored product.
                    val updated = product.copy(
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
                    // The first callback runs on success and the second receives the failure
                    // message. Both use the context captured during composition.
                    viewModel.updateProduct(
                        updated,
                        {
                            Toast.makeText(context, "Product updated", Toast.LENGTH_SHORT).show()
                            // Popping back only after success keeps the form and its edits on
                            // screen when the update fails.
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
            // While loading, the button is disabled and shows a small spinner instead of its
            // label, so a second save cannot start during the first.
            if (isLoading) CircularProgressIndicator(color = Color.White, modifier = Modifier.size(24.dp))
            else Text("SAVE CHANGES", fontWeight = FontWeight.Black, fontSize = 16.sp, letterSpacing = 1.sp)
        }
        Spacer(modifier = Modifier.height(32.dp))
    }
}

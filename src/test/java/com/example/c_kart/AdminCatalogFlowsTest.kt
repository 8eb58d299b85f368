/*
 * Drives the whole app under Robolectric as an admin and checks both the screens and the Firestore
 * documents left behind for products, banners and coupons. Each test seeds documents with
 * StandIns.put, signs in, launches the app and taps through Compose semantics nodes found by text
 * or content description. Results are checked by reading whole collections back through StandIns
 * and by reading the latest toast. The toast is reset between steps so that an old message cannot
 * satisfy a later check.
 */
package com.example.c_kart

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToKey
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.example.c_kart.data.model.Banner
import com.example.c_kart.data.model.Coupon
import com.example.c_kart.data.model.Order
import com.example.c_kart.data.model.Product
import com.example.c_kart.testutil.StandIns
import com.example.c_kart.testutil.StandInsRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The admin dashboard, adding, editing and deleting products, banners and coupons. */
@RunWith(RobolectricTestRunner::class)
class AdminCatalogFlowsTest {
    /**
     * Order 0 makes this the outer rule, so it is set up before the compose rule and torn down
     * after it.
     */
    @get:Rule(order = 0) val standIns = StandInsRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    /**
     * Price 799 against MRP 1000 is what makes the edit screen show a 20% discount.
     */
    private val mug = Product(productId = "p1", name = "Glacier Mug", price = 799.0, mrp = 1000.0, imageUrl = "https://img/mug.png",
        category = "Kitchen", stock = 5, returnDays = 7, deliveryDays = 3, averageRating = 4.5, reviewCount = 2)

    /**
     * Counts matching nodes without asserting, so it can sit inside waitUntil conditions and
     * negative checks.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = compose.waitUntil(10_000) { shown(text) }
    private fun tap(text: String) = compose.onNodeWithText(text).onScreen().performClick()
    /**
     * hasText matches a text field by its label or by its current text, so field finds inputs by
     * label and showsField finds them by the value they hold.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label)).onScreen()
    private fun showsField(value: String) = compose.onNode(hasSetTextAction() and hasText(value)).onScreen()

    /** Scrolls the node into view where it sits in a scrolling container (dialogs and bars do not). */
    private fun SemanticsNodeInteraction.onScreen() = apply {
        // Walks up the parent chain and scrolls only if some ancestor can scroll, since
        // performScrollTo fails on a node outside any scrolling container.
        if (generateSequence(fetchSemanticsNode().parent) { it.parent }.any { hasScrollAction().matches(it) }) performScrollTo()
    }
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
    /**
     * Each helper reads the whole collection at once and maps every document to its model class.
     */
    private fun products() = StandIns.await(StandIns.firestore.collection("products").get()).toObjects(Product::class.java)
    private fun banners() = StandIns.await(StandIns.firestore.collection("banners").get()).toObjects(Banner::class.java)
    private fun coupons() = StandIns.await(StandIns.firestore.collection("coupons").get()).toObjects(Coupon::class.java)

    /** Signed in as an admin from an earlier session: the app opens on the dashboard. */
    private fun openDashboard() {
        // Signing in before launch makes the app start on the admin dashboard instead of the login
        // screen.
        StandIns.signIn(role = "admin", name = "Admin")
        StandIns.launch()
        waitFor("ADMIN DASHBOARD")
    }

    /** The dashboard's list is keyed by product id. */
    private fun scrollDashboardTo(productId: String, name: String) {
        // Scrolling by key reaches rows that a lazy list has not composed yet; waitFor then gives
        // the row time to appear.
        compose.onNode(hasScrollAction()).performScrollToKey(productId)
        waitFor(name)
    }

    @Test
    fun anAdminSignsInOntoTheDashboardWithProductsRevenueAndQuickActions() {
        StandIns.put("products", "p1", mug)
        StandIns.put("orders", "o1", Order(orderId = "o1", totalPrice = 1200.0, orderStatus = "Delivered", openBoxCharge = 49.0, returnCharge = 20.5))
        val admin = StandIns.signIn(role = "admin", name = "Admin")
        // Signing out after creating the admin leaves its user document in place but starts the
        // app on the login form.
        StandIns.auth.signOut()
        StandIns.launch()
        field("Email").performTextInput(admin.email)
        field("Password").performTextInput("secret123")
        tap("SIGN IN")

        waitFor("ADMIN DASHBOARD")
        assertTrue(shown("QUICK ACTIONS") && shown("Coupons") && shown("Reviews"))
        // Delivered orders' charges: ₹49 open box, ₹20 return policy, ₹69 in all.
        waitFor("₹69")
        assertTrue(shown("₹49") && shown("₹20"))
        scrollDashboardTo("p1", "Glacier Mug")
        // Product prices keep the Double form, so 799.0 appears with its decimal.
        assertTrue(shown("STOCK: 5") && shown("₹799.0"))

        // Opening the profile and coming back checks that Back returns to the dashboard, not to
        // the login screen.
        compose.onNodeWithContentDescription("Profile").performClick()
        waitFor("Logout")
        compose.onNodeWithContentDescription("Back").performClick()
        waitFor("ADMIN DASHBOARD")
    }

    @Test
    fun publishRefusesMissingFieldsAndImageThenStoresTheProduct() {
        openDashboard()
        compose.onNodeWithContentDescription("Add Product").performClick()
        waitFor("PUBLISH")
        tap("PUBLISH")
        assertEquals("Please fill required fields", toast())
        // Cleared so that the next toast check cannot pass on this same message.
        ShadowToast.reset()

        field("Product Name").performTextInput("Glacier Lamp")
        // MRP then price: the discount is worked out and truncated (20.1 → 20).
        field("MRP").performTextInput("1000")
        field("Price").performTextInput("799")
        showsField("20")
        // A discount writes the price back from the MRP.
        field("Discount %").performTextReplacement("15")
        // 1000 less 15% is 850, written with two decimals.
        showsField("850.00")
        field("Category").performTextInput("Lighting")
        tap("PUBLISH")
        // Stock is still empty, so the same refusal appears.
        assertEquals("Please fill required fields", toast())

        field("Stock").performTextInput("12")
        // A price that does not parse is refused, not published as 0.
        showsField("850.00").performTextReplacement("850..00")
        ShadowToast.reset()
        tap("PUBLISH")
        assertEquals("Please fill required fields", toast())
        showsField("850..00").performTextReplacement("850.00")
        ShadowToast.reset()
        tap("PUBLISH")
        // The photo check's toast may come after other work, so it is awaited rather than read at
        // once.
        compose.waitUntil(10_000) { toast() == "Main photo is required" }
        // Nothing has been stored by any of the refused attempts.
        assertTrue(products().isEmpty())

        field("Main Image URL").performTextInput("https://img/lamp.png")
        tap("PUBLISH")
        waitFor("ADMIN DASHBOARD")
        assertEquals("Product successfully launched!", toast())
        val stored = products().single()
        assertEquals(listOf("Glacier Lamp", 850.0, 1000.0, 12, "Lighting", "https://img/lamp.png"),
            listOf(stored.name, stored.price, stored.mrp, stored.stock, stored.category, stored.imageUrl))
        // The id is generated by the app, so the test reads it back and scrolls to that key.
        assertTrue(stored.productId.isNotEmpty())
        scrollDashboardTo(stored.productId, "Glacier Lamp")
    }

    @Test
    fun editLoadsTheProductAndSavesTheChanges() {
        StandIns.put("products", "p1", mug)
        openDashboard()
        scrollDashboardTo("p1", "Glacier Mug")
        compose.onNodeWithContentDescription("Edit Glacier Mug").performClick()
        waitFor("EDIT PRODUCT")
        // The form fills in after the product loads, so the name is awaited separately from the
        // title.
        waitFor("Glacier Mug")
        // Loaded: MRP 1000 and price 799 show a 20% discount.
        showsField("20")

        // The edit form labels its fields in capitals, unlike the add form; 10% off 1000 gives
        // 900.00.
        field("DISCOUNT (%)").performTextReplacement("10")
        showsField("900.00")
        field("STOCK QUANTITY").performTextReplacement("3")
        field("PRODUCT NAME").performTextReplacement("Glacier Mug XL")
        tap("SAVE CHANGES")

        waitFor("ADMIN DASHBOARD")
        val stored = StandIns.read<Product>("products", "p1")!!
        // Comparing whole objects shows that every other field, such as MRP, image and rating, is
        // kept as loaded.
        assertEquals(mug.copy(name = "Glacier Mug XL", price = 900.0, stock = 3), stored)
        scrollDashboardTo("p1", "Glacier Mug XL")
    }

    @Test
    fun deleteRemovesTheProductFromStoreAndList() {
        StandIns.put("products", "p1", mug)
        StandIns.put("products", "p2", mug.copy(productId = "p2", name = "Glacier Bowl"))
        openDashboard()
        scrollDashboardTo("p1", "Glacier Mug")
        compose.onNodeWithContentDescription("Delete Glacier Mug").performClick()

        // Deletion is checked in the store first and then in the list, each with its own wait.
        compose.waitUntil(10_000) { products().size == 1 }
        assertEquals("Glacier Bowl", products().single().name)
        compose.waitUntil(10_000) { !shown("Glacier Mug") }
        scrollDashboardTo("p2", "Glacier Bowl")
    }

    @Test
    fun bannersRefuseAnEmptyUrlThenAddAndDelete() {
        openDashboard()
        tap("Banners")
        waitFor("MANAGE BANNERS")
        compose.onNodeWithContentDescription("Add Banner").performClick()
        waitFor("NEW BANNER")
        tap("ADD BANNER")
        assertEquals("Please provide an image URL", toast())
        // The dialog stays open and nothing is written after the refusal.
        assertTrue(banners().isEmpty() && shown("NEW BANNER"))

        field("Image URL").performTextInput("https://img/sale.png")
        field("Category").performTextInput("Kitchen")
        tap("ADD BANNER")
        compose.waitUntil(10_000) { !shown("NEW BANNER") }
        assertEquals("Banner added successfully", toast())
        val banner = banners().single()
        assertEquals("https://img/sale.png" to "Kitchen", banner.imageUrl to banner.category)
        // The banner row shows only the last four characters of the generated id.
        waitFor("ID: ${banner.id.takeLast(4)}")

        compose.onNodeWithContentDescription("Xóa Banner").performClick()
        compose.waitUntil(10_000) { banners().isEmpty() }
        waitFor("No banners yet")
    }

    @Test
    fun couponsAreAddedUpdatedAndDeleted() {
        openDashboard()
        tap("Coupons")
        waitFor("No coupons yet")
        compose.onNodeWithContentDescription("Add Coupon").performClick()
        // The code is typed in lower case and stored as SAVE10.
        field("Code").performTextInput("save10")
        field("Discount Value").performTextInput("10")
        field("Max Discount (0 = no cap)").performTextInput("100")
        field("Minimum Order").performTextInput("500")
        field("Usage Limit (0 = unlimited)").performTextInput("50")
        field("Valid For (days)").performTextInput("7")
        // The first toggle on the form sets first-order-only; active is already on.
        compose.onAllNodes(isToggleable())[0].onScreen().performClick()
        tap("SAVE")

        compose.waitUntil(10_000) { coupons().size == 1 }
        val added = coupons().single()
        // couponId and expiryDate are copied from the stored coupon because the app generates
        // them.
        assertEquals(Coupon(couponId = added.couponId, code = "SAVE10", active = true, expiryDate = added.expiryDate, usageLimit = 50,
            minOrderAmount = 500.0, isFirstOrderOnly = true, discountType = "PERCENTAGE", discountValue = 10.0, maxDiscount = 100.0), added)
        val days = (added.expiryDate!!.toDate().time - System.currentTimeMillis()) / 3_600_000.0 / 24
        // 0.01 of a day is 14.4 minutes, the time the test may take between saving and this check.
        assertTrue("expires in 7 days, was $days", days in 6.99..7.0)
        waitFor("10.0% off (max ₹100.0)")
        assertEquals("Coupon added", toast())

        // Usage happens elsewhere; an edit keeps the count and the expiry.
        StandIns.put("coupons", added.couponId, added.copy(usedCount = 4))
        waitFor("Min order ₹500.0 · Used 4/50 · First order only")
        compose.onNodeWithContentDescription("Edit SAVE10").performClick()
        waitFor("EDIT COUPON")
        tap("FLAT")
        field("Discount Value").performTextReplacement("75")
        // The second toggle turns the coupon inactive.
        compose.onAllNodes(isToggleable())[1].onScreen().performClick()
        tap("SAVE")

        compose.waitUntil(10_000) { coupons().single().discountType == "FLAT" }
        // Switching to FLAT reset maxDiscount to 0.0, while usedCount 4 and the expiry stay as
        // stored.
        assertEquals(added.copy(usedCount = 4, discountType = "FLAT", discountValue = 75.0, maxDiscount = 0.0, active = false), coupons().single())
        waitFor("INACTIVE")
        waitFor("₹75.0 off")

        compose.onNodeWithContentDescription("Delete SAVE10").performClick()
        compose.waitUntil(10_000) { coupons().isEmpty() }
        waitFor("No coupons yet")
    }
}

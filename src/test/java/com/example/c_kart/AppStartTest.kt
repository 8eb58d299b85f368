/*
 * Starts MainActivity under Robolectric and checks that the first screen is the sign-in form.
 * StandInsRule wraps the compose rule, so its setup is in place before the activity launches. The
 * test then walks the semantics tree, prints every text it finds, and asserts that the Email and
 * Password fields are there.
 */
package com.example.c_kart

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import com.example.c_kart.testutil.StandInsRule
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command: launches MainActivity through the manifest's Hilt application with
 * the stand-ins running, and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * Order 0 makes this the outer rule, so it is set up before the activity rule launches
     * MainActivity.
     */
    @get:Rule(order = 0) val standIns = StandInsRule()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsOnTheSignInScreen() {
        assertTrue(compose.activity.application is CkartApp)
        compose.waitForIdle()
        // Walks the unmerged tree one level at a time: each step maps a level to all of its
        // children, and takeIf ends the sequence at the first empty level. Every node's Text
        // values are collected in that order.
        val texts = compose.onRoot(useUnmergedTree = true).fetchSemanticsNode().let { root ->
            generateSequence(listOf(root)) { level -> level.flatMap { it.children }.takeIf { it.isNotEmpty() } }
                .flatten()
                .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
                .toList()
        }
        println("First screen shows: " + texts.joinToString(" | "))
        assertTrue(compose.onAllNodesWithText("Email").fetchSemanticsNodes().isNotEmpty())
        assertTrue(compose.onAllNodesWithText("Password").fetchSemanticsNodes().isNotEmpty())
    }
}

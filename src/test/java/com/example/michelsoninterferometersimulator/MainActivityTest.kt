/*
 * Launches MainActivity on a 411 × 891 dp Robolectric screen and drives it through Compose
 * semantics. The sliders are found by their SetProgress action and moved, then pixel regions
 * captured with PixelCopy are compared before and after. Other checks confirm that the shop text
 * fires a view intent and that the WebView loads the GIF from the app's drawable resources.
 */
package com.example.michelsoninterferometersimulator

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.core.view.children
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Matches every node with a SetProgress action. In layout order, index 0 is the offset slider
     * and index 1 is the tilt slider.
     */
    private val sliders get() = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))

    private fun screen(): Bitmap {
        val window = rule.activity.window
        val bitmap = Bitmap.createBitmap(window.decorView.width, window.decorView.height, Bitmap.Config.ARGB_8888)
        // PixelCopy delivers its result on the main looper. Idling the shadow looper runs it
        // before the bitmap is returned, so the callback can stay empty.
        PixelCopy.request(window, bitmap, {}, Handler(rule.activity.mainLooper))
        shadowOf(rule.activity.mainLooper).idle()
        return bitmap
    }

    private fun SemanticsNodeInteraction.slideTo(value: Float): Float {
        performSemanticsAction(SemanticsActions.SetProgress) { it(value) }
        // Returns the value the slider reports after the action, so rounding by the app shows: 5.4
        // becomes 5 and 6.6 becomes 7.
        return fetchSemanticsNode().config[SemanticsProperties.ProgressBarRangeInfo].current
    }

    /**
     * Crops a fresh screenshot to full width and rows from top up to, but not including, bottom.
     */
    private fun region(top: Int, bottom: Int) = screen().let { Bitmap.createBitmap(it, 0, top, it.width, bottom - top) }

    /**
     * A depth-first search of the view tree that returns the first WebView it finds, or null.
     */
    private fun findWebView(view: View): WebView? =
        view as? WebView ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull { findWebView(it) }

    @Test
    fun startShowsTheSimulatorAndWritesTheScreen() {
        rule.onNodeWithContentDescription("Mirror M1").assertIsDisplayed()
        rule.onNodeWithContentDescription("Mirror M2").assertIsDisplayed()
        rule.onNodeWithText("Get your Interferometer now – Click here").assertIsDisplayed()
        sliders.assertCountEquals(2)
        // The screenshot is written to a path relative to the test's working directory.
        File("target/screen.png").outputStream().use { screen().compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun offsetSliderRoundsAndMovesMirrorM2AndTheRings() {
        val mirror = rule.onNodeWithContentDescription("Mirror M2")
        val left = mirror.getUnclippedBoundsInRoot().left
        val rings = region(0, 390)
        assertEquals(5f, sliders[0].slideTo(5.4f))
        // offsetZZ goes from 1 to 0.75, and M2's x offset holds - 9 * offsetZZ dp, snapped to whole pixels.
        assertEquals(2.25f, (mirror.getUnclippedBoundsInRoot().left - left).value, 0.5f)
        assertFalse(region(0, 390).sameAs(rings))
    }

    @Test
    fun tiltSliderTurnsMirrorM1AndGivesTheRingsWayToSpots() {
        // M1 stands below the sliders.
        val mirrors = region(600, 800)
        // Ring cells hold only red, so green 0 at this corner shows the grid is drawn there before
        // the tilt.
        assertEquals(0, Color.green(screen().getPixel(7, 20)))
        assertEquals(7f, sliders[1].slideTo(6.6f))
        assertFalse(region(600, 800).sameAs(mirrors))
        // The corner of the ring grid now shows the background beside the spots.
        assertNotEquals(0, Color.green(screen().getPixel(7, 20)))
    }

    @Test
    fun shopLinkAsksToViewTheShop() {
        rule.onNodeWithText("Get your Interferometer now – Click here").performClick()
        val intent = shadowOf(rule.activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://shop.example/productos.html", intent.dataString)
    }

    @Test
    fun diagramLoadsTheGifThatTheAppHolds() {
        val webView = findWebView(rule.activity.window.decorView)!!
        assertEquals("file:///android_res/drawable/mich.gif", shadowOf(webView).lastLoadedUrl)
        // Confirms that a drawable named mich exists and matches R.drawable.mich, the name used in
        // the loaded URL.
        assertEquals(R.drawable.mich, rule.activity.resources.getIdentifier("mich", "drawable", rule.activity.packageName))
    }
}

package com.example.michelsoninterferometersimulator

import android.graphics.Bitmap
import android.os.Handler
import android.view.PixelCopy
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertCountEquals
import org.junit.Assert.assertEquals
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

    private val sliders get() = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))

    private fun screen(): Bitmap {
        val window = rule.activity.window
        val bitmap = Bitmap.createBitmap(window.decorView.width, window.decorView.height, Bitmap.Config.ARGB_8888)
        PixelCopy.request(window, bitmap, {}, Handler(rule.activity.mainLooper))
        shadowOf(rule.activity.mainLooper).idle()
        return bitmap
    }

    @Test
    fun startShowsTheSimulatorAndWritesTheScreen() {
        rule.onNodeWithContentDescription("Mirror M1").assertIsDisplayed()
        rule.onNodeWithContentDescription("Mirror M2").assertIsDisplayed()
        rule.onNodeWithText("Get your Interferometer now – Click here").assertIsDisplayed()
        sliders.assertCountEquals(2)
        File("target").mkdirs()
        File("target/screen.png").outputStream().use { screen().compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

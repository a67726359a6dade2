/*
 * Renders drawInterferencePattern into an offscreen bitmap under Robolectric native graphics and
 * checks its pixels. The checks cover a graded grid of red cells, a ring centre that shifts with
 * tilt, spots that replace the rings from angle 4, and linspace keeping both end points. Every
 * pattern test goes through draw, and cell samples the middle pixel of a 9 px grid cell.
 */
package com.example.michelsoninterferometersimulator

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InterferencePatternTest {
    // A 1000 x 2000 px screen gives 9 px cells, the grid starting at x 10 and its row j at y 1000 - 9 j.
    private fun draw(rotationAngle: Float): Bitmap {
        // The bitmap is 20 px taller than 1000 so that row 0, whose cell starts at y 1000, fits in
        // full: its sampled pixel is at y 1004.
        val image = ImageBitmap(1000, 1020)
        CanvasDrawScope().draw(Density(1f), LayoutDirection.Ltr, Canvas(image), Size(1000f, 1020f)) {
            // The arguments are offset 0, the given angle, offsetZZ 1, width 1000 px and height
            // 2000 px, then 2000 dp and 1000 dp at density 1, in the height-then-width order that
            // ThemeContentLambda uses.
            drawInterferencePattern(this, 0f, rotationAngle, 1f, 1000f, 2000f, 2000.dp, 1000.dp)
        }
        return image.asAndroidBitmap()
    }

    /**
     * Cell (0, 0) samples x 14, y 1004. Cell (99, 99) samples x 905, y 113.
     */
    private fun Bitmap.cell(i: Int, j: Int) = getPixel(10 + 9 * i + 4, 1000 - 9 * j + 4)

    private fun Bitmap.red(i: Int, j: Int) = Color.red(cell(i, j)).toFloat()

    @Test
    fun ringsFillA100By100GridOfRedCellsNormalisedToTheBrightest() {
        val rings = draw(0f)
        val cells = (0 until 100).flatMap { i -> (0 until 100).map { j -> rings.cell(i, j) } }
        assertTrue(cells.all { Color.alpha(it) == 255 && Color.green(it) == 0 && Color.blue(it) == 0 })
        assertEquals(255, cells.maxOf { Color.red(it) })
        // More than 50 distinct red levels shows a smooth gradient rather than a few flat bands.
        assertTrue(cells.map { Color.red(it) }.distinct().size > 50)
        // A cell one step past any edge must be fully transparent, so nothing is painted outside
        // the 100 by 100 grid.
        for (outside in listOf(rings.cell(-1, 50), rings.cell(100, 50), rings.cell(50, -1), rings.cell(50, 100))) {
            assertEquals(0, outside)
        }
        // The untilted range is symmetric, so the rings are centred on the grid.
        for (k in listOf(3, 20, 45)) {
            // Indices 49 - k and 50 + k mirror about the midpoint between cells 49 and 50. A
            // tolerance of 1 allows for colour rounding.
            assertEquals(rings.red(49 - k, 30), rings.red(50 + k, 30), 1f)
            assertEquals(rings.red(30, 49 - k), rings.red(30, 50 + k), 1f)
        }
    }

    @Test
    fun tiltMovesTheRingCentreAndNegativeAnglesMirrorPositiveOnes() {
        // At angle 1 the range runs from -0.04 to 0.05, so r is 0 at index 44; at -1 it is 0 at index 55.
        val up = draw(1f)
        val down = draw(-1f)
        for (k in listOf(5, 20, 40)) {
            assertEquals(up.red(44 - k, 44), up.red(44 + k, 44), 1f)
            assertEquals(up.red(44, 44 - k), up.red(44, 44 + k), 1f)
            assertEquals(down.red(55 - k, 55), down.red(55 + k, 55), 1f)
        }
        val untilted = draw(0f)
        // Symmetry alone would also hold for an unmoved pattern, so this check requires that the
        // tilted row actually differs.
        assertTrue((0 until 100).any { up.red(it, 44) != untilted.red(it, 44) })
    }

    @Test
    fun spotsCoincideAt4AndStandApartUpTo10() {
        // Spot radius 400 px, centred at y 550 and x 491 -+ half the distance (0 at 4, 1000 / 6 at 7).
        for ((angle, apart) in listOf(4f to false, -4f to false, 7f to true, 10f to true)) {
            val spots = draw(angle)
            // x 100 lies 391 px from the centre, inside the 400 px radius even when the spots
            // coincide. x 50 lies 441 px out, so it is red only when the left spot sits near 408
            // (491 - 83). Likewise x 940 is red only when the right spot sits near 574.
            assertEquals(Color.RED, spots.getPixel(491, 550))
            assertEquals(Color.RED, spots.getPixel(100, 550))
            assertEquals(apart, spots.getPixel(50, 550) == Color.RED)
            assertEquals(apart, spots.getPixel(940, 550) == Color.RED)
        }
        // Below 4 the rings stay.
        assertEquals(255, Color.alpha(draw(3f).cell(0, 99)))
    }

    @Test
    fun linspaceIncludesBothEndsEvenlySpaced() {
        val values = linspace(-0.04, 0.04, 100)
        assertEquals(100, values.size)
        assertEquals(-0.04, values[0], 1e-15)
        assertEquals(0.04, values[99], 1e-15)
        // The step is (0.04 - (-0.04)) / 99, since 100 points span 99 gaps.
        assertEquals(0.08 / 99, values[1] - values[0], 1e-15)
    }
}

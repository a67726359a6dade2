/*
 * Draws a Michelson interferometer simulation screen with Jetpack Compose, made of positioned
 * mirror images, an animated GIF shown in a WebView, a blinking link that opens a web page, and a
 * canvas routine that paints either two separate red beam spots or a computed circular fringe
 * pattern. The layout composables work in Dp from the screen width and height, while
 * drawInterferencePattern works in pixels on a DrawScope. The same rotationAngle and offsetZZ
 * inputs move the mirror images and also reshape the drawn pattern. linspace supplies the evenly
 * spaced coordinates that the fringe grid is sampled on.
 */
package com.example.michelsoninterferometersimulator

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex

import kotlin.math.cos
import kotlin.math.sqrt

/**
 * Entry activity whose only work is to install the Compose content held in
 * ComposableSingletonsMainActivityKt.mainContent.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent(content = ComposableSingletonsMainActivityKt.mainContent)
    }
}

/**
 * Places two copies of the m1 drawable as mirrors, where only rotationAngle and offsetZZ move them
 * and the screen sizes set the base position.
 */
@Composable
fun ImageWithPositioning(
    rotationAngle: Float,
    offsetX: Float,
    offsetZZ: Float,
    offsetXY: Float,
    screenWidth: Dp,
    offsetM2: Dp,
    offsetM1: Dp,
    screenHeight: Dp
) {
    // fillMaxSize after size(screenWidth) cannot grow past that square; the first mirror's offset,
    // for example with height 800dp, width 400dp and offsetZZ 2, gives x = 0.75*400/2 - 18 = 132dp
    // and y = 400 - 400 = 0dp.
    Box(modifier = Modifier
        .size(screenWidth)
        .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Mirror image
        Image(
            painter = painterResource(id = R.drawable.m1),
            contentDescription = "Mirror M2",
            modifier = Modifier
                .width(550.dp) // Fixed width
                .height(90.dp) // Fixed height
                .graphicsLayer()
                .align(Alignment.Center)
                // Apply offset to position the image at the specified X and Y values
                .offset(
                    x = 0.75f * (screenHeight - screenWidth) / 2 - 9 * offsetZZ.dp,
                    y = screenHeight / 2 - screenWidth
                )
                .zIndex(2f),
            contentScale = ContentScale.Fit // Scale the image to fit its bounds
        )

        // rotationZ adds 90 degrees, so a rotationAngle of 0 turns this mirror a quarter turn from
        // the first; the layer comes after the offset, so it turns about the moved image's own
        // center.
        Image(
            painter = painterResource(id = R.drawable.m1),
            contentDescription = "Mirror M1",
            modifier = Modifier
                .width(550.dp) // Fixed width
                .height(90.dp) // Fixed height
                .align(Alignment.TopCenter)
                // Apply offset to position the image at the specified X and Y values
                .offset(
                    x = Dp(10f),
                    y = Dp(-5f)
                )
                // Tilt the mirror by the rotation angle
                .graphicsLayer(rotationZ = rotationAngle + 90f)
                .zIndex(2f),
            contentScale = ContentScale.Fit // Scale the image to fit its bounds
        )
    }
}

/**
 * Shows a centered, underlined link whose opacity pulses and which opens a shop page when tapped.
 */
@Composable
fun ClickableBottomText() {
    val context = LocalContext.current

    val infiniteTransition = rememberInfiniteTransition()
    // Alpha runs from 0 to 1 in 500 ms and, with Reverse, back again, so one full blink takes one
    // second.
    val alpha by infiniteTransition.animateFloat(
        initialValue = 0f, // Start fully transparent
        targetValue = 1f,  // End fully opaque
        animationSpec = infiniteRepeatable(
            animation = tween(500, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse // Reverse the animation to create a blink effect
        )
    )
    // Fills the screen below a 25dp top padding, and the text is centered in what remains.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 25.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = "Get your Interferometer now – Click here",
            modifier = Modifier
                .align(Alignment.Center)
                .alpha(alpha)
                .clickable {
                    // Open the URL when the text is clicked
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/productos.html"))
                    // Uses the composable's context to hand the ACTION_VIEW intent to whichever
                    // app handles the link.
                    context.startActivity(intent)
                },
            style = TextStyle(
                color = Color.Blue,
                fontWeight = FontWeight.Bold,
                fontSize = 14.sp,
                textDecoration = TextDecoration.Underline
            )
        )
    }
}

/**
 * Shows the mich.gif drawable animated inside a WebView, sized and shifted from the screen
 * dimensions.
 */
@Composable
fun ImageGifWithPositioning(
    screenWidth: Dp,
    offsetgif : Dp,
    screenHeight: Dp
) {

    // Boxed layout to manage the alignment of Gif frame
    Box(modifier = Modifier
        .padding(top = 25.dp)
        ,
        contentAlignment = Alignment.TopStart
    ) {
        // The factory builds the WebView once, and the square side is 0.9*(height - width), for
        // example 450dp for 900dp by 400dp, while x = (400 - 500)/2 = -50dp centers the unscaled
        // 500dp width.
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    settings.javaScriptEnabled = true
                    webViewClient = WebViewClient()

                    // Adjust settings to ensure the GIF fits within the WebView
                    settings.loadWithOverviewMode = true
                    // Together with loadWithOverviewMode, the wide viewport zooms the page out so
                    // the GIF fits the view's width.
                    settings.useWideViewPort = true

                    // Load the GIF from the drawable resources
                    loadUrl("file:///android_res/drawable/mich.gif")
                }
            },
            modifier = Modifier
                .size(0.90f * (screenHeight - screenWidth))
                .aspectRatio(1f)
                .offset(
                    x = (screenWidth - (screenHeight - screenWidth)) / 2,
                    y = Dp(0f)
                )
        )
    }
}

/**
 * Paints in pixels: when the absolute rotation is from 4 to 10 degrees it draws two red spots, and
 * otherwise it draws a 100 by 100 grid of red cells whose brightness follows a radial cosine
 * fringe formula.
 */
fun drawInterferencePattern(drawScope: DrawScope, offsetX: Float, rotationAngle: Float, offsetZZ: Float, screenWidthPx: Float, screenHeightPx: Float, screenHeight: Dp, screenWidth: Dp) {
    // Constants for the simulation
    val z = (1-offsetZZ)*0.0015 + -0.0015 + rotationAngle*0.0010
    // The 100 cells span 45% of the screen height, for example 9px each on a 2000px height.
    val cellSize = (screenHeightPx*0.90 / 2.0 / 100).toFloat()

    val size = 100
    var I_max = 1.0

    val switch_ON = 1.0

    // Each spot's radius is a fifth of the screen height, for example 400px on 2000px.
    val spotRadius = screenHeightPx/5
    //Drawing the beam spot
    if (Math.abs(rotationAngle) >= 4f && Math.abs(rotationAngle) <= 10f) {
        // Horizontal distance between the two spots
        val spotDistance = when {
            // These are exact float matches, so any other angle above 5, such as 7.5, falls to
            // width/20, and angles from 4 up to 5 get 0, which draws both circles on the same
            // center at y = width - 50*cellSize.
            Math.abs(rotationAngle) == 10f -> screenWidthPx / 1.5f
            Math.abs(rotationAngle) == 9f  -> screenWidthPx / 3f
            Math.abs(rotationAngle) == 8f  -> screenWidthPx / 4f
            Math.abs(rotationAngle) == 7f  -> screenWidthPx / 6f
            Math.abs(rotationAngle) == 6f  -> screenWidthPx / 10f
            Math.abs(rotationAngle) == 5f || Math.abs(rotationAngle) > 5f  -> screenWidthPx / 20f
            else -> 0f // Default case
        }

        // Draw the first red circle
        drawScope.drawCircle(
            color = Color.Red,
            center = Offset(screenWidthPx / 2 - cellSize - spotDistance / 2, screenWidthPx - 50 * cellSize),
            radius = spotRadius
        )

        // Draw the second red circle
        drawScope.drawCircle(
            color = Color.Red,
            center = Offset(screenWidthPx / 2 - cellSize + spotDistance / 2, screenWidthPx - 50 * cellSize),
            radius = spotRadius
        )
    } else {
        //Drawing the interference pattern
        val delta = 0.02
        // Phase factor of the path difference
        val phaseFactor = 1.9858360642160513E7
        // The range runs from -0.04 upward, and a positive angle sets its end at 0.01*(6 - angle),
        // so angle 2 gives a symmetric range, angle 1 widens it to 0.05 and angle 12 ends at
        // -0.06, which reverses the order.
        val vector = when {
            rotationAngle > 0 -> linspace(-2 * switch_ON * delta, 2 * (6f - rotationAngle) / 4 * switch_ON * delta, size)
            rotationAngle < 0 -> linspace(-2 * (6f + rotationAngle) / 4 * switch_ON * delta, 2 * switch_ON * delta, size)
            else -> linspace(-2 * switch_ON * delta, 2 * switch_ON * delta, size)
        }

        // Holds rows indexed by the x sample and columns indexed by the y sample.
        val intensityMatrix = Array(size) { DoubleArray(size) }

        for (i in vector.indices) {
            for (j in vector.indices) {
                val r = sqrt(vector[i] * vector[i] + vector[j] * vector[j])
                // z reduces to 0.001*rotationAngle - 0.0015*offsetZZ, so values range from 0 to
                // 4*I_max, and with both inputs at 0 the cosine term is 1 and every cell is 4.
                intensityMatrix[i][j] = 2 * I_max * (1 + cos(phaseFactor * (cos(1.0 / sqrt(1.0 + r * r)) * z)))
            }
        }

        // Find the maximum intensity value for normalization
        val maxIntensity = intensityMatrix.flatMap { it.asList() }.maxOrNull() ?: I_max

        // Center the pattern horizontally
        val patternWidth = size * cellSize
        // Centers the grid with an extra 80px shift to the left, for example (1080 - 900 - 80)/2 =
        // 50px.
        val originX = (screenWidthPx - patternWidth - 80)/2

        // Draw the interference pattern cell by cell
        for (i in 0 until size) {
            for (j in 0 until size) {
                val intensity = intensityMatrix[i][j]
                // Scales to 0..255 against the brightest cell, and if every cell is 0 then 0/0
                // gives NaN, toInt yields 0, and the grid is black.
                val normalizedIntensity = (255 * intensity / maxIntensity).toInt()

                // Only the red channel carries intensity, using the integer 0..255 Color
                // constructor.
                val color = Color(normalizedIntensity, 0, 0)

                // i steps right from originX and j steps upward from y = screenWidthPx, so j = 0
                // is the bottom row.
                drawScope.drawRect(
                    color = color,
                    topLeft = Offset(originX + i * cellSize, screenWidthPx - j * cellSize),
                    size = Size(cellSize, cellSize)
                )
            }
        }
    }
}

/**
 * Returns num evenly spaced values that include both start and end, and a num of 0 gives an empty
 * array.
 */
fun linspace(start: Double, end: Double, num: Int): DoubleArray {
    val result = DoubleArray(num)
    // For example, linspace(-0.04, 0.04, 100) steps by 0.08/99, about 0.000808.
    val step = (end - start) / (num - 1)
    for (i in result.indices) {
        result[i] = start + i * step
    }
    return result
}

/*
 * Builds the simulator screen from the given Configuration, sizing the fringe canvas to the screen
 * width and converting the screen size to pixels with the current density. Three remembered states
 * tie the screen together: the sliders write offsetX, offsetZZ and rotationAngle through their
 * lambdas, and the canvas and mirror images read them. Any slider move therefore recomposes the
 * pattern and the diagram together.
 */
package com.example.michelsoninterferometersimulator

import android.content.res.Configuration
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

/**
 * The simulator screen: the fringe pattern on top, the two sliders below it, then the diagram with
 * both mirrors, and the shop link at the bottom.
 */
@Composable
internal fun ThemeContentLambda(configuration: Configuration) {
	val screenWidth = configuration.screenWidthDp.dp
	val screenHeight = configuration.screenHeightDp.dp
	val density = LocalDensity.current
	// offsetX starts at 0 and offsetZZ at 1. Both go to OffsetSliderLambda, and MainActivityTest
	// expects offsetZZ to reach 0.75 when the offset slider reads 5.
	val offsetX = remember { mutableStateOf(0f) }
	val offsetZZ = remember { mutableStateOf(1f) }
	val rotationAngle = remember { mutableStateOf(0f) }
	Column(modifier = Modifier.fillMaxSize()) {
		// The canvas is a square with the screen width as its side. The pattern gets the screen
		// size in pixels and in dp, with height before width in the dp pair.
		Canvas(
			modifier = Modifier.size(screenWidth),
			onDraw = InterferencePatternLambda(
				with(density) { screenWidth.toPx() },
				with(density) { screenHeight.toPx() },
				screenHeight,
				screenWidth,
				offsetX,
				rotationAngle,
				offsetZZ
			)
		)
		Text(text = "Mirror M2 offset: ${offsetX.value.toInt()}", modifier = Modifier.padding(horizontal = 16.dp))
		Slider(
			value = offsetX.value,
			onValueChange = OffsetSliderLambda(offsetX, offsetZZ),
			valueRange = 0f..20f
		)
		Text(text = "Mirror M1 tilt: ${rotationAngle.value.toInt()}°", modifier = Modifier.padding(horizontal = 16.dp))
		Slider(
			value = rotationAngle.value,
			onValueChange = RotationAngleSliderLambda(rotationAngle),
			valueRange = -10f..10f
		)
		// weight(1f) gives the diagram whatever height is left after the canvas, the sliders and
		// the 64 dp bottom box. clipToBounds keeps a moved or tilted mirror from drawing over the
		// sliders or the link.
		Box(modifier = Modifier.weight(1f).clipToBounds()) {
			ImageGifWithPositioning(screenWidth, 0.dp, screenHeight)
			ImageWithPositioning(rotationAngle.value, offsetX.value, offsetZZ.value, 0f, screenWidth, 0.dp, 0.dp, screenHeight)
		}
		Box(modifier = Modifier.height(64.dp)) {
			ClickableBottomText()
		}
	}
}

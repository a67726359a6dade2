/*
 * Supplies a drawing callback that passes the current offset, rotation and offsetZZ values, plus
 * fixed screen sizes in pixels and Dp, to drawInterferencePattern. Only the state holders are
 * kept, so each call reads their latest values.
 */
package com.example.michelsoninterferometersimulator

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp

internal class InterferencePatternLambda(
	private val screenWidthPx: Float,
	private val screenHeightPx: Float,
	private val screenHeight: Dp,
	private val screenWidth: Dp,
	private val offsetX: MutableState<Float>,
	private val rotationAngle: MutableState<Float>,
	private val offsetZZ: MutableState<Float>
) : (DrawScope) -> Unit {
	
	override fun invoke(canvas: DrawScope) {
		// The Dp sizes go in height-before-width order, the same as in the constructor.
		drawInterferencePattern(
			canvas,
			getOffsetX(offsetX),
			getRotationAngle(rotationAngle),
			getOffsetZZ(offsetZZ),
			screenWidthPx,
			screenHeightPx,
			screenHeight,
			screenWidth
		)
	}

	private fun getOffsetX(state: MutableState<Float>): Float {
		return state.value
	}

	private fun getOffsetZZ(state: MutableState<Float>): Float {
		return state.value
	}

	private fun getRotationAngle(state: MutableState<Float>): Float {
		return state.value
	}
}

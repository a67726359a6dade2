/*
 * Slider callback that rounds the chosen rotation angle to the nearest whole number before storing
 * it, so 44.6 is stored as 45.
 */
package com.example.michelsoninterferometersimulator

import androidx.compose.runtime.MutableState
import kotlin.math.roundToInt

internal class RotationAngleSliderLambda(
	private val rotationAngle: MutableState<Float>
) : (Float) -> Unit {
	override fun invoke(value: Float) {
		setRotationAngle(rotationAngle, value.roundToInt().toFloat())
	}

	private fun setRotationAngle(state: MutableState<Float>, f: Float) {
		state.value = f
	}
}

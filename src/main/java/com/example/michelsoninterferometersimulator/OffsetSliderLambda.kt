/*
 * Slider callback that rounds the offset to a whole number and derives offsetZZ from the rounded
 * value.
 */
package com.example.michelsoninterferometersimulator

import androidx.compose.runtime.MutableState
import kotlin.math.roundToInt

internal class OffsetSliderLambda(
	private val offsetX: MutableState<Float>,
	private val offsetZZ: MutableState<Float>
) : (Float) -> Unit {
	override fun invoke(value: Float) {
		// This is stored first because the next step reads it back. For example, a slider value of
		// 7.6 stores 8, so offsetZZ becomes 1 - 8/20 = 0.6.
		setOffsetX(offsetX, value.roundToInt().toFloat())
		// Maps the offset range 0..20 onto 1..0
		setOffsetZZ(offsetZZ, 1 - (getOffsetX(offsetX) - 0.0f) / 20.0f)
	}

	private fun setOffsetX(state: MutableState<Float>, f: Float) {
		state.value = f
	}

	private fun setOffsetZZ(state: MutableState<Float>, f: Float) {
		state.value = f
	}

	private fun getOffsetX(state: MutableState<Float>): Float {
		return state.value
	}
}

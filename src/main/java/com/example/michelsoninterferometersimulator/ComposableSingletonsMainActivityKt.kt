package com.example.michelsoninterferometersimulator

import androidx.compose.runtime.Composable

object ComposableSingletonsMainActivityKt {
	
	/**
	 * Exposes the preview content as one shared lambda instance.
	 */
	internal val lambda_1: @Composable () -> Unit = MainActivityPreviewLambda
}

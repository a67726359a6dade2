package com.example.michelsoninterferometersimulator

import androidx.compose.runtime.Composable

object ComposableSingletonsMainActivityKt {
	
	/**
	 * Exposes the activity content as one shared lambda instance.
	 */
	internal val mainContent: @Composable () -> Unit = MainActivityContentLambda
}

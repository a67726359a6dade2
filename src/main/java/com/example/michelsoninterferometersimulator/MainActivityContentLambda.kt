/*
 * Builds the root composable. It reads the current configuration and passes it to the themed
 * content inside the app theme.
 */
package com.example.michelsoninterferometersimulator

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import com.example.michelsoninterferometersimulator.ui.theme.MichelsonInterferometerSimulatorTheme

internal val MainActivityContentLambda: @Composable () -> Unit = {
	val configuration = LocalConfiguration.current
	MichelsonInterferometerSimulatorTheme(
		content = { ThemeContentLambda(configuration) }
	)
}

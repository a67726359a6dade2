package com.example.michelsoninterferometersimulator

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import com.example.michelsoninterferometersimulator.ui.theme.MichelsonInterferometerSimulatorTheme

/**
 * Takes the configuration from the current composition and passes it into the themed content.
 */
internal val MainActivityPreviewLambda: @Composable () -> Unit = {
	val configuration = LocalConfiguration.current
	val fontScale = remember { mutableStateOf(0.0f) }
	MichelsonInterferometerSimulatorTheme(
		content = { ThemeContentLambda(configuration) }
	)
}

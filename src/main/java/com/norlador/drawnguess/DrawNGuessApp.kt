package com.norlador.drawnguess

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import dagger.hilt.android.HiltAndroidApp

/**
 * Hilt builds the singleton component for this application; both overrides only delegate.
 */
@HiltAndroidApp
@StabilityInferred(parameters = 0)
class DrawNGuessApp : Hilt_DrawNGuessApp() {
	override fun onCreate() {
		super.onCreate()
	}

	override fun attachBaseContext(base: Context) {
		super.attachBaseContext(base)
	}

}

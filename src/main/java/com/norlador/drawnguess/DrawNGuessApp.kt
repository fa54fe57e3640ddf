package com.norlador.drawnguess

import android.content.Context
import androidx.work.Configuration
import dagger.hilt.android.HiltAndroidApp

/**
 * Hilt builds the singleton component for this application; both overrides only delegate.
 */
@HiltAndroidApp
class DrawNGuessApp : Hilt_DrawNGuessApp(), Configuration.Provider {
	// WorkManager starts on first use with this (no start-up provider is merged into the manifest).
	override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

	override fun onCreate() {
		super.onCreate()
	}

	override fun attachBaseContext(base: Context) {
		super.attachBaseContext(base)
	}

}

/*
 * Base of the Application. The component manager builds the singleton component on the first
 * generatedComponent() call and returns the same one afterwards. onCreate makes that call before
 * super.onCreate, so injection is ready before anything after it runs.
 */
package com.norlador.drawnguess

import android.app.Application
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * The base Hilt's processor would generate for DrawNGuessApp: holds the app's singleton component
 * and builds it before the app starts.
 */
abstract class Hilt_DrawNGuessApp : Application(), GeneratedComponentManagerHolder {
    private val componentManager = ApplicationComponentManager {
        // ApplicationContextModule gives the component this application as its context.
        DaggerDrawNGuessApp_HiltComponents_SingletonC.SingletonCImpl(ApplicationContextModule(this))
    }

    override fun componentManager() = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate() {
        generatedComponent()
        super.onCreate()
    }
}

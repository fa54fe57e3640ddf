/*
 * Base of MainActivity. Injection runs in a context-available listener, which ComponentActivity
 * fires inside super.onCreate, so injected fields are ready once that call returns. The activity
 * component comes from an ActivityComponentManager created on first use. onCreate gives the
 * saved-state holder the activity's creation extras when it lacks valid ones, and onDestroy clears
 * it. The view-model factory wraps the default one so Hilt view-models get their dependencies.
 */
package com.norlador.drawnguess

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * The base Hilt's processor would generate for MainActivity: injects it once its context is
 * available, and gives its view-models Hilt's factory.
 */
abstract class Hilt_MainActivity : ComponentActivity(), GeneratedComponentManagerHolder {
    private val componentManager by lazy { ActivityComponentManager(this) }
    private var savedStateHandleHolder: SavedStateHandleHolder? = null
    /**
     * Keeps a second firing of the listener from injecting again.
     */
    private var injected = false

    init {
        addOnContextAvailableListener {
            if (!injected) {
                injected = true
                (generatedComponent() as DrawNGuessApp_HiltComponents.ActivityC).injectMainActivity(this as MainActivity)
            }
        }
    }

    override fun componentManager() = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedStateHandleHolder = componentManager.savedStateHandleHolder.also {
            if (it.isInvalid) it.setExtras(defaultViewModelCreationExtras)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        savedStateHandleHolder?.clear()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}

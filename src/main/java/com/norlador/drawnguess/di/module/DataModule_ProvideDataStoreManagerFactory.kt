/*
 * Creates the DataStore backed by draw_n_guess.preferences_pb in the app's files directory.
 * DataStore throws when two instances are active for the same file in one process, so only one may
 * ever be created.
 */
package com.norlador.drawnguess.di.module

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile

/**
 * The factory Dagger would generate for the data module's DataStore provider: the app's one
 * Preferences DataStore (the component keeps it in a DoubleCheck, so it is built once).
 */
object DataModule_ProvideDataStoreManagerFactory {
    fun provideDataStoreManager(context: Context): DataStore<Preferences> =
        PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("draw_n_guess") }
}

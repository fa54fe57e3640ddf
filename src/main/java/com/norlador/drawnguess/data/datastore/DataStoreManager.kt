/*
 * Typed access to one Preferences DataStore. Reads are flows that emit again on every change and
 * return default while a key is unset; writes are suspend edits applied as one transaction.
 */
package com.norlador.drawnguess.data.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Reads and writes the app's preferences.
 */
class DataStoreManager(val context: Context, private val dataStore: DataStore<Preferences>) {

    fun <T> getPreference(key: Preferences.Key<T>, default: T): Flow<T> =
        dataStore.data.map { it[key] ?: default }

    suspend fun <T> setPreference(key: Preferences.Key<T>, value: T) {
        dataStore.edit { it[key] = value }
    }
}

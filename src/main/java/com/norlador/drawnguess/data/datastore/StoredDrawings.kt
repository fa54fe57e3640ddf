/*
 * The stored JSON text is the only source. items decodes it on every change, and flow keeps the
 * latest list for the UI. add and clear rewrite the whole string under a mutex, so two
 * read-modify-writes cannot interleave.
 */
package com.norlador.drawnguess.data.datastore

import android.util.Base64
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * One game's drawings as Base64 PNGs in a JSON list under [key], for the game-over sheet. Each
 * change reads the stored list and writes it back: one at a time, in call order.
 */
class StoredDrawings(
    private val dataStoreManager: DataStoreManager,
    private val key: Preferences.Key<String>,
    scope: CoroutineScope,
) {
    private val writes = Mutex()

    private val items = dataStoreManager.getPreference(key, "[]")
        .map { Json.decodeFromString<List<String>>(it) }

    /**
     * Eagerly starts collecting at once, so the list is current before the sheet opens. Until the
     * first read it holds an empty list.
     */
    val flow: StateFlow<List<String>> = items.stateIn(scope, SharingStarted.Eagerly, emptyList())

    /** The first drawing of a game starts the list again. */
    suspend fun add(isFirst: Boolean, bytes: ByteArray) = writes.withLock {
        // items.first() reads the stored list now, not flow's cached value, so a write just made
        // is seen. E.g. two adds in a row keep both images.
        val kept = if (isFirst) emptyList() else items.first()
        save(kept + Base64.encodeToString(bytes, Base64.NO_WRAP))
    }

    suspend fun clear() = writes.withLock { save(emptyList()) }

    private suspend fun save(list: List<String>) =
        dataStoreManager.setPreference(key, Json.encodeToString(list))
}

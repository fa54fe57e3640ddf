package com.norlador.drawnguess.presentation.drawing

import android.util.Base64
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlador.drawnguess.core.utils.PreferencesKey
import com.norlador.drawnguess.data.datastore.DataStoreManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Keeps the drawings the player got right in this game, as Base64 PNGs in a JSON list, for the
 * game-over sheet.
 */
@HiltViewModel
class PlayDrawingViewModel @Inject constructor(
    private val dataStoreManager: DataStoreManager
) : ViewModel() {
    // Each change reads the stored list and writes it back: one at a time, in call order.
    private val writes = Mutex()

    private val items = dataStoreManager.getPreference(PreferencesKey.listOfCorrectPlayDrawing, "[]")
        .map { Json.decodeFromString<List<String>>(it) }

    val playDrawingItemsFlow: StateFlow<List<String>> =
        items.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** The first drawing of a game starts the list again. */
    fun addByteArray(isFirst: Boolean, bytes: ByteArray) {
        viewModelScope.launch {
            writes.withLock {
                val kept = if (isFirst) emptyList() else items.first()
                save(kept + Base64.encodeToString(bytes, Base64.NO_WRAP))
            }
        }
    }

    fun clearByteArrayList() {
        viewModelScope.launch { writes.withLock { save(emptyList()) } }
    }

    private suspend fun save(list: List<String>) =
        dataStoreManager.setPreference(PreferencesKey.listOfCorrectPlayDrawing, Json.encodeToString(list))
}

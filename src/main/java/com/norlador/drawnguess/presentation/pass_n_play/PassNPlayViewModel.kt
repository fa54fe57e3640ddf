/*
 * Backs the pass-and-play screens with state kept in a DataStore. Players are stored as one JSON
 * string and exposed as a StateFlow, and they change only inside the writes mutex, so a removal
 * reads the stored list after any earlier write has finished. Words live only in memory, and
 * correct drawings go through StoredDrawings, whose flow is exposed unchanged.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlador.drawnguess.core.utils.PreferencesKey
import com.norlador.drawnguess.data.datastore.DataStoreManager
import com.norlador.drawnguess.data.datastore.StoredDrawings
import com.norlador.drawnguess.presentation.pass_n_play.data.Category
import com.norlador.drawnguess.presentation.pass_n_play.data.Player
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * The saved players, the category's words, and the drawings guessed right in this game (Base64
 * PNGs in a JSON list, for the game-over sheet).
 */
@HiltViewModel
class PassNPlayViewModel @Inject constructor(
    private val dataStoreManager: DataStoreManager
) : ViewModel() {
    // Each change reads the stored list and writes it back: one at a time, in call order.
    private val writes = Mutex()

    /**
     * The stored default "[]" decodes to an empty list, so a first launch has no players rather
     * than no value.
     */
    private val savedPlayers = dataStoreManager.getPreference(PreferencesKey.listOfPlayers, "[]")
        .map { Json.decodeFromString<List<Player>>(it) }
    /**
     * Eagerly starts collecting when the view model is created; until the first decode, players is
     * emptyList.
     */
    val players: StateFlow<List<Player>> = savedPlayers.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val mutableWords = MutableStateFlow<List<String>>(emptyList())
    val words: StateFlow<List<String>> = mutableWords.asStateFlow()

    private val drawings = StoredDrawings(dataStoreManager, PreferencesKey.listOfCorrectDrawing, viewModelScope)
    val passNPlayItemsFlow: StateFlow<List<String>> = drawings.flow

    fun setListOfPlayer(list: List<Player>) {
        viewModelScope.launch {
            writes.withLock { dataStoreManager.setPreference(PreferencesKey.listOfPlayers, Json.encodeToString(list)) }
        }
    }

    fun removeTempData(player: Player) {
        viewModelScope.launch {
            writes.withLock {
                // first() reads the stored list itself rather than players, so under the lock it
                // sees every earlier write. Every entry with the player's id is dropped.
                val kept = savedPlayers.first().filter { it.id != player.id }
                dataStoreManager.setPreference(PreferencesKey.listOfPlayers, Json.encodeToString(kept))
            }
        }
    }

    fun getWords(category: Category) {
        // Each call stores a newly shuffled copy, and the category's own list keeps its order.
        mutableWords.value = category.listOfSubCategory.shuffled()
    }

    /** The first drawing of a game starts the list again. */
    fun addByteArray(firstRound: Boolean, bytes: ByteArray) {
        viewModelScope.launch { drawings.add(firstRound, bytes) }
    }

    fun clearCorrectDrawing() {
        viewModelScope.launch { drawings.clear() }
    }
}

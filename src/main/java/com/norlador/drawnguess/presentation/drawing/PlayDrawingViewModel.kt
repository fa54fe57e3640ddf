/*
 * Exposes the stored list of correct drawings as a StateFlow and hands add and clear requests to
 * StoredDrawings, each in its own coroutine in viewModelScope.
 */
package com.norlador.drawnguess.presentation.drawing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlador.drawnguess.core.utils.PreferencesKey
import com.norlador.drawnguess.data.datastore.DataStoreManager
import com.norlador.drawnguess.data.datastore.StoredDrawings
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Keeps the drawings the player got right in this game, as Base64 PNGs in a JSON list, for the
 * game-over sheet.
 */
@HiltViewModel
class PlayDrawingViewModel @Inject constructor(
    dataStoreManager: DataStoreManager
) : ViewModel() {
    private val drawings = StoredDrawings(dataStoreManager, PreferencesKey.listOfCorrectPlayDrawing, viewModelScope)

    val playDrawingItemsFlow: StateFlow<List<String>> = drawings.flow

    /** The first drawing of a game starts the list again. */
    fun addByteArray(isFirst: Boolean, bytes: ByteArray) {
        // The call returns once the coroutine is launched, before the drawing is stored, and the
        // coroutine is cancelled if the view model is cleared first.
        viewModelScope.launch { drawings.add(isFirst, bytes) }
    }

    fun clearByteArrayList() {
        // The same launch pattern applies here, so the list can still hold the old drawings right
        // after this returns.
        viewModelScope.launch { drawings.clear() }
    }
}

/*
 * Holds the settings screen's state (app open count, chosen language code, sound setting and the
 * list of selectable languages) as read-only StateFlows backed by private mutable ones. On
 * creation it launches three coroutines that each read one stored preference once and copy it into
 * its flow, so until they finish the flows hold the defaults "en", "on" and 0. Each setter writes
 * to DataStoreManager first and then updates its flow. Changing the language also applies it and
 * restarts MainActivity.
 */
package com.norlador.drawnguess.presentation.settings

import android.content.Context
import android.content.Intent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norlador.drawnguess.MainActivity
import com.norlador.drawnguess.core.extensions.setAppLanguage
import com.norlador.drawnguess.core.utils.PreferencesKey
import com.norlador.drawnguess.data.datastore.DataStoreManager
import com.norlador.drawnguess.presentation.settings.data.Language

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val dataStoreManager: DataStoreManager
) : ViewModel() {
    private val mutableAppOpenCount = MutableStateFlow(0)
    val appOpenCount = mutableAppOpenCount.asStateFlow()

    private val mutableLocalLang = MutableStateFlow("en")
    val localLang = mutableLocalLang.asStateFlow()

    private val mutableSound = MutableStateFlow("on")
    val sound = mutableSound.asStateFlow()

    private val mutableLanguages = MutableStateFlow<List<Language>>(ArrayList())
    val languages = mutableLanguages.asStateFlow()

    /**
     * The three reads run in parallel and may finish in any order. Because each takes only
     * first(), later changes in storage reach these flows only through this class's setters.
     */
    init {
        viewModelScope.launch {
            mutableLocalLang.value = dataStoreManager.getPreference(
                PreferencesKey.language,
                "en"
            ).first()
        }
        viewModelScope.launch {
            mutableSound.value = dataStoreManager.getPreference(
                PreferencesKey.sound,
                "on"
            ).first()
        }
        viewModelScope.launch {
            mutableAppOpenCount.value = dataStoreManager.getPreference(
                PreferencesKey.appOpenCount,
                0,
            ).first()
        }
        // This list is assigned synchronously, unlike the preferences above, so it is filled as
        // soon as the view model exists.
        mutableLanguages.value = listOf(
            Language("English", "en"),
            Language("German", "de"),
            Language("Japanese", "ja"),
            Language("Spanish (Latin America)", "es-rLA"),
            Language("Spanish (Spain)", "es-rES"),
            Language("Russian", "ru"),
            Language("Portuguese (Brazil)", "pt-rBR"),
            Language("Italian", "it"),
            Language("French (Canada)", "fr-rCA"),
            Language("French (France)", "fr-rFR")
        )
    }

    fun incrementAppOpenCount() {
        viewModelScope.launch {
            // The count comes from storage, not from the flow, so it is correct even before init's
            // read has finished. For example, a stored 4 is written back as 5 and published as 5.
            val count = dataStoreManager.getPreference(PreferencesKey.appOpenCount, 0).first() + 1
            dataStoreManager.setPreference(
                PreferencesKey.appOpenCount,
                count
            )
            mutableAppOpenCount.value = count
        }
    }

    /**
     * The context must be a MainActivity, because the cast below throws for any other Context.
     */
    fun setLocale(lang: String, context: Context) {
        viewModelScope.launch {
            dataStoreManager.setPreference(
                key = PreferencesKey.language,
                value = lang
            )
            // The language is stored before it is applied and before the restart, so it is
            // persisted by the time the new activity starts.
            context.setAppLanguage(lang)
            // Restart the activity so the new language is applied
            val activity = context as MainActivity
            activity.finish()
            Intent(activity, MainActivity::class.java).also {
                // This extra marks the new launch as one that comes from this restart.
                it.putExtra("isFromRestart", true)
                // CLEAR_TOP clears any existing MainActivity instance above it in the stack, and
                // NEW_TASK allows the start from this context.
                it.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                )
                activity.startActivity(it)
            }
        }
    }

    /**
     * Sound is kept as a string, and "on" is the default used when nothing is stored.
     */
    fun setSound(value: String) {
        viewModelScope.launch {
            val key = PreferencesKey.sound
            dataStoreManager.setPreference(
                key = key,
                value = value
            )
            // The flow changes only after setPreference returns, so observers see the value once it
            // has been written.
            mutableSound.value = value
        }
    }
}

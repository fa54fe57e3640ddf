package com.norlador.drawnguess.presentation.settings.data

/**
 * A language offered in the language sheet: its display name and the code stored and applied.
 */
data class Language(val name: String, val code: String)

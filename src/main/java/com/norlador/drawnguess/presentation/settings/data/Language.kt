package com.norlador.drawnguess.presentation.settings.data

data class Language(val name: String, val code: String)

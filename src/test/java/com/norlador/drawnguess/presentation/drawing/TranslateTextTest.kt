package com.norlador.drawnguess.presentation.drawing

import org.junit.Assert.assertEquals
import org.junit.Test

class TranslateTextTest {
    @Test
    fun theWordIsShownInTheAppsLanguageAndAsItIsForOtherCodes() {
        assertEquals("Kreis", translateText("de", "circle"))
        assertEquals("circle", translateText("en", "circle"))
        assertEquals("circle", translateText("xx", "circle"))
    }
}

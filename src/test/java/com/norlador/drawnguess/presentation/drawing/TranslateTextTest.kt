/*
 * Checks translateText for a few language codes. A known code gives the word's translation, while
 * en and unknown codes return the label unchanged. Region codes in resource-qualifier form, such
 * as pt-rBR and fr-rFR, are matched, and so is the hyphenated teddy-bear label.
 */
package com.norlador.drawnguess.presentation.drawing

import org.junit.Assert.assertEquals
import org.junit.Test

class TranslateTextTest {
    @Test
    fun theWordIsShownInTheAppsLanguageAndAsItIsForOtherCodes() {
        assertEquals("Kreis", translateText("de", "circle"))
        assertEquals("circle", translateText("en", "circle"))
        // An unknown code falls back to the label itself rather than failing or giving an empty
        // string.
        assertEquals("circle", translateText("xx", "circle"))
    }

    @Test
    fun brazilianPortugueseNamesTheRakeAndTheCup() {
        assertEquals("ancinho", translateText("pt-rBR", "rake"))
        assertEquals("xícara", translateText("pt-rBR", "cup"))
    }

    @Test
    fun theHyphenatedTeddyBearLabelIsTranslated() {
        assertEquals("ours en peluche", translateText("fr-rFR", "teddy-bear"))
        assertEquals("ursinho de pelúcia", translateText("pt-rBR", "teddy-bear"))
        assertEquals("медведь Тедди", translateText("ru", "teddy-bear"))
    }
}

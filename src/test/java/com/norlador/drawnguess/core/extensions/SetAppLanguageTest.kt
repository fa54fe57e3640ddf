/*
 * Checks that setAppLanguage applies a bare language, or a language and region in
 * resource-qualifier form, to both the context's configuration and the JVM default locale.
 */
package com.norlador.drawnguess.core.extensions

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * With a plain Application, the app's own start-up stays out of this test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SetAppLanguageTest {
    /**
     * Captured before any change and restored after each test, since the default locale is
     * JVM-wide.
     */
    private val saved = Locale.getDefault()

    @After
    fun restore() = Locale.setDefault(saved)

    @Test
    fun appliesLanguageAndRegionCodes() {
        val context = ApplicationProvider.getApplicationContext<Context>()

        // "pt-rBr" splits into pt and Br. Locale stores regions in upper case, so the result
        // equals pt_BR.
        context.setAppLanguage("pt-rBr")
        assertEquals(Locale("pt", "BR"), context.resources.configuration.locales[0])
        assertEquals(Locale("pt", "BR"), Locale.getDefault())

        context.setAppLanguage("de")
        assertEquals(Locale("de"), context.resources.configuration.locales[0])
    }
}

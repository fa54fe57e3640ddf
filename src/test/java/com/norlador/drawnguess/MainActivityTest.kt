/*
 * Checks two startup behaviors of MainActivity: which language a launch applies, and that the
 * update dialog appears only once a newer version code is fetched.
 */
package com.norlador.drawnguess

import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.norlador.drawnguess.core.utils.PreferencesKey
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    @Config(qualifiers = "de")
    fun firstLaunchFollowsTheDeviceLanguageLaterOnesTheSavedOne() {
        // The saved language is written before any launch, yet the first launch still follows the
        // device's de qualifier.
        runBlocking { dataStoreManager().setPreference(PreferencesKey.language, "ja") }
        val first = launchApp()
        assertEquals("de", first.get().resources.configuration.locales[0].language)
        // The first activity is torn down, so the second is a fresh launch that reads the saved
        // value.
        first.pause().stop().destroy()

        val second = launchApp().get()
        assertEquals("ja", second.resources.configuration.locales[0].language)
    }

    @Test
    fun offersTheUpdateOnlyWhenANewerVersionIsPublished() {
        val app = launchApp()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        Firebase.remoteConfig.setFetchSource(mapOf("latest_version_code" to "2"))
        // The test relies on resume to check the version again; settle then lets the result reach
        // the dialog.
        app.pause().resume()
        settle()
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }
}

/*
 * Tests the game-over sheet inside a launched MainActivity against the DataStore the Hilt graph
 * provides. showGameOver seeds the stored drawing lists with small PNGs and sets the rate-prompt
 * flag before launch. It then swaps the activity's content for GameOverDialog or a test
 * composable. The tests cover saving through the MediaStore using Robolectric's content-resolver
 * shadow, sharing through FileProvider in a chooser intent, the rate prompt's stored answer, the
 * play-again callback, and a permission request that fires once across recompositions. The Before
 * hook runs before every launch, so each share resolves its own folders.
 */
package com.norlador.drawnguess.presentation.drawing.dialog

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.content.FileProvider
import androidx.datastore.preferences.core.Preferences
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.norlador.drawnguess.DaggerDrawNGuessApp_HiltComponents_SingletonC
import com.norlador.drawnguess.DrawNGuessApp
import com.norlador.drawnguess.MainActivity
import com.norlador.drawnguess.core.utils.PreferencesKey
import com.norlador.drawnguess.data.datastore.DataStoreManager
import com.norlador.drawnguess.navigation.Screen
import com.norlador.drawnguess.presentation.drawing.PlayDrawingViewModel
import com.norlador.drawnguess.presentation.pass_n_play.PassNPlayViewModel
import com.norlador.drawnguess.runtimepermission.PermissionHandlerHostState
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class GameOverDialogTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<DrawNGuessApp>()
    /**
     * Taken from the app's generated singleton component, so the test writes to the same
     * DataStoreManager the view-models read. lazy delays the cast until first use.
     */
    private val store: DataStoreManager by lazy {
        (app.generatedComponent() as DaggerDrawNGuessApp_HiltComponents_SingletonC.SingletonCImpl)
            .provideDataStoreManagerProvider.get() as DataStoreManager
    }

    // FileProvider keeps each authority's roots in a static map, which would hold the data folder of
    // the first test that shares: clear it, so each test's share finds its own cache folder.
    @Before
    fun forgetFileProviderRoots() =
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()

    /**
     * A blank 20 x 20 ARGB bitmap, compressed at quality 100 and Base64-encoded without line
     * breaks, which is the string form the test stores in the drawing lists.
     */
    private fun png(): String {
        val bytes = ByteArrayOutputStream().also {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    /**
     * Blocks for the first value the preference flow emits: the stored value, or the default if
     * none is stored.
     */
    private fun <T> stored(key: Preferences.Key<T>, default: T) = runBlocking { store.getPreference(key, default).first() }

    /**
     * Polls for up to 20 s of wall time until any node shows the text.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    // Shows the sheet for [screen] after a game that kept [drawings] of pass-n-play and one of play
    // drawing; [rateShown] is the stored rate-prompt flag; [content], if given, is shown instead of the sheet.
    private fun showGameOver(
        screen: Screen.DashboardScreen, drawings: Int = 1, rateShown: Int = 1,
        content: (@Composable (MainActivity) -> Unit)? = null, onClick: (String) -> Unit = {}
    ): ActivityScenario<MainActivity> {
        runBlocking {
            // [drawings] images go to pass-n-play and always one to play drawing. Json encodes
            // each list as a JSON array of strings.
            store.setPreference(PreferencesKey.listOfCorrectDrawing, Json.encodeToString(List(drawings) { png() }))
            store.setPreference(PreferencesKey.listOfCorrectPlayDrawing, Json.encodeToString(listOf(png())))
            // 0 lets the prompt open, as the rate test shows. The default 1 is the value written
            // after the prompt is answered.
            store.setPreference(PreferencesKey.rateReviewDialog, rateShown)
        }
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        // setContent replaces MainActivity's own screen, so only the sheet or the test content is
        // shown.
        scenario.onActivity { it.setContent { if (content != null) content(it) else GameOverDialog(screen, onClick) } }
        return scenario
    }

    @Test
    fun theSheetShowsTheModesCountsAndSavesItsDrawingsThroughTheMediaStore() {
        // 125 s shows as 2:05 and pass 3 as the Passes count. Two pass-n-play drawings are stored,
        // so two images should be saved.
        showGameOver(Screen.DashboardScreen("pass n play game over", 125, pass = 3, from = "PASS N PLAY"), drawings = 2).use { scenario ->
            listOf("Pass N Play", "Passes", "3", "2:05").forEach { waitForText(it) }
            // The images' rows in the media store get ids 1 and 2; their files are these streams.
            val files = List(2) { ByteArrayOutputStream() }
            scenario.onActivity { activity ->
                shadowOf(activity.contentResolver).setNextDatabaseIdForInserts(0)
                files.forEachIndexed { i, file ->
                    shadowOf(activity.contentResolver)
                        .registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/${i + 1}"), file)
                }
            }
            compose.onNodeWithText("Save").performClick()
            waitForText("The drawings are saved in your gallery.")
            scenario.onActivity { activity ->
                val inserts = shadowOf(activity.contentResolver).insertStatements
                // Two inserts, one per pass-n-play drawing; the single play-drawing image is not
                // saved from this mode's sheet.
                assertEquals(2, inserts.size)
                inserts.forEach {
                    assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, it.uri)
                    assertEquals("image/png", it.contentValues.getAsString("mime_type"))
                    assertEquals("Pictures", it.contentValues.getAsString("relative_path"))
                }
            }
            // A PNG file starts with one signature byte followed by the letters PNG, so each
            // stream received a PNG.
            files.forEach { assertEquals("PNG", String(it.toByteArray(), 1, 3)) }
        }
    }

    @Test
    fun shareSendsTheDrawingsOfThisGameThroughTheFileProvider() {
        // A play-drawing sheet with two pass-n-play drawings stored.
        showGameOver(Screen.DashboardScreen("draw game over", 60, 2, correct = 2, from = "PLAY DRAWING"), drawings = 2).use { scenario ->
            waitForText("Points")
            compose.onNodeWithText("Share").performClick()
            scenario.onActivity { activity ->
                val chooser = shadowOf(activity).nextStartedActivity
                assertEquals(Intent.ACTION_CHOOSER, chooser.action)
                val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
                assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
                val uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
                // Exactly one URI, under the app's provider authority: the sheet shares the single
                // stored play drawing, not the two pass-n-play ones.
                assertEquals(listOf("com.norlador.drawnguess.provider"), uris.map { it.authority })
            }
        }
    }

    @Test
    fun theHeaderShareLabelSharesTheDrawingsWithTheMessage() {
        val screen = Screen.DashboardScreen("draw game over", 60, 2, correct = 2, from = "PLAY DRAWING")
        // Composes GameOverDialogContent directly with Hilt view-models, so that its drawContent
        // header can be tested with a chosen share message. The arguments are positional.
        showGameOver(screen, content = { activity ->
            val passNPlay: PassNPlayViewModel = hiltViewModel()
            val playDrawing: PlayDrawingViewModel = hiltViewModel()
            GameOverDialogContent(
                {}, remember { mutableStateOf(false) }, "I GOT", "Points", 2, 60, screen,
                passNPlay.passNPlayItemsFlow.collectAsStateWithLifecycle(),
                playDrawing.playDrawingItemsFlow.collectAsStateWithLifecycle(), "", passNPlay, playDrawing,
                activity, rememberCoroutineScope(), remember { PermissionHandlerHostState(emptyList()) },
                remember { mutableStateOf(false) }, "Play with me"
            ).drawContent()
        }).use { scenario ->
            waitForText("Share")
            compose.onNodeWithText("Share").performClick()
            scenario.onActivity { activity ->
                val send = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
                assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
                // The message passed to the content becomes the send intent's text.
                assertEquals("Play with me", send.getStringExtra(Intent.EXTRA_TEXT))
                // One stream: the one play-drawing image stored for this mode.
                assertEquals(1, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.size)
            }
        }
    }

    @Test
    fun theRatePromptShowsOnceAndItsAnswerIsStored() {
        val screen = Screen.DashboardScreen("draw game over", 60, 1, from = "PLAY DRAWING")
        // rateShown 0 lets the prompt open together with the sheet.
        showGameOver(screen, rateShown = 0).use {
            waitForText("Not really, I have a suggestion")
            compose.onNodeWithText("Not really, I have a suggestion").performClick()
            waitForText("Help us grow with 5 stars 🌟🌟🌟🌟🌟")
            // Polls the store until the answer is written as 1.
            compose.waitUntil(20_000) { stored(PreferencesKey.rateReviewDialog, 0) == 1 }
        }
        // A fresh launch with no seeding starts from the flag the first run wrote.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { it.setContent { GameOverDialog(screen) {} } }
            waitForText("Points")
            // The view-model's read of the stored flag closes the prompt it opened with.
            compose.waitUntil(20_000) { compose.onAllNodesWithText("Are you enjoying Draw N Guess?").fetchSemanticsNodes().isEmpty() }
        }
    }

    @Test
    fun playAgainOpensTheSetupOfTheModeThatEnded() {
        var chosen = ""
        // onClick receives the mode's name in lowercase.
        showGameOver(Screen.DashboardScreen("draw game over", 60, 1, from = "PLAY DRAWING")) { chosen = it }.use {
            waitForText("Play again")
            compose.onNodeWithText("Play again").performClick()
            assertEquals("play drawing", chosen)
        }
    }

    @Test
    fun theRationaleContentAsksOnceAcrossRecompositions() {
        var requests = 0
        val recompose = mutableStateOf(0)
        // Reading recompose.value inside the content subscribes to it, so the increment below
        // recomposes the call to permissionRequestLambda.
        showGameOver(Screen.DashboardScreen("draw game over", 60, 2, from = "PLAY DRAWING"), content = {
            recompose.value
            permissionRequestLambda({ requests++ }, {}, listOf("android.permission.WRITE_EXTERNAL_STORAGE"))
        }).use {
            compose.waitForIdle()
            recompose.value++
            compose.waitForIdle()
            // Still one request after two compositions: the request is not repeated on
            // recomposition.
            assertEquals(1, requests)
        }
    }
}

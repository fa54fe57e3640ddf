/*
 * Hosts the whole app in one activity: it starts the ads SDK, builds edge-to-edge Compose content
 * that hands the navigation graph a shared billing state, and picks the app language shortly after
 * the first composition. While composing it writes the window size and display densities into
 * shared properties in the utils package for other code to read. Once setContent returns, onCreate
 * pads the content view above the keyboard and prepares Remote Config. Full-screen ad callbacks
 * are stored here through registerAdCallbacks so AdManager can call them.
 */
package com.norlador.drawnguess

import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.window.layout.WindowMetrics
import androidx.window.layout.WindowMetricsCalculator
import com.app.miinapp.MiInApp
import com.google.android.gms.ads.MobileAds
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.norlador.drawnguess.core.extensions.setAppLanguage
import com.norlador.drawnguess.navigation.NavigationGraph
import com.norlador.drawnguess.presentation.settings.SettingsViewModel
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme
import com.norlador.drawnguess.utils.AdManager
import com.norlador.drawnguess.utils.density
import com.norlador.drawnguess.utils.scaledDensity
import com.norlador.drawnguess.utils.screenHeight
import com.norlador.drawnguess.utils.screenWidth
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import java.util.Locale
import javax.inject.Inject

@Suppress("DEPRECATION")
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    /**
     * Assigned inside the composition, so code outside it sees null until the first composition
     * runs.
     */
    private var navController: NavHostController? = null

    @Inject
    lateinit var miInApp : MiInApp

    /**
     * Only assigned at the end of onCreate; reading it before then throws
     * UninitializedPropertyAccessException, and VersionCheckListener reads it.
     */
    lateinit var remoteConfig: FirebaseRemoteConfig

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)


            // False when the intent has no such extra; it is passed on to NavigationGraph.
            val isFromRestart = intent.getBooleanExtra("isFromRestart", false)

            // The SDK is initialized before AdManager asks for its first ad.
            MobileAds.initialize(this)
            AdManager.loadAd(this)


            // Content now draws behind the system bars, and the insets listener below only pads
            // the bottom for the keyboard.
            WindowCompat.setDecorFitsSystemWindows(window, false)


            enableEdgeToEdge()
            setContent {
                DrawNGuessTheme {

                    val settingsViewModel: SettingsViewModel = hiltViewModel()
                    val languageState = settingsViewModel.localLang.collectAsStateWithLifecycle()
                    val appOpenCount = settingsViewModel.appOpenCount.collectAsStateWithLifecycle()

                    val context = LocalContext.current
                    // remember keeps one MiInAppState across recompositions, so listeners added to
                    // it are not lost when the UI recomposes.
                    val subscriptionState = remember { MiInAppState(miInApp,context) }

                    navController = rememberNavController()


                    // Runs once when this composition starts, and reads the collected values 300
                    // ms later, so it sees what the flows have emitted by then rather than only
                    // their initial values.
                    LaunchedEffect(Unit) {
                        delay(300)
                        // On the first launch follow the device language, afterwards the saved one
                        val selectedLanguage = if (appOpenCount.value == 0) {
                            Locale.getDefault().language
                        } else {
                            languageState.value
                        }
                        this@MainActivity.setAppLanguage(selectedLanguage)
                        // Counted after the language is applied, so the next launch takes the
                        // saved-language branch.
                        settingsViewModel.incrementAppOpenCount()
                    }

                    // Recomputed on every recomposition; the values overwrite the shared screen
                    // properties each time.
                    val wmCompat = WindowMetricsCalculator.getOrCreate()
                    val metrics: WindowMetrics = wmCompat.computeCurrentWindowMetrics(this@MainActivity)
                    val bounds: Rect = metrics.bounds

                    screenWidth = bounds.width()
                    screenHeight = bounds.height()

                    val displayMetrics = resources.displayMetrics

                    density = displayMetrics.density
                    // scaledDensity is deprecated, which the class-level Suppress covers.
                    scaledDensity = displayMetrics.scaledDensity
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

                    Box (modifier = Modifier.fillMaxSize()) {
                        Surface(modifier = Modifier.fillMaxSize(), color = Color.White) {

                            // The graph is only drawn once navController has been set, which the
                            // line above this block guarantees.
                            navController?.let { NavigationGraph(it, isFromRestart, subscriptionState) }
                        }
                    }

                    // Attaches to whichever back stack entry is current; reading it as state
                    // recomposes this block, and attaches again, when another entry becomes current.
                    navController?.currentBackStackEntryAsState()?.value?.let { entry ->
                        entry.lifecycle.addObserver(DashboardResumeObserver(entry, this@MainActivity))
                    }
                }
            }

        // The !! throws if the content view is missing, and returning the insets unchanged lets
        // child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(android.R.id.content)!!) { view, insets ->
            // Keep the content above the keyboard while drawing edge to edge
            view.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom)
            insets
        }

        remoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
            // Any fetch within 3600 seconds of the last one is served from the cache.
            minimumFetchIntervalInSeconds = 3600 // 1 hour
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        // These XML defaults are what getString returns until fetched values are activated.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

    }

    // What the players sheet hands in: AdManager calls them when a full-screen ad shown here
    // shows, when it is dismissed, and with whether a rewarded ad earned its reward.
    internal var onAdShow: (() -> Unit)? = null
    internal var onAdHide: (() -> Unit)? = null
    internal var onAdResult: ((Boolean) -> Unit)? = null

    /**
     * Each call replaces the earlier callbacks, so only the most recently registered set is
     * called.
     */
    fun registerAdCallbacks(onShow: () -> Unit, onHide: () -> Unit, onResult: (Boolean) -> Unit) {
        onAdShow = onShow
        onAdHide = onHide
        onAdResult = onResult
    }


}

/*
 * Extensions that work on whatever Context they are given. The intent-starting ones need an
 * activity or a wrapper of one, and findMainActivity throws when no MainActivity is found in the
 * wrapper chain.
 */
package com.norlador.drawnguess.core.extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import com.norlador.drawnguess.MainActivity
import java.util.Locale

/**
 * Applies [lang] to this context's resources and as the default locale. A code is a language
 * ("de"), or a language and a region in resource-qualifier form ("pt-rBR", "es-rLA").
 */
@Suppress("DEPRECATION")
fun Context.setAppLanguage(lang: String) {
    // E.g. "pt-rBR" splits into ["pt", "BR"], giving Locale("pt", "BR"). "de" has no "-r" and is
    // used whole.
    val parts = lang.split("-r")
    val locale = if (parts.size > 1) Locale(parts[0], parts[1].uppercase()) else Locale(lang)
    Locale.setDefault(locale)
    val config = Configuration(resources.configuration).apply { setLocale(locale) }
    // updateConfiguration changes these resources in place, so strings read from this context
    // afterwards use the new locale.
    resources.updateConfiguration(config, resources.displayMetrics)
}

/** Opens this app's page in the store app, or on the store's web site when no store app is there. */
fun Context.openStoreListing() {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    } catch (e: ActivityNotFoundException) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
    }
}

/** The lines of the asset file [fileName]. */
fun Context.readLinesFromAssets(fileName: String): List<String> =
    assets.open(fileName).bufferedReader().use { it.readLines() }

/** Lets the user pick a mail app to write to [to], with [subject] and [body] filled in. */
fun Context.sendFeedbackEmail(to: String, subject: String, body: String) {
    // ACTION_SENDTO with a mailto: URI limits the chooser to mail apps. The address goes in
    // EXTRA_EMAIL as an array, as that extra expects.
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
        putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
        putExtra(Intent.EXTRA_SUBJECT, subject)
        putExtra(Intent.EXTRA_TEXT, body)
    }
    // A null title leaves the chooser with its default heading.
    startActivity(Intent.createChooser(intent, null))
}

/** The MainActivity behind this context; a bottom sheet's window wraps it in a ContextThemeWrapper. */
fun Context.findMainActivity(): MainActivity =
    generateSequence(this) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<MainActivity>().first()

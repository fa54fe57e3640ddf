/*
 * Declares the typed keys for a Jetpack DataStore Preferences store, each pairing a stored name
 * with its value type. Reads and writes must use the same name and type to reach one value.
 * Changing a name string leaves values saved under the old name unreachable.
 */
package com.norlador.drawnguess.core.utils

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey

object PreferencesKey {
    val firstLaunch = booleanPreferencesKey(name = "first_launch")
    val lrfFlowStatus = intPreferencesKey(name = "lrf_flow_status")

    val language = stringPreferencesKey(name = "language")
    val sound = stringPreferencesKey(name = "sound")
    /**
     * Despite the "is" prefix, this key holds an Int, not a Boolean, so it must be read and
     * written as a number, like the other is-prefixed int keys.
     */
    val isFeedSupportTeamOpen = intPreferencesKey(name = "is_feed_support_team_open")
    val isFeedPushNotification = booleanPreferencesKey(name = "is_feed_push_notification")
    val isFeedHowToPlayOpen = intPreferencesKey(name = "is_feed_how_to_play_open")

    val isDailyGuessStreak = intPreferencesKey(name = "is_daily_guess_streak")
    val addedDailyGuessStreakDate = stringPreferencesKey(name = "added_daily_guess_streak_date")
    val highScoreDailyStreak = intPreferencesKey(name = "high_score_daily_streak")
    val rateReviewDialog = intPreferencesKey(name = "rate_review_dialog")
    val listOfPlayers = stringPreferencesKey(name = "list_of_players")
    val listOfCorrectDrawing = stringPreferencesKey(name = "list_of_correct_drawing")
    val listOfCorrectPlayDrawing = stringPreferencesKey(name = "list_of_correct_play_drawing")

    val appOpenCount = intPreferencesKey(name = "app_open_count")

    /**
     * A string set keeps no order and drops repeated entries, so stored data cannot rely on
     * position or duplicates.
     */
    val lrfFlowData = stringSetPreferencesKey(name = "lrf_flow_data")
    val year = intPreferencesKey(name = "year")

    val isVideoShow = booleanPreferencesKey(name = "is_video_show")
    val isBackgroundMusic = booleanPreferencesKey(name = "is_background_music")

    val access_token = stringPreferencesKey(name = "access_token")
}

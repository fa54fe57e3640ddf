/*
 * Checks plugin.lib's notification scheduling against Robolectric's alarm and notification
 * shadows. A schedule sets one alarm at the given hour and minute. Firing that alarm posts the
 * notification on the "DrawNGuess" channel under the given id, and cancel removes the alarm. A
 * second schedule replaces the first, and the repeat and days arguments set a daily interval and a
 * later start.
 */
package plugin.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plugin.LuaExampleTest.call;
import static plugin.LuaExampleTest.require;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.naef.jnlua.LuaState;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import plugin.LuaExampleTest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmReceiverTest {
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * The shadow lets the test read the alarms that were set and fire them by hand.
     */
    private final ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
    private final NotificationManager notifications = context.getSystemService(NotificationManager.class);
    private LuaState.Table lib;

    @Before
    public void start() throws Exception {
        // Each test gets a new engine and library, so alarms and channels start from what require
        // alone sets up.
        LuaExampleTest.start(null);
        lib = require("plugin.lib");
    }

    @After
    public void stop() {
        LuaExampleTest.stop();
    }

    @Test
    public void scheduledAlarmPostsTheNotificationAndCancelRemovesIt() {
        // The channel already exists after start and require, before anything is scheduled.
        assertNotNull(notifications.getNotificationChannel("DrawNGuess"));
        // Asks for 9:30 under id 7, with the last two arguments false and 0, the values the second
        // test varies.
        call(lib, "scheduleNotification", "Time to draw", "Draw N Guess", 9, 30, 7, false, 0);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // The trigger is always later than now, whatever the time the test runs.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

        alarms.fireAlarm(alarm);
        // Firing only queues the broadcast; idling the main looper lets the receiver run and post.
        shadowOf(Looper.getMainLooper()).idle();
        // The notification is posted under the id passed to scheduleNotification.
        Notification posted = shadowOf(notifications).getNotification(7);
        assertEquals("Time to draw", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("DrawNGuess", posted.getChannelId());

        // Cancelling with the same text, title and id leaves no alarm scheduled.
        call(lib, "cancelNotification", "Time to draw", "Draw N Guess", 7);
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void aNewScheduleReplacesTheLastAndDaysPutItTwoDaysOnRepeatingDaily() {
        call(lib, "scheduleNotification", "first", "t", 9, 30, 1, false, 0);
        call(lib, "scheduleNotification", "second", "t", 9, 30, 2, true, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Only one alarm remains, so the second schedule replaced the first rather than adding to
        // it.
        assertEquals(1, alarms.getScheduledAlarms().size());
        // true gives a repeating alarm with an interval of one day.
        assertEquals(DAY, alarm.getIntervalMs());
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 9);
        today.set(Calendar.MINUTE, 30);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // With days 1 the alarm is set for today's 9:30 plus two whole days, checked without
        // regard to the time now; the calendar above uses the default time zone with seconds and
        // milliseconds zeroed.
        assertEquals(today.getTimeInMillis() + 2 * DAY, alarm.getTriggerAtMs());
    }
}

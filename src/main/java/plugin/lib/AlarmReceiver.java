/*
 * Schedules and cancels local notifications for Lua code by using AlarmManager broadcasts, then
 * posts each notification when its broadcast arrives. Lua reaches scheduleNotification and
 * cancelNotification through the NamedJavaFunction wrappers from getSchedule and getCancel. Each
 * builds a notification that opens CoronaActivity when tapped and wraps it in a broadcast
 * PendingIntent whose request code is the Lua id. When the alarm fires, onReceive reads the
 * notification and id back from the extras and posts them. Static state holds the lazily created
 * receiver and the last scheduled broadcast, which the next schedule call cancels first.
 */
package plugin.lib;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

import plugin.facebook.R;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Extra keys that scheduleNotification writes and onReceive reads back, so both sides must use
     * the same two keys.
     */
    public static String NOTIFICATION = "notification";
    public static String NOTIFICATION_ID = "notification_id";

    // save our alarm receiver so we can call it again when needed
    public static AlarmReceiver alarmReceiver;

    public static HashMap<Integer, PendingIntent> intents = new HashMap<Integer, PendingIntent>();

    /**
     * Broadcast registered by the most recent scheduleNotification call, and cancelled at the
     * start of the next call.
     */
    public static PendingIntent prevPendingIntent;

    /**
     * Creates the receiver on first call and returns that same instance afterwards.
     */
    public static AlarmReceiver getInstance() {
        if (alarmReceiver == null) {
            alarmReceiver = new AlarmReceiver();
        }
        return alarmReceiver;
    }

    public static void createNotificationChannel() {

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id "DrawNGuess" is the channel both builders post to, so notifications on API
            // 26+ depend on this channel existing.
            NotificationChannel channel = new NotificationChannel("DrawNGuess", "DrawNGuessAPP", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("For local notification");
            NotificationManager notificationManager = CoronaEnvironment.getCoronaActivity().getSystemService (NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Extras come from scheduleNotification, and the id falls back to 0 when the extra is
        // absent.
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);


        // Any exception thrown while posting is caught and ignored, so onReceive returns normally.
        try{
            if (notificationManager != null) {
                // Clears whatever is showing under id 100 first, so an alarm whose own id is 100
                // replaces its earlier notification.
                notificationManager.cancel(100);
                notificationManager.notify(id, notification);
            }
        }catch (Exception e){}


    }

    // cancel our previously created local notification
    public int cancelNotification(LuaState L) {

        try {
            // Lua arguments are message, title and id, and only the id decides which alarm is
            // matched.
            String message = L.checkString(1);
            String title = L.checkString(2);
            int id = L.checkInteger(3);
            Log.d("Notifcation","This is cancel notifcation");
            Log.d("Notifcation",message);
            Log.d("Notifcation",title);
            Log.d("Notifcation",Integer.toString(id));


            // default
            int icon = R.drawable.corona;

            Context context = CoronaEnvironment.getApplicationContext();

            // Built only to fill the same extras as when scheduling, since PendingIntent matching
            // compares the intent and request code but not extras.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "DrawNGuess")
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSmallIcon(icon)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);

            Intent coronaIntent = new Intent(context, CoronaActivity.class);

            PendingIntent contentIntent = PendingIntent.getActivity(context, id, coronaIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            mBuilder.setContentIntent(contentIntent);


            // Build notification
            Notification notification = mBuilder.build();


            Intent notificationIntent = new Intent(context, AlarmReceiver.class);
            notificationIntent.putExtra(AlarmReceiver.NOTIFICATION_ID, id);
            notificationIntent.putExtra(AlarmReceiver.NOTIFICATION, notification);

            // Same receiver class and request code as in scheduleNotification, so this matches the
            // registered broadcast and FLAG_CANCEL_CURRENT drops the existing one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            AlarmManager alarmManager =
                    (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // Removes the alarm first, then cancels the PendingIntent so it can no longer be sent.
            alarmManager.cancel(pendingIntent);

            pendingIntent.cancel();


        } catch (Exception ex) {
            Log.d("Notifcation",ex.toString());


        }
        // Pushes no results to Lua, and failures are only logged.
        return 0;
    }

    // create a local notification to fire at specific hour/minute
    public int scheduleNotification(LuaState L) {

        // Lua arguments, in order, are message, title, hour (0–23), minute, id, repeat flag and a
        // day count, and any check failure raises a Lua error before anything is scheduled.
        String message = L.checkString(1);
        String title = L.checkString(2);
        int hour = L.checkInteger(3);
        int min = L.checkInteger(4);

        int id = L.checkInteger(5);
        boolean isRepeating = L.checkBoolean(6);
        int days = L.checkInteger(7);
        System.out.println("scheduling for hour ");
        System.out.println("---------Start-----------");
        String logMessage = "Time For notification ";
        logMessage+=hour+" "+min+" "+id+" ";
        logMessage+="Title: "+title+" content: "+message;
        System.out.println(logMessage);
        System.out.println(isRepeating);
        System.out.println("---------Emd-----------"+days);
        // default
        int icon = R.drawable.corona;

        Context context = CoronaEnvironment.getApplicationContext();

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "DrawNGuess")
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSmallIcon(icon)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        Intent coronaIntent = new Intent(context, CoronaActivity.class);


        // Request code id gives each notification its own tap intent. FLAG_CANCEL_CURRENT
        // replaces any earlier one with the same id. FLAG_IMMUTABLE is required on API 31+.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, coronaIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(contentIntent);


        // Build notification
        Notification notification = mBuilder.build();


        Intent notificationIntent = new Intent(context, AlarmReceiver.class);
        notificationIntent.putExtra(AlarmReceiver.NOTIFICATION_ID, id);
        notificationIntent.putExtra(AlarmReceiver.NOTIFICATION, notification);

        // Rescheduling the same id replaces that id's earlier broadcast and its notification
        // extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Cancels the previous call's alarm whatever its id, so scheduling id 2 after id 1 stops
        // id 1's alarm.
        if(prevPendingIntent != null && alarmManager != null){

            System.out.println("called pre pending internt");
            alarmManager.cancel(prevPendingIntent);
            prevPendingIntent = null;
        }


        //calendar to get current time
        Calendar calendar = new GregorianCalendar();

        // Starts from now and keeps today's date, then sets the requested hour and minute with
        // seconds zeroed.
        calendar.setTimeInMillis(System.currentTimeMillis());
        //calendar to fire notification at chosen time
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);


        // Recorded before the alarm is set, and it is still recorded if alarmManager is null.
        prevPendingIntent = pendingIntent;
        //plus 48 hours
        if(days > 0){
            // Any days above 0 adds exactly 48 hours, with no check for a past time. For example,
            // 09:30 today becomes 09:30 two days later.
            calendar.setTimeInMillis(calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY * 2);
        }else {
            // if the chosen time has already passed today, schedule it for the next day
            if (System.currentTimeMillis() > calendar.getTimeInMillis()) {
                // For example, at 10:00 a request for 09:30 has already passed, so it moves to
                // 09:30 tomorrow.
                calendar.setTimeInMillis(calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY);
            }
        }


        if (alarmManager != null) {
            if (isRepeating) {
                System.out.println("scheduling for hour "+"isRepeating "+"AlarmManager.RTC_WAKEUP: 0"+"Time In mills "+(calendar.getTimeInMillis())+" interval Day: "+AlarmManager.INTERVAL_DAY+" pendingIntent: "+pendingIntent);

                // Fires first at the computed time and then every 24 hours.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            }else{
                System.out.println("scheduling for hour "+"isRepeating "+"AlarmManager.RTC_WAKEUP: 0"+"Time In mills "+(calendar.getTimeInMillis())+" interval Day: "+AlarmManager.INTERVAL_DAY+" pendingIntent: "+pendingIntent);

                // One-shot alarm at the exact computed time, waking the device if needed.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
            Log.d("Notification","This is schedule");
        }
        // Returns no values to Lua.
        return 0;
    }

    /**
     * Wrapper registered under the name "scheduleNotification", and it calls into this receiver
     * instance.
     */
    public NamedJavaFunction getSchedule() {
        return new ScheduleNotification();
    }
    public NamedJavaFunction getCancel() {
        return new CancelNotification();
    }

    /**
     * Inner (non-static) class, so invoke delegates to the AlarmReceiver that created it.
     */
    class ScheduleNotification implements NamedJavaFunction {
        @Override
        public int invoke(LuaState L) {
            return scheduleNotification(L);
        }

        @Override
        public String getName() {
            return "scheduleNotification";
        }
    }

    /**
     * Exposed to Lua as "cancelNotification", and it forwards the Lua state unchanged.
     */
    class CancelNotification implements NamedJavaFunction {
        @Override
        public int invoke(LuaState L) {
            return cancelNotification(L);
        }

        @Override
        public String getName() {
            return "cancelNotification";
        }
    }
}

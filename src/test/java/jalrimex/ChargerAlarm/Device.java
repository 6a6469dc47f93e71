package jalrimex.ChargerAlarm;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Plays the host's and the device's part around the app under Robolectric. */
final class Device {
    /**
     * Every helper uses this one application, so receivers, sticky broadcasts and started
     * activities all meet in the same place.
     */
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Uses the package's own launch intent, as the launcher would, and setup() runs the screen
     * through create, start and resume.
     */
    static TopActivity launch() {
        Intent start = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return Robolectric.buildActivity(TopActivity.class, start).setup().get();
    }

    /**
     * Returns the field so callers can read the error that a rejected level leaves on it.
     */
    static EditText setLevel(TopActivity top, String level) {
        EditText input = top.findViewById(R.id.blevel);
        input.setText(level);
        top.findViewById(R.id.button2).performClick();
        return input;
    }

    static DataSource alarmSound() {
        return DataSource.toDataSource(context(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
    }

    static void registerAlarmSound() {
        // ShadowMediaPlayer only accepts sources it has media info for; this one lasts 1000 ms and
        // prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(alarmSound(), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Opens the screen that TopActivity started. Robolectric hands a sticky broadcast over on the
     * registering (Timer) thread, so once the Timer's first tick has registered a receiver, the
     * Timer is cancelled and tick() plays each tick on the main thread.
     */
    static ActivityController<MainActivity> follow(TopActivity top) throws InterruptedException {
        registerAlarmSound();
        ActivityController<MainActivity> monitor =
                Robolectric.buildActivity(MainActivity.class, shadowOf(top).getNextStartedActivity()).setup();
        // Waits at most 100 × 50 ms = 5 s for the Timer's first tick to register a receiver.
        for (int i = 0; i < 100 && shadowOf(top.getApplication()).getRegisteredReceivers().isEmpty(); i++) {
            Thread.sleep(50);
        }
        // Cancelled so that from here on only tick() delivers battery states.
        monitor.get().batteryTimer.cancel();
        assertFalse(shadowOf(top.getApplication()).getRegisteredReceivers().isEmpty());
        return monitor;
    }

    /** Sets the sticky battery state (a negative level is left out) and plays one tick. */
    static void tick(MainActivity monitor, int level, int scale, int status) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_STATUS, status);
        // The band test passes -1 × 2 = -2 here, so that intent carries no level extra at all.
        if (level >= 0) {
            battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        }
        // The sticky intent must be in place before registering, so that the registration hands it
        // over; idling then runs what landed on the main looper.
        context().sendStickyBroadcast(battery);
        monitor.registerBatteryReceiver();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Checks the battery monitor screen against sticky battery broadcasts. Each test starts on the
 * setup screen with a threshold of 80 and follows it to MainActivity. It then feeds battery states
 * through Device.tick and reads the views and the static MainActivity.alarmPlayer. Device.follow
 * cancels batteryTimer, so ticks run only on the main looper and each assertion sees the state
 * right after its tick. The tests also cover the back dialog, an alarm sound that fails to load,
 * and destroy.
 */
package jalrimex.ChargerAlarm;

import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_DISCHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_FULL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.skyfishjy.library.RippleBackground;

import java.io.IOException;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Runs before each test, so every test gets a fresh MainActivity whose polling timer is
     * already cancelled.
     */
    @Before
    public void openWithLevel80() throws InterruptedException {
        TopActivity top = Device.launch();
        Device.setLevel(top, "80");
        controller = Device.follow(top);
        activity = controller.get();
    }

    /**
     * Uses a scale of 100, so the level passed is also the percentage the screen should show.
     */
    private void tick(int level, int status) {
        Device.tick(activity, level, 100, status);
    }

    private TextView text(int id) {
        return activity.findViewById(id);
    }

    /**
     * Checks four signs of a ringing alarm together: the status text, the centre image, the ripple
     * animation, and a player that is both playing and looping. Passing false expects all of them
     * off, and a null player counts as silent.
     */
    private void assertAlarm(boolean on) {
        assertEquals(on ? "Charging..." : "Plug in charging", text(R.id.status).getText().toString());
        assertEquals(on ? View.VISIBLE : View.GONE, activity.findViewById(R.id.centerImage).getVisibility());
        assertEquals(on, ((RippleBackground) activity.findViewById(R.id.content)).isRippleAnimationRunning());
        assertEquals(on, MainActivity.alarmPlayer != null && MainActivity.alarmPlayer.isPlaying()
                && MainActivity.alarmPlayer.isLooping());
    }

    @Test
    public void watchShowsLevelAndBand() {
        int red = Color.parseColor("#FF0000"), yellow = Color.parseColor("#fdff00"), green = Color.parseColor("#00ff04");
        // Each pair is a shown level and its expected colour band. The pairs sit on the band
        // edges: 30 and 31 split red from yellow, and 80 and 81 split yellow from green.
        int[][] levelAndBand = {{-1, red}, {30, red}, {31, yellow}, {80, yellow}, {81, green}, {100, green}};
        for (int[] c : levelAndBand) {
            // Levels go out doubled over a scale of 200, so 31 is sent as 62 of 200 and must still
            // read 31. The level -1 becomes -2, which Device.tick leaves out of the intent, and
            // the screen is then expected to show -1 in red.
            Device.tick(activity, c[0] * 2, 200, BATTERY_STATUS_DISCHARGING);
            assertEquals(String.valueOf(c[0]), text(R.id.batteryLevel).getText().toString());
            assertEquals(c[1], text(R.id.percent).getCurrentTextColor());
            assertEquals(new PorterDuffColorFilter(c[1], PorterDuff.Mode.SRC_ATOP),
                    ((ImageView) activity.findViewById(R.id.line_color_code)).getColorFilter());
            // Every tick here is discharging, so only a level of 100 is expected to read Charged.
            assertEquals(c[0] == 100, text(R.id.status).getText().toString().equals("Charged"));
        }
    }

    @Test
    public void alarmRingsOnceOnChargerAtLevel() {
        // Both ticks are expected to stay silent: 90 is unplugged, and 79 is charging just below
        // the threshold of 80.
        tick(90, BATTERY_STATUS_DISCHARGING);
        tick(79, BATTERY_STATUS_CHARGING);
        assertAlarm(false);

        tick(80, BATTERY_STATUS_CHARGING);
        assertAlarm(true);
        MediaPlayer player = MainActivity.alarmPlayer;
        // A later full tick must keep the same player object, so the alarm is not started a second
        // time.
        tick(100, BATTERY_STATUS_FULL);
        assertSame(player, MainActivity.alarmPlayer);
    }

    @Test
    public void unplugStopsAlarmAndNextChargeRingsAgain() {
        tick(85, BATTERY_STATUS_CHARGING);
        MediaPlayer first = MainActivity.alarmPlayer;
        // Unplugging must release the first player, leaving it in the END state.
        tick(85, BATTERY_STATUS_DISCHARGING);
        assertAlarm(false);
        assertEquals(State.END, shadowOf(first).getState());

        tick(85, BATTERY_STATUS_CHARGING);
        assertAlarm(true);
        // Plugging in again must build a new player instead of reusing the released one.
        assertNotSame(first, MainActivity.alarmPlayer);
    }

    @Test
    public void backAsksAndYesAfterAlarmReopensSetup() {
        tick(85, BATTERY_STATUS_CHARGING);
        MediaPlayer player = MainActivity.alarmPlayer;
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Want to set Again", shadowOf(dialog).getTitle().toString());
        assertEquals("Are you sure?", shadowOf(dialog).getMessage().toString());
        // Tapping NO must leave the monitor open.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // Tapping YES must finish the screen and reset the threshold to 0. After destroy, the
        // player must be released and the setup screen started again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(0, TopActivity.chargeLevelThreshold);
        controller.pause().stop().destroy();
        assertEquals(State.END, shadowOf(player).getState());
        assertEquals(TopActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingAlarmSoundStillClosesAndReopensSetup() {
        // Makes loading the default alarm sound throw, so the charging tick leaves alarmPlayer
        // null, yet destroy must still reopen setup.
        ShadowMediaPlayer.addException(Device.alarmSound(), new IOException());
        tick(85, BATTERY_STATUS_CHARGING);
        assertNull(MainActivity.alarmPlayer);
        controller.pause().stop().destroy();
        assertEquals(TopActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Passes only if schedule throws IllegalStateException, which java.util.Timer does once it is
     * cancelled, so destroy must cancel batteryTimer.
     */
    @Test(expected = IllegalStateException.class)
    public void destroyStopsBatteryPolling() {
        // Built directly rather than through Device.follow, so the timer is still live until
        // destroy runs.
        MainActivity closed = Robolectric.buildActivity(MainActivity.class).setup().destroy().get();
        closed.batteryTimer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0);
    }
}

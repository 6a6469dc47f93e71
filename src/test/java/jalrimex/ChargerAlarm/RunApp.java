/*
 * Drives the app from system properties and prints what the screen shows instead of asserting. The
 * property level is typed into the setup screen. The property states is a comma-separated list of
 * level:plug entries, and each entry is fed as one tick over a scale of 100. After the ticks, the
 * run presses back, taps YES, destroys the monitor and prints which screen comes next. A rejected
 * level ends the run after printing the setup screen's error.
 */
package jalrimex.ChargerAlarm;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.skyfishjy.library.RippleBackground;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app as a user would, with Robolectric as the host (see the README); not in the test run. */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() throws InterruptedException {
        TopActivity top = Device.launch();
        // A missing level property types an empty string, which the setup screen rejects with an
        // error, so the run stops here.
        EditText level = Device.setLevel(top, System.getProperty("level", ""));
        if (level.getError() != null) {
            System.out.println("Setup screen shows the error: " + level.getError());
            return;
        }
        ActivityController<MainActivity> controller = Device.follow(top);
        MainActivity monitor = controller.get();
        for (String state : System.getProperty("states", "").split(",")) {
            String[] levelAndPlug = state.split(":");
            // An entry such as 85:charging gives level 85 on a charger; any plug word other than
            // charging or full counts as discharging.
            int status = levelAndPlug[1].equals("charging") ? BatteryManager.BATTERY_STATUS_CHARGING
                    : levelAndPlug[1].equals("full") ? BatteryManager.BATTERY_STATUS_FULL
                    : BatteryManager.BATTERY_STATUS_DISCHARGING;
            Device.tick(monitor, Integer.parseInt(levelAndPlug[0]), 100, status);
            TextView statusText = monitor.findViewById(R.id.status);
            // The colour is masked to its low 24 bits so it prints as RGB without alpha; for
            // example, opaque red prints as #FF0000.
            System.out.printf("Battery %s: screen shows %s%% \"%s\" in #%06X; alarm playing %b, centre image %b, ripple %b%n",
                    state, ((TextView) monitor.findViewById(R.id.batteryLevel)).getText(), statusText.getText(),
                    statusText.getCurrentTextColor() & 0xFFFFFF,
                    MainActivity.alarmPlayer != null && MainActivity.alarmPlayer.isPlaying(),
                    monitor.findViewById(R.id.centerImage).isShown(),
                    ((RippleBackground) monitor.findViewById(R.id.content)).isRippleAnimationRunning());
        }
        monitor.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Back: dialog \"" + shadowOf(dialog).getTitle() + "\" / \"" + shadowOf(dialog).getMessage() + "\", tap YES");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        // If destroy started no activity, the message takes the setup screen to be the one left
        // below the finished monitor.
        Intent reopened = shadowOf(monitor).getNextStartedActivity();
        System.out.println("Next screen: " + (reopened != null ? "TopActivity, reopened"
                : "TopActivity, the screen below the finished monitor"));
    }
}

/*
 * Checks the setup screen. A valid level such as 80 opens the monitor and is stored in
 * TopActivity.chargeLevelThreshold. Empty or out-of-range input shows an error on the field and
 * opens nothing, and the back key moves the task to the background.
 */
package jalrimex.ChargerAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TopActivityTest {
    /**
     * JUnit builds a new test instance for each test method, so every test launches its own setup
     * screen.
     */
    private final TopActivity activity = Device.launch();

    private EditText setLevel(String level) {
        return Device.setLevel(activity, level);
    }

    @Test
    public void levelInRangeOpensMonitorScreen() {
        setLevel("80");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(80, TopActivity.chargeLevelThreshold);
    }

    @Test
    public void badLevelShowsErrorAndOpensNothing() {
        ShadowActivity shadow = shadowOf(activity);
        assertEquals("Please Enter Level", setLevel("").getError().toString());
        // 0 and 101 sit just outside the accepted range and share one message, while empty input
        // has its own message.
        assertEquals("Enter with in Range", setLevel("0").getError().toString());
        assertEquals("Enter with in Range", setLevel("101").getError().toString());
        assertNull(shadow.getNextStartedActivity());

        setLevel("50");
        // Drains the intent that the valid 50 started, so the null check below sees only what the
        // empty entry does.
        shadow.getNextStartedActivity();
        assertEquals("Please Enter Level", setLevel("").getError().toString());
        assertNull(shadow.getNextStartedActivity());
        // The threshold ends at 0 even though 50 was accepted earlier, so the empty entry is
        // expected to clear it.
        assertEquals(0, TopActivity.chargeLevelThreshold);
    }

    @Test
    public void backSendsTaskToBackground() {
        // Sends back as a key-down event rather than calling onBackPressed.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }
}

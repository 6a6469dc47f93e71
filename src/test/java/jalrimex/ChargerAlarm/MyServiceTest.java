/*
 * Checks that a started MyService plays the alarm sound on a loop, swaps in a new player on each
 * start command, and releases the player on destroy.
 */
package jalrimex.ChargerAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
    @Test
    public void startedServiceLoopsOneAlarmUntilDestroyed() throws Exception {
        // getServiceInfo throws if MyService is missing from the manifest, so the test fails
        // before any playback.
        Device.context().getPackageManager().getServiceInfo(new ComponentName(Device.context(), MyService.class), 0);
        Device.registerAlarmSound();
        ServiceController<MyService> controller = Robolectric.buildService(MyService.class).create();

        // A null intent, which the system can pass when it restarts a sticky service, must still
        // start playback.
        assertEquals(Service.START_STICKY, controller.get().onStartCommand(null, 0, 1));
        MediaPlayer first = controller.get().alarmPlayer;
        controller.get().onStartCommand(null, 0, 2);
        // The second start command must release the first player, so two alarms never play at
        // once.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer player = controller.get().alarmPlayer;
        assertTrue(player.isPlaying() && player.isLooping());

        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}

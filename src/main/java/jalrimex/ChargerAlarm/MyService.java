package jalrimex.ChargerAlarm;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;

public class MyService extends Service {
    MediaPlayer alarmPlayer;
    public MyService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

   /**
    * alarmPlayer is null if creation failed or the service never started.
    */
   @Override
    public void onDestroy() {
        super.onDestroy();
        if (alarmPlayer != null) {
            alarmPlayer.stop();
            alarmPlayer.release();
        }
        alarmPlayer = null;
    }
    /**
     * Each start replaces the alarm player with a new looping one, and START_STICKY asks the
     * system to restart the service if it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (alarmPlayer != null) {
                alarmPlayer.stop();
                alarmPlayer.release();
            }
            Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            alarmPlayer = MediaPlayer.create(MyService.this, alert);
            alarmPlayer.setLooping(true);
            alarmPlayer.start();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return Service.START_STICKY;
    }
}

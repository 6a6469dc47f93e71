/*
 * Shows the battery charge level and sounds a looping alarm once a charging device reaches the
 * level stored in TopActivity.chargeLevelThreshold. onCreate binds the views and starts a
 * one-second timer. Each tick calls registerBatteryReceiver, whose one-shot receiver reads the
 * battery broadcast, recolors the display, fills the wave view and decides whether to start or
 * stop the alarm. The alarm player and the alarmTriggered flag are static, so they outlive any one
 * instance. The unplug branch and onDestroy release the player, and leaving after an alarm reopens
 * TopActivity.
 */
package jalrimex.ChargerAlarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.john.waveview.WaveView;
import com.skyfishjy.library.RippleBackground;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity  {
    boolean running = true;
    RippleBackground rippleBackground;
    /**
     * Static so the receiver and onDestroy reach the same player; it is null until the alarm
     * starts and is set back to null after each release.
     */
    static MediaPlayer alarmPlayer;
    ImageView lineColorImage;
    ImageView centerImage;
    /**
     * Last computed percentage, or -1 when the broadcast lacks a valid level or scale.
     */
    static int batteryPercent;
    /**
     * True from the alarm start until unplugging or a new onCreate clears it; it keeps the
     * one-second checks from creating a new player on every tick.
     */
    static boolean alarmTriggered = false;
    WaveView waveView;
    TextView percentText, statusText;
    Timer batteryTimer;
    private TextView batteryLevelText;
    private AdView adView;
    private NativeExpressAdView nativeAdView;


    /**
     * Picks a color band by percentage: 30 or less is red, 31 to 80 yellow, above 80 green, so 30
     * gives red and 31 gives yellow. A reading of -1 lands in the red band. Only at exactly 100
     * does the status text change, to Charged.
     */
    private void updateLevelColors(int levelPercent) {
        if(levelPercent <= 30) {

            percentText.setTextColor(Color.parseColor("#FF0000"));
            statusText.setTextColor(Color.parseColor("#FF0000"));
            int color = Color.parseColor("#FF0000");
            lineColorImage.setColorFilter(color);

        } else if (levelPercent <= 80) {

            percentText.setTextColor(Color.parseColor("#fdff00"));
            statusText.setTextColor(Color.parseColor("#fdff00"));
            int color = Color.parseColor("#fdff00");
            lineColorImage.setColorFilter(color);

        } else {



            percentText.setTextColor(Color.parseColor("#00ff04"));
            statusText.setTextColor(Color.parseColor("#00ff04"));
            int color = Color.parseColor("#00ff04");
            lineColorImage.setColorFilter(color);

        }

        if (levelPercent == 100) {

            statusText.setText("Charged");

        }
    }

    private InterstitialAd interstitialAd;
    private void initInterstitialAd() {
        // Create the interstitial.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }



    /**
     * The battery broadcast is sticky, so each registration receives the current state right away.
     * The timer calls this from its own thread, but onReceive runs on the main thread, so the view
     * updates inside it happen there.
     */
    void registerBatteryReceiver() {
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent batteryStatus) {
                // Unregistering on the first delivery makes each timer tick yield one reading
                // instead of piling up live receivers.
                context.unregisterReceiver(this);
                int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                batteryPercent = -1;

                // Integer division scales the level to 100: level 45 of scale 100 gives 45, level
                // 2 of scale 3 gives 66. A missing extra or a zero scale leaves -1, which also
                // avoids dividing by zero.
                if (level >= 0 && scale > 0)
                    batteryPercent = (level * 100) / scale;

                updateLevelColors(batteryPercent);
                waveView.setProgress(batteryPercent);
                batteryLevelText.setText("" + batteryPercent);

                // A null receiver returns the sticky battery intent without registering anything;
                // only a charging or full status counts as plugged.
                int status = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)).getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                boolean isPlugged = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

                // With a threshold of 80, a reading of 79 does nothing and 80 starts the alarm,
                // once per charge.
                if (isPlugged && alarmTriggered == false)
                    if (batteryPercent >= TopActivity.chargeLevelThreshold) {
                        try {
                            statusText.setText("Charging...");

                            Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                            // MediaPlayer.create returns null when the sound cannot be prepared;
                            // setLooping then throws, and the catch skips the image and ripple.
                            alarmPlayer = MediaPlayer.create(MainActivity.this, alert);
                            alarmPlayer.setLooping(true);
                            alarmPlayer.start();
                            centerImage.setVisibility(View.VISIBLE);
                            rippleBackground.startRippleAnimation();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Set outside the try, so a failed start is not retried on later ticks.
                        alarmTriggered = true;
                    }

                // Unplugging after an alarm releases the player and clears the flag, so the next
                // charge can trigger again.
                if (!isPlugged && alarmTriggered == true) {
                    try {
                        statusText.setText("Plug in charging");
                        if (alarmPlayer != null) {
                            alarmPlayer.stop();
                            alarmPlayer.release();
                        }
                        centerImage.setVisibility(View.GONE);
                        rippleBackground.stopRippleAnimation();
                        alarmPlayer = null;
                        alarmTriggered = false;
                    }
                    catch (NullPointerException exe)
                    {
                        //Nothing Happen
                    }
                }
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onBackPressed() {
        // The dialog is not cancelable, so the user must pick YES or NO.
        AlertDialog.Builder adbuilder = new AlertDialog.Builder(
                MainActivity.this);
        // set title
        adbuilder.setTitle("Want to set Again");

        // set dialog message
        adbuilder.setMessage("Are you sure?")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, close
                        // current activity
                        if (alarmTriggered){
                            // Finishing leads to onDestroy, which releases the player and reopens
                            // TopActivity because alarmTriggered is still true.
                            TopActivity.chargeLevelThreshold = 0;
                        }
                        MainActivity.this.finish();
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, close the dialog box
                        // and show the interstitial if it is loaded
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                })
                .setCancelable(false);
        // create alert dialog
        AlertDialog alertDialog = adbuilder.create();
        // show it
        alertDialog.show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which throws otherwise, and
        // findViewById works only after setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        MobileAds.initialize(this,
                "ca-app-pub-0000000000000000~0000000000");

        batteryLevelText = (TextView) findViewById(R.id.batteryLevel);
        lineColorImage = (ImageView)findViewById(R.id.line_color_code);
        percentText = (TextView)findViewById(R.id.percent);
        statusText = (TextView)findViewById(R.id.status);
        waveView = (WaveView) findViewById(R.id.wave);

        percentText.setTextColor(Color.parseColor("#008000"));
        statusText.setTextColor(Color.parseColor("#008000"));
        int color = Color.parseColor("#008000");
        lineColorImage.setColorFilter(color);



        adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        nativeAdView = (NativeExpressAdView) this.findViewById(R.id.nativeExpressAdView);
        nativeAdView.loadAd(new AdRequest.Builder().build());

        initInterstitialAd();

        // Animation Code
        rippleBackground=(RippleBackground)findViewById(R.id.content);
        centerImage=(ImageView)findViewById(R.id.centerImage);
        // Reset because the static flag may still be true from an earlier instance.
        centerImage.setVisibility(View.GONE);
        alarmTriggered = false;

        // Created after every view is bound, since the first check runs at once and writes to
        // those views.
        batteryTimer = new Timer();
        // Fixed one-second polling, with the first check at once. onDestroy cancels the timer,
        // so no receivers are registered after the activity finishes.
        batteryTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                registerBatteryReceiver();
            }
        }, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        batteryTimer.cancel();
        // alarmPlayer is static and shared; it is released here so the looping alarm does not
        // outlive the screen, and then the level setup screen is opened again. It is null when
        // the alarm sound could not be created.
        if (alarmTriggered)
        {
            if (alarmPlayer != null) {
                alarmPlayer.stop();
                alarmPlayer.release();
            }
            alarmPlayer = null;
            this.startActivity(new Intent(MainActivity.this, TopActivity.class ));
        }
    }
}

/*
 * Lets the user enter the charge level at which the alarm should sound, checks it and opens
 * MainActivity to watch the battery. The level is kept in the static chargeLevelThreshold, which
 * MainActivity reads on every battery check, so it must be set before MainActivity starts. An
 * interstitial ad is loaded in onCreate and shown, when ready, after starting MainActivity or when
 * the back key sends the app to the background.
 */
package jalrimex.ChargerAlarm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;

public class TopActivity extends AppCompatActivity {
    private InterstitialAd interstitialAd;
    /**
     * Static so MainActivity can read it without an intent extra; 0 means no level is set, and
     * MainActivity sets it back to 0 when leaving after an alarm.
     */
    static int chargeLevelThreshold = 0;
    EditText levelInput;
    Button setLevelButton;
    private NativeExpressAdView nativeAdView;
    private AdView adView;

    private void initInterstitialAd() {
        // Create the interstitial.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        // With CLEAR_TOP, starting this activity removes any activities above an existing instance
        // of it in the task instead of leaving the screen.
        Intent intent = new Intent(getBaseContext(), TopActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a.a.a.a.c.a(this, new com.a.a.a_2());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_top);
        MobileAds.initialize(this,
                "ca-app-pub-0000000000000000~0000000000");

        nativeAdView = (NativeExpressAdView) this.findViewById(R.id.nativeExpressAdView);
        nativeAdView.loadAd(new AdRequest.Builder().build());

        adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        levelInput = (EditText) findViewById(R.id.blevel);
        setLevelButton = (Button) findViewById(R.id.button2);
        initInterstitialAd();
        setLevelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If parsing fails, the threshold is cleared (0 means no level is set) and
                    // nothing starts, so a stale valid value cannot start MainActivity.
                    chargeLevelThreshold = Integer.parseInt(levelInput.getText().toString());
                } catch (NumberFormatException ex) {
                    chargeLevelThreshold = 0;
                    levelInput.setError("Please Enter Level");
                    return;
                }

                // Only 1 to 100 is accepted: 0 or 150 shows the range error and, since the check
                // below is the same, opens nothing, while 75 passes both.
                if (chargeLevelThreshold > 0 && chargeLevelThreshold <= 100);
                else
                    levelInput.setError("Enter with in Range");

                Intent intent = new Intent(TopActivity.this, MainActivity.class);
                if (chargeLevelThreshold > 0 && chargeLevelThreshold <= 100) {
                    // MainActivity starts first and the interstitial, if already loaded, is shown
                    // on top of it; an ad that has not loaded is skipped.
                    TopActivity.this.startActivity(intent);
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here: the whole task moves to the background without finishing
        // this activity, so the entered level stays set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.moveTaskToBack(true);
            if(interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            return true; // Consumed
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

}

/*
 * Shows a splash screen that begins loading an AdMob interstitial as soon as it is created.
 * Tapping the splash text starts MainActivity, finishes the splash and shows the interstitial only
 * if it has already loaded. The ad's listener reloads it after a close, and failed loads are only
 * logged.
 */
package drarivel.couplesuit.latest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import drarivel.couplesuit.latest.R;

public class SplashActivity extends AppCompatActivity {
    private InterstitialAd adMobInterstitial;
    TextView splashText;

    /**
     * Same listener pattern as ShareActivity: closing triggers a reload, and a failed load is
     * logged without retrying.
     */
    private InterstitialAd createAdMobInterstitial() {
        InterstitialAd adMobInterstitial = new InterstitialAd(this);
        adMobInterstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        adMobInterstitial.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("failed to load", "failed");
            }

            @Override
            public void onAdClosed() {
                loadAdMobInterstitial();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

        });
        return adMobInterstitial;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashText=(TextView)findViewById(R.id.text);
        adMobInterstitial = createAdMobInterstitial();
        loadAdMobInterstitial();
        splashText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity is started before finish and before the ad is shown, so the ad
                // appears over the new screen and closing it leaves the user there.
                startActivity(new Intent(SplashActivity.this,MainActivity.class));
                finish();
                showAdMobInterstitial();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void loadAdMobInterstitial() {
        // The request registers the test devices listed in string resources; loading starts from
        // onCreate and again after each close.
        adMobInterstitial.loadAd(new AdRequest.Builder()
                .addTestDevice(getString(R.string.SamsungTest))
                .addTestDevice(getString(R.string.HonorTest))
                .addTestDevice(getString(R.string.Realme))
                .build());
    }

    public void showAdMobInterstitial() {
        // A tap before the ad finishes loading shows nothing, and no later attempt is made once
        // the splash has finished.
        if (adMobInterstitial != null) {
            if (adMobInterstitial.isLoaded()) {
                adMobInterstitial.show();
            }
        }
    }
}

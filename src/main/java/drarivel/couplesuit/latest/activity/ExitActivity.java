/*
 * Shows an exit screen with a pulsing heart, then after 1.5 seconds closes this screen and the
 * activities below it in the same task that share its affinity.
 */
package drarivel.couplesuit.latest.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import drarivel.couplesuit.latest.R;

public class ExitActivity extends AppCompatActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        ImageView iv_Heart = findViewById(R.id.iv_Heart);
        Animation pulse = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pulse);
        iv_Heart.startAnimation(pulse);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
                // finishAffinity also finishes the activities below this one in the task that
                // share its affinity, not just this screen.
                finishAffinity();
            }
        }, 1500L);
    }
}

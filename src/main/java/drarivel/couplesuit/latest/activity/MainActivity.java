package drarivel.couplesuit.latest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import drarivel.couplesuit.latest.R;

/**
 * Home screen: opens the suit screen or the saved creations; back opens the exit screen.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The photo slot being worked on: 1 boy, 2 girl.
     */
    public static int pickedImageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_Start).setOnClickListener(this);
        findViewById(R.id.btn_MyCreation).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_Start) {
            startActivity(new Intent(this, PhotoSuitActivity.class));
        } else if (v.getId() == R.id.btn_MyCreation) {
            startActivity(new Intent(this, MyCreationActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ExitActivity.class));
    }
}

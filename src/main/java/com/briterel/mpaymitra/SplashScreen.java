/*
 * Launch screen that plays an entry animation on the logo and starts a device-name lookup. After
 * 2.5 seconds it opens the MPIN screen when a user id is stored in the default shared preferences,
 * or the login screen otherwise, and then finishes itself.
 */
package com.briterel.mpaymitra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.ui.actions.SplashCallback;

import androidx.appcompat.app.AppCompatActivity;

import com.briterel.mpaymitra.activity.LoginActivity;
import com.briterel.mpaymitra.activity.MPINActivity;

import com.jaredrummler.android.device.DeviceName;

public class SplashScreen extends AppCompatActivity {


    public ImageView logoView;
    public Animation entryAnimation;

    public String savedUserId;
    public SharedPreferences prefs;

    public String androidId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because requesting a window feature after the content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash_screen);

        logoView = findViewById(R.id.imageView2);
        Animation top2bottom = AnimationUtils.loadAnimation(this, R.anim.uptodown);
        entryAnimation = AnimationUtils.loadAnimation(this, R.anim.downtoup);

        logoView.setAnimation(entryAnimation);

        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Keeps only the first six characters of the Android ID.
        androidId = androidId.substring(0,6);

        DeviceName.Request manager = DeviceName.with(getApplicationContext());

        // The lookup is asynchronous; the callback is given this activity.
        manager.request(new SplashCallback(this));

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // A Handler created on the main thread posts to that thread's looper, so the runnable runs
        // on the UI thread 2500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Read when the delay ends rather than in onCreate, so a value stored during the
                // delay still counts.
                savedUserId = prefs.getString("userId", null);

                final Intent intent;

                if(savedUserId != null){
                    intent = new Intent(SplashScreen.this, MPINActivity.class);
                } else{
                    intent = new Intent(SplashScreen.this, LoginActivity.class);
                }
                startActivity(intent);

                // Finishing removes the splash from the back stack, so pressing back does not
                // return to it.
                finish();
            }
        }, 2500);
    }
}

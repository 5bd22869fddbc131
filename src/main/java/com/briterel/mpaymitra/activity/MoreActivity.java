/*
 * Shows the activity_more layout when the activity is created; it keeps no state and sets up no
 * listeners or requests.
 */
package com.briterel.mpaymitra.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.briterel.mpaymitra.R;

public class MoreActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
    }
}

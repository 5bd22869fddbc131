/*
 * Logs the user out on tap by wiping the app's default preferences, opening the login screen and
 * finishing the main activity.
 */
package app.ui.actions;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.briterel.mpaymitra.MainActivity;
import com.briterel.mpaymitra.activity.LoginActivity;

public final class LogoutClickListener implements android.view.View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = preferences.edit();
        // clear() removes every key in the default preferences file, not only login data; apply()
        // updates memory at once and writes to disk in the background.
        editor.clear();
        editor.apply();
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    public LogoutClickListener(MainActivity mainactivity) {
        this.activity = mainactivity;
    }
}

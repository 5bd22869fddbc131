/*
 * Handles a dialog button press by wiping the app's default shared preferences and moving the
 * callback's activity to the login screen.
 */
package app.billing;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.briterel.mpaymitra.activity.LoginActivity;

public final class LogoutClickListener implements DialogInterface.OnClickListener {

    /**
     * Its activity serves as the context for preferences and the intent, and is finished
     * afterwards.
     */
    public final MpinVerifyCallback callback;

    /**
     * Every button runs the same logout, because neither the dialog nor which is checked.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {

                // Clear stored preferences and return to the login screen
                SharedPreferences sp = PreferenceManager
                        .getDefaultSharedPreferences(callback.activity);
                SharedPreferences.Editor editor = sp.edit();
                editor.clear();
                editor.apply();

                Intent intent = new Intent(callback.activity, LoginActivity.class);
                callback.activity.startActivity(intent);
                // Finishing after startActivity removes the old screen, so Back does not return to
                // it.
                callback.activity.finish();

    }

    public LogoutClickListener(MpinVerifyCallback callback) {
        this.callback = callback;
    }
}

/*
 * Handles a dialog button by logging the user out: it wipes the default SharedPreferences, opens
 * LoginActivity and finishes the current activity, reaching both through the callback's parent.
 */
package app.payment.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.briterel.mpaymitra.activity.LoginActivity;

public final class LogoutClickListener implements DialogInterface.OnClickListener {
    public final TransferMpinCallback callback;

    public LogoutClickListener(TransferMpinCallback transferCallback) {
        this.callback = transferCallback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Clear the stored session and return to the login screen
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(callback.parent.context).edit();
        // clear removes every key in the default preferences, not only session ones; apply updates
        // memory at once and writes to disk in the background.
        edit.clear();
        edit.apply();
        callback.parent.context.startActivity(new Intent(callback.parent.context, LoginActivity.class));
        callback.parent.activity.finish();
    }
}

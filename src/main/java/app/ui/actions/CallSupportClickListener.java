/*
 * A click listener bound to MainActivity that starts ACTION_DIAL with a tel: URI. Nothing is
 * dialled until the user confirms in the dialer, so no call permission is needed.
 */
package app.ui.actions;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.briterel.mpaymitra.MainActivity;

/**
 * Opens the dialer with the support number filled in; the user places the call.
 */
public final class CallSupportClickListener implements android.view.View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        // The same fixed support number the WhatsApp link uses.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "+911234567890"));
        activity.startActivity(intent);
    }

    public CallSupportClickListener(MainActivity mainactivity) {
        this.activity = mainactivity;
    }
}

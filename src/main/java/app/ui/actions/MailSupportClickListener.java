/*
 * Starts ACTION_SENDTO with a mailto: URI built from the support_email string resource, so only
 * mail apps answer it, with the address filled in and the subject and body left empty.
 */
package app.ui.actions;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.briterel.mpaymitra.MainActivity;
import com.briterel.mpaymitra.R;

/**
 * Opens a mail app with a new message to the support address.
 */
public final class MailSupportClickListener implements android.view.View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.support_email)));
        activity.startActivity(intent);
    }

    public MailSupportClickListener(MainActivity mainactivity) {
        this.activity = mainactivity;
    }
}

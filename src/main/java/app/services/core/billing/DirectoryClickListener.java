/*
 * Click handler that opens the system contact picker for phone numbers for RechargeActivity. It
 * holds the activity only to call startActivityForResult on it.
 */
package app.services.core.billing;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import com.briterel.mpaymitra.activity.RechargeActivity;

/**
 * Opens the contact picker for a phone number. The pick comes back to RechargeActivity under
 * request code 120, whose onActivityResult reads the number from the returned data URI.
 */
public final class DirectoryClickListener implements View.OnClickListener {
    public final RechargeActivity activity;

    public DirectoryClickListener(RechargeActivity receiver) {
        activity = receiver;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Setting the type clears the data URI; the phone type alone lists numbers to pick.
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        // The picker is started from the activity, not from this listener, so the activity
        // receives the result. Both sides must use the same request code.
        activity.startActivityForResult(intent, 120);
    }
}

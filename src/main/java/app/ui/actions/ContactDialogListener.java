/*
 * Builds and shows a support dialog on each tap, then wires its call, WhatsApp and mail rows to
 * their own listeners, each given the same main activity.
 */
package app.ui.actions;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.briterel.mpaymitra.MainActivity;
import com.briterel.mpaymitra.R;

import androidx.appcompat.app.AlertDialog;

public final class ContactDialogListener implements android.view.View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        // The layout is inflated with no parent, so it is only attached when the dialog takes it
        // through setView below.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.support_dialog, null, false);
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // A transparent window background lets the layout's own background show instead of
        // the default window backdrop.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setView(dialogView);
        dialog.show();
        // The rows are looked up on the inflated view itself, so the lookups still work after
        // show(); a missing id gives null, and the setter call below then throws.
        final LinearLayout call_layout1 = dialogView.findViewById(R.id.call_layout1);
        final LinearLayout whatsLayout = dialogView.findViewById(R.id.whats_app_layout);
        final LinearLayout mailLayout = dialogView.findViewById(R.id.mail_layout);
        call_layout1.setOnClickListener(new CallSupportClickListener(activity));
        whatsLayout.setOnClickListener(new WhatsAppClickListener(activity));
        mailLayout.setOnClickListener(new MailSupportClickListener(activity));
    }

    public ContactDialogListener(MainActivity mainactivity) {
        this.activity = mainactivity;
    }
}

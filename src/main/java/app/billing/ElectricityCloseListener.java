/*
 * Click listener that dismisses the alert dialog it was built with and does nothing else when its
 * view is clicked.
 */
package app.billing;

import android.view.View;

import com.briterel.mpaymitra.activity.ElectricityActivity;

import androidx.appcompat.app.AlertDialog;

public class ElectricityCloseListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public ElectricityCloseListener(final ElectricityActivity activity, final AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

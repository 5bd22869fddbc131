package app.billing;

import android.view.View;

import com.briterel.mpaymitra.activity.ElectricityActivity;

/**
 * Dismisses the given dialog on click. The activity argument is accepted but not kept.
 */
public class ElectricityDismissListener implements View.OnClickListener {
    public final c.b.c.g_2 dialog;

    public ElectricityDismissListener(final ElectricityActivity activity, final c.b.c.g_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

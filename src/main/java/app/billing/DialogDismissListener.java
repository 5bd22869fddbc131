package app.billing;

import android.view.View;

import c.b.c.g_2;

/**
 * Closes the given dialog on any click. The MPIN dialog uses it for its close icon.
 */
public final class DialogDismissListener implements View.OnClickListener {

    public final g_2 dialog;

    public DialogDismissListener(g_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}

package app.ui.actions;

import android.view.View;

import c.b.c.g_2;

/**
 * Closes the given dialog on tap and holds no other state or behaviour.
 */
public final class DialogDismissClickListener implements android.view.View.OnClickListener {
    public final g_2 dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    public DialogDismissClickListener(g_2 dialog) {
        this.dialog = dialog;
    }
}

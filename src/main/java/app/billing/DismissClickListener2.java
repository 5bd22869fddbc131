package app.billing;

import android.view.View;

import com.briterel.mpaymitra.activity.LoginActivity;

/**
 * The LoginActivity argument is not kept; a click only dismisses the dialog.
 */
public class DismissClickListener2 implements View.OnClickListener {
    public final c.b.c.g_2 dialog;

    public DismissClickListener2(LoginActivity activity, c.b.c.g_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

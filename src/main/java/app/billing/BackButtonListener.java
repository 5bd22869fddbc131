/*
 * Routes a click on its view to the DMT activity's back-press handling, so the button acts like
 * the system back key.
 */
package app.billing;

import android.view.View;

import com.briterel.mpaymitra.activity.DMTActivity;

public final class BackButtonListener implements View.OnClickListener {
    public final DMTActivity activity;

    public BackButtonListener(DMTActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}

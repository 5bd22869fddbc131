/*
 * Launches the DMT activity from the held main activity on each tap of the attached view; nothing
 * is put into the intent, so that screen starts without extras.
 */
package app.ui.actions;

import android.content.Intent;
import android.view.View;

import com.briterel.mpaymitra.MainActivity;
import com.briterel.mpaymitra.activity.DMTActivity;

public final class DmtClickListener implements android.view.View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, DMTActivity.class));
    }

    public DmtClickListener(MainActivity mainactivity) {
        this.activity = mainactivity;
    }
}

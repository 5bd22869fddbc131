/*
 * Starts the electricity activity from the held main activity each time the attached view is
 * tapped; the intent carries no extras, so that screen gets no balance.
 */
package app.ui.actions;

import android.content.Intent;
import android.view.View;

import com.briterel.mpaymitra.MainActivity;
import com.briterel.mpaymitra.activity.ElectricityActivity;

public final class ElectricityClickListener implements android.view.View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, ElectricityActivity.class));
    }

    public ElectricityClickListener(MainActivity mainactivity) {
        this.activity = mainactivity;
    }
}

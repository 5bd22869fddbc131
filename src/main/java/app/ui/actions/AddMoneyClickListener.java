/*
 * Opens the add-money screen when the attached view is tapped, launching it from the main activity
 * held since construction, with no extras passed along.
 */
package app.ui.actions;

import android.content.Intent;
import android.view.View;

import com.briterel.mpaymitra.MainActivity;
import com.briterel.mpaymitra.activity.AddMoneyActivity;

public final class AddMoneyClickListener implements android.view.View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, AddMoneyActivity.class));
    }

    public AddMoneyClickListener(MainActivity mainactivity) {
        this.activity = mainactivity;
    }
}

package app.ui.actions;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.briterel.mpaymitra.MainActivity;

public final class OpenDrawerClickListener implements android.view.View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        // Opens the drawer on the start edge.
        // If the layout has no start-edge drawer, the tap throws instead of being ignored.
        // Removing that drawer from the layout makes this crash.
        activity.drawerLayout.openDrawer(GravityCompat.START, true);
    }

    public OpenDrawerClickListener(MainActivity mainactivity) {
        this.activity = mainactivity;
    }
}

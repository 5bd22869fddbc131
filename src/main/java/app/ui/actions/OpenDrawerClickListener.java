package app.ui.actions;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.briterel.mpaymitra.MainActivity;

public final class OpenDrawerClickListener implements android.view.View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        // Opens the drawer on the start edge (gravity 8388611).
        DrawerLayout drawerLayout = activity.drawerLayout;
        View drawerView = drawerLayout.e(8388611);
        // If the layout has no start-edge drawer, the tap throws instead of being ignored.
        // Removing that drawer from the layout makes this crash.
        if (drawerView == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.j(8388611));
        }
        drawerLayout.o(drawerView, true);
    }

    public OpenDrawerClickListener(MainActivity mainactivity) {
        this.activity = mainactivity;
    }
}

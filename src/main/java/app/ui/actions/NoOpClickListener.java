/*
 * Click listener whose tap does nothing; the shared INSTANCE can be reused wherever such a
 * listener is needed.
 */
package app.ui.actions;

import android.view.View;

public final class NoOpClickListener implements android.view.View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
    }

}

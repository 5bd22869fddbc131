package c.h.j;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Stand-in for androidx.core's ViewCompat, under the shrunk name the app uses; hands on to it.
 */
public final class n {

    /**
     * ViewCompat.dispatchApplyWindowInsets, done here: androidx core 1.3.1's version wraps the
     * insets it was given instead of the ones the view answers.
     */
    public static w d(View view, w insets) {
        return new w(WindowInsetsCompat.toWindowInsetsCompat(view.dispatchApplyWindowInsets(insets.insets.toWindowInsets())));
    }

    /** ViewCompat.onApplyWindowInsets. */
    public static w o(View view, w insets) {
        return new w(ViewCompat.onApplyWindowInsets(view, insets.insets));
    }
}

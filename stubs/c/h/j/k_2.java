package c.h.j;

import android.view.View;

/**
 * Stand-in for androidx.core's OnApplyWindowInsetsListener, under the shrunk name the app uses.
 */
public interface k_2 {
    w a(View view, w insets);
}

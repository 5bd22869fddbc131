package c.h.j;

import androidx.core.view.WindowInsetsCompat;

/**
 * Stand-in for androidx.core's WindowInsetsCompat, under the shrunk name the app uses; wraps the
 * real one.
 */
public final class w {

    public final WindowInsetsCompat insets;

    public w(WindowInsetsCompat insets) {
        this.insets = insets;
    }

    /** System window inset, bottom. */
    public int b() {
        return insets.getSystemWindowInsetBottom();
    }

    /** System window inset, left. */
    public int c() {
        return insets.getSystemWindowInsetLeft();
    }

    /** System window inset, right. */
    public int d() {
        return insets.getSystemWindowInsetRight();
    }

    /** System window inset, top. */
    public int e() {
        return insets.getSystemWindowInsetTop();
    }

    /** isConsumed. */
    public boolean h() {
        return insets.isConsumed();
    }

    /** replaceSystemWindowInsets. */
    public w i(int left, int top, int right, int bottom) {
        return new w(insets.replaceSystemWindowInsets(left, top, right, bottom));
    }
}

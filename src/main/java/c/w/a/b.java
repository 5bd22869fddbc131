package c.w.a;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * A {@link OnApplyWindowInsetsListener} for a {@link androidx.viewpager.widget.ViewPager} that passes the insets to each child
 * and returns the smallest of the insets they report.
 */
public class b implements OnApplyWindowInsetsListener {
    public final ViewPager pager;
    public final Rect tempRect;

    public b(ViewPager pager) {
        this.pager = pager;
        this.tempRect = new Rect();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The child insets are only gathered when the insets from this call are not consumed.
        insets = ViewCompat.onApplyWindowInsets(view, insets);
        if (insets.isConsumed()) {
            return insets;
        }
        // We iterate over all children and calculate the min insets amongst them.
        tempRect.left = insets.getSystemWindowInsetLeft();
        tempRect.top = insets.getSystemWindowInsetTop();
        tempRect.right = insets.getSystemWindowInsetRight();
        tempRect.bottom = insets.getSystemWindowInsetBottom();
        final int count = pager.getChildCount();

        for (int i = 0; i < count; i++) {
            // Dispatched through the framework: androidx core 1.3.1's ViewCompat.dispatchApplyWindowInsets
            // hands back the insets it was given, not the ones the child answers.
            final WindowInsetsCompat childInsets = WindowInsetsCompat.toWindowInsetsCompat(
                    pager.getChildAt(i).dispatchApplyWindowInsets(insets.toWindowInsets()));
            tempRect.left = Math.min(childInsets.getSystemWindowInsetLeft(), tempRect.left);
            tempRect.top = Math.min(childInsets.getSystemWindowInsetTop(), tempRect.top);
            tempRect.right = Math.min(childInsets.getSystemWindowInsetRight(), tempRect.right);
            tempRect.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), tempRect.bottom);
        }
        return insets.replaceSystemWindowInsets(tempRect.left, tempRect.top, tempRect.right, tempRect.bottom);
    }
}

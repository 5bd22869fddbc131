package c.w.a;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import c.h.j.k_2;
import c.h.j.n;
import c.h.j.w;

/**
 * A {@link k_2} for a {@link androidx.viewpager.widget.ViewPager} that passes the insets to each child
 * and returns the smallest of the insets they report.
 */
public class b implements k_2 {
    public final ViewPager b;
    public final Rect a;

    public b(ViewPager pager) {
        this.b = pager;
        this.a = new Rect();
    }

    @Override
    public w a(View view, w insets) {
        // The child insets are only gathered when the insets from this call have h() false.
        insets = n.o(view, insets);
        if (insets.h()) {
            return insets;
        }
        // We iterate over all children and calculate the min insets amongst them.
        a.left = insets.c();
        a.top = insets.e();
        a.right = insets.d();
        a.bottom = insets.b();
        final int count = b.getChildCount();

        for (int i = 0; i < count; i++) {
            final w childInsets = n.d(b.getChildAt(i), insets);
            a.left = Math.min(childInsets.c(), a.left);
            a.top = Math.min(childInsets.e(), a.top);
            a.right = Math.min(childInsets.d(), a.right);
            a.bottom = Math.min(childInsets.b(), a.bottom);
        }
        return insets.i(a.left, a.top, a.right, a.bottom);
    }
}

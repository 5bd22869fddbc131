/*
 * Checks when the splash screen moves on and where it goes, with and without saved login
 * preferences. It also exercises c.v.b over a Parcel and c.w.a.b over a ViewPager directly,
 * through the behaviour the tests assert. Only the server is started before each test, so a saved
 * user exists only where a test calls signIn.
 */
package com.briterel.mpaymitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

import com.briterel.mpaymitra.activity.LoginActivity;
import com.briterel.mpaymitra.activity.MPINActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 2: the start, and the two library pieces of the first commit. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void server() {
        TestSupport.startServer();
    }

    @Test
    public void splashOpensLoginAfterItsDelayWhenNoUserIsSaved() {
        SplashScreen splash = TestSupport.launch(SplashScreen.class);
        // Nothing has started at 1500 ms, and another 1000 ms (2500 in all) reaches the delay, so
        // the test pins the delay between those two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        LoginActivity login = TestSupport.next(splash, LoginActivity.class);
        // The splash finishes itself, so going back does not return to it.
        assertTrue(splash.isFinishing());
        assertTrue(TestSupport.texts(login.getWindow().getDecorView()).length() > 0);
    }

    @Test
    public void splashOpensMpinForASavedUser() {
        // With saved preferences the splash goes to MPIN entry instead of login.
        TestSupport.signIn("RT1001");
        SplashScreen splash = TestSupport.launch(SplashScreen.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        TestSupport.next(splash, MPINActivity.class);
    }

    @Test
    public void parcelFieldsAreReadBackByKeySkippingOthers() {
        Parcel parcel = Parcel.obtain();
        // Writes three numbered fields (1 an int, 2 a string, 3 a string) and closes the last one,
        // then rewinds the parcel so a reader starts from the beginning.
        c.v.b writer = new c.v.b(parcel);
        writer.setOutputField(1);
        writer.writeInt(42);
        writer.setOutputField(2);
        writer.writeString("skipped");
        writer.setOutputField(3);
        writer.writeString("hello");
        writer.closeField();
        parcel.setDataPosition(0);

        // A fresh reader over the same parcel must find field 1, reach field 3 by key past field
        // 2, and report field 4, which was never written, as absent.
        c.v.b reader = new c.v.b(parcel);
        assertTrue(reader.readField(1));
        assertEquals(42, reader.readInt());
        assertTrue(reader.readField(3));
        assertEquals("hello", reader.readString());
        assertFalse(reader.readField(4));
    }

    @Test
    public void pagerInsetsAreTheSmallestEachChildReports() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPager pager = new ViewPager(context);
        View first = new View(context);
        // Each child replaces the insets with its own values. The expected result is the smaller
        // value for each side: left min(5,10)=5, top min(20,8)=8, right min(30,35)=30, bottom
        // min(40,12)=12.
        first.setOnApplyWindowInsetsListener((view, insets) -> insets.replaceSystemWindowInsets(5, 20, 30, 40));
        View second = new View(context);
        second.setOnApplyWindowInsetsListener((view, insets) -> insets.replaceSystemWindowInsets(10, 8, 35, 12));
        pager.addView(first);
        pager.addView(second);
        // The pager receives 10, 20, 30, 40. No side of the expected result equals the input on
        // every side, so passing the input through unchanged fails.
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setSystemWindowInsets(Insets.of(10, 20, 30, 40)).build();

        WindowInsetsCompat result = new c.w.a.b(pager).onApplyWindowInsets(pager, insets);

        assertEquals(5, result.getSystemWindowInsetLeft());
        assertEquals(8, result.getSystemWindowInsetTop());
        assertEquals(30, result.getSystemWindowInsetRight());
        assertEquals(12, result.getSystemWindowInsetBottom());
    }
}

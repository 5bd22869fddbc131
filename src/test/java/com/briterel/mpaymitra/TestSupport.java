/*
 * Holds the helpers the Robolectric tests share. startServer resets the server and the static
 * state that would otherwise leak between tests, and signIn writes the preferences a login would.
 * The rest launch activities, wait for asynchronous results and read screens as text. The main
 * looper is paused, so helpers that click or wait idle it themselves, and await also sleeps so
 * that answers on other threads can land. Tests call startServer before signIn, because signIn
 * reads the server's store.
 */
package com.briterel.mpaymitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import apiserver.ApiServer;
import apiserver.Store;
import app.api.ApiClient;

/** What the tests share: the API server stand-in, a signed-in user, and reading what a screen shows. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts (or reseeds) the API server stand-in and points the app's client at it. */
    public static void startServer() {
        ApiServer.start();
        // Drops the client kept in this static field, so none is carried over from an earlier
        // test.
        ApiClient.instance = null;
        // Every real device has an id; Robolectric's has none until one is set.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Picasso starts from its manifest provider, which Robolectric does not create by itself.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Material keeps the snackbar on screen in a static manager, which outlives the test that
        // showed it and would hold back the next test's snackbar.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(TestSupport.class.getClassLoader(),
                "com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
    }

    /** Saves the preferences that a finished login saves for this seed user. */
    public static void signIn(String userId) {
        // If userId is not in the store, user is null and the next line throws
        // NullPointerException; the store must already be seeded.
        Store.User user = ApiServer.store.users.get(userId);
        SharedPreferences.Editor edit = PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        edit.putString("userId", userId);
        edit.putString("parentId", user.parent);
        edit.putString("userType", user.type);
        edit.putString("companyName", user.company);
        edit.putString("name", user.name);
        edit.putString("contactNumber", user.contact);
        edit.putString("emailId", user.email);
        edit.putString("userName", userId);
        edit.putString("password", user.password);
        edit.putString("fcmToken", "test-token");
        edit.putString("deviceId", "abc123");
        edit.putString("agentId", user.agentId);
        edit.putString("wId", user.wid);
        // apply updates the in-memory preferences at once, so activities launched next read them
        // even before the disk write ends.
        edit.apply();
    }

    public static <T extends Activity> T launch(Class<T> activityClass) {
        // setup() takes the activity through create, start, resume and visible, so the returned
        // activity is on screen.
        return Robolectric.buildActivity(activityClass).setup().get();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component name, so the intent must be explicit; an
        // implicit intent has no component and throws here.
        Class<T> activityClass = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** Launches the activity that {@code from} started last; it must be of the expected class. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so a second call for the same
        // start returns null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building from the same intent passes its extras to the new activity, as a real start
        // would.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, for answers that come over the network. */
    public static void await(BooleanSupplier condition) {
        // A 10-second wall-clock limit. Each round idles the main looper, tests the condition,
        // then sleeps 10 ms so background threads can post their results.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling first runs whatever is already posted before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until a dialog showing the text is up, and returns it. */
    public static Dialog awaitDialog(String text) {
        // dialog() is null until some dialog has been shown, so it is checked for null before use.
        await(() -> dialog() != null && dialog().isShowing() && texts(dialog()).contains(text));
        return dialog();
    }

    /** Types the MPIN into the MPIN dialog and submits it. */
    public static void submitMpin(String mpin) {
        // The MPIN dialog is found by its title text, which is up only after the recharge click
        // has been handled.
        View mpinDialog = awaitDialog("MPIN Verification").getWindow().getDecorView();
        type(mpinDialog, R.id.et_otp, mpin);
        click(mpinDialog, R.id.btn_submit);
    }

    /**
     * Opens the dashboard and waits for its balance and for the session check, whose progress
     * dialog comes after the device name has been read on another thread.
     */
    public static MainActivity dashboard() {
        MainActivity main = launch(MainActivity.class);
        // All three conditions are checked together, because the balance can arrive before the
        // session check opens its progress dialog.
        await(() -> main.balance != null && main.deviceInfo != null && !dialog().isShowing());
        return main;
    }

    /** Signs the user in, opens the dashboard, picks the drawer item and opens its screen. */
    public static <T extends Activity> T drawer(String userId, int item, Class<T> screen) {
        signIn(userId);
        MainActivity main = dashboard();
        // Runs the drawer item's handler as a tap would, without opening the drawer.
        main.navigationView.getMenu().performIdentifierAction(item, 0);
        return next(main, screen);
    }

    /** Every text shown under the view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden or gone view ends the walk for its whole subtree, so only what a user would see
        // is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so an empty field adds no blank line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static String texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /** The text of the snackbar shown in the activity, or null. */
    public static String snackbar(Activity activity) {
        // Idles first so that a snackbar shown by pending work is on screen before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text);
        // Returns null when no snackbar text view is in the activity's window.
        return text == null ? null : text.getText().toString();
    }

    /**
     * Sets the text directly, with no key events or focus, so only listeners on text changes see
     * it.
     */
    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static void click(View root, int id) {
        // Throws NullPointerException if the id is not under root; idling afterwards runs whatever
        // the click posted.
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Covers the app's launch from the splash screen to login or MPIN unlock, the OTP step, forgot
 * password and the dashboard's session check. start() launches the splash, runs the looper past
 * its delay and asserts which activity came next; tests that call signIn first expect the MPIN
 * screen, the others expect login. Outcomes are read from the default SharedPreferences, where the
 * session is kept, and from the server's Store, which holds the OTPs and users.
 */
package com.briterel.mpaymitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.briterel.mpaymitra.activity.LoginActivity;
import com.briterel.mpaymitra.activity.MPINActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import apiserver.ApiServer;

/** Issue 3: login with OTP, forgot password, MPIN unlock and the session check. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void server() {
        // The server is restarted for each test, so a user removed or a password changed in one
        // test is back in the next.
        TestSupport.startServer();
    }

    private static SharedPreferences prefs() {
        // The session lives in the application's default preferences, which every assertion below
        // reads.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The app's launch: the splash screen, then the screen it opens after its delay. */
    private static <T extends android.app.Activity> T start(Class<T> expected) {
        SplashScreen splash = TestSupport.launch(SplashScreen.class);
        // Advances the paused looper by 2500 ms so the splash's delayed start has run; next() then
        // fails if a different screen opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        return TestSupport.next(splash, expected);
    }


    private static void logIn(LoginActivity login, String userId, String password) {
        TestSupport.type(login.getWindow().getDecorView(), R.id.et_user_id, userId);
        TestSupport.type(login.getWindow().getDecorView(), R.id.et_user_password, password);
        TestSupport.click(login.getWindow().getDecorView(), R.id.btn_login);
    }

    @Test
    public void loginWithTheRightOtpSavesTheUserAndOpensTheDashboard() {
        LoginActivity login = start(LoginActivity.class);
        logIn(login, "RT1001", "Pass@123");
        Dialog otpDialog = TestSupport.awaitDialog("OTP Verification");
        // The OTP is read from the server's store, keyed by the user's mobile number, so the test
        // knows the right code without an SMS.
        String otp = ApiServer.store.otps.get("9876543210");
        TestSupport.type(otpDialog.getWindow().getDecorView(), R.id.et_otp, otp);
        TestSupport.click(otpDialog.getWindow().getDecorView(), R.id.btn_submit);

        TestSupport.next(login, MainActivity.class);
        // A successful login stores the id, name, mobile, user name and password under these keys.
        assertEquals("RT1001", prefs().getString("userId", null));
        assertEquals("Ravi Kumar", prefs().getString("name", null));
        assertEquals("9876543210", prefs().getString("contactNumber", null));
        assertEquals("RT1001", prefs().getString("userName", null));
        assertEquals("Pass@123", prefs().getString("password", null));
    }

    @Test
    public void loginRefusesAnEmptyIdAWrongPasswordAndAWrongOtp() {
        LoginActivity login = start(LoginActivity.class);
        logIn(login, "", "Pass@123");
        // An empty user id is caught locally with a snackbar and no request.
        assertEquals("Username", TestSupport.snackbar(login));

        logIn(login, "RT1001", "wrong");
        TestSupport.awaitDialog("Invalid User ID or Password");

        logIn(login, "RT1001", "Pass@123");
        Dialog otpDialog = TestSupport.awaitDialog("OTP Verification");
        // A code that differs from the stored OTP is refused by the server.
        TestSupport.type(otpDialog.getWindow().getDecorView(), R.id.et_otp, "000000x");
        TestSupport.click(otpDialog.getWindow().getDecorView(), R.id.btn_submit);
        TestSupport.awaitDialog("Wrong Otp");
        // After the wrong OTP nothing is started and no user is saved.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(prefs().getString("userId", null));
    }

    @Test
    public void forgotPasswordShowsTheServersMessageAndNeedsBothFields() {
        LoginActivity login = start(LoginActivity.class);
        TestSupport.click(login.getWindow().getDecorView(), R.id.btn_forget_password);
        Dialog dialog = TestSupport.dialog();
        TestSupport.type(dialog.getWindow().getDecorView(), R.id.etForgetUsername, "RT1001");
        TestSupport.click(dialog.getWindow().getDecorView(), R.id.btnOk);
        // Only the user name is filled, so the mobile field gets an error and the dialog stays
        // open.
        assertEquals("Required", ((EditText) dialog.findViewById(R.id.etForgetMobile)).getError().toString());
        assertTrue(dialog.isShowing());

        TestSupport.type(dialog.getWindow().getDecorView(), R.id.etForgetMobile, "9876543210");
        TestSupport.click(dialog.getWindow().getDecorView(), R.id.btnOk);
        // The status dialog shows the message the server returned.
        Dialog status = TestSupport.awaitDialog("Your password has been sent to your registered mobile number");
        assertTrue(TestSupport.texts(status).contains("Status"));
    }

    @Test
    public void theRightMpinOpensTheDashboard() {
        TestSupport.signIn("RT1001");
        MPINActivity mpin = start(MPINActivity.class);
        TestSupport.type(mpin.getWindow().getDecorView(), R.id.et_mpin, "1234");
        TestSupport.click(mpin.getWindow().getDecorView(), R.id.btn_submit);
        // The MPIN screen finishes once the server accepts the MPIN, and only then does the
        // dashboard start.
        TestSupport.await(() -> mpin.isFinishing());
        TestSupport.next(mpin, MainActivity.class);
    }

    @Test
    public void mpinRefusesAnEmptyOrWrongMpin() {
        TestSupport.signIn("RT1001");
        MPINActivity mpin = start(MPINActivity.class);
        TestSupport.click(mpin.getWindow().getDecorView(), R.id.btn_submit);
        // An empty MPIN is caught locally before any request.
        assertEquals("MPIN required", TestSupport.snackbar(mpin));

        TestSupport.type(mpin.getWindow().getDecorView(), R.id.et_mpin, "9999");
        TestSupport.click(mpin.getWindow().getDecorView(), R.id.btn_submit);
        TestSupport.await(() -> "Invalid MPIN".equals(TestSupport.snackbar(mpin)));
        // A wrong MPIN leaves the user on the MPIN screen.
        assertNull(shadowOf(mpin).getNextStartedActivity());
    }

    @Test
    public void anAlAnswerToTheMpinSendsTheUserBackToLogin() {
        TestSupport.signIn("RT1002");
        // Removing the signed-in user from the store makes the server's MPIN answer the one that
        // forces a new login.
        ApiServer.store.users.remove("RT1002");
        MPINActivity mpin = start(MPINActivity.class);
        TestSupport.type(mpin.getWindow().getDecorView(), R.id.et_mpin, "1234");
        TestSupport.click(mpin.getWindow().getDecorView(), R.id.btn_submit);
        Dialog dialog = TestSupport.awaitDialog("You have to login again.");
        // button1 is the dialog's positive button; pressing it clears the session and returns to
        // login.
        TestSupport.click(dialog.getWindow().getDecorView(), android.R.id.button1);

        TestSupport.next(mpin, LoginActivity.class);
        assertNull(prefs().getString("userId", null));
    }

    @Test
    public void theSessionCheckKeepsAValidSessionAndLogsOutAfterThePasswordChanged() {
        TestSupport.signIn("AD2001");
        ActivityController<MainActivity> controller =
                org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // A dialog that exists but is no longer showing means the check's progress dialog has
        // closed; the saved user must still be there.
        TestSupport.await(() -> TestSupport.dialog() != null && !TestSupport.dialog().isShowing());
        assertEquals("AD2001", prefs().getString("userId", null));

        // Changing the password on the server makes the saved password stale, and pausing and
        // resuming runs the check again with it.
        ApiServer.store.users.get("AD2001").password = "Changed@1";
        controller.pause().resume();
        Dialog dialog = TestSupport.awaitDialog("You have to login again.");
        TestSupport.click(dialog.getWindow().getDecorView(), android.R.id.button1);

        TestSupport.next(main, LoginActivity.class);
        // The dashboard finishes as login opens, and the session is cleared.
        assertTrue(main.isFinishing());
        assertNull(prefs().getString("userId", null));
    }
}

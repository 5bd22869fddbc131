package app.billing;

import android.app.ProgressDialog;

import c.b.c.g_2;
import com.briterel.mpaymitra.activity.LoginActivity;

import org.json.JSONObject;

/**
 * Handles the login reply. Only a TXN code passes the transactions field on to
 * LoginActivity.showOtp.
 */
public class LoginCallback implements l.d_2<d.b.c.r> {
    public final LoginActivity activity;
    public final ProgressDialog progressDialog;

    public LoginCallback(
            LoginActivity activity,
            ProgressDialog progressDialog
    ) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void b(
            l.b<d.b.c.r> call,
            l.x<d.b.c.r> response) {
        if (response.a()) {
            try {
                JSONObject jsonObject = new JSONObject(
                        String.valueOf(
                                response.b
                        )
                );

                String response_code = jsonObject.getString("response_code");

                // Every branch dismisses the progress dialog before showing a result, so it never
                // stays on screen over the outcome.
                if (response_code.equalsIgnoreCase("TXN")){
                    progressDialog.dismiss();
                    String transactions= jsonObject.getString("transactions");
                    LoginActivity.showOtp(
                            activity,transactions
                    );
                } else {
                    progressDialog.dismiss();
                    g_2.a builder = new g_2.a(activity);
                    builder.a.f = "Something went wrong";
                    builder.b();
                }
            } catch (Exception e) {
                progressDialog.dismiss();
                g_2.a builder = new g_2.a(activity);
                builder.a.f = "Something went wrong";
                builder.b();
            }
        } else {
            progressDialog.dismiss();
            g_2.a builder = new g_2.a(activity);
            builder.a.f = "Something went wrong";
            builder.b();
        }
    }

    @Override
    public void a(
            l.b<d.b.c.r> call,
            Throwable t) {
        progressDialog.dismiss();
        g_2.a builder = new g_2.a(activity);
        builder.a.f = "Something went wrong";
        builder.b();
    }
}

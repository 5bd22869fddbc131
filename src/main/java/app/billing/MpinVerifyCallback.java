package app.billing;

import android.app.ProgressDialog;
import android.content.Intent;

import c.b.c.AlertController;

import c.b.c.g_2;
import com.briterel.mpaymitra.MainActivity;
import com.briterel.mpaymitra.activity.MPINActivity;

import org.json.JSONObject;

/**
 * Handles the MPIN check. On TXN it starts MainActivity and finishes MPINActivity, so Back does
 * not return to the MPIN screen.
 */
public class MpinVerifyCallback implements l.d_2<d.b.c.r> {
    public final MPINActivity activity;
    public final ProgressDialog progressDialog;

    public MpinVerifyCallback(
            MPINActivity activity,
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

                // The progress dialog is dismissed before navigating or showing a message.
                if (response_code.equalsIgnoreCase("TXN")){
                    progressDialog.dismiss();
                    activity.startActivity(
                            new Intent(
                                    activity,
                                    MainActivity.class
                            )
                    );
                    activity.finish();
                } else if(response_code.equalsIgnoreCase("ERR")){
                    progressDialog.dismiss();
                    // On ERR the message comes from the transactions field.
                    String message = jsonObject.getString("transactions");
                    MPINActivity.showMessage(
                           activity,message
                    );
                }else if(response_code.equalsIgnoreCase("AL")){
                    progressDialog.dismiss();
                    g_2.a builder=new g_2.a(activity);
                    AlertController.b params = builder.a;
                    params.f = "You have to login again.";
                    params.k = false;
                    params.g = "Ok";
                    params.h = new LogoutClickListener(this);
                    builder.b();
                } else {
                    progressDialog.dismiss();
                    MPINActivity.showMessage(
                            activity,"Something went wrong"
                    );
                }
            } catch (Exception e) {
                progressDialog.dismiss();
                MPINActivity.showMessage(
                        activity,"Something went wrong"
                );
            }
        } else {
            progressDialog.dismiss();
            MPINActivity.showMessage(
                    activity,"Something went wrong"
            );
        }
    }

    /**
     * The Throwable is not shown. The user sees the same generic message.
     */
    @Override
    public void a(
            l.b<d.b.c.r> call,
            Throwable t) {
        progressDialog.dismiss();
        MPINActivity.showMessage(
                activity,"Something went wrong"
        );
    }
}

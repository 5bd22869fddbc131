package app.billing;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import c.b.c.AlertController;

import c.b.c.g_2;
import com.briterel.mpaymitra.activity.CreditDebitBalanceActivity;
import com.briterel.mpaymitra.activity.LoginActivity;

import org.json.JSONObject;

/**
 * Handles the reply to a transfer started from CreditDebitBalanceActivity and branches on the
 * response_code field of the JSON body.
 */
public class CreditDebitTransactionCallback implements l.d_2<d.b.c.r> {
    public final CreditDebitBalanceActivity activity;
    public final ProgressDialog progressDialog;

    public CreditDebitTransactionCallback(
            CreditDebitBalanceActivity activity,
            ProgressDialog progressDialog
    ) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void b(
            l.b<d.b.c.r> call,
            l.x<d.b.c.r> response) {
        // The body is parsed only when response.a() is true. Otherwise the generic message is
        // shown.
        if (response.a()) {
            try {
                // A parse error or a missing key lands in the catch below with the same generic
                // message.
                JSONObject jsonObject = new JSONObject(
                        String.valueOf(
                                response.b
                        )
                );

                String response_code = jsonObject.getString("response_code");

                if (response_code.equalsIgnoreCase("TXN")){
                    progressDialog.dismiss();
                    CreditDebitBalanceActivity.submitBalanceRequest(activity);
                } else if(response_code.equalsIgnoreCase("ERR")){
                    progressDialog.dismiss();
                    // On ERR the text to show is read from the transactions field. There is no
                    // separate message field.
                    String message = jsonObject.getString("transactions");
                    activity.showMessage(
                            message
                    );
                }else if(response_code.equalsIgnoreCase("AL")){
                    progressDialog.dismiss();
                    g_2.a builder=new g_2.a(activity);
                    AlertController.b params = builder.a;
                    params.f = "You have to login again.";
                    params.k = false;
                    params.g = "Ok";
                    params.h = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                            // clear() removes every key in the default preferences, not just login
                            // data.
                            editor.clear();
                            editor.apply();
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                            activity.finish();
                        }
                    };
                    builder.b();
                } else {
                    progressDialog.dismiss();
                    activity.showMessage("Something went wrong");
                }
            } catch (Exception e) {
                progressDialog.dismiss();
                activity.showMessage("Something went wrong");
            }
        } else {
            progressDialog.dismiss();
            activity.showMessage("Something went wrong");
        }
    }

    /**
     * The Throwable is not shown. The user sees the same generic message as for a bad response.
     */
    @Override
    public void a(
            l.b<d.b.c.r> call,
            Throwable t) {
        progressDialog.dismiss();
        activity.showMessage("Something went wrong");
    }
}

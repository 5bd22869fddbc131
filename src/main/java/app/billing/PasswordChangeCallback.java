package app.billing;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.activity.ChangePasswordActivity;

import org.json.JSONException;
import org.json.JSONObject;


public class PasswordChangeCallback implements l.d_2<d.b.c.r> {

    public final ChangePasswordActivity activity;

    @Override
    public void a(l.b<d.b.c.r> call, Throwable t) {
        activity.progressDialog.dismiss();
        new AlertDialog.Builder(activity)
                .setTitle("Alert")
                .setMessage(t.getMessage())
                .setPositiveButton("Ok", null)
                .show();
    }

    @Override
    public void b(l.b<d.b.c.r> call, l.x<d.b.c.r> response) {
        if (response.a()) {
            try {
                JSONObject mainObject = new JSONObject(String.valueOf(response.b));

                String response_code = mainObject.getString("response_code");

                if (response_code.equalsIgnoreCase("TXN")) {

                    activity.progressDialog.dismiss();

                    String response_msg = mainObject.getString("response_msg");
                    String transactions = mainObject.getString("transactions");

                    new AlertDialog.Builder(activity)
                            .setTitle(response_msg)
                            .setMessage(transactions)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    activity.finish();
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    activity.finish();
                                }
                            })
                            .show();

                } else {
                    activity.progressDialog.dismiss();
                    new AlertDialog.Builder(activity)
                            .setTitle("Alert")
                            .setMessage("Something went wrong.")
                            .setPositiveButton("Ok", null)
                            .show();
                }
            } catch (JSONException e) {
                activity.progressDialog.dismiss();
                new AlertDialog.Builder(activity)
                        .setTitle("Alert")
                        .setMessage("Something went wrong.")
                        .setPositiveButton("Ok", null)
                        .show();
                e.printStackTrace();
            }
        } else {
            activity.progressDialog.dismiss();
            new AlertDialog.Builder(activity)
                    .setTitle("Alert")
                    .setMessage("Something went  wrong.")
                    .setPositiveButton("OK", null)
                    .show();
        }
    }

    public PasswordChangeCallback(ChangePasswordActivity activity) {
        this.activity = activity;
    }
}

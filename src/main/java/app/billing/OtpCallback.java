package app.billing;

import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.activity.DMTActivity;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Handles the result of the OTP request. "000" shows a toast; errors show an "Something went
 * wrong." alert that leaves the activity open.
 */
public class OtpCallback implements l.d_2<d.b.c.r> {
    public final DMTActivity activity;

    public OtpCallback(DMTActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(l.b<d.b.c.r> call, Throwable t) {
        activity.progressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Alert!!!");
        builder.setMessage("Something went wrong.");
        builder.setPositiveButton("Ok", null);
        builder.show();
    }

    @Override
    public void b(l.b<d.b.c.r> call, l.x<d.b.c.r> response) {
        if (response.a()) {
            try {
                JSONObject object = new JSONObject(String.valueOf(response.b));
                // This response uses the key "responseCode", unlike the "response_code" read by
                // the other callbacks here.
                String responseCode = object.getString("responseCode");
                // "000" means the OTP was sent; the progress dialog is dismissed only after the
                // toast.
                if (responseCode.equalsIgnoreCase("000")) {
                    Toast.makeText(activity, "OTP Sent.", Toast.LENGTH_SHORT).show();
                    activity.progressDialog.dismiss();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Alert!!!");
                    builder.setMessage("Something went wrong.");
                    builder.setPositiveButton("Ok", null);
                    builder.show();
                    activity.progressDialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Alert!!!");
                builder.setMessage("Something went wrong.");
                builder.setPositiveButton("Ok", null);
                builder.show();
            }
        } else {
            activity.progressDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Alert!!!");
            builder.setMessage("Something went wrong.");
            builder.setPositiveButton("Ok", null);
            builder.show();
        }
    }
}

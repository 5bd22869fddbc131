package app.billing;

import c.b.c.AlertController;

import c.b.c.g_2;
import com.briterel.mpaymitra.activity.DMTActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles a status query for DMTActivity. This reply uses the responsecode and responsemessage
 * keys, not the response_code used by the other callbacks.
 */
public class DmtStatusCallback implements l.d_2<d.b.c.r> {
    public final DMTActivity activity;

    public DmtStatusCallback(DMTActivity activity) {
        this.activity = activity;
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

                String status_code = jsonObject.getString("responsecode");

                // "000" is the only success code. It is compared as a string, so "0" or "00" would
                // not match.
                if (status_code.equalsIgnoreCase("000")){
                    String status_msg = jsonObject.getString("responsemessage");

                    // activity.adapter is dismissed before the status alert is built, and the
                    // progress dialog is dismissed after it.
                    activity.adapter.dismiss();

                    g_2.a builder = new g_2.a(activity);
                    AlertController.b params = builder.a;
                    params.d = "Status";
                    // The server's responsemessage is shown unchanged.
                    params.f = status_msg;
                    params.g = "Ok";
                    params.h = null;
                    builder.b();

                    activity.progressDialog.dismiss();
                } else{
                    activity.progressDialog.dismiss();
                    activity.progressDialog.dismiss();

                    g_2.a builder = new g_2.a(activity);
                    AlertController.b params = builder.a;
                    params.d = "Alert!!!";
                    params.f = "Something went wrong.";
                    params.g = "Ok";
                    params.h = null;
                    builder.b();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.progressDialog.dismiss();

                g_2.a builder = new g_2.a(activity);
                AlertController.b params = builder.a;
                params.d = "Alert!!!";
                params.f = "Something went wrong.";
                params.g = "Ok";
                params.h = null;
                builder.b();
            }
        } else {
            activity.progressDialog.dismiss();

            g_2.a builder = new g_2.a(activity);
            AlertController.b params = builder.a;
            params.d = "Alert!!!";
            params.f = "Something went wrong.";
            params.g = "Ok";
            params.h = null;
            builder.b();
        }
    }

    /**
     * The Throwable is not shown. The same fixed alert is used.
     */
    @Override
    public void a(
            l.b<d.b.c.r> call,
            Throwable t) {
        activity.progressDialog.dismiss();

        g_2.a builder = new g_2.a(activity);
        AlertController.b params = builder.a;
        params.d = "Alert!!!";
        params.f = "Something went wrong.";
        params.g = "Ok";
        params.h = null;
        builder.b();
    }
}

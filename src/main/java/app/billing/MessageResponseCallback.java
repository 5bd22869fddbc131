package app.billing;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.activity.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;


public class MessageResponseCallback implements l.d_2<d.b.c.r> {

    public final LoginActivity activity;

    @Override
    public void a(l.b<d.b.c.r> call, Throwable t) {
        new AlertDialog.Builder(activity)
                .setMessage("Something went wrong!!!")
                .setPositiveButton("Ok", null)
                .show();
    }

    @Override
    public void b(l.b<d.b.c.r> call, l.x<d.b.c.r> response) {
        if (response.a()) {
            try {
                JSONObject responseObject = new JSONObject(String.valueOf(response.b));
                String responseMessage = responseObject.getString("response_msg");
                new AlertDialog.Builder(activity)
                        .setTitle("Status")
                        .setMessage(responseMessage)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            } catch (JSONException e) {
                new AlertDialog.Builder(activity)
                        .setMessage("Something went wrong!!!")
                        .setPositiveButton("Ok", null)
                        .show();
                e.printStackTrace();
            }
        } else {
            new AlertDialog.Builder(activity)
                    .setMessage("Something went wrong!!!")
                    .setPositiveButton("Ok", null)
                    .show();
        }
    }

    public MessageResponseCallback(LoginActivity activity) {
        this.activity = activity;
    }
}

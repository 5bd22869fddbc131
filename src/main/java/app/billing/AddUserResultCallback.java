package app.billing;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import c.b.c.AlertController;

import com.briterel.mpaymitra.activity.AddUserActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the result of the add-user or sign-up request on AddUserActivity.
 */
public class AddUserResultCallback implements l.d_2<d.b.c.r> {
    public final ProgressDialog dialog;
    public final AddUserActivity activity;

    public AddUserResultCallback(AddUserActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * The error alerts in this class set only a message, with no title or button here.
     */
    @Override
    public void a(l.b<d.b.c.r> call, Throwable error) {
        dialog.dismiss();
        c.b.c.g_2.a builder=new c.b.c.g_2.a(activity);
        builder.a.f="Something went wrong.";
        builder.b();
    }

    @Override
    public void b(l.b<d.b.c.r> call, l.x<d.b.c.r> response) {
        if(response.a()){
            try {
                JSONObject jsonObject=new JSONObject(String.valueOf(response.b));
                String response_code=jsonObject.getString("response_code");
                if(response_code.equalsIgnoreCase("TXN")){
                    // A signUpType of "addUser" (case-insensitive) shows the server's transactions
                    // text. Any other type gets a fixed sign-up message, and both finish the
                    // activity on ok.
                    if(activity.signUpType.equalsIgnoreCase("addUser")){
                        String msg=jsonObject.getString("transactions");
                        dialog.dismiss();
                        c.b.c.g_2.a builder=new c.b.c.g_2.a(activity);
                        // Message, title and an "ok" button that closes the screen
                        AlertController.b params=builder.a;
                        params.f=msg;
                        params.d="Status";
                        params.g="ok";
                        params.h=new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                            }
                        };
                        builder.b();
                    }else {
                        dialog.dismiss();
                        c.b.c.g_2.a builder=new c.b.c.g_2.a(activity);
                        AlertController.b params=builder.a;
                        params.f="Sign Up Successful";
                        params.d="Congratulations";
                        params.g="ok";
                        params.h=new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                            }
                        };
                        builder.b();
                    }

                }else {
                    dialog.dismiss();
                    c.b.c.g_2.a builder=new c.b.c.g_2.a(activity);
                    builder.a.f="Something went wrong.";
                    builder.b();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                dialog.dismiss();
                c.b.c.g_2.a builder=new c.b.c.g_2.a(activity);
                builder.a.f="Something went wrong.";
                builder.b();
            }
        }else {
            dialog.dismiss();
            c.b.c.g_2.a builder=new c.b.c.g_2.a(activity);
            builder.a.f="Something went wrong.";
            builder.b();
        }
    }
}

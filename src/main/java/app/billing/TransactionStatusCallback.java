package app.billing;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.activity.DMTActivity;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles a transaction status reply. Only responsecode "000" shows the server's message; every
 * other outcome shows the generic alert. Every path dismisses the progress dialog before showing
 * anything.
 */
public class TransactionStatusCallback implements Callback<d.b.c.r> {
    public final DMTActivity activity;

    @Override // retrofit2.Callback
    public void onFailure(Call<d.b.c.r> call, Throwable throwable) {
        this.activity.progressDialog.dismiss();
        AlertDialog.Builder back = new AlertDialog.Builder(this.activity);
        back.P.mTitle = "Alert!!!";
        back.P.mMessage = "Something went wrong.";
        back.P.mPositiveButtonText = "Ok";
        back.P.mPositiveButtonListener = null;
        back.show();
    }

    public TransactionStatusCallback(DMTActivity activity) {
        this.activity = activity;
    }

    @Override // retrofit2.Callback
    public void onResponse(Call<d.b.c.r> call, Response<d.b.c.r> response) {
        AlertDialog.Builder back;
        if (response.isSuccessful()) {
            try {
                // The body is parsed from its string form. A missing key throws JSONException and
                // lands in the generic alert.
                JSONObject json = new JSONObject(String.valueOf(response.body()));
                // Matching ignores case, and any code other than "000" is treated as failure.
                if (json.getString("responsecode").equalsIgnoreCase("000")) {
                    String message = json.getString("responsemessage");
                    this.activity.progressDialog.dismiss();
                    AlertDialog.Builder back2 = new AlertDialog.Builder(this.activity);
                    back2.P.mTitle = "Status";
                    back2.P.mMessage = message;
                    back2.P.mPositiveButtonText = "Ok";
                    back2.P.mPositiveButtonListener = null;
                    back2.show();
                    return;
                }
                this.activity.progressDialog.dismiss();
                AlertDialog.Builder back3 = new AlertDialog.Builder(this.activity);
                back3.P.mTitle = "Alert!!!";
                back3.P.mMessage = "Something went wrong.";
                back3.P.mPositiveButtonText = "Ok";
                back3.P.mPositiveButtonListener = null;
                back3.show();
                return;
            } catch (JSONException e) {
                e.printStackTrace();
                this.activity.progressDialog.dismiss();
                // The catch and unsuccessful branches only set the title and message. The shared
                // lines below add the button and show the alert.
                back = new AlertDialog.Builder(this.activity);
                back.P.mTitle = "Alert!!!";
                back.P.mMessage = "Something went wrong.";
            }
        } else {
            this.activity.progressDialog.dismiss();
            back = new AlertDialog.Builder(this.activity);
            back.P.mTitle = "Alert!!!";
            back.P.mMessage = "Something went wrong.";
        }
        back.P.mPositiveButtonText = "Ok";
        back.P.mPositiveButtonListener = null;
        back.show();
    }
}

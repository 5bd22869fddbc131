package app.billing;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.activity.DMTActivity;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


/**
 * Handles a transaction status reply. Only responsecode "000" shows the server's message; every
 * other outcome shows the generic alert. Every path dismisses the progress dialog before showing
 * anything.
 */
public class AddBeneficiaryCallback implements Callback<JsonObject> {
    public final DMTActivity activity;

    @Override
    public void onFailure(Call<JsonObject> call, Throwable throwable) {
        this.activity.progressDialog.dismiss();
        AlertDialog.Builder back = new AlertDialog.Builder(this.activity);
        back.setTitle("Alert!!!");
        back.setMessage("Something went wrong.");
        back.setPositiveButton("Ok", null);
        back.show();
    }

    public AddBeneficiaryCallback(DMTActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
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
                    back2.setTitle("Status");
                    back2.setMessage(message);
                    back2.setPositiveButton("Ok", null);
                    back2.show();
                    return;
                }
                this.activity.progressDialog.dismiss();
                AlertDialog.Builder back3 = new AlertDialog.Builder(this.activity);
                back3.setTitle("Alert!!!");
                back3.setMessage("Something went wrong.");
                back3.setPositiveButton("Ok", null);
                back3.show();
                return;
            } catch (JSONException e) {
                e.printStackTrace();
                this.activity.progressDialog.dismiss();
                // The catch and unsuccessful branches only set the title and message. The shared
                // lines below add the button and show the alert.
                back = new AlertDialog.Builder(this.activity);
                back.setTitle("Alert!!!");
                back.setMessage("Something went wrong.");
            }
        } else {
            this.activity.progressDialog.dismiss();
            back = new AlertDialog.Builder(this.activity);
            back.setTitle("Alert!!!");
            back.setMessage("Something went wrong.");
        }
        back.setPositiveButton("Ok", null);
        back.show();
    }
}

/*
 * Presents the outcome of a recharge request and decides how RechargeActivity is left. The reply
 * is reparsed from Gson into org.json, and response_code drives the dialog. The options are a
 * custom success dialog with the number and amount, a red failure dialog built from the status
 * layout, a failure dialog that also wipes preferences, or a generic alert. Every dialog's closing
 * action finishes the activity. Apart from the constructor's number and amount, only the
 * activity's orderId, userId and progressDialog are used.
 */
package app.billing;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.R;
import com.briterel.mpaymitra.activity.LoginActivity;
import com.briterel.mpaymitra.activity.RechargeActivity;
import com.briterel.mpaymitra.activity.RechargeStatusActivity;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles a recharge result by response_code. "TXN" shows success, "ERR" shows the server's text
 * as a failure, and "AL" shows a failure and then logs out. Any other code, or a parse error,
 * shows a generic alert. Each path dismisses activity.progressDialog first.
 */
public class RechargeResultCallback implements Callback<JsonObject> {

    /**
     * Supplies the Context, progressDialog, orderId and userId, and every dialog's closing action
     * finishes it.
     */
    public final RechargeActivity activity;
    public final String number;
    public final String amount;

    @Override
    @SuppressLint("SetTextI18n")
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

        if (response.isSuccessful()) {
            try {
                // String.valueOf turns the Gson body into JSON text, which org.json then reparses.
                JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                String responseCode = jsonObject.getString("response_code");

                if (responseCode.equalsIgnoreCase("TXN")) {

                    activity.progressDialog.dismiss();
                    // Inflated with no parent. setView attaches it, and the views are looked up on
                    // this same instance after show().
                    final View view = LayoutInflater.from(activity).inflate(R.layout.success_dialog_layout, null, false);
                    // create() builds the dialog without showing it, so the window settings below
                    // can be applied before show().
                    final AlertDialog dialog = new AlertDialog.Builder(activity).create();
                    // A transparent window background lets the inflated layout's own background
                    // define the dialog's look.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // With Back and outside taps disabled, the user can only leave through the
                    // layout's buttons.
                    dialog.setCancelable(false);
                    dialog.setView(view);
                    dialog.show();

                    // These IDs must exist in success_dialog_layout, or findViewById returns null
                    // and the setText calls throw.
                    final TextView number_txt = view.findViewById(R.id.tv_recharge_dialogue_number);
                    final TextView amount_txt = view.findViewById(R.id.tv_recharge_dialogue_amount);
                    final Button ok_btn = view.findViewById(R.id.btn_recharge_dialog);
                    final Button details_btn = view.findViewById(R.id.btn_view_details);

                    // The number is shown unformatted, exactly as the caller passed it.
                    number_txt.setText(number);
                    // The amount is shown exactly as passed in, with the rupee sign in front;
                    // "100" appears as "₹ 100".
                    amount_txt.setText("\u20B9 " + amount);

                    ok_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ok leaves the recharge screen by finishing RechargeActivity.
                            activity.finish();
                        }
                    });

                    // View details opens RechargeStatusActivity for this order instead of only
                    // closing.
                    details_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The status screen receives the order as clientRefId and the user as
                            // userId.
                            Intent intent = new Intent(activity, RechargeStatusActivity.class);
                            // orderId and userId are read from the activity at click time, not
                            // when the dialog is built.
                            intent.putExtra("clientRefId", activity.orderId);
                            intent.putExtra("userId", activity.userId);
                            activity.startActivity(intent);

                            // Finishing here keeps Back on the status screen from returning to the
                            // recharge form.
                            activity.finish();

                        }
                    });

                } else if (responseCode.equalsIgnoreCase("ERR")) {

                    activity.progressDialog.dismiss();
                    // If "transactions" is missing, a JSONException is thrown after the progress
                    // dialog is already dismissed, and the catch shows the generic alert.
                    final String status = jsonObject.getString("transactions");
                    // Uses the same status layout as the failure dialog in FundRequestCallback: an
                    // icon, number, status, amount and one button.
                    final View view = LayoutInflater.from(activity).inflate(R.layout.recharge_status_layout, null, false);
                    final AlertDialog dialog = new AlertDialog.Builder(activity).create();
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(false);
                    dialog.setView(view);
                    dialog.show();

                    final ImageView dialog_image = view.findViewById(R.id.img_recharge_dialog_icon);
                    final TextView number_txt = view.findViewById(R.id.tv_recharge_dialogue_number);
                    // None of these lookups is null-checked, so recharge_status_layout must
                    // contain all five IDs.
                    final TextView status_txt = view.findViewById(R.id.tv_recharge_dialogue_status);
                    final TextView amount_txt = view.findViewById(R.id.tv_recharge_dialogue_amount);
                    final Button ok_btn = view.findViewById(R.id.btn_recharge_dialog);

                    // INVISIBLE rather than GONE keeps their space, so the icon and status sit
                    // where they do in the success layout.
                    amount_txt.setVisibility(View.INVISIBLE);
                    number_txt.setVisibility(View.INVISIBLE);
                    // Example: transactions "Operator down" shows as "Status : Operator down" in
                    // red under the failure icon.
                    status_txt.setTextColor(Color.RED);
                    status_txt.setText("Status : " + status);
                    dialog_image.setImageResource(R.drawable.failureicon);
                    ok_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Unlike the Ok on the success dialog, this one dismisses the dialog
                            // before finishing the activity.
                            dialog.dismiss();
                            activity.finish();

                        }
                    });

                } else if (responseCode.equalsIgnoreCase("AL")) {

                    activity.progressDialog.dismiss();
                    // A missing transactions key here also leads to the catch after the progress
                    // dialog is dismissed, so no logout happens.
                    final String al_status = jsonObject.getString("transactions");
                    // Built exactly like the ERR dialog. Only the Ok action differs, and the
                    // logout waits until Ok is pressed.
                    final View view = LayoutInflater.from(activity).inflate(R.layout.recharge_status_layout, null, false);
                    final AlertDialog dialog = new AlertDialog.Builder(activity).create();
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(false);
                    dialog.setView(view);
                    dialog.show();

                    final ImageView dialog_image = view.findViewById(R.id.img_recharge_dialog_icon);
                    final TextView number_txt = view.findViewById(R.id.tv_recharge_dialogue_number);
                    final TextView status_txt = view.findViewById(R.id.tv_recharge_dialogue_status);
                    final TextView amount_txt = view.findViewById(R.id.tv_recharge_dialogue_amount);
                    final Button ok_btn = view.findViewById(R.id.btn_recharge_dialog);

                    amount_txt.setVisibility(View.INVISIBLE);
                    number_txt.setVisibility(View.INVISIBLE);
                    status_txt.setTextColor(Color.RED);
                    status_txt.setText("Status : " + al_status);
                    dialog_image.setImageResource(R.drawable.failureicon);
                    ok_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Log the user out and return to the login screen
                            dialog.dismiss();
                            // Same effect as LogoutClickListener: every default preference is
                            // cleared and the login screen replaces this one.
                            SharedPreferences sp = PreferenceManager
                                    .getDefaultSharedPreferences(activity);
                            SharedPreferences.Editor editor = sp.edit();
                            // clear() removes every key in the default preferences, including any
                            // that have nothing to do with the session.
                            editor.clear();
                            editor.apply();

                            Intent intent = new Intent(activity, LoginActivity.class);
                            // LoginActivity is started before finish(), so RechargeActivity is
                            // already gone when the user is on the login screen.
                            activity.startActivity(intent);
                            activity.finish();

                        }
                    });

                } else {
                    // Codes other than TXN, ERR and AL reach here. The match ignores case, so
                    // "txn" still counts as TXN.
                    activity.progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Alert");
                    // Because the alert cannot be cancelled, the Ok handler, which finishes the
                    // activity, is the only exit.
                    builder.setCancelable(false);
                    // Server detail is never shown on this path, only the fixed message.
                    builder.setMessage("Something went wrong.");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    });
                    builder.show();
                }

            } catch (JSONException e) {
                // This is reached when response_code is missing, a branch's "transactions" key is
                // missing, or the body does not parse.
                e.printStackTrace();
                // A branch may already have dismissed the progress dialog, and dismissing it again
                // has no effect.
                activity.progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Alert");
                builder.setCancelable(false);
                builder.setMessage("Something went wrong.");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                });
                builder.show();
            }

        } else {
            // A non-2xx reply ends the same way as a parse error: a fixed message, then finish on
            // Ok. The error body is not read.
            activity.progressDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Alert");
            builder.setCancelable(false);
            builder.setMessage("Something went wrong.");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
            builder.show();

        }

    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable throwable) {
        // Network and conversion failures get the same fixed alert, and the Throwable is neither
        // shown nor logged.
        activity.progressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Alert");
        builder.setCancelable(false);
        builder.setMessage("Something went wrong.");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
        builder.show();
    }

    /**
     * number and amount are used only for display in the success dialog.
     */
    public RechargeResultCallback(RechargeActivity activity, String number, String amount) {
        this.activity = activity;
        // Neither value is checked. A null amount would display as "₹ null" through the
        // concatenation in the success branch.
        this.number = number;
        this.amount = amount;
    }
}

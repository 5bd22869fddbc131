/*
 * Turns the reply to a fund request made from FundTransferActivity into a dialog. The Gson body is
 * reparsed with org.json, and response_code picks the path. "TXN" shows a custom status dialog
 * with the success icon and response_msg. "ERR" shows the same layout in red with the failure icon
 * and the transactions text, and any other code gives an "Unknown Error" alert. Every path,
 * including network failure and non-2xx replies, calls activity.progressDialog.dismiss(), so that
 * field must be non-null by the time the reply arrives.
 */
package app.billing;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.R;
import com.briterel.mpaymitra.activity.FundTransferActivity;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the outcome of a status request on FundTransferActivity. It uses the activity's own
 * progressDialog rather than one passed in.
 */
public class FundRequestCallback implements Callback<JsonObject> {
    /**
     * Supplies both the Context for every dialog and the progressDialog that each path dismisses.
     */
    public final FundTransferActivity activity;

    public FundRequestCallback(FundTransferActivity activity) {
        this.activity = activity;
    }

    /**
     * The alert shows the Throwable's own message with a plain Ok button.
     */
    @Override
    public void onFailure(Call<JsonObject> call, Throwable error) {
        // The spinner is closed first, so the alert is the only dialog left on screen.
        activity.progressDialog.dismiss();
        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
        String message=error.getMessage();
        builder.setMessage(message);
        builder.setPositiveButton("Ok", null);
        builder.show();
    }

    /**
     * The lint suppression covers the status strings built by concatenation below.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if(response.isSuccessful()){
            try {
                // String.valueOf gives the Gson body's JSON text, which org.json then parses into
                // a new object.
                JSONObject jsonObject=new JSONObject(String.valueOf(response.body()));

                // All three keys are read before the code is checked. A response missing any of
                // them goes to the catch, which dismisses the progress dialog and shows an alert.
                String response_code=jsonObject.getString("response_code");
                String response_msg=jsonObject.getString("response_msg");
                String response_status=jsonObject.getString("transactions");

                ImageView imgIcon;
                TextView txtNumber;
                TextView txtAmount;
                TextView txtTitle;
                TextView txtStatus;
                Button btnOk;
                // TXN shows response_msg with the success icon. Number and amount are INVISIBLE,
                // so they keep their space in the layout.
                if(response_code.equalsIgnoreCase("TXN")){
                    // The layout is inflated with no parent. setView below attaches it to the
                    // dialog, and the views are then found on this same instance.
                    View view= LayoutInflater.from(activity).inflate(R.layout.recharge_status_layout,null,false);
                    AlertDialog rechargeLayout=new AlertDialog.Builder(activity).create();
                    // A transparent window lets the layout's own background form the visible shape
                    // of the dialog.
                    rechargeLayout.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Because the dialog cannot be cancelled, Back and outside taps are ignored
                    // and only btnOk closes it.
                    rechargeLayout.setCancelable(false);
                    rechargeLayout.setView(view);
                    // The dialog is shown before its views are filled; the fields are then set on
                    // the already inflated view.
                    rechargeLayout.show();
                    imgIcon=view.findViewById(R.id.img_recharge_dialog_icon);
                    txtNumber=view.findViewById(R.id.tv_recharge_dialogue_number);
                    txtTitle=view.findViewById(R.id.tv_recharge_dialog_title);
                    txtStatus=view.findViewById(R.id.tv_recharge_dialogue_status);
                    txtAmount=view.findViewById(R.id.tv_recharge_dialogue_amount);
                    btnOk=view.findViewById(R.id.btn_recharge_dialog);
                    txtNumber.setVisibility(View.INVISIBLE);
                    txtAmount.setVisibility(View.INVISIBLE);
                    imgIcon.setImageResource(R.drawable.successicon);
                    // Example: response_msg "Request submitted" shows as "Status :Request
                    // submitted", with no space after the colon, unlike the ERR branch.
                    txtStatus.setText("Status :"+response_msg);
                    txtTitle.setText("Status");
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ok only closes this dialog, and the activity stays open.
                            rechargeLayout.dismiss();
                        }
                    });
                    // In this branch the spinner is dismissed only after the dialog is filled. The
                    // ERR and other branches dismiss it first.
                    activity.progressDialog.dismiss();
                } else if(response_code.equalsIgnoreCase("ERR")){
                    activity.progressDialog.dismiss();
                    // errMsg reads the same transactions value already held in response_status.
                    String errMsg=jsonObject.getString("transactions");
                    View view= LayoutInflater.from(activity).inflate(R.layout.recharge_status_layout,null,false);
                    AlertDialog rechargeLayout=new AlertDialog.Builder(activity).create();
                    // Same transparent, non-cancelable setup as the TXN dialog, so only the Ok
                    // button closes it.
                    rechargeLayout.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    rechargeLayout.setCancelable(false);
                    rechargeLayout.setView(view);
                    rechargeLayout.show();
                    imgIcon=view.findViewById(R.id.img_recharge_dialog_icon);
                    txtNumber=view.findViewById(R.id.tv_recharge_dialogue_number);
                    // The title is not set in this branch, so it keeps its layout text.
                    txtStatus=view.findViewById(R.id.tv_recharge_dialogue_status);
                    txtAmount=view.findViewById(R.id.tv_recharge_dialogue_amount);
                    btnOk=view.findViewById(R.id.btn_recharge_dialog);
                    txtAmount.setVisibility(View.INVISIBLE);
                    txtNumber.setVisibility(View.INVISIBLE);
                    // ERR shows the transactions text in red with the failure icon.
                    txtStatus.setTextColor(Color.RED);
                    // Example: transactions "Insufficient balance" shows as "Status : Insufficient
                    // balance" in red.
                    txtStatus.setText("Status : "+errMsg);
                    imgIcon.setImageResource(R.drawable.failureicon);
                    // Ok closes only the dialog, and FundTransferActivity stays open.
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rechargeLayout.dismiss();
                        }
                    });
                } else{
                    // Any other code gets a generic error alert.
                    activity.progressDialog.dismiss();
                    // This alert has a title and an Ok button that only closes it.
                    AlertDialog.Builder builder=new AlertDialog.Builder(activity);
                    builder.setTitle("Error");
                    builder.setMessage("Unknown Error");
                    builder.setPositiveButton("Ok", null);
                    builder.show();
                }
            } catch (JSONException e) {
                // This is reached when the body does not parse, or when it lacks response_code,
                // response_msg or transactions.
                e.printStackTrace();
                activity.progressDialog.dismiss();
                AlertDialog.Builder builder=new AlertDialog.Builder(activity);
                // No button is set, so this alert closes only by Back or an outside tap.
                builder.setMessage("Something went wrong.");
                builder.show();
            }
        } else {
            // A non-2xx reply gets the same buttonless alert as a parse failure, and the error
            // body is not read.
            activity.progressDialog.dismiss();
            AlertDialog.Builder builder=new AlertDialog.Builder(activity);
            builder.setMessage("Something went wrong.");
            builder.show();
        }
    }
}

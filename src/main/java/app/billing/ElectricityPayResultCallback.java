/*
 * Reports the outcome of an electricity bill payment to the user. A "TXN" reply takes the Status
 * of the last entry in the "transaction" array and stores it in activity.txnStatus. It then shows
 * a result dialog with a status icon, the bill number and the amount. An "ERR" reply shows the
 * same layout with a failure icon and the server's "reason" text. Both result dialogs finish
 * ElectricityActivity when Ok is tapped, while the generic alert for other codes and errors leaves
 * the screen open.
 */
package app.billing;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.R;
import com.briterel.mpaymitra.activity.ElectricityActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the electricity bill payment result for ElectricityActivity. Every branch below
 * dismisses the progress dialog it was given and then shows either a result dialog or an alert.
 */
public class ElectricityPayResultCallback implements Callback<JsonObject> {
    /**
     * Source of billNumber, amount, txnStatus and billPaymentLayout, and the screen that the
     * result dialogs finish.
     */
    public final ElectricityActivity activity;
    /**
     * The caller's spinner, separate from the result dialogs built below. The TXN branch dismisses
     * it only after its result dialog is shown.
     */
    public final ProgressDialog dialog;

    public ElectricityPayResultCallback(ElectricityActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * The failure Throwable is ignored. The user sees the same generic alert as the other error
     * paths.
     */
    @Override
    public void onFailure(Call<JsonObject> call, Throwable error) {
        // The spinner is closed first; no path through onFailure leaves it open.
        dialog.dismiss();
        // Title, not cancelable, message and an "Ok" button without listener
        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
        builder.setTitle("Alert!!!");
        builder.setCancelable(false);
        builder.setMessage("Something went wrong.");
        // Ok has no listener, so it only closes the alert and the payment screen stays open.
        builder.setPositiveButton("Ok", null);
        builder.show();
    }

    /**
     * This reads "responsecode" without an underscore, unlike the other billing callbacks. TXN and
     * ERR each get a custom dialog, and any other code gets the generic alert.
     */
    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if(response.isSuccessful()){
            try {
                // A body that is not JSON, or that lacks the key its branch reads, throws
                // JSONException and is handled by the catch below.
                JSONObject jsonObject=new JSONObject(String.valueOf(response.body()));
                String response_code=jsonObject.getString("responsecode");
                ImageView imgStatus;
                TextView txtCustName,txtNumber,txtComm,txtBillAmount,txtBalance;
                Button btnOk;
                if(response_code.equalsIgnoreCase("TXN")){
                    // The array key here is "transaction", singular. A reply without that array
                    // throws and reaches the catch.
                    JSONArray jsonArray= jsonObject.getJSONArray("transaction");
                    // Each entry overwrites txnStatus, so only the last entry's Status is kept. An
                    // empty array leaves the value set before this call.
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);

                        activity.txnStatus=jsonObject1.getString("Status");
                    }
                    // TXN and ERR each inflate their own copy of electricity_bill_response_dialog
                    // and look up the same seven views in it.
                    View view= LayoutInflater.from(activity).inflate(R.layout.electricity_bill_response_dialog,null,false);
                    AlertDialog billPaymentResponseDialog=new AlertDialog.Builder(activity).create();
                    // The transparent window background lets the inflated layout's own shape show
                    // around the dialog.
                    billPaymentResponseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The dialog is not cancelable, so the Ok button is the only way to leave it.
                    billPaymentResponseDialog.setCancelable(false);
                    billPaymentResponseDialog.setView(view);
                    imgStatus=view.findViewById(R.id.img_success_failure);
                    txtCustName=view.findViewById(R.id.tv_customer_name);
                    txtNumber=view.findViewById(R.id.tv_tel);
                    txtComm=view.findViewById(R.id.tv_comm);
                    txtBillAmount=view.findViewById(R.id.tv_bill_amount);
                    txtBalance=view.findViewById(R.id.tv_balance);
                    btnOk=view.findViewById(R.id.btn_ok);
                    // Statuses are compared case-insensitively. Any status other than SUCCESS or
                    // PENDING keeps the image defined in the layout.
                    if(activity.txnStatus.equalsIgnoreCase("SUCCESS")){
                        imgStatus.setImageResource(R.drawable.successicon);
                    }
                    if(activity.txnStatus.equalsIgnoreCase("PENDING")){
                        imgStatus.setImageResource(R.drawable.pendingicon);
                    }
                    // On this path the customer-name view shows the status text; on the ERR path
                    // it shows the reason text.
                    txtCustName.setText(activity.txnStatus);
                    // billNumber and amount come from the activity's own fields, not from the
                    // reply.
                    txtNumber.setText(activity.billNumber);
                    // Commission and balance are cleared but stay visible.
                    txtComm.setText(null);
                    txtBillAmount.setText(activity.amount);
                    txtBalance.setText(null);
                    // Ok hides the payment form, closes this dialog and finishes the activity, so
                    // the screen is left after any result.
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.billPaymentLayout.setVisibility(View.GONE);
                            billPaymentResponseDialog.dismiss();
                            // finish() runs after dismiss(), so the result dialog is closed before
                            // the activity goes away.
                            activity.finish();
                        }
                    });
                    billPaymentResponseDialog.show();
                    // The spinner is dismissed after the result dialog appears, so on this path
                    // both are briefly on screen together.
                    dialog.dismiss();

                }else if(response_code.equalsIgnoreCase("ERR")){
                    // The ERR path dismisses the spinner first. If "reason" is missing, the catch
                    // dismisses it a second time.
                    dialog.dismiss();

                    String error_msg= jsonObject.getString("reason");
                    View view= LayoutInflater.from(activity).inflate(R.layout.electricity_bill_response_dialog,null,false);
                    AlertDialog billPaymentResponseDialog=new AlertDialog.Builder(activity).create();
                    billPaymentResponseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    billPaymentResponseDialog.setCancelable(false);
                    billPaymentResponseDialog.setView(view);
                    imgStatus=view.findViewById(R.id.img_success_failure);
                    txtCustName=view.findViewById(R.id.tv_customer_name);
                    txtNumber=view.findViewById(R.id.tv_tel);
                    txtComm=view.findViewById(R.id.tv_comm);
                    txtBillAmount=view.findViewById(R.id.tv_bill_amount);
                    txtBalance=view.findViewById(R.id.tv_balance);
                    btnOk=view.findViewById(R.id.btn_ok);
                    // The failure icon is set unconditionally; txnStatus is neither read nor
                    // changed on this path.
                    imgStatus.setImageResource(R.drawable.failureicon);
                    // Number, commission, amount and balance are set to GONE, so of the views
                    // looked up only the icon, the reason text and Ok remain visible.
                    txtNumber.setVisibility(View.GONE);
                    txtComm.setVisibility(View.GONE);
                    txtBillAmount.setVisibility(View.GONE);
                    txtBalance.setVisibility(View.GONE);
                    txtCustName.setText(error_msg);
                    // Same Ok behaviour as the TXN dialog: hide the form, dismiss, then finish the
                    // activity.
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.billPaymentLayout.setVisibility(View.GONE);
                            billPaymentResponseDialog.dismiss();
                            activity.finish();
                        }
                    });
                    billPaymentResponseDialog.show();
                }else{
                    // Codes other than TXN and ERR, in any letter case, get the generic alert, and
                    // the activity stays open.
                    dialog.dismiss();
                    AlertDialog.Builder builder=new AlertDialog.Builder(activity);
                    builder.setTitle("Alert!!!");
                    builder.setCancelable(false);
                    builder.setMessage("Something went wrong.");
                    builder.setPositiveButton("Ok", null);
                    builder.show();
                }
            } catch (JSONException e) {
                // Also reached when a TXN entry lacks Status. txnStatus may by then hold a value
                // from an earlier entry.
                e.printStackTrace();
                dialog.dismiss();
                AlertDialog.Builder builder=new AlertDialog.Builder(activity);
                builder.setTitle("Alert!!!");
                builder.setCancelable(false);
                builder.setMessage("Something went wrong.");
                builder.setPositiveButton("Ok", null);
                builder.show();
            }
        }else {
            // A non-2xx reply is not parsed and gets the same generic alert.
            dialog.dismiss();
            AlertDialog.Builder builder=new AlertDialog.Builder(activity);
            builder.setTitle("Alert!!!");
            builder.setCancelable(false);
            builder.setMessage("Something went wrong.");
            builder.setPositiveButton("Ok", null);
            builder.show();
        }
    }
}

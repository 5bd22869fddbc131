/*
 * Handles the reply to an electricity bill fetch. On a "000" response code it copies the bill
 * fields from the JSON body into the ElectricityActivity, then shows a non-cancelable summary
 * dialog. In that dialog, Proceed copies the same values into the activity's payment panel and
 * makes it visible, and Cancel hides that panel. A network failure, an unsuccessful HTTP status,
 * any other response code or an exception while parsing or building the dialog all show the same
 * non-cancelable "Something went wrong" alert, whose Ok button finishes the activity. The progress
 * dialog is dismissed before either dialog appears.
 */
package app.billing;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.R;
import com.briterel.mpaymitra.activity.ElectricityActivity;

import org.json.JSONObject;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ElectricityBillCallback implements Callback<JsonObject> {
    public final ElectricityActivity activity;
    public final ProgressDialog progressDialog;

    public ElectricityBillCallback(final ElectricityActivity activity, final ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onFailure(final Call<JsonObject> apiCall, final Throwable t) {
        // The progress dialog is closed first so it does not stay above the alert.
        progressDialog.dismiss();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        // Not cancelable, title, message and an "Ok" button that closes the screen
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle("Alert");
        alertDialogBuilder.setMessage("Something went wrong");
        DialogInterface.OnClickListener finishListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        };
        alertDialogBuilder.setPositiveButton("Ok", finishListener);
        alertDialogBuilder.show();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResponse(final Call<JsonObject> apiCall, final Response<JsonObject> apiResponse) {
        // When apiResponse.isSuccessful() is false the body is never read, and the same closing alert is
        // shown.
        if (apiResponse.isSuccessful()) {
            try {
                // A null body becomes the text "null", which does not parse as an object, so it
                // throws and the outer catch shows the closing alert.
                final JSONObject object = new JSONObject(String.valueOf(apiResponse.body()));

                // The success code is "000" under the key "responsecode", compared ignoring case;
                // a missing key throws and the outer catch handles it.
                if (object.getString("responsecode").equalsIgnoreCase("000")) {

                    // Each field has its own try, so a missing key only logs and the remaining
                    // fields are still read; that activity field keeps whatever it held before
                    // this reply. For example, with no "amount" key the dialog shows "₹ " followed
                    // by the earlier amount, or "₹ null" if that field is null.
                    try {
                        activity.billDate = object.getString("Date");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        activity.referenceId = object.getString("ReffrenceId");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        activity.providerCode = object.getString("biller");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        activity.amount = object.getString("amount");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        activity.billNumber = object.getString("billernumber");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        activity.billPeriod = object.getString("billPeriod");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        activity.dueDate = object.getString("duedate");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // custName holds the "custername" value and is shown as the customer name.
                    try {
                        activity.custName = object.getString("custername");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Like providerCode, serviceCode is stored on the activity but shown in
                        // neither dialog built here.
                        activity.serviceCode = object.getString("inputpar1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Dismissed before the summary dialog is built; if building it throws, the
                    // catch below still dismisses and shows the alert.
                    progressDialog.dismiss();
                    // Inflated with no parent; the AlertDialog becomes its container through
                    // setView.
                    final View view = LayoutInflater.from(activity).inflate(R.layout.electricity_bill_dialog_layout, null, false);
                    final AlertDialog dialog = new AlertDialog.Builder(activity).create();
                    // A transparent window background lets the inflated layout's own background
                    // define the dialog's look.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Not cancelable, so only the Cancel or Proceed button closes it.
                    dialog.setCancelable(false);
                    dialog.setView(view);
                    final TextView customerNameView = view.findViewById(R.id.tv_customer_name);
                    final TextView billDateView = view.findViewById(R.id.tv_bill_date);
                    final TextView billAmountView = view.findViewById(R.id.tv_bill_amount);
                    final TextView dueDateView = view.findViewById(R.id.tv_due_date);
                    // The "tel" view shows the bill number read from "billernumber".
                    final TextView telView = view.findViewById(R.id.tv_tel);
                    final Button proceedButton = view.findViewById(R.id.btn_proceed_to_pay);
                    final Button cancelButton = view.findViewById(R.id.btn_cancel);
                    customerNameView.setText(activity.custName);
                    billDateView.setText(activity.billDate);
                    // Plain concatenation: an amount of "450" shows as "₹ 450".
                    billAmountView.setText("\u20B9 " + activity.amount);
                    dueDateView.setText(activity.dueDate);
                    telView.setText(activity.billNumber);
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel hides the payment panel, even if an earlier Proceed had shown
                            // it, then closes the summary.
                            activity.billPaymentLayout.setVisibility(View.GONE);
                            dialog.dismiss();
                        }
                    });
                    proceedButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Proceed shows the payment panel and fills each of its labels from a
                            // builder seeded with a fixed prefix, appending the value stored from
                            // this reply.
                            activity.billPaymentLayout.setVisibility(View.VISIBLE);
                            activity.billAmountView.setText(d.a.a.a.UiHelpers.builderOf("\u20B9 ").append(activity.amount).toString());
                            activity.billNumberView.setText(d.a.a.a.UiHelpers.builderOf("Bill Number. ").append(activity.billNumber).toString());
                            activity.customerNameView.setText(d.a.a.a.UiHelpers.builderOf("Name:- ").append(activity.custName).toString());
                            activity.billDateView.setText(d.a.a.a.UiHelpers.builderOf("Bill Date:- ").append(activity.billDate).toString());
                            activity.billPeriodView.setText(d.a.a.a.UiHelpers.builderOf("Bill Period:- ").append(activity.billPeriod).toString());
                            activity.billDueDateView.setText(d.a.a.a.UiHelpers.builderOf("Bill Due:- ").append(activity.dueDate).toString());
                            // The pay button's prefix literal has no space after the rupee sign,
                            // unlike the amount label's.
                            activity.payButton.setText(d.a.a.a.UiHelpers.builderOf("PAY \u20B9").append(activity.amount).toString());
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    // Any response code other than "000" gets the same non-cancelable alert as a
                    // failed call, and Ok finishes the activity.
                    progressDialog.dismiss();
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setTitle("Alert");
                    alertDialogBuilder.setMessage("Something went wrong");
                    DialogInterface.OnClickListener finishListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    };
                    alertDialogBuilder.setPositiveButton("Ok", finishListener);
                    alertDialogBuilder.show();
                }
            } catch (Exception e) {
                // Catches every Exception, not only JSON errors, so a failure while building the
                // summary dialog also ends in this alert.
                e.printStackTrace();
                progressDialog.dismiss();
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setTitle("Alert");
                alertDialogBuilder.setMessage("Something went wrong");
                DialogInterface.OnClickListener finishListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                };
                alertDialogBuilder.setPositiveButton("Ok", finishListener);
                alertDialogBuilder.show();
            }
        } else {
            progressDialog.dismiss();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setTitle("Alert");
            alertDialogBuilder.setMessage("Something went wrong");
            DialogInterface.OnClickListener finishListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            };
            alertDialogBuilder.setPositiveButton("Ok", finishListener);
            alertDialogBuilder.show();
        }
    }
}

/*
 * Click handler on RechargeActivity that opens MplanActivity for the entered number. It checks
 * connectivity first, then that numberInput holds exactly ten characters, then that an operator
 * was picked. Each failed check reports one problem and stops. On success the operator name is
 * mapped to the code that MplanActivity receives, and that screen is started for a result.
 */
package app.billing;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.activity.MplanActivity;
import com.briterel.mpaymitra.activity.RechargeActivity;

/**
 * Opens MplanActivity with the number and an operator code, once the number and operator pass
 * validation.
 */
public final class MyPlansClickListener implements View.OnClickListener {
    /**
     * The source of numberInput, operatorName, the connectivity check and the snackbar, all read
     * fresh on each click.
     */
    public final RechargeActivity activity;

    public MyPlansClickListener(RechargeActivity receiver) {
        activity = receiver;
    }

    @Override
    public final void onClick(View view) {
        // When offline nothing is validated; only "No Internet" is shown.
        boolean online = activity.isOnline();
        // Stays false unless both checks pass, and that is the only way an Intent gets built.
        boolean valid = false;
        if (online) {
            // Condition For Validate Mobile
            {

                // The length must be exactly 10 characters, with no digit check. "Select Operator"
                // is the placeholder meaning no operator was chosen.
                if (activity.numberInput.length() == 10) {

                    // Condition For Validate Operators

                    if (!activity.operatorName.equalsIgnoreCase("Select Operator")) {
                        valid = true;
                    } else {
                        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                        // Message with an "Ok" button that only closes the alert
                        adb.setMessage("Select Operator");
                        adb.setPositiveButton("Ok", null);
                        adb.show();
                    }
                } else {
                    // Example: a nine- or eleven-character entry sets this field error, and the
                    // operator is then not checked at all.
                    activity.numberInput.setError("Enter Number.");
                }
            }

            if (valid) {
                // The number is passed exactly as typed, with no trimming.
                String mobileNumber = activity.numberInput.getText().toString();
                String operatorCode = activity.operatorName;
                // Known names are mapped to the code sent as the "operator" extra. VODAFONE and
                // IDEA only get their case normalised. Unmatched names pass through unchanged.
                if (operatorCode.equalsIgnoreCase("RELIANCE JIO")) {
                    // Examples: "Reliance Jio" becomes "JIO", "bsnl-talktime" becomes "BSNL Topup"
                    // and "airtel" becomes "AIRTEL".
                    operatorCode = "JIO";
                } else if (operatorCode.equalsIgnoreCase("BSNL-Talktime")) {
                    operatorCode = "BSNL Topup";
                } else if (operatorCode.equalsIgnoreCase("VODAFONE")) {
                    operatorCode = "VODAFONE";
                } else if (operatorCode.equalsIgnoreCase("IDEA")) {
                    operatorCode = "IDEA";
                } else if (operatorCode.equalsIgnoreCase("Airtel")) {
                    operatorCode = "AIRTEL";
                }
                // The two String extras, "mobile" and "operator", are the only data passed to
                // MplanActivity.
                Intent intent = new Intent(activity, MplanActivity.class);
                intent.putExtra("mobile", mobileNumber);
                intent.putExtra("operator", operatorCode);
                // The result returns to RechargeActivity under request code 1.
                activity.startActivityForResult(intent, 1);
            }
        } else {
            // Offline clicks leave the number field and the operator choice untouched.
            activity.showSnackbar("No Internet");
        }

    }
}

/*
 * Click handler for the credit/debit MPIN form. With a non-empty MPIN it shows a blocking spinner,
 * computes a new activity.requestChecksum and enqueues getMpin. The spinner is passed to
 * CreditDebitTransactionCallback so that callback can close it. An empty field only shows an alert
 * and sends nothing.
 */
package app.billing;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.R;
import com.briterel.mpaymitra.activity.CreditDebitBalanceActivity;

import app.api.ApiClient;
import app.api.ApiService;
import app.auth.AuthConfig;

public class CreditDebitMpinSubmitListener implements View.OnClickListener {

    public final CreditDebitBalanceActivity activity;

    public final EditText mpinInput;

    @Override
    public void onClick(View view) {

        // The check is on the raw text length, so a field holding only spaces passes it.
        if (!TextUtils.isEmpty(mpinInput.getText())) {
            String mpin = d.a.a.a.UiHelpers.textOf(mpinInput);

            ProgressDialog progressDialog = new ProgressDialog(activity, R.style.MyTheme);
            progressDialog.setMessage("Loading....");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Stored on the activity before the request, so the value sent is also the value kept.
            // It is recomputed on every click.
            activity.requestChecksum = d.b.a.c.RequestHelpers.requestToken(activity.userId, activity.fcmToken);

            ApiService service = ApiClient.getInstance().createService();

            service.getMpin(AuthConfig.authHeader, activity.userId, mpin, activity.requestChecksum, "APP", activity.deviceInfo)
                    .enqueue(new CreditDebitTransactionCallback(activity, progressDialog));

        } else {
            new AlertDialog.Builder(activity)
                    .setMessage("Something went wrong.")
                    .show();
        }
    }

    public CreditDebitMpinSubmitListener(CreditDebitBalanceActivity activity, EditText mpinInput) {
        this.activity = activity;
        this.mpinInput = mpinInput;
    }
}

/*
 * Handles a tap on a recipient's pay control by opening an amount dialog for that recipient. The
 * recipient's id, account number, bank name, IFSC and name are captured when the listener is built
 * and passed on to MpinVerifyClickListener, which the Proceed button triggers, while Cancel only
 * dismisses the dialog.
 */
package app.payment.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.R;

public final class BeneficiaryPayClickListener implements View.OnClickListener {

    public final RecipientAdapter adapter;

    public final String beneficiaryId;

    public final String accountNumber;

    public final String bankName;

    public final String ifscCode;

    public final String beneficiaryName;

    public BeneficiaryPayClickListener(RecipientAdapter adapter, String beneficiaryId, String accountNumber, String bankName, String ifscCode, String beneficiaryName) {
        this.adapter = adapter;
        this.beneficiaryId = beneficiaryId;
        this.accountNumber = accountNumber;
        this.bankName = bankName;
        this.ifscCode = ifscCode;
        this.beneficiaryName = beneficiaryName;
    }

    @Override
    public final void onClick(View view) {
        View dialogView = adapter.activity.getLayoutInflater().inflate(R.layout.pay_benificary_layout, null, false);
        AlertDialog payDialog = new AlertDialog.Builder(adapter.context).create();
        d.a.a.a.UiHelpers.showDialog(0, payDialog.getWindow(), payDialog, false, dialogView);
        // These lookups go through the dialog rather than dialogView, so they come after the
        // showDialog call that receives it.
        EditText amountInput = payDialog.findViewById(R.id.et_amount);
        Button proceedButton = payDialog.findViewById(R.id.btn_proceed);
        payDialog.findViewById(R.id.btn_cancel).setOnClickListener(new DialogDismissClickListener(payDialog));
        // The EditText itself is passed on, so the amount is read when Proceed is pressed, not
        // now.
        proceedButton.setOnClickListener(new MpinVerifyClickListener(adapter, amountInput, payDialog, beneficiaryId, accountNumber, bankName, ifscCode, beneficiaryName));
    }
}

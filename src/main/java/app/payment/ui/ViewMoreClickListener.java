/*
 * Opens a detail dialog for one ledger entry when that row's view-more button is tapped. The nine
 * entry values are captured when LedgerAdapter binds the row, and on click each is written to its
 * own TextView in view_more_dialog_layout, while the back button dismisses the dialog.
 */
package app.payment.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.R;

public class ViewMoreClickListener implements View.OnClickListener {

    /**
     * Only its context is used, to inflate the layout and build the dialog.
     */
    public final LedgerAdapter ledgerAdapter;

    public final String balanceId;

    public final String transactionType;

    public final String crDrType;

    public final String transactionDate;

    public final String prefId;

    public final String transactionAmount;

    public final String oldBalance;

    public final String newBalance;

    public final String remarks;

    public ViewMoreClickListener(LedgerAdapter ledgerAdapter, String balanceId, String transactionType, String crDrType, String transactionDate, String prefId, String transactionAmount, String oldBalance, String newBalance, String remarks) {
        this.ledgerAdapter = ledgerAdapter;
        this.balanceId = balanceId;
        this.transactionType = transactionType;
        this.crDrType = crDrType;
        this.transactionDate = transactionDate;
        this.prefId = prefId;
        this.transactionAmount = transactionAmount;
        this.oldBalance = oldBalance;
        this.newBalance = newBalance;
        this.remarks = remarks;
    }

    @Override
    public void onClick(View view) {
        // Inflated with a null parent because the view is handed to the dialog through showDialog
        // rather than added to a layout.
        View dialogView = LayoutInflater.from(this.ledgerAdapter.context).inflate(R.layout.view_more_dialog_layout, null, false);
        AlertDialog dialog = new AlertDialog.Builder(this.ledgerAdapter.context).create();
        d.a.a.a.UiHelpers.showDialog(0, dialog.getWindow(), dialog, false, dialogView);
        // These lookups go through the dialog rather than dialogView, so they come after the
        // showDialog call that receives it.
        Button backButton = dialog.findViewById(R.id.btn_dialog_back_button);
        TextView balanceIdText = dialog.findViewById(R.id.tv_dialog_balance_id);
        TextView transactionTypeText = dialog.findViewById(R.id.tv_dialog_trans_type);
        TextView crDrTypeText = dialog.findViewById(R.id.tv_dialog_cr_dr_type);
        TextView transactionDateText = dialog.findViewById(R.id.tv_dialog_trans_date);
        TextView prefIdText = dialog.findViewById(R.id.tv_dialog_pref_id);
        TextView transactionAmountText = dialog.findViewById(R.id.tv_dialog_trans_amount);
        TextView oldBalanceText = dialog.findViewById(R.id.tv_dialog_old_bal);
        TextView newBalanceText = dialog.findViewById(R.id.tv_dialog_new_bal);
        TextView remarksText = dialog.findViewById(R.id.tv_dialog_remarks);
        // Values are shown as stored, with no currency sign or label added.
        balanceIdText.setText(this.balanceId);
        transactionTypeText.setText(this.transactionType);
        crDrTypeText.setText(this.crDrType);
        transactionDateText.setText(this.transactionDate);
        prefIdText.setText(this.prefId);
        transactionAmountText.setText(this.transactionAmount);
        oldBalanceText.setText(this.oldBalance);
        newBalanceText.setText(this.newBalance);
        remarksText.setText(this.remarks);
        // The anonymous listener uses the local dialog, which is effectively final, so each back
        // tap closes the dialog this onClick built.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}

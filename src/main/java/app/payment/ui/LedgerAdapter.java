/*
 * Shows ledger entries as RecyclerView rows with id, type, date, old and new balance and amount,
 * optionally limited to the first ten entries. Each bind also installs a ViewMoreClickListener on
 * the row's button, carrying the entry's full details, including crDrType, prefId and remarks,
 * which the row itself does not show, into a detail dialog.
 */
package app.payment.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briterel.mpaymitra.R;
import app.model.LedgerItem;

import java.util.ArrayList;

public class LedgerAdapter extends RecyclerView.Adapter {
    public ArrayList<LedgerItem> items;

    /**
     * Used by ViewMoreClickListener to inflate its layout and build its dialog.
     */
    public Context context;

    public boolean limitRows;

    public static class LedgerViewHolder extends RecyclerView.ViewHolder {
        public Button btn_view_more;

        public TextView tv_new_balance;

        public TextView tv_old_balance;

        public TextView tv_transaction_amount;

        public TextView tv_transaction_date;

        public TextView tv_transaction_id;

        public TextView tv_transaction_type;

        public LedgerViewHolder(View view) {
            super(view);
            this.tv_transaction_id = view.findViewById(R.id.tv_transaction_id);
            this.tv_transaction_type = view.findViewById(R.id.tv_transaction_type);
            this.tv_transaction_date = view.findViewById(R.id.tv_transaction_date);
            this.tv_old_balance = view.findViewById(R.id.tv_old_balance);
            this.tv_new_balance = view.findViewById(R.id.tv_new_balance);
            this.tv_transaction_amount = view.findViewById(R.id.tv_transaction_amount);
            this.btn_view_more = view.findViewById(R.id.btn_view_more);
        }
    }

    public LedgerAdapter(ArrayList<LedgerItem> items, Context context, boolean limitRows) {
        this.items = items;
        this.context = context;
        this.limitRows = limitRows;
    }

    @Override
    public int getItemCount() {
        // When limited, show at most 10 rows
        if (!this.limitRows || this.items.size() <= 10) {
            return this.items.size();
        }
        // For example, 15 entries with limitRows true give 10 rows, so only items 0 to 9 are ever
        // bound; with limitRows false all 15 show.
        return 10;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new LedgerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_ledger_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates LedgerViewHolder.
        LedgerViewHolder ledgerViewHolder = (LedgerViewHolder) viewHolder;
        // balanceId fills the transaction id field here and the balance id field in the detail
        // dialog.
        String balanceId = this.items.get(i).balanceId;
        String oldBalance = this.items.get(i).oldBalance;
        String newBalance = this.items.get(i).newBalance;
        String transactionType = this.items.get(i).transactionType;
        String remarks = this.items.get(i).remarks;
        String transactionDate = this.items.get(i).transactionDate;
        String crDrType = this.items.get(i).crDrType;
        String prefId = this.items.get(i).prefId;
        String transactionAmount = this.items.get(i).transactionAmount;
        ledgerViewHolder.tv_transaction_id.setText(balanceId);
        ledgerViewHolder.tv_transaction_type.setText(transactionType);
        ledgerViewHolder.tv_transaction_date.setText(transactionDate);
        ledgerViewHolder.tv_old_balance.setText(oldBalance);
        ledgerViewHolder.tv_new_balance.setText(newBalance);
        ledgerViewHolder.tv_transaction_amount.setText(transactionAmount);
        // A new listener replaces the old one on every bind, so a recycled holder opens the
        // details of the entry it now shows, not an earlier one.
        ledgerViewHolder.btn_view_more.setOnClickListener(new ViewMoreClickListener(this, balanceId, transactionType, crDrType, transactionDate, prefId, transactionAmount, oldBalance, newBalance, remarks));
    }
}

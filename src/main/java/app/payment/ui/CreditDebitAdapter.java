/*
 * Shows credit and debit transfer records in RecyclerView rows, one per CreditDebitTransfer. On
 * each bind the record's six string fields are copied into the adapter's own fields and then
 * written to the matching TextViews of the row.
 */
package app.payment.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briterel.mpaymitra.R;
import app.model.CreditDebitTransfer;

import java.util.ArrayList;

public class CreditDebitAdapter extends RecyclerView.Adapter {

    /**
     * Holds the amount of the row bound most recently; like the other five string fields it is
     * overwritten on every bind, so it is not per-row state.
     */
    public String amount;

    public String creditUser;

    public String debitUser;

    public ArrayList<CreditDebitTransfer> items;

    public String paymentDate;

    public String paymentType;

    public String remarks;

    /**
     * Declared as an inner class, so each holder keeps a reference to its adapter.
     */
    public class CreditDebitViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_amount;

        public TextView tv_cr_user;

        public TextView tv_dr_user;

        public TextView tv_payment_date;

        public TextView tv_payment_type;

        public TextView tv_remarks;

        public CreditDebitViewHolder(View view) {
            super(view);
            this.tv_dr_user = view.findViewById(R.id.tv_dr_user);
            this.tv_cr_user = view.findViewById(R.id.tv_cr_user);
            this.tv_amount = view.findViewById(R.id.tv_amount);
            this.tv_payment_type = view.findViewById(R.id.tv_payment_type);
            this.tv_remarks = view.findViewById(R.id.tv_remarks);
            this.tv_payment_date = view.findViewById(R.id.tv_payment_date);
        }
    }

    public CreditDebitAdapter(ArrayList<CreditDebitTransfer> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CreditDebitViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_credit_debit_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates CreditDebitViewHolder.
        CreditDebitViewHolder viewHolder2 = (CreditDebitViewHolder) viewHolder;
        this.debitUser = this.items.get(i).debitUser;
        this.creditUser = this.items.get(i).creditUser;
        this.amount = this.items.get(i).amount;
        this.paymentType = this.items.get(i).paymentType;
        this.paymentDate = this.items.get(i).paymentDate;
        this.remarks = this.items.get(i).remarks;
        // Each TextView gets its string as stored, with no currency sign or label added, unlike
        // the report adapter.
        viewHolder2.tv_dr_user.setText(this.debitUser);
        viewHolder2.tv_cr_user.setText(this.creditUser);
        viewHolder2.tv_amount.setText(this.amount);
        viewHolder2.tv_payment_type.setText(this.paymentType);
        viewHolder2.tv_payment_date.setText(this.paymentDate);
        viewHolder2.tv_remarks.setText(this.remarks);
    }
}

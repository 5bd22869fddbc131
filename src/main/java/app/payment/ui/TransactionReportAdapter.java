/*
 * Binds TransactionItem records to report rows showing transaction id, operator, number, amounts,
 * balance, date and status. Each bind copies the item's fields into the adapter's own fields, then
 * writes them to the row, with the four money values given a rupee prefix through
 * UiHelpers.setLabelledText. The status text also picks the status background: success_back_green
 * for SUCCESS and failure_back_red for FAILURE.
 */
package app.payment.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briterel.mpaymitra.R;
import app.model.TransactionItem;

import java.util.ArrayList;

/**
 * Shows recharge and transaction report rows. With limitRows set, the list is cut to its first 10
 * items.
 */
public class TransactionReportAdapter extends RecyclerView.Adapter {

    /**
     * These string fields hold the values of the row bound last and are overwritten on each bind;
     * they are not per-row state.
     */
    public String amount;

    public String balance;

    public String commission;

    /**
     * Needed only to load the status background drawables.
     */
    public Context context;

    public String cost;

    public String dateTime;

    public String number;

    public String operatorName;

    public boolean limitRows;

    public String status;

    public String transactionId;

    public ArrayList<TransactionItem> items;

    public class ReportViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_all_report_amount;

        public TextView tv_all_report_balance;

        public TextView tv_all_report_commission;

        public TextView tv_all_report_cost;

        public TextView tv_all_report_date_time;

        public TextView tv_all_report_number;

        public TextView tv_all_report_operator_name;

        public TextView tv_all_report_status;

        public TextView tv_all_report_transaction_id;

        public ReportViewHolder(View view) {
            super(view);
            this.tv_all_report_transaction_id = view.findViewById(R.id.tv_all_report_transaction_id);
            this.tv_all_report_operator_name = view.findViewById(R.id.tv_all_report_operator_name);
            this.tv_all_report_number = view.findViewById(R.id.tv_all_report_number);
            this.tv_all_report_amount = view.findViewById(R.id.tv_all_report_amount);
            this.tv_all_report_commission = view.findViewById(R.id.tv_all_report_commission);
            this.tv_all_report_cost = view.findViewById(R.id.tv_all_report_cost);
            this.tv_all_report_balance = view.findViewById(R.id.tv_all_report_balance);
            this.tv_all_report_date_time = view.findViewById(R.id.tv_all_report_date_time);
            this.tv_all_report_status = view.findViewById(R.id.tv_all_report_status);
        }
    }

    public TransactionReportAdapter(ArrayList<TransactionItem> items, boolean limitRows, Context context, String reportType) {
        // The list is stored as given, so later edits to it need a notify call on the adapter
        // before the rows change.
        this.items = items;
        this.limitRows = limitRows;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // When limited, show at most 10 rows
        if (!this.limitRows || this.items.size() <= 10) {
            // For example, 25 items with limitRows true show 10 rows, 7 items show 7, and with
            // limitRows false all 25 show.
            return this.items.size();
        }
        return 10;
    }

    @Override
    public int getItemViewType(int i) {
        // Using the position as the view type gives every position its own type, so RecyclerView
        // reuses a holder only at the position it was created for.
        return i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ReportViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_recharge_report, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates ReportViewHolder.
        ReportViewHolder viewHolder2 = (ReportViewHolder) viewHolder;
        this.transactionId = this.items.get(i).transactionId;
        this.operatorName = this.items.get(i).operatorName;
        this.number = this.items.get(i).mobileNumber;
        this.amount = this.items.get(i).amount;
        this.commission = this.items.get(i).commission;
        this.cost = this.items.get(i).totalCost;
        this.balance = this.items.get(i).closingBalance;
        this.dateTime = this.items.get(i).requestDate;
        this.status = this.items.get(i).status;
        viewHolder2.tv_all_report_transaction_id.setText(this.transactionId);
        viewHolder2.tv_all_report_operator_name.setText(this.operatorName);
        viewHolder2.tv_all_report_number.setText(this.number);
        // For an amount of "150", setLabelledText receives the prefix "₹ ", the value "150" and
        // the amount view.
        d.a.a.a.UiHelpers.setLabelledText("₹ ", this.amount, viewHolder2.tv_all_report_amount);
        d.a.a.a.UiHelpers.setLabelledText("₹ ", this.commission, viewHolder2.tv_all_report_commission);
        d.a.a.a.UiHelpers.setLabelledText("₹ ", this.cost, viewHolder2.tv_all_report_cost);
        d.a.a.a.UiHelpers.setLabelledText("₹ ", this.balance, viewHolder2.tv_all_report_balance);
        viewHolder2.tv_all_report_date_time.setText(this.dateTime);
        viewHolder2.tv_all_report_status.setText(this.status);
        // Matching ignores case, so "success" and "Success" also get the success background; any
        // other status sets no background here.
        if (this.status.equalsIgnoreCase("SUCCESS")) {
            viewHolder2.tv_all_report_status.setBackground(this.context.getResources().getDrawable(R.drawable.success_back_green));
        } else if (this.status.equalsIgnoreCase("FAILURE")) {
            viewHolder2.tv_all_report_status.setBackground(this.context.getResources().getDrawable(R.drawable.failure_back_red));
        }
    }
}

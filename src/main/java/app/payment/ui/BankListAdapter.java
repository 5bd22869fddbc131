/*
 * Binds a list of NameValue records to RecyclerView rows, one row per bank account entry. Each
 * record's name, value and hint become the bank name, IFSC and account number lines, each handed
 * with a fixed label and its TextView to UiHelpers.setLabelledText.
 */
package app.payment.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briterel.mpaymitra.R;
import app.model.NameValue;

import java.util.ArrayList;

public class BankListAdapter extends RecyclerView.Adapter {
    /**
     * Stored as given by the constructor, not copied, and getItemCount reads its size on every
     * call, so edits to this list show only after the adapter is notified.
     */
    public ArrayList<NameValue> items;

    public static class BankViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_account_no;

        public TextView tv_bank_name;

        public TextView tv_ifsc;

        /**
         * Looks up the three TextViews once per inflated row so that binding does not search the
         * view tree again.
         */
        public BankViewHolder(View view) {
            super(view);
            this.tv_bank_name = view.findViewById(R.id.tv_bank_name);
            this.tv_ifsc = view.findViewById(R.id.tv_ifsc);
            this.tv_account_no = view.findViewById(R.id.tv_account_no);
        }
    }

    public BankListAdapter(ArrayList<NameValue> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever creates BankViewHolder.
        BankViewHolder bankViewHolder = (BankViewHolder) viewHolder;
        // NameValue's generic fields carry specific meanings here: value holds the IFSC and hint
        // holds the account number.
        String bankName = this.items.get(i).name;
        String ifsc = this.items.get(i).value;
        String accountNo = this.items.get(i).hint;
        d.a.a.a.UiHelpers.setLabelledText("Bank :- ", bankName, bankViewHolder.tv_bank_name);
        d.a.a.a.UiHelpers.setLabelledText("IFSC :- ", ifsc, bankViewHolder.tv_ifsc);
        d.a.a.a.UiHelpers.setLabelledText("Account :- ", accountNo, bankViewHolder.tv_account_no);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new BankViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_bank_list, viewGroup, false));
    }
}

/*
 * RecyclerView adapter listing saved recipients from row_recipient_list. Each row shows the
 * recipient's name, account number and bank. Pay gets a BeneficiaryPayClickListener with the
 * recipient's details, and delete gets a DeleteBeneficiaryClickListener with its id. The adapter
 * also holds the session values and mutable state that the listener and callback classes share
 * through public fields. PayClickListener refreshes checksum before the mpin check, and
 * TransferMpinCallback calls submitTransfer once it passes. submitTransfer stores a progress
 * dialog here for TransferResultCallback to dismiss, and TransferResultCallback writes receipt
 * fields such as beneficiaryName.
 */
package app.payment.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.auth.AuthConfig;
import app.model.Recipient;

import com.briterel.mpaymitra.R;

import java.util.ArrayList;

public class RecipientAdapter extends RecyclerView.Adapter<RecipientAdapter.RecipientViewHolder> {
    public ArrayList<Recipient> recipients;
    public Context context;
    public Activity activity;
    /**
     * Replaced by DeleteBeneficiaryClickListener and submitTransfer, dismissed by the status callbacks.
     * If a second request starts before the first returns, the first callback dismisses the newer
     * dialog.
     */
    public ProgressDialog progressDialog;
    public String senderMobile;
    public String txnMode;
    public String userId;
    public String deviceInfo;
    public String fcmToken;
    /**
     * Starts as the constructor's value and is overwritten by PayClickListener before each mpin
     * check. submitTransfer sends whatever value is current.
     */
    public String checksum;
    public String userName;

    /**
     * Written by TransferResultCallback and shown on its receipt dialog.
     */
    public String beneficiaryName;
    public String accountNumber;
    public String bankName;
    public String ifscCode;
    public String bankRefId;
    public String transactionId;
    public String amount;
    public String date;
    public String status;

    public static class RecipientViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView accountNumberView;
        public TextView bankNameView;
        public Button payButton;
        public Button deleteButton;

        public RecipientViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_recipient_name);
            accountNumberView = itemView.findViewById(R.id.tv_account_number);
            bankNameView = itemView.findViewById(R.id.tv_bank_name);
            payButton = itemView.findViewById(R.id.btn_pay);
            deleteButton = itemView.findViewById(R.id.btn_delete);
        }
    }

    @Override
    public RecipientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the adapter's stored context rather than the parent's.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.row_recipient_list, parent, false);
        return new RecipientViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecipientViewHolder holder, int position) {
        String name = this.recipients.get(position).recipientName;
        String accountNumber = this.recipients.get(position).accountNumber;
        String bankName = this.recipients.get(position).bankName;
        String accountId = this.recipients.get(position).recipientId;
        String ifscCode = this.recipients.get(position).ifscCode;
        holder.nameView.setText(name);
        holder.accountNumberView.setText(accountNumber);
        holder.bankNameView.setText(bankName);
        // Both listeners are built on every bind and capture this row's values at that moment.
        holder.payButton.setOnClickListener(new BeneficiaryPayClickListener(this, accountId,accountNumber,bankName,ifscCode,name));
        holder.deleteButton.setOnClickListener(new DeleteBeneficiaryClickListener(this, accountId));
    }

    /**
     * Called by TransferMpinCallback after the mpin check passes. The progress dialog is stored on the
     * adapter so TransferResultCallback can dismiss it.
     */
    public static void submitTransfer(
            RecipientAdapter adapter,
            String beneficiaryId, String amount,
            String accountNumber, String bankName,
            String ifscCode, String beneficiaryName
    ) {
        // The field is reassigned without dismissing any dialog it already held. Only the newest
        // dialog stays reachable for the result callback.
        adapter.progressDialog = new ProgressDialog(adapter.context, R.style.MyTheme);
        adapter.progressDialog.setMessage("Loading....");
        adapter.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Non-cancelable, so the spinner blocks the screen until a callback dismisses it.
        adapter.progressDialog.setCancelable(false);
        adapter.progressDialog.show();
        // senderMobile is sent in two parameter positions. "NA", "MONEY" and "APP" are fixed. The
        // checksum is the one PayClickListener just recomputed.
        ApiClient.getInstance().createService().billavenueBalanceTransfer(
            AuthConfig.authHeader, adapter.senderMobile, beneficiaryId, adapter.txnMode, amount,
            accountNumber, beneficiaryName, bankName, ifscCode, adapter.userId,
            adapter.userName, adapter.senderMobile, "NA", "MONEY", adapter.deviceInfo,
            adapter.checksum, "APP"
        ).enqueue(new TransferResultCallback(adapter, beneficiaryName,accountNumber,bankName,ifscCode,amount));
    }

    @Override
    public int getItemCount() {
        return recipients.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so deleting a recipient shifts the ids of every later row.
        return position;
    }


    /**
     * deviceId is accepted but not stored.
     */
    public RecipientAdapter(
            Context context, Activity activity, ArrayList<Recipient> recipients,
            String senderMobile, String txnMode, String userId, String userName,
            String deviceId, String deviceInfo, String checksum, String fcmToken
    ) {
        // Only the references are stored; the recipients list is the caller's own list. Later
        // changes to it show only after the adapter is notified.
        this.context = context;
        this.activity = activity;
        this.recipients = recipients;
        this.senderMobile = senderMobile;
        this.txnMode = txnMode;
        this.userId = userId;
        this.userName = userName;
        this.deviceInfo = deviceInfo;
        // Initial checksum, used until PayClickListener recomputes it from userId and fcmToken.
        this.checksum = checksum;
        this.fcmToken = fcmToken;
    }
}

/*
 * Loads the bank entries for FundTransferActivity and shows them in bankRecycler. A TXN reply is
 * mapped into NameValue items, stored in activity.bankList and handed to a new BankListAdapter
 * with a vertical list layout. No progress dialog or message is involved. A non-TXN code, an HTTP
 * error or a parse error therefore leaves the recycler showing whatever it showed before.
 */
package app.billing;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briterel.mpaymitra.activity.FundTransferActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.NameValue;
import app.payment.ui.BankListAdapter;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FundTransferBankCallback implements Callback<JsonObject> {
    public final FundTransferActivity activity;

    public FundTransferBankCallback(FundTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable error) {

    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if(response.isSuccessful()){
            try {
                JSONObject jsonObject=new JSONObject(String.valueOf(response.body()));
                String response_code=jsonObject.getString("response_code");
                if(response_code.equalsIgnoreCase("TXN")){
                    // bankList is replaced before parsing. If an element fails to parse, the list
                    // is left partly filled, but the recycler keeps its previous adapter because
                    // the adapter is set only after the loop.
                    activity.bankList =new ArrayList<>();

                    JSONArray jsonArray=jsonObject.getJSONArray("transactions");
                    for (int i=0;i<jsonArray.length();i++){
                        NameValue bank =new NameValue();
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);
                        String bankName=jsonObject1.getString("bankName");
                        String ifscCode=jsonObject1.getString("ifsc_Code");
                        String accountNumber=jsonObject1.getString("accountNumber");
                        // In NameValue, name holds the bank name, value holds the IFSC code and
                        // hint holds the account number.
                        bank.name=bankName;
                        bank.value=ifscCode;
                        bank.hint=accountNumber;
                        activity.bankList.add(bank);
                    }
                    // A new layout manager and adapter are set on each TXN reply, so the recycler
                    // shows the list just built.
                    activity.bankRecycler.setLayoutManager(new LinearLayoutManager(activity,RecyclerView.VERTICAL,false));
                    BankListAdapter bankListAdapter=new BankListAdapter(activity.bankList);
                    activity.bankRecycler.setAdapter(bankListAdapter);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

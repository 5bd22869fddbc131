/*
 * Fetches the plans for an operator and circle with mPlanSimple and spreads them over eight tabs
 * in a ViewPager. The TXN reply is split by category key into eight static lists. Then a
 * FragmentTabAdapter is built with one fragment and one title per list, in a fixed order, and
 * attached to the tab strip. The lists are static, so they outlive this activity and are replaced
 * on each successful load. A failed request leaves their previous contents in place. Every failure
 * path shows the same closing alert through showNoPlans.
 */
package com.briterel.mpaymitra.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.briterel.mpaymitra.R;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.ApiClient;
import app.auth.AuthConfig;
import app.fragment.ComboPlansFragment;
import app.fragment.DataPlansFragment;
import app.fragment.FullTopUpPlansFragment;
import app.fragment.RateCutterPlansFragment;
import app.fragment.RoamingPlansFragment;
import app.fragment.SmsPlansFragment;
import app.fragment.TopUpPlansFragment;
import app.fragment.TwoGDataPlansFragment;
import app.model.Plan;
import app.payment.ui.FragmentTabAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Browses the plans of one operator and circle, one tab per category. The tab fragments read the
 * static lists below, so they are filled before the pager gets its adapter. A tapped plan returns
 * its price as the "amount" extra through PlanListAdapter.
 */
public class PlansActivity extends AppCompatActivity {

    /**
     * Each list is null until the first TXN reply in this process and holds one category in server
     * order.
     */
    public static ArrayList<Plan> fullTopUpPlans, topUpPlans, dataPlans, rateCutterPlans, twoGDataPlans,
            smsPlans, roamingPlans, comboPlans;
    public String operator;
    public String circle;
    public ProgressDialog progressDialog;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plans);

        tabLayout = findViewById(R.id.plans_tabs);
        viewPager = findViewById(R.id.plans_pager);

        operator = getIntent().getStringExtra("operator");
        // The circle arrives under the commcircle extra key, not circle.
        circle = getIntent().getStringExtra("commcircle");

        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(
                CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE);

        if (isConnected) {

            progressDialog = new ProgressDialog(PlansActivity.this, R.style.MyTheme);
            progressDialog.setMessage("Loading....");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Both extras are sent exactly as read, null included.
            ApiClient.getInstance().createService().mPlanSimple(AuthConfig.authHeader, operator, circle).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        try {
                            JSONObject object = new JSONObject(String.valueOf(response.body()));
                            if (object.getString("response_code").equalsIgnoreCase("TXN")) {
                                // getString accepts transactions as either a string or an object;
                                // its text is parsed again to reach records.
                                JSONObject records = new JSONObject(object.getString("transactions")).getJSONObject("records");
                                // Each assignment replaces a list at once. If a later category
                                // throws, the earlier lists already hold the new reply while the
                                // later ones keep their old contents.
                                fullTopUpPlans = readPlans(records, "FULLTT");
                                topUpPlans = readPlans(records, "TOPUP");
                                dataPlans = readPlans(records, "3G/4G");
                                rateCutterPlans = readPlans(records, "RATE CUTTER");
                                twoGDataPlans = readPlans(records, "2G");
                                smsPlans = readPlans(records, "SMS");
                                // Keys are matched exactly and case-sensitively, so Romaing must
                                // stay as the server sends it. An unmatched key gives an empty tab
                                // rather than an error.
                                roamingPlans = readPlans(records, "Romaing");
                                comboPlans = readPlans(records, "COMBO");

                                // fragments and titles are parallel lists, so each add must stay
                                // paired. Dropping only the Data title would label the Data tab
                                // Rate Cutter and shift every later title.
                                FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
                                adapter.fragments.add(new FullTopUpPlansFragment());
                                adapter.titles.add("Full Talktime");
                                adapter.fragments.add(new TopUpPlansFragment());
                                adapter.titles.add("Top Up");
                                adapter.fragments.add(new DataPlansFragment());
                                adapter.titles.add("Data");
                                adapter.fragments.add(new RateCutterPlansFragment());
                                adapter.titles.add("Rate Cutter");
                                adapter.fragments.add(new TwoGDataPlansFragment());
                                adapter.titles.add("2G Data");
                                adapter.fragments.add(new SmsPlansFragment());
                                adapter.titles.add("SMS");
                                adapter.fragments.add(new RoamingPlansFragment());
                                adapter.titles.add("Roaming");
                                adapter.fragments.add(new ComboPlansFragment());
                                adapter.titles.add("Combo");
                                viewPager.setAdapter(adapter);
                                // Creates one tab per pager page, labelled from the adapter's
                                // getPageTitle.
                                tabLayout.setupWithViewPager(viewPager);
                                progressDialog.dismiss();
                            } else {
                                showNoPlans();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showNoPlans();
                        }
                    } else {
                        showNoPlans();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    showNoPlans();
                }
            });

        } else {
            // Offline, the screen stays open with no tabs and no retry; progressDialog stays null,
            // and no callback exists that could reach showNoPlans.
            Snackbar.make(findViewById(R.id.plans_activity_layout), "No Internet", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * A category missing from the answer gives an empty tab. As in PlansCallback, validity holds
     * the "desc" text and description the "validity" text, which is how PlanListAdapter shows them.
     */
    public static ArrayList<Plan> readPlans(JSONObject records, String category) throws JSONException {
        ArrayList<Plan> plans = new ArrayList<>();
        // optJSONArray returns null for a missing key or a non-array value, and the loop condition
        // turns that into an empty list.
        JSONArray array = records.optJSONArray(category);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject record = array.getJSONObject(i);
            Plan plan = new Plan();
            // rs, desc and validity are required, and getString turns a numeric rs of 199 into
            // "199". data is optional: a record holding only rs, desc and validity gets an empty
            // data string.
            plan.price = record.getString("rs");
            plan.validity = record.getString("desc");
            plan.description = record.getString("validity");
            plan.data = record.optString("data");
            plans.add(plan);
        }
        return plans;
    }

    /**
     * Dismisses the progress dialog and shows the non-cancelable alert whose OK closes the screen.
     */
    public final void showNoPlans() {
        // Relies on the online branch of onCreate having created and shown progressDialog.
        progressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(PlansActivity.this);
        builder.setCancelable(false);
        builder.setMessage("No Plans Found");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes the screen without setting a result, so the caller receives
                // RESULT_CANCELED and no amount.
                finish();
            }
        });
        builder.show();
    }
}

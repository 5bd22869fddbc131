/*
 * Home screen of a signed-in session. onCreate binds the layout's views, fills the banner pager,
 * starts a timer that advances it, and reads the stored user fields from the default shared
 * preferences. It then wires the tile and drawer actions: the "RT" user type hides six drawer
 * entries and is the only type whose service tiles get listeners. The balance is fetched
 * asynchronously by loadBalance on create and on every restart, and only when a Wi-Fi or mobile
 * network is active; its callback writes straight into balanceText. Drawer selections become
 * Intents for other activities, and onDestroy cancels the timer that AutoScrollTask runs on.
 */
package com.briterel.mpaymitra;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import app.ui.actions.AddMoneyClickListener;
import app.ui.actions.ContactDialogListener;
import app.ui.actions.CredentialCheckDeviceInfoCallback;
import app.ui.actions.DmtClickListener;
import app.ui.actions.DthRechargeClickListener;
import app.ui.actions.ElectricityClickListener;
import app.ui.actions.LogoutClickListener;
import app.ui.actions.NoOpClickListener;
import app.ui.actions.OpenDrawerClickListener;
import app.ui.actions.PostpaidRechargeClickListener;
import app.ui.actions.PrepaidRechargeClickListener;
import app.ui.actions.RechargeReportsClickListener;
import app.payment.ui.BannerPagerAdapter;
import app.api.ApiClient;
import app.auth.AuthConfig;
import app.model.Banner;

import androidx.appcompat.app.AppCompatActivity;

import com.briterel.mpaymitra.activity.AddUserActivity;
import com.briterel.mpaymitra.activity.ChangePasswordActivity;
import com.briterel.mpaymitra.activity.CreditDebitBalanceActivity;
import com.briterel.mpaymitra.activity.CreditDebitReportActivity;
import com.briterel.mpaymitra.activity.FundTransferActivity;
import com.briterel.mpaymitra.activity.LedgerReportActivity;
import com.briterel.mpaymitra.activity.ViewCustomerActivity;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.jaredrummler.android.device.DeviceName;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemSelectedListener {

    /**
     * Page index AutoScrollTask returns to after the last banner.
     */
    public static final int START_INDEX = 0;
    public ViewPager bannerPager;

    public LinearLayout prepaidLayout;
    public LinearLayout postpaidLayout;
    public LinearLayout dishLayout;
    public LinearLayout electricityLayout;
    public LinearLayout addMoneyLayout;
    public LinearLayout dmtLayout;
    public LinearLayout moreLayout;
    public LinearLayout bottomReportsLayout;
    public LinearLayout supportLayout;

    public ImageView drawerImage;
    public TextView balanceText;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;

    /**
     * Backs the pager adapter; its size decides where auto-scroll wraps around.
     */
    public ArrayList<Banner> banners;
    public TabLayout indicatorTabs;

    public SharedPreferences prefs;
    public String userId;
    public String name;
    public String userType;
    public String contactNumber;
    public String deviceId;
    public TextView usernameText;
    public TextView mobileText;

    /**
     * Last balance string read from the server response, without the currency prefix that the text
     * view gets.
     */
    public String balance;

    public String pendingMessage = null;
    public String deviceInfo;
    /**
     * Runs AutoScrollTask on its own background thread; created in onCreate and cancelled in
     * onDestroy.
     */
    public Timer timer;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        moreLayout = findViewById(R.id.moreLY);
        indicatorTabs = findViewById(R.id.indicator);
        bannerPager = findViewById(R.id.view_pager_home);
        balanceText = findViewById(R.id.tv_balance);
        prepaidLayout = findViewById(R.id.prepaid_layout);
        postpaidLayout = findViewById(R.id.postpaid_layout);
        dishLayout = findViewById(R.id.dish_layout);
        electricityLayout = findViewById(R.id.electricity_layout);
        addMoneyLayout = findViewById(R.id.add_money_layout);
        drawerImage = findViewById(R.id.img_drawer);
        drawerLayout = findViewById(R.id.drawer_layout);
        bottomReportsLayout = findViewById(R.id.bottom_reports_layout);
        navigationView = findViewById(R.id.nav_view);
        supportLayout = findViewById(R.id.support_layout);
        dmtLayout = findViewById(R.id.dmt_layout);

        // The drawer's first header view holds the name and mobile text views.
        View header = navigationView.getHeaderView(0);
        usernameText = header.findViewById(R.id.nav_header_username);
        mobileText = header.findViewById(R.id.nav_header_mobile);

        banners = new ArrayList<>();
        // Three entries give the pager three pages, so auto-scroll cycles through pages 0, 1, 2
        // and then back to 0.
        banners.add(new Banner(R.drawable.ban_1));
        banners.add(new Banner(R.drawable.ban_1));
        banners.add(new Banner(R.drawable.ban_1));
        bannerPager.setAdapter(new BannerPagerAdapter(this, banners));

        // Passing true makes the tab indicator refresh when the adapter or its data changes.
        indicatorTabs.setupWithViewPager(bannerPager, true);
        timer = new Timer();
        // The first advance comes after three seconds, then one every three seconds; fixed-rate
        // scheduling tries to catch up on runs delayed by a busy thread.
        timer.scheduleAtFixedRate(new AutoScrollTask(), 3000, 3000);
        navigationView.setNavigationItemSelectedListener(this);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Each value is null when its key is absent; the header text below concatenates them, so a
        // missing name shows as the word null.
        userId = prefs.getString("userId", null);
        name = prefs.getString("name", null);
        contactNumber = prefs.getString("contactNumber", null);
        userType = prefs.getString("userType", null);
        deviceId = prefs.getString("deviceId", null);
        usernameText.setText(name + "(" + userType + ")");
        mobileText.setText(contactNumber);
        // Only the RT type reaches this block. It hides six downline and user-management drawer
        // entries and gives listeners to the prepaid, postpaid, DTH, electricity and
        // money-transfer tiles; for any other type those five tiles get no click listener here.
        if (userType.equalsIgnoreCase("RT")) {
            Menu menuNav = navigationView.getMenu();
            menuNav.findItem(R.id.nav_credit_balance).setVisible(false);
            menuNav.findItem(R.id.nav_debit_balance).setVisible(false);
            menuNav.findItem(R.id.nav_debit_report).setVisible(false);
            menuNav.findItem(R.id.nav_add_user).setVisible(false);
            menuNav.findItem(R.id.nav_view_user).setVisible(false);
            menuNav.findItem(R.id.nav_downline_ledger_report).setVisible(false);

            prepaidLayout.setOnClickListener(new PrepaidRechargeClickListener(this));
            postpaidLayout.setOnClickListener(new PostpaidRechargeClickListener(this));
            dishLayout.setOnClickListener(new DthRechargeClickListener(this));
            electricityLayout.setOnClickListener(new ElectricityClickListener(this));
            dmtLayout.setOnClickListener(new DmtClickListener(this));

        }
        drawerImage.setOnClickListener(new OpenDrawerClickListener(this));

        // Fetches the balance only with a Wi-Fi or mobile connection; otherwise a long snackbar on
        // the drawer layout reports no internet and the balance text keeps its layout value.
        if (isNetworkAvailable()) {
            loadBalance();
        } else {
            Snackbar.make(findViewById(R.id.drawer_layout), "No Internet", Snackbar.LENGTH_LONG).show();
        }

        // The more tile gets a shared listener instance rather than a new object.
        moreLayout.setOnClickListener(NoOpClickListener.INSTANCE);
        bottomReportsLayout.setOnClickListener(new RechargeReportsClickListener(this));
        addMoneyLayout.setOnClickListener(new AddMoneyClickListener(this));
        supportLayout.setOnClickListener(new ContactDialogListener(this));
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // onRestart runs when the activity comes back from being stopped, for example after a
        // screen started from here closes, so the balance is fetched again after actions that may
        // have changed it.
        if (isNetworkAvailable()) {
            loadBalance();
        } else {
            Snackbar.make(findViewById(R.id.drawer_layout), "No Internet", Snackbar.LENGTH_LONG).show();
        }

    }

    @Override
    public void onDestroy() {
        // The banner timer's thread holds this activity, so it ends with it.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for the device name on every resume; the callback is given this activity to act on
        // the result.
        DeviceName.Request manager = DeviceName.with(getApplicationContext());

        manager.request(new CredentialCheckDeviceInfoCallback(this));
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Stays null for logout and for any id not matched below, so no activity is started in
        // those cases.
        Intent intent = null;
        if (id == R.id.nav_credit_balance) {
            intent = new Intent(this, CreditDebitBalanceActivity.class);
            // Credit and debit balance open the same activity and differ here only in the title
            // extra.
            intent.putExtra("title", "Credit Balance");
        } else if (id == R.id.nav_debit_balance) {
            intent = new Intent(this, CreditDebitBalanceActivity.class);
            intent.putExtra("title", "Debit Balance");
        } else if (id == R.id.nav_debit_report) {
            intent = new Intent(this, CreditDebitReportActivity.class);
        } else if (id == R.id.nav_add_user) {
            intent = new Intent(this, AddUserActivity.class);
            intent.putExtra("sType", "addUser");
        } else if (id == R.id.nav_view_user) {
            intent = new Intent(this, ViewCustomerActivity.class);
        } else if (id == R.id.nav_downline_ledger_report) {
            // The three ledger entries share LedgerReportActivity and differ only in their title
            // extra.
            intent = new Intent(this, LedgerReportActivity.class);
            intent.putExtra("title", "Downline Ledger Report");
        } else if (id == R.id.nav_ledger_report) {
            intent = new Intent(this, LedgerReportActivity.class);
            intent.putExtra("title", "Ledger Report");
        } else if (id == R.id.nav_aeps_ledger_report) {
            intent = new Intent(this, LedgerReportActivity.class);
            intent.putExtra("title", "AEPS Ledger Report");
        } else if (id == R.id.nav_fund_request) {
            intent = new Intent(this, FundTransferActivity.class);
        } else if (id == R.id.nav_change_password) {
            intent = new Intent(this, ChangePasswordActivity.class);
        } else if (id == R.id.nav_logout) {
            // Logout reuses the click listener and passes the navigation view as the clicked view.
            new LogoutClickListener(this).onClick(navigationView);
        }
        if (intent != null) {
            startActivity(intent);
        }
        // The drawer closes after every selection, including unmatched ids, and returning true
        // marks the item as selected.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Required by AdapterView.OnItemSelectedListener; both callbacks do nothing.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Timer calls run on its own background thread, so the page change is posted to the UI thread,
     * the only thread allowed to change views.
     */
    public class AutoScrollTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    // With three banners, page 0 goes to 1 and page 1 goes to 2; page 2 is not
                    // below 2, so the pager returns to START_INDEX.
                    if (bannerPager.getCurrentItem() < banners.size() - 1) {
                        bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1);
                    } else
                        bannerPager.setCurrentItem(START_INDEX);
                }
            });

        }
    }

    /**
     * Counts only an active Wi-Fi or mobile network as connected; no active network, or any other
     * type such as Ethernet or VPN, returns false.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI ||
                activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    @SuppressLint("SetTextI18n")
    public final void loadBalance() {
        // Retrofit's enqueue runs the request off the main thread and, on Android, delivers both
        // callbacks on the main thread, which is why they can set balanceText directly.
        ApiClient
                .getInstance().createService()
                .getPartnerBalance(AuthConfig.authHeader, userId)
                .enqueue(new Callback<JsonObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        if (response.isSuccessful()) {

                            try {
                                // The Gson body is turned into text and parsed again with
                                // org.json; a missing key or a wrong type throws JSONException and
                                // falls through to the zero display.
                                JSONObject object = new JSONObject(String.valueOf(response.body()));
                                String responseCode = object.getString("response_code");
                                // Only TXN reads a balance; ERR and any other code show the same
                                // zero amount.
                                if (responseCode.equalsIgnoreCase("TXN")) {
                                    JSONArray array = object.getJSONArray("transactions");
                                    // Each entry overwrites balance and the text, so the last
                                    // entry's Balance is shown; an empty array leaves the previous
                                    // text unchanged.
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject indexObject = array.getJSONObject(i);

                                        balance = indexObject.getString("Balance");
                                        balanceText.setText("\u20B9 " + balance);

                                    }

                                } else if (responseCode.equalsIgnoreCase("ERR")) {

                                    balanceText.setText("\u20B9 00.00");
                                } else {
                                    balanceText.setText("\u20B9 00.00");

                                }

                            } catch (JSONException e) {
                                balanceText.setText("\u20B9 00.00");

                                e.printStackTrace();
                            }
                        } else {
                            // Reached for a non-2xx HTTP status.
                            balanceText.setText("\u20B9 00.00");

                        }
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Called when no response was obtained, such as a connection error or
                        // timeout, and shows the zero amount too.
                        balanceText.setText("\u20B9 00.00");
                    }
                });
    }

}

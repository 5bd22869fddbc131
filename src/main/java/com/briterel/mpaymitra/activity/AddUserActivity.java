/*
 * Collects a new user's details and submits them in a create-user request. onCreate offers only
 * the user types below the userType stored in preferences and starts a state-list request at once.
 * It starts a scheme request each time a user type is picked, and both requests hand the activity
 * and a blocking progress dialog to their callbacks. The sign-up button checks connectivity, that
 * every text field is filled, and that every selection differs from "select". Only then does
 * SignUpService send the form. When the sType extra is "addUser", the same screen is relabelled
 * for adding a user.
 */
package com.briterel.mpaymitra.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.briterel.mpaymitra.R;

import app.api.ApiClient;
import app.auth.AuthConfig;
import app.billing.AddUserResultCallback;
import app.billing.AddUserSchemeCallback;
import app.billing.StateListCallback;
import i.a.a.a;
import i.a.a.b;

import java.util.ArrayList;

public class AddUserActivity extends AppCompatActivity {
    public EditText firmNameField;
    public EditText nameField;
    public EditText contactNameField;
    public EditText emailField;
    public EditText addressField;
    public EditText panCardField;
    public EditText aadharField;

    public Spinner schemeSpinner;
    public Spinner userTypeSpinner;

    public TextView signUpTitle;
    public Button signUpButton;
    public Button alreadyUserButton;
    public TextView stateView, cityView, pinCodeView;
    /**
     * This class never assigns or reads these lists itself.
     */
    public ArrayList<String> schemeNames, schemeIds, schemeAmounts, capBalances;
    // "select" marks a choice the user has not made yet.
    public String selectedState = "select", selectedCity = "select", selectedPinCode = "select", selectedScheme = "select", selectedUserType = "select";
    /**
     * Of these lists, only userTypeList is filled and read here. The others are never assigned or
     * read by this class.
     */
    public ArrayList<String> stateList, stateIds, cityNames, pinCodes, userTypeList;
    public SharedPreferences preferences;

    public ImageView closeImage;

    /**
     * Sent with the create-user request. This class never assigns it, so it stays null unless
     * other code sets this public field.
     */
    public String capBalance;
    public String signUpType;
    public String selectedStateId;

    public String userType, userId;
    public final static int DEFAULT_CODE = 0;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user);
        closeImage = findViewById(R.id.img_close);
        firmNameField = findViewById(R.id.et_firm_name);
        nameField = findViewById(R.id.et_name);
        contactNameField = findViewById(R.id.et_contact_name);
        emailField = findViewById(R.id.et_email);
        addressField = findViewById(R.id.et_address);
        panCardField = findViewById(R.id.et_pan_card);
        aadharField = findViewById(R.id.et_aadhar);

        stateView = findViewById(R.id.spinner_state);
        cityView = findViewById(R.id.spinner_city);
        pinCodeView = findViewById(R.id.spinner_pin_code);
        userTypeSpinner = findViewById(R.id.spinner_user_type);
        schemeSpinner = findViewById(R.id.spinner_scheme);

        signUpButton = findViewById(R.id.btn_sign_up);
        alreadyUserButton = findViewById(R.id.btn_already_user);
        signUpTitle = findViewById(R.id.text_sign_up);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The empty-string default keeps the equalsIgnoreCase calls below from ever seeing null. A
        // missing or unknown type leaves userTypeList empty.
        userType = preferences.getString("userType", "");
        userId = preferences.getString("userId", null);

        userTypeList = new ArrayList<>();
        // Each type may add only the types below it: ZBP gets MD, AD and RT; MD gets AD and RT; AD
        // gets RT. The three ifs are independent, but a value can match at most one of them, so no
        // entry is added twice.
        if (userType.equalsIgnoreCase("ZBP")) {
            userTypeList.add("MD");
            userTypeList.add("AD");
            userTypeList.add("RT");
        }
        if(userType.equalsIgnoreCase("MD")){
            userTypeList.add("AD");
            userTypeList.add("RT");
        }
        if(userType.equalsIgnoreCase("AD")){
            userTypeList.add("RT");
        }
        new b<>
                (userTypeSpinner, new a<String>(AddUserActivity.this, "User Type", userTypeList), new b.b_2() {
                    @Override
                    public void a(int position, Object selectedEntry) {
                        // position indexes userTypeList. For example, with a stored type of MD,
                        // position 1 gives RT. This handler does not reset selectedScheme, so a
                        // scheme chosen under an earlier type stays unless other code replaces it.
                        selectedUserType = userTypeList.get(position);

                        // Not cancelable, so the user cannot close it. It is handed to
                        // AddUserSchemeCallback, and nothing in this class dismisses it.
                        final ProgressDialog progressDialog = new ProgressDialog(AddUserActivity.this, R.style.MyTheme);
                        progressDialog.setMessage("Loading....");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        ApiClient.getInstance().createService().getScheme(AuthConfig.authHeader, userId, selectedUserType).enqueue(new AddUserSchemeCallback(AddUserActivity.this, progressDialog));
                    }
                }).a();

        final ProgressDialog progressDialog = new ProgressDialog(AddUserActivity.this, R.style.MyTheme);
        progressDialog.setMessage("Loading....");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Runs once per onCreate, separate from any user-type choice. Its dialog goes to
        // StateListCallback, and nothing here dismisses it.
        ApiClient.getInstance().createService().getstate(AuthConfig.authHeader, "ABCD").enqueue(new StateListCallback(AddUserActivity.this, progressDialog));

        // When sType equals "addUser" in any case, the title and button read "ADD User" and the
        // already-user button is hidden. For any other value, the layout's own texts remain.
        signUpType = getIntent().getStringExtra("sType");
        if (signUpType.equalsIgnoreCase("addUser")) {
            signUpTitle.setText("ADD User");
            alreadyUserButton.setVisibility(View.GONE);
            signUpButton.setText("ADD User");
        }
        alreadyUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The already-user button and the close image both just finish this activity.
                AddUserActivity.this.finish();
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddUserActivity.this.finish();
            }
        });

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectivityManager cm = (ConnectivityManager) (AddUserActivity.this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null &&
                        (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE);
                if (isConnected) {

                    // Text fields count as filled when non-empty, so a field of only spaces passes
                    // here even though SignUpService trims it to an empty string. Each selection
                    // is compared to "select" ignoring case, and this class sets none of state,
                    // city, pin code or scheme beyond that initial value.
                    boolean isFilled = !TextUtils.isEmpty(firmNameField.getText()) && !TextUtils.isEmpty(nameField.getText()) && !TextUtils.isEmpty(contactNameField.getText())
                            && !TextUtils.isEmpty(emailField.getText()) && !TextUtils.isEmpty(addressField.getText()) && !TextUtils.isEmpty(panCardField.getText())
                            && !TextUtils.isEmpty(aadharField.getText()) && !selectedCity.equalsIgnoreCase("select") && !selectedPinCode.equalsIgnoreCase("select")
                            && !selectedState.equalsIgnoreCase("select") && !selectedUserType.equalsIgnoreCase("select")
                            && !selectedScheme.equalsIgnoreCase("select");

                    if (isFilled) {
                        // userId here is the value read from preferences in onCreate, not anything
                        // typed in the form.
                        SignUpService(userId);
                    } else
                        Snackbar.make(findViewById(R.id.sign_up_layout), "All fields are mandatory", Snackbar.LENGTH_LONG).show();
                } else
                    Snackbar.make(findViewById(R.id.sign_up_layout), "No Internet", Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows a blocking dialog, trims each text field, and sends them in one createUser call
     * together with the selected type, state, city, pin code, scheme and capBalance.
     * AddUserResultCallback receives the activity and the dialog, and nothing here dismisses it.
     * The parameter shadows the field of the same name and carries the same value.
     */
    private void SignUpService(String userId) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Signing Up");
        progressDialog.setMessage("Please wait while Signing up...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        String firm_name = firmNameField.getText().toString().trim();
        String name = nameField.getText().toString().trim();
        String contact_name = contactNameField.getText().toString().trim();
        String email_id = emailField.getText().toString().trim();
        String address = addressField.getText().toString().trim();
        String pan_no = panCardField.getText().toString().trim();
        String aadhaar_no = aadharField.getText().toString().trim();

        ApiClient.getInstance().createService().createUser(AuthConfig.authHeader, userId, selectedUserType, firm_name, name, contact_name, email_id, address, selectedState, selectedCity,
                selectedPinCode, pan_no, aadhaar_no, selectedScheme, capBalance).enqueue(new AddUserResultCallback(AddUserActivity.this, progressDialog));
    }
}

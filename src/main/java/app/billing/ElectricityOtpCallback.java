package app.billing;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briterel.mpaymitra.R;
import com.briterel.mpaymitra.activity.ElectricityActivity;

/**
 * Builds the device description for the electricity screen, then opens the MPIN prompt. The error
 * argument is never read.
 */
public final class ElectricityOtpCallback implements d.c.a.a.c_2 {
  public final ElectricityActivity parent;

  public ElectricityOtpCallback(ElectricityActivity parent) {
    this.parent = parent;
  }

  /**
   * deviceInfo is read without a check, so a null deviceInfo throws here before any dialog
   * appears.
   */
  @Override public final void a(final d.c.a.a.d_2 deviceInfo, final Exception error) {
    String manufacturer = deviceInfo.a;
    String marketName = deviceInfo.b;
    String model = deviceInfo.d;
    String codename = deviceInfo.c;
    String deviceName = deviceInfo.a();
    ElectricityActivity activity = parent;
    // activity.androidIdPrefix is appended as it stands, so it must be set before this runs or the text
    // "null" ends up in the description.
    activity.deviceInfo = "Manufacturer-" + manufacturer + " Name-" + marketName + " Model-" + model
        + " Codename-" + codename + " DeviceName-" + deviceName + " DeviceId-" + activity.androidIdPrefix;

    // Ask for the MPIN in a dialog before continuing
    View parentView = activity.getLayoutInflater()
        .inflate(R.layout.add_sender_otp_dialog_layout, null, false);
    // Because it is not cancelable, back presses and outside taps leave it open; only the
    // listeners attached below can close it.
    c.b.c.g_2 dialog = new c.b.c.g_2.a(activity).a();
    // A transparent window background lets the inflated layout's own shape show.
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    dialog.setCancelable(false);
    dialog.d(parentView);
    dialog.show();
    ImageView closeImage = parentView.findViewById(R.id.img_close);
    TextView titleText = parentView.findViewById(R.id.text_user_registration);
    EditText mpinInput = parentView.findViewById(R.id.et_otp);
    Button cancelButton = parentView.findViewById(R.id.btn_cancel);
    Button submitButton = parentView.findViewById(R.id.btn_submit);
    closeImage.setOnClickListener(new ElectricityCloseListener(activity, dialog));
    titleText.setText("MPIN Verification");
    mpinInput.setHint("MPIN");
    cancelButton.setOnClickListener(new ElectricityDismissListener(activity, dialog));
    // The listener gets the EditText itself, so the MPIN is read at click time rather than now.
    submitButton.setOnClickListener(new ElectricityPayListener(activity, mpinInput));
  }
}

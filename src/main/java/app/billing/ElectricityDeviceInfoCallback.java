/*
 * Runs when the DeviceName lookup finishes for ElectricityActivity. It writes the device
 * description to activity.deviceInfo, then reuses the add-sender OTP layout as an MPIN prompt by
 * changing its title and input hint. Close, cancel and submit are handed to
 * ElectricityCloseListener, ElectricityDismissListener and ElectricityPayListener. Closing the
 * prompt and sending the payment request therefore both happen in those listeners.
 */
package app.billing;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briterel.mpaymitra.R;
import com.briterel.mpaymitra.activity.ElectricityActivity;

import androidx.appcompat.app.AlertDialog;
import com.jaredrummler.android.device.DeviceName;

/**
 * Builds the device description for the electricity screen, then opens the MPIN prompt. The error
 * argument is never read.
 */
public final class ElectricityDeviceInfoCallback implements DeviceName.Callback {
  /**
   * The activity whose deviceInfo is written here, and which each of the three listeners also
   * receives.
   */
  public final ElectricityActivity activity;

  public ElectricityDeviceInfoCallback(ElectricityActivity activity) {
    this.activity = activity;
  }

  /**
   * deviceInfo is read without a check, so a null deviceInfo throws here before any dialog
   * appears.
   */
  @Override public final void onFinished(final DeviceName.DeviceInfo deviceInfo, final Exception error) {
    String manufacturer = deviceInfo.manufacturer;
    String marketName = deviceInfo.marketName;
    String model = deviceInfo.model;
    String codename = deviceInfo.codename;
    String deviceName = deviceInfo.getName();
    // activity.androidIdPrefix is appended as it stands, so it must be set before this runs or the text
    // "null" ends up in the description.
    activity.deviceInfo = "Manufacturer-" + manufacturer + " Name-" + marketName + " Model-" + model
        + " Codename-" + codename + " DeviceName-" + deviceName + " DeviceId-" + activity.androidIdPrefix;

    // Ask for the MPIN in a dialog before continuing
    View parentView = activity.getLayoutInflater()
        .inflate(R.layout.add_sender_otp_dialog_layout, null, false);
    // Because it is not cancelable, back presses and outside taps leave it open; only the
    // listeners attached below can close it.
    AlertDialog dialog = new AlertDialog.Builder(activity).create();
    // A transparent window background lets the inflated layout's own shape show.
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.setCancelable(false);
    dialog.setView(parentView);
    dialog.show();
    // A layout without one of these ids gives null, and the matching setText, setHint or
    // setOnClickListener below throws.
    ImageView closeImage = parentView.findViewById(R.id.img_close);
    TextView titleText = parentView.findViewById(R.id.text_user_registration);
    EditText mpinInput = parentView.findViewById(R.id.et_otp);
    Button cancelButton = parentView.findViewById(R.id.btn_cancel);
    Button submitButton = parentView.findViewById(R.id.btn_submit);
    closeImage.setOnClickListener(new ElectricityCloseListener(activity, dialog));
    // Title and hint change after show(). The text still updates on screen because these views
    // belong to the dialog that is shown.
    titleText.setText("MPIN Verification");
    mpinInput.setHint("MPIN");
    // Close and cancel go to two separate listener classes; each is given the activity and this
    // same dialog.
    cancelButton.setOnClickListener(new ElectricityDismissListener(activity, dialog));
    // The listener gets the EditText itself, so the MPIN is read at click time rather than now.
    submitButton.setOnClickListener(new ElectricityPayListener(activity, mpinInput));
  }
}

/*
 * On tap, checks whether WhatsApp is installed and, if so, opens a prefilled chat link; otherwise
 * it shows a short toast asking the user to install it.
 */
package app.ui.actions;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.briterel.mpaymitra.MainActivity;

public class WhatsAppClickListener implements android.view.View.OnClickListener {
    public final MainActivity activity;

    @Override
    public void onClick(View view) {
        try {
            int exist=0;
            try {
                PackageManager packageManager = activity.getPackageManager();
                // This call throws when the package is not installed, which skips the assignment
                // below and leaves exist at 0.
                packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                exist = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (exist==1) {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + "+911234567890" + "&text=" + "Hello I am"));
                activity.startActivity(sendIntent);

            } else {
                Toast.makeText(activity, "Install WhatsApp first.",Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(activity, "Install WhatsApp first.",Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    public WhatsAppClickListener(MainActivity mainActivity){
        this.activity = mainActivity;
    }
}

package c.b.c;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Stand-in for appcompat's AlertDialog, under the shrunk name the app uses; it is a real
 * androidx.appcompat.app.AlertDialog, and its builder g_2.a fills AlertController.b params.
 */
public class g_2 extends AlertDialog {

    public g_2(Context context) {
        super(context);
    }

    /** setView. */
    public void d(View view) {
        setView(view);
    }

    /** Stand-in for AlertDialog.Builder. */
    public static class a {
        public final AlertController.b a = new AlertController.b();
        public final Context context;

        public a(Context context) {
            this.context = context;
        }

        /** Creates the dialog from the params. */
        public g_2 a() {
            g_2 dialog = new g_2(context);
            if (a.d != null) {
                dialog.setTitle(a.d);
            }
            if (a.f != null) {
                dialog.setMessage(a.f);
            }
            if (a.g != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, a.g, a.h);
            }
            dialog.setCancelable(a.k);
            if (a.k) {
                dialog.setCanceledOnTouchOutside(true);
            }
            return dialog;
        }

        /** Creates the dialog from the params and shows it. */
        public g_2 b() {
            g_2 dialog = a();
            dialog.show();
            return dialog;
        }
    }
}

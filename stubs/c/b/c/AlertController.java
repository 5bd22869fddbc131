package c.b.c;

import android.content.DialogInterface;

/**
 * Stand-in for appcompat's AlertController, under the name the app's imports use; only its params
 * class (AlertController.AlertParams, shrunk to b) is used, filled by callers through g_2.a.
 */
public final class AlertController {

    /** The params of a g_2.a builder; g_2.a.a() applies them to the dialog it creates. */
    public static final class b {
        /** Title. */
        public CharSequence d;
        /** Message. */
        public CharSequence f;
        /** Positive button text; no positive button while null. */
        public CharSequence g;
        /** Positive button listener; the button just dismisses while null. */
        public DialogInterface.OnClickListener h;
        /** Cancelable (Back and touching outside close it). */
        public boolean k = true;
    }
}

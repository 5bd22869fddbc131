/*
 * Static helpers that share no state. textOf returns an EditText's current text as a String. The
 * two builderOf overloads start a StringBuilder, either from one string or by appending five
 * strings in order. appendAll extends a builder the caller already holds. showDialog sets a window
 * background before it shows an AlertDialog over a view. setLabelledText writes one joined string
 * into a TextView.
 */
package d.a.a.a;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * Small helpers the app's screens share: reading a field's text, starting and extending string
 * builders, showing a dialog over a custom view, and setting a labelled text.
 */
public class UiHelpers {

    public static String textOf(EditText editText) {
        return editText.getText().toString();
    }

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }

    /**
     * The five parts go in argument order. A null part is appended as the text "null" and does not
     * fail.
     */
    public static StringBuilder builderOf(String first, String second, String third, String fourth, String fifth) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        builder.append(fifth);
        return builder;
    }

    /**
     * Nothing is returned, because the caller's own builder is changed in place, as four appends
     * in argument order.
     */
    public static void appendAll(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }

    /**
     * The given window gets a solid ColorDrawable of color before the dialog is configured. The
     * dialog then gets its cancel flag and its view, and show() comes last so it sees all three.
     */
    public static void showDialog(int color, Window window, AlertDialog dialog, boolean cancelable, View view) {
        window.setBackgroundDrawable(new ColorDrawable(color));
        dialog.setCancelable(cancelable);
        dialog.setView(view);
        dialog.show();
    }

    public static void setLabelledText(String prefix, String value, TextView textView) {
        // Prefix and value are joined into one string before setText, so the view gets a single
        // text such as a label followed directly by its value.
        textView.setText(prefix + value);
    }
}

/*
 * Builds the dialog from plain widgets on each show: title, search field, list and close text.
 * Each edit to the search text refills the list with the items that contain it, ignoring case. A
 * row click reports the item and its index in the given list, then dismisses the dialog.
 */
package in.galaxyofandroid.spinerdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Stand-in for the SpinnerDialog library (a searchable list picker), written small on plain
 * android.widget classes: a dialog with the title, a search field, the list (filtered as the user
 * types, case-insensitively) and a close text. A click on an item reports it with its index in the
 * given list and closes the dialog.
 */
public class SpinnerDialog {

    public final Activity context;
    public final ArrayList<String> items;
    public final String dialogTitle;
    public final int animationStyle;
    public final String closeTitle;
    public OnSpinerItemClick onSpinerItemClick;
    public boolean cancellable;
    public boolean showKeyboard;
    public AlertDialog alertDialog;

    public SpinnerDialog(Activity activity, ArrayList<String> items, String dialogTitle, int animationStyle,
            String closeTitle) {
        this.context = activity;
        this.items = items;
        this.dialogTitle = dialogTitle;
        this.animationStyle = animationStyle;
        this.closeTitle = closeTitle;
    }

    public void bindOnSpinerListener(OnSpinerItemClick onSpinerItemClick) {
        this.onSpinerItemClick = onSpinerItemClick;
    }

    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }

    public void setShowKeyboard(boolean showKeyboard) {
        this.showKeyboard = showKeyboard;
    }

    /** Builds the dialog and shows it. */
    public void showSpinerDialog() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(dialogTitle);
        final EditText search = new EditText(context);
        search.setHint("Search");
        ListView list = new ListView(context);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                new ArrayList<>(items));
        list.setAdapter(adapter);
        TextView close = new TextView(context);
        close.setText(closeTitle);
        layout.addView(title);
        layout.addView(search);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(close);

        alertDialog = new AlertDialog.Builder(context).setView(layout).create();
        alertDialog.getWindow().getAttributes().windowAnimations = animationStyle;
        alertDialog.getWindow().setSoftInputMode(showKeyboard
                ? WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                : WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        alertDialog.setCancelable(cancellable);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString().toLowerCase(Locale.ROOT);
                adapter.clear();
                for (String item : items) {
                    if (item.toLowerCase(Locale.ROOT).contains(query)) {
                        adapter.add(item);
                    }
                }
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            String item = adapter.getItem(position);
            if (onSpinerItemClick != null) {
                onSpinerItemClick.onClick(item, items.indexOf(item));
            }
            alertDialog.dismiss();
        });
        close.setOnClickListener(view -> alertDialog.dismiss());
        alertDialog.show();
    }
}

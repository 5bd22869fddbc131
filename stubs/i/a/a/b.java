package i.a.a;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * Stand-in for a hint-spinner helper, under the shrunk name the app uses: a() puts the adapter (row 0
 * = hint) on the spinner and reports each pick of a real row to the callback with its data index.
 */
public class b<T> implements AdapterView.OnItemSelectedListener {

    public final Spinner spinner;
    public final a<T> adapter;
    public final b_2 callback;
    /** The row last reported, so one pick is reported once (Robolectric's setSelection reports twice). */
    private int lastPosition;

    public b(Spinner spinner, a<T> adapter, b_2 callback) {
        this.spinner = spinner;
        this.adapter = adapter;
        this.callback = callback;
    }

    /** Puts the adapter on the spinner (the hint shows first) and starts listening. */
    public void a() {
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 is the hint: not a pick.
        if (position > 0 && position != lastPosition) {
            callback.a(position - 1, adapter.getItem(position));
        }
        lastPosition = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /** Called with the index in the adapter's list and the item picked. */
    public interface b_2 {
        void a(int position, Object item);
    }
}

/*
 * Opens RechargeActivity for the tapped operator, then finishes the adapter's activity so the
 * operator list is left. Service, title and balance come from the adapter, and name, id and image
 * URL come from the operator at the stored position.
 */
package app.payment.ui;

import android.content.Intent;
import android.view.View;

import com.briterel.mpaymitra.activity.RechargeActivity;

public class OperatorClickListener implements View.OnClickListener {
    public final OperatorAdapter adapter;
    public final int position;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, RechargeActivity.class);
        intent.putExtra("service",adapter.service);
        intent.putExtra("title",adapter.title);
        // The stored index is applied to the adapter's current list. If the list changed after
        // binding, it may select a different operator or fall outside the list.
        intent.putExtra("operatorName",adapter.operators.get(position).name);
        intent.putExtra("operatorId",adapter.operators.get(position).id);
        intent.putExtra("operatorImage",adapter.operators.get(position).imageUrl);
        intent.putExtra("balance",adapter.balance);
        adapter.context.startActivity(intent);
        adapter.activity.finish();
    }

    public OperatorClickListener(OperatorAdapter operatorAdapter, int position) {
        this.adapter = operatorAdapter;
        this.position = position;
    }
}

/*
 * ArrayAdapter for a ListView of Plan entries. Each getView call inflates a new plan_list_layout
 * row and ignores convertView. It fills four TextViews from the plan at that position and attaches
 * a click handler. A tap hands the displayed price back to the calling activity as the "amount"
 * extra with result code 1, then finishes that activity.
 */
package app.payment.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.model.Plan;

import com.briterel.mpaymitra.R;
import com.briterel.mpaymitra.activity.RechargeActivity;

import java.util.ArrayList;

public class PlanListAdapter extends ArrayAdapter {
    public Activity activity;
    public ArrayList<Plan> plans;

    @Override
    @SuppressLint("SetTextI18n")
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View mView = mInflater.inflate(R.layout.plan_list_layout,parent, false);

        LinearLayout btn_rs = mView.findViewById(R.id.btn_rs);
        final TextView tv_description = mView.findViewById(R.id.tv_description);
        TextView tv_validity = mView.findViewById(R.id.tv_validity);
        final TextView tv_rs = mView.findViewById(R.id.tv_rs);
        TextView text_validity = mView.findViewById(R.id.text_validity);
        ConstraintLayout plans_layout = mView.findViewById(R.id.plans_layout);

        String amount = plans.get(position).price;
        String description = plans.get(position).validity;
        String validity = plans.get(position).description;
        String data = plans.get(position).data;

        // The plan's data field is shown in the view named text_validity.
        text_validity.setText(data);
        tv_rs.setText(amount);
        tv_description.setText(description);
        tv_validity.setText(validity);

        plans_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount comes from the row's price TextView, trimmed, not from the plans
                // list. The value returned is exactly what the row displayed.
                String amount = tv_rs.getText().toString().trim();
                // setResult only carries this intent's extras back to the caller. The
                // RechargeActivity class named here is not started.
                Intent returnIntent = new Intent(getContext(), RechargeActivity.class);
                returnIntent.putExtra("amount", amount);
                // Result code 1 is what the receiving activity must check for. The amount is
                // delivered only if finish follows.
                activity.setResult(1, returnIntent);
                activity.finish();
            }
        });

        return mView;
    }

    public PlanListAdapter(Context context, Activity activity, ArrayList<Plan> plans) {
        // Resource id 0 is passed because getView inflates its own layout. The same list is given
        // to super, so the row count follows plans.
        super(context, 0 , plans);
        this.activity = activity;
        this.plans = plans;
    }
}

/*
 * Fills a list with plan rows, each showing a plan's name, description and prices for one, three
 * and six months and one year. Tapping a price button returns that price to the screen that
 * started this one: the trimmed text of the matching price view goes into an Intent under the
 * extra "amount", is set as the result with code 2, and the hosting activity is finished.
 */
package app.payment.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briterel.mpaymitra.R;
import com.briterel.mpaymitra.activity.RechargeActivity;
import app.model.PlanSummary;

import java.util.ArrayList;

public class DthPlansAdapter extends ArrayAdapter {

    /**
     * The activity whose result is set and which is finished when a price is picked; the amount
     * reaches a caller only if this activity was started for a result.
     */
    public Activity activity;

    public ArrayList<PlanSummary> plans;

    public DthPlansAdapter(Context context, Activity activity, ArrayList<PlanSummary> plans) {
        super(context, 0, plans);
        this.activity = activity;
        this.plans = plans;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, so the listeners set below always belong to this
        // position's row.
        View row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_dth_plans_list, null, false);
        LinearLayout oneMonthButton = row.findViewById(R.id.btn_rs_one);
        LinearLayout oneYearButton = row.findViewById(R.id.btn_rs_one_year);
        LinearLayout threeMonthButton = row.findViewById(R.id.btn_rs_three);
        LinearLayout sixMonthButton = row.findViewById(R.id.btn_rs_six);
        TextView descriptionText = row.findViewById(R.id.tv_description);
        TextView planNameText = row.findViewById(R.id.tv_plan_name);
        TextView oneMonthText = row.findViewById(R.id.tv_rs_one);
        TextView sixMonthText = row.findViewById(R.id.tv_rs_six);
        TextView threeMonthText = row.findViewById(R.id.tv_rs_three);
        TextView oneYearText = row.findViewById(R.id.tv_rs_one_year);
        // The price strings go straight into the TextViews; the click handlers later read them
        // back from those views rather than from the plan.
        String oneMonthAmount = this.plans.get(position).oneMonthAmount;
        String description = this.plans.get(position).description;
        String planName = this.plans.get(position).planName;
        String sixMonthAmount = this.plans.get(position).sixMonthAmount;
        String threeMonthAmount = this.plans.get(position).threeMonthAmount;
        String oneYearAmount = this.plans.get(position).oneYearAmount;
        oneMonthText.setText(oneMonthAmount);
        sixMonthText.setText(sixMonthAmount);
        threeMonthText.setText(threeMonthAmount);
        oneYearText.setText(oneYearAmount);
        descriptionText.setText(description);
        planNameText.setText(planName);
        oneMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming removes surrounding spaces, so a shown text of " 299 " is returned as
                // "299".
                String amount = oneMonthText.getText().toString().trim();
                Intent intent = new Intent(DthPlansAdapter.this.getContext(), RechargeActivity.class);
                intent.putExtra("amount", amount);
                // setResult alone does not close the screen; the result is delivered to the caller
                // once finish runs.
                DthPlansAdapter.this.activity.setResult(2, intent);
                DthPlansAdapter.this.activity.finish();
            }
        });
        // The six-month, three-month and one-year handlers repeat the same steps, each reading its
        // own price view.
        sixMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String amount = sixMonthText.getText().toString().trim();
                Intent intent = new Intent(DthPlansAdapter.this.getContext(), RechargeActivity.class);
                intent.putExtra("amount", amount);
                DthPlansAdapter.this.activity.setResult(2, intent);
                DthPlansAdapter.this.activity.finish();
            }
        });
        threeMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String amount = threeMonthText.getText().toString().trim();
                Intent intent = new Intent(DthPlansAdapter.this.getContext(), RechargeActivity.class);
                intent.putExtra("amount", amount);
                DthPlansAdapter.this.activity.setResult(2, intent);
                DthPlansAdapter.this.activity.finish();
            }
        });
        oneYearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String amount = oneYearText.getText().toString().trim();
                Intent intent = new Intent(DthPlansAdapter.this.getContext(), RechargeActivity.class);
                intent.putExtra("amount", amount);
                DthPlansAdapter.this.activity.setResult(2, intent);
                DthPlansAdapter.this.activity.finish();
            }
        });
        return row;
    }
}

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

/**
 * DTH plan list inside a picker activity. Tapping a price returns it to the caller and closes the
 * picker.
 */
public class DthPlansAdapter extends ArrayAdapter {

    public Activity activity;

    public ArrayList<PlanSummary> plans;

    public DthPlansAdapter(Context context, Activity activity, ArrayList<PlanSummary> plans) {
        // Passing 0 as the resource means getView below must build every row itself.
        super(context, 0, plans);
        this.activity = activity;
        this.plans = plans;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_dth_plans_list, null, false);
        // The variable numbers do not follow the durations. 1 is one month, 2 is one year, 3 is
        // three months and 4 is six months.
        LinearLayout linearLayout = inflate.findViewById(R.id.btn_rs_one);
        LinearLayout linearLayout2 = inflate.findViewById(R.id.btn_rs_one_year);
        LinearLayout linearLayout3 = inflate.findViewById(R.id.btn_rs_three);
        LinearLayout linearLayout4 = inflate.findViewById(R.id.btn_rs_six);
        TextView textView = inflate.findViewById(R.id.tv_description);
        TextView textView2 = inflate.findViewById(R.id.tv_plan_name);
        TextView textView3 = inflate.findViewById(R.id.tv_rs_one);
        TextView textView4 = inflate.findViewById(R.id.tv_rs_six);
        TextView textView5 = inflate.findViewById(R.id.tv_rs_three);
        TextView textView6 = inflate.findViewById(R.id.tv_rs_one_year);
        // Each plan field is shown exactly as stored, and that shown text is what a tap sends
        // back.
        String oneMonthAmount = this.plans.get(i).oneMonthAmount;
        String description = this.plans.get(i).description;
        String planName = this.plans.get(i).planName;
        String sixMonthAmount = this.plans.get(i).sixMonthAmount;
        String threeMonthAmount = this.plans.get(i).threeMonthAmount;
        String oneYearAmount = this.plans.get(i).oneYearAmount;
        textView3.setText(oneMonthAmount);
        textView4.setText(sixMonthAmount);
        textView5.setText(threeMonthAmount);
        textView6.setText(oneYearAmount);
        textView.setText(description);
        textView2.setText(planName);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The amount comes from the label's current text, trimmed, not from the plan
                // object.
                String trim = textView3.getText().toString().trim();
                Intent intent = new Intent(DthPlansAdapter.this.getContext(), RechargeActivity.class);
                intent.putExtra("amount", trim);
                // Result code 2 with an "amount" extra is what the calling activity receives.
                // Every duration button uses the same code and key.
                DthPlansAdapter.this.activity.setResult(2, intent);
                DthPlansAdapter.this.activity.finish();
            }
        });
        linearLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String trim = textView4.getText().toString().trim();
                Intent intent = new Intent(DthPlansAdapter.this.getContext(), RechargeActivity.class);
                intent.putExtra("amount", trim);
                DthPlansAdapter.this.activity.setResult(2, intent);
                DthPlansAdapter.this.activity.finish();
            }
        });
        linearLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String trim = textView5.getText().toString().trim();
                Intent intent = new Intent(DthPlansAdapter.this.getContext(), RechargeActivity.class);
                intent.putExtra("amount", trim);
                DthPlansAdapter.this.activity.setResult(2, intent);
                DthPlansAdapter.this.activity.finish();
            }
        });
        linearLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String trim = textView6.getText().toString().trim();
                Intent intent = new Intent(DthPlansAdapter.this.getContext(), RechargeActivity.class);
                intent.putExtra("amount", trim);
                DthPlansAdapter.this.activity.setResult(2, intent);
                DthPlansAdapter.this.activity.finish();
            }
        });
        return inflate;
    }
}

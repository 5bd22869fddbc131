/*
 * Builds the fragment's plan list. onCreateView inflates fragment_data2, takes the static plan
 * list from PlansActivity, wraps it in a PlanListAdapter and attaches that adapter to the
 * top_up_list ListView.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.briterel.mpaymitra.R;
import com.briterel.mpaymitra.activity.PlansActivity;

import app.model.Plan;
import app.payment.ui.PlanListAdapter;

import java.util.ArrayList;

/**
 * Reads PlansActivity.twoGDataPlans each time the view is created, so it must be filled first. The
 * layout must contain top_up_list, or setAdapter throws NullPointerException.
 */
public class TwoGDataPlansFragment extends Fragment {

    public ListView listView;
    public PlanListAdapter adapter;
    public ArrayList<Plan> plans;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_data2, container, false);
        // plans now refers to the same list object as PlansActivity.twoGDataPlans; nothing here
        // copies it.
        plans = PlansActivity.twoGDataPlans;
        listView = view.findViewById(R.id.top_up_list);
        // The adapter gets both the context and the hosting activity. requireContext() throws
        // IllegalStateException if the fragment is not attached.
        adapter = new PlanListAdapter(requireContext(), getActivity(), plans);
        listView.setAdapter(adapter);
        return view;
    }
}

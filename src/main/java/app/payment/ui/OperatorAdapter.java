/*
 * RecyclerView adapter that draws one row per OperatorItem from row_operator_list. Picasso loads
 * the row's image and the name goes into its TextView. Each row gets a fresh OperatorClickListener
 * holding the bound position. The service, title, balance, context and activity fields are not
 * used for display. OperatorClickListener reads them when a row is tapped to build the
 * RechargeActivity intent and to finish the current screen.
 */
package app.payment.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.model.OperatorItem;

import com.briterel.mpaymitra.R;

import java.util.ArrayList;

/**
 * Shows one row per operator. The row's label is the operator name and its image comes from imageUrl.
 */
public class OperatorAdapter extends RecyclerView.Adapter<OperatorAdapter.OperatorViewHolder> {
    public ArrayList<OperatorItem> operators;
    public Context context;
    public String service;
    public String title;
    public Activity activity;
    public String balance;

    public static class OperatorViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout container;
        public TextView name;
        public ImageView image;

        public OperatorViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.operator_container);
            name = itemView.findViewById(R.id.tv_operator_name);
            image = itemView.findViewById(R.id.img_operator);
        }
    }

    @Override
    public OperatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.row_operator_list, parent, false);
        return new OperatorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OperatorViewHolder holder, int position) {
        String image = this.operators.get(position).imageUrl;
        String name = this.operators.get(position).name;
        try {
            // An exception while starting the load, such as one from an unusable URL, is printed
            // rather than thrown. The row still gets its name and click listener.
            com.squareup.picasso.Picasso.get().load(image).into(holder.image, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.name.setText(name);
        // The listener captures the position at bind time. It does not look the item up again when
        // tapped.
        holder.container.setOnClickListener(new OperatorClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return operators.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes if the list is reordered or an earlier item
        // is removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct view type per position means RecyclerView never reuses one row's holder for
        // another position. onCreateViewHolder ignores viewType, so every row still inflates the
        // same layout.
        return position;
    }

    public OperatorAdapter(ArrayList<OperatorItem> operators,Context context,String service,String title,Activity activity,String balance){
        this.operators = operators;
        this.context = context;
        this.service = service;
        this.title = title;
        this.activity = activity;
        this.balance = balance;
    }
}

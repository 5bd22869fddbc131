/*
 * RecyclerView adapter that shows each UserEntry's name and user id in row_users_list. Each value
 * is passed to UiHelpers.setLabelledText together with a fixed label prefix and its TextView. Rows
 * have no click handling.
 */
package app.payment.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.UserEntry;

import com.briterel.mpaymitra.R;

import java.util.ArrayList;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserViewHolder>
{
    public ArrayList<UserEntry> users;

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView userIdView;

        public UserViewHolder(View holder) {
            super(holder);
            nameView = holder.findViewById(R.id.tv_name);
            userIdView = holder.findViewById(R.id.tv_user_id);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor, which is held by reference. Callers that
        // change it must notify the adapter.
        return users.size();
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        // Inflates with the parent's context, since this adapter stores no context of its own.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_users_list, parent, false);
        return new UserViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(UserViewHolder holder, int pos) {
        String name = users.get(pos).name;
        String userId = users.get(pos).id;
        // The label strings include their own separator, so setLabelledText receives the prefix
        // ready to combine with the value.
        d.a.a.a.UiHelpers.setLabelledText("Name :- ",name,holder.nameView);
        d.a.a.a.UiHelpers.setLabelledText("User ID :- ",userId,holder.userIdView);
    }

    public UserAdapter(ArrayList<UserEntry> list) {
        users = list;
    }
}

/*
 * Binds a list of saved user names to rows and passes row taps and delete taps to LoginActivity by
 * position. The list is held by reference and never changed here, so any removal happens in the
 * activity, which must then notify this adapter for the rows to match.
 */
package com.welnefen.hzz.login.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welnefen.hzz.R;
import com.welnefen.hzz.login.activity.LoginActivity;

import java.util.List;

/**
 * The app's saved-user list adapter: a row tap chooses the user, the delete
 * icon removes it.
 */
public class LoginRecyAdapter extends RecyclerView.Adapter<LoginRecyAdapter.ViewHolder> {
    private List<String> names;
    private LoginActivity activity;

    public LoginRecyAdapter(List<String> names, LoginActivity activity) {
        this.names = names;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.login_recy_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Rows are recycled, so both listeners are set again on every bind instead of once per
        // holder.
        holder.name.setText(names.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not taken from the bound position, so
                // a tap after rows have shifted still reports the row's current index. While the
                // row is being removed or the data is being refreshed, getAdapterPosition returns
                // NO_POSITION (-1).
                activity.itemChoose(holder.getAdapterPosition());
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete gets the same current index, and LoginActivity decides how the user is
                // dropped.
                activity.deleteUsers(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is read live from the shared list, so it changes as soon as the activity edits
        // that list.
        return names.size();
    }

    /**
     * Holds the two child views so each bind skips the lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView delete;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.login_recy_item_name);
            delete = itemView.findViewById(R.id.login_recy_item_delete);
        }
    }
}

/*
 * Backs a RecyclerView list of apps: each row shows an app's label, package name and icon, plus a
 * switch bound to that app's selected flag. Tapping a switch writes into the AppInfo model, and
 * the whole list is then rebound from it.
 */
package app.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilatra.alwayson.R;
import app.util.AppInfo;

import com.google.android.material.materialswitch.MaterialSwitch;

import java.util.List;

/**
 * Provides views to RecyclerView with switch items.
 */
public class SwitchListAdapter extends RecyclerView.Adapter {

    /**
     * The same list object the constructor received, not a copy, so toggles and clearItems change
     * the caller's list.
     */
    private final List<AppInfo> items;

    public SwitchListAdapter(List<AppInfo> items) {
        this.items = items;
    }

    public static class SwitchViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView summaryView;
        public ImageView iconView;
        public MaterialSwitch switchView;

        /**
         * Looks up the four child views once per inflated row, so binding only sets values; the
         * ids must exist in switch_row_item.
         */
        public SwitchViewHolder(final View itemView) {
            super(itemView);
            switchView = itemView.findViewById(R.id.switch_item);
            titleView = itemView.findViewById(R.id.title);
            iconView = itemView.findViewById(R.id.icon);
            summaryView = itemView.findViewById(R.id.summary);
        }

    }

    /**
     * Each bind replaces the click listener, so a recycled row never keeps the previous row's
     * listener. A click flips isSelected on the model, then rebinds every row so the switches
     * reflect the model.
     */
    public void bindItem(SwitchViewHolder holder, final int position) {
        holder.switchView.setChecked(items.get(position).isSelected());
        holder.titleView.setText(items.get(position).getLabel());
        holder.iconView.setImageDrawable(items.get(position).getIcon());
        holder.summaryView.setText(items.get(position).getPackageName());
        holder.switchView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the flag at click time from the model rather than from the switch, so the
                // toggle follows the model.
                if(items.get(position).isSelected()) {
                    items.get(position).setSelected(false);
                } else {
                    items.get(position).setSelected(true);
                }
                SwitchListAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public SwitchListAdapter.SwitchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.switch_row_item, parent, false);
        return new SwitchViewHolder(view);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Does not notify the RecyclerView; call refresh afterwards, or the view keeps its old item
     * count.
     */
    public void clearItems(){
        items.clear();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates SwitchViewHolder.
        bindItem((SwitchViewHolder) holder, position);
    }

}

// Stand-in for the meeting SDK's action-sheet adapter: one row per offered user command.
package com.belrozo.videobox.confapp.meeting.actionsheet;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import us.zoom.proguard.ActionSheetItem;

public class ZmBaseActionSheetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<ActionSheetItem> data = new ArrayList<>();

    public void setData(ArrayList<ActionSheetItem> items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(String.valueOf(data.get(position).getUserCmd()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}

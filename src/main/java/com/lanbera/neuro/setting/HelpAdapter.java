/*
 * Binds HelpBean entries to rows that show each title, with a divider under every row except the
 * last. The click handler is set once per holder and reports the holder's current adapter position
 * to the listener from setOnItemClickListener. The caller then looks up the entry in the same list
 * it passed to the constructor.
 */
package com.lanbera.neuro.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.setting.bean.HelpBean;
import com.lanbera.neuro.utils.StringUtils;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.lanbera.neuro.utils.inter.OnItemClickListener;

import java.util.List;

/**
 * Rows of the help list: each entry's title, in the list's own order; a tap reports the row's
 * position in that list.
 */
public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.HelpHolder> {

    private final List<HelpBean> helpBeanList;
    private OnItemClickListener onItemClickListener;

    public HelpAdapter(List<HelpBean> helpBeanList) {
        // The caller's list is kept by reference, so later changes to it show after the adapter is
        // notified.
        this.helpBeanList = helpBeanList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public HelpHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HelpHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.help_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HelpHolder holder, int position) {
        HelpBean helpBean = helpBeanList.get(position);
        // A null entry binds an empty title; otherwise the title passes through
        // StringUtils.isEmpty, and its result is the text shown.
        holder.title.setText(helpBean == null ? "" : StringUtils.isEmpty(helpBean.title));
        // With three entries, position 2 hides its divider and positions 0 and 1 show theirs;
        // INVISIBLE keeps the row the same height as the others.
        holder.line.setVisibility(position == helpBeanList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows, so onBindViewHolder is never asked to read it.
        return helpBeanList == null ? 0 : helpBeanList.size();
    }

    class HelpHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final View line;

        HelpHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.help_title);
            line = itemView.findViewById(R.id.line);
            // Set once per holder instead of on every bind; because the position is read when the
            // tap happens, it stays correct after rows move.
            ViewClickUtils.setClick(itemView, view -> {
                int adapterPosition = getAdapterPosition();
                // Taps on a row that has no adapter position, such as one being removed, are
                // dropped.
                if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener.onClickListener(adapterPosition, view);
                }
            });
        }
    }
}

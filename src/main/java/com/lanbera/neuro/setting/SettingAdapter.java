/*
 * Binds SettingBean entries to rows: a name, a hint on the right, an optional icon from a drawable
 * resource, and a divider under every row except the last. A click listener is attached to the
 * item view on every bind, replacing the one from that holder's previous bind. The listener reads
 * the position at tap time and reports it to the listener from setOnItemClickListener.
 */
package com.lanbera.neuro.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.setting.bean.SettingBean;
import com.lanbera.neuro.utils.StringUtils;
import com.lanbera.neuro.utils.inter.OnItemClickListener;

import java.util.List;

/**
 * Rows of the settings list: the name, the hint on the right (such as the app version) and the
 * row's icon (an arrow for rows that open something); a tap reports the row.
 */
public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.SettingHolder> {

    private final List<SettingBean> settingBeanList;
    private OnItemClickListener onItemClickListener;

    public SettingAdapter(List<SettingBean> settingBeanList) {
        this.settingBeanList = settingBeanList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public SettingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SettingHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SettingHolder holder, int position) {
        SettingBean settingBean = settingBeanList.get(position);
        // The name and the hint both pass through StringUtils.isEmpty, and its result is the text
        // displayed.
        holder.name.setText(StringUtils.isEmpty(settingBean.name));
        holder.hint.setText(StringUtils.isEmpty(settingBean.hitText));
        // A res of 0 means no icon, and the view is made GONE so it takes no space. Any other
        // value is loaded as a drawable resource id. Both branches set visibility because holders
        // are reused: a recycled row that once showed an icon would otherwise keep it visible.
        if (settingBean.res != 0) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(settingBean.res);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        // With five rows, only position 4 hides its divider; INVISIBLE keeps the last row the same
        // height as the others.
        holder.line.setVisibility(position == settingBeanList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        // Reading holder.getAdapterPosition when the tap happens, instead of capturing the bound
        // position, keeps the reported row correct after items move; a row with no position is
        // ignored.
        holder.itemView.setOnClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition();
            if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                onItemClickListener.onClickListener(adapterPosition, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return settingBeanList == null ? 0 : settingBeanList.size();
    }

    /**
     * Only holds the row's views; all click wiring happens in onBindViewHolder.
     */
    static class SettingHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView hint;
        final ImageView icon;
        final View line;

        SettingHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.setting_name);
            hint = itemView.findViewById(R.id.setting_hint);
            icon = itemView.findViewById(R.id.setting_icon);
            line = itemView.findViewById(R.id.line);
        }
    }
}

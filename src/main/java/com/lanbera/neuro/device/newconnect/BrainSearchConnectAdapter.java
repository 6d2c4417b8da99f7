/*
 * Shows the list it was given, by reference, so the caller changes that list and then notifies the
 * adapter. Each bound row installs a click handler that looks up its position at tap time and
 * passes it to the listener set last.
 */
package com.lanbera.neuro.device.newconnect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.device.bean.DeviceInfo;

import java.util.List;

/**
 * The brains found on the network: one row each with the brain's name and address; a tap reports
 * the row's position.
 */
public class BrainSearchConnectAdapter extends RecyclerView.Adapter<BrainSearchConnectAdapter.Holder> {

    /**
     * Not copied; a null list gives zero rows.
     */
    private final List<DeviceInfo> deviceInfoList;
    private OnItemClickListener onItemClickListener;

    public BrainSearchConnectAdapter(List<DeviceInfo> deviceInfoList) {
        this.deviceInfoList = deviceInfoList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brain_search_connect, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DeviceInfo deviceInfo = deviceInfoList.get(position);
        // A null entry shows an empty name and address.
        holder.name.setText(deviceInfo == null ? "" : deviceInfo.name);
        holder.address.setText(deviceInfo == null || deviceInfo.IP == null ? "" : deviceInfo.IP);
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time, so rows moved since binding report their current index;
            // NO_POSITION, while the row is being removed or the data awaits layout, is ignored.
            int adapterPosition = holder.getAdapterPosition();
            if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(adapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return deviceInfoList == null ? 0 : deviceInfoList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView address;

        Holder(@NonNull View itemView) {
            super(itemView);
            // Both ids must be in item_brain_search_connect; findViewById returns null otherwise.
            name = itemView.findViewById(R.id.item_brain_search_name);
            address = itemView.findViewById(R.id.item_brain_search_address);
        }
    }
}

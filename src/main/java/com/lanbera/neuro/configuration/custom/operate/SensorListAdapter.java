/*
 * Shows one icon per sensor from a list the caller supplies and passes taps back by sensor type.
 * setSensorList replaces the whole list and redraws every row. Each bind picks the icon from type
 * and state and sets a fresh click listener.
 */
package com.lanbera.neuro.configuration.custom.operate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.bean.SensorInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The operation panel's switches for suckers (type 7) and grippers (type 6). As on the official
 * panel, state 0 shows the first icon of the pair and state 1 the second.
 */
public class SensorListAdapter extends RecyclerView.Adapter<SensorListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onSuckerClick(int position, SensorInfo info);

        void onGripperClick(int position, SensorInfo info);
    }

    /**
     * Starts empty, so no rows show before setSensorList.
     */
    private List<SensorInfo> mSensorList = new ArrayList<>();
    private OnItemClickListener mListener;

    public void setItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setSensorList(List<SensorInfo> sensorList) {
        // Null becomes an empty list; a given list is kept by reference.
        mSensorList = sensorList == null ? new ArrayList<>() : sensorList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.operation_panel_item_sensor, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SensorInfo info = mSensorList.get(position);
        // Any state other than 1 counts as off.
        boolean isOn = info.state == 1;
        if (info.type == 7) {
            holder.imgSensor.setImageResource(isOn ? R.drawable.icon_newsucker_state_2 : R.drawable.icon_newsucker_state_1);
        } else {
            holder.imgSensor.setImageResource(isOn ? R.drawable.bg_actuator_off : R.drawable.bg_actuator_on);
        }
        holder.imgSensor.setOnClickListener(v -> {
            // The position is read at click time, so a row that has moved since binding reports
            // its current place. Clicks during a layout change (NO_POSITION) and clicks with no
            // listener are ignored.
            int pos = holder.getAdapterPosition();
            if (mListener == null || pos == RecyclerView.NO_POSITION) {
                return;
            }
            // Passes the info captured at bind time, which matches the row as it was last bound.
            if (info.type == 7) {
                mListener.onSuckerClick(pos, info);
            } else {
                mListener.onGripperClick(pos, info);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSensorList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgSensor;

        ViewHolder(View itemView) {
            super(itemView);
            // The view is looked up once per holder and reused on every rebind.
            imgSensor = itemView.findViewById(R.id.img_sensor);
        }
    }
}

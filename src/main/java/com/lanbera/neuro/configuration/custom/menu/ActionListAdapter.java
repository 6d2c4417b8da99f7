/*
 * Shows a list of ActionInfo or GraphicalProgram items as image-and-name cells, built from
 * ActionItemViewHolder. setActionList swaps in the list, its type and its com_from, then redraws
 * everything. onBindViewHolder turns each adapter position into a list index, skipping the add
 * cell when there is one. Taps go back through OnItemClickListener with that list index, so the
 * listener never has to account for the add cell.
 */
package com.lanbera.neuro.configuration.custom.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.bean.ActionInfo;
import com.lanbera.neuro.data.entity.GraphicalProgram;

import java.util.List;

/**
 * The configuration menu's list of actions (type 0), graphical programs (type 1) or steering
 * actions (type 2). A configuration of the user's own (com_from other than 3) gets an "add" cell
 * first, so list index i sits at adapter position i + 1.
 */
public class ActionListAdapter extends RecyclerView.Adapter<ActionItemViewHolder> {

    /**
     * Indexed by actType clamped to 0..3, so actType 7 shows the record image (index 3) and -1
     * shows the servo image (index 0).
     */
    private static final int[] ACTION_IMAGES = {R.drawable.bg_motion_servo_mode, R.drawable.bg_motion_rotate_mode,
            R.drawable.bg_motion_steering_mode, R.drawable.bg_motion_record_mode};

    private List<?> mList;
    private int mType;
    private int mComFrom;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemSelect(int position, ActionItemViewHolder holder, int type, int com_from);

        void onAddClick(int type);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Keeps the caller's list reference as it is, and every cell is rebound after each call.
     */
    public void setActionList(List<?> list, int type, int comFrom) {
        mList = list;
        mType = type;
        mComFrom = comFrom;
        notifyDataSetChanged();
    }

    private boolean hasAddCell() {
        return mComFrom != 3;
    }

    @NonNull
    @Override
    public ActionItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ActionItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_menu_item_action, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ActionItemViewHolder holder, int position) {
        // A recycled holder may still carry the spinner of the item it showed before, so the
        // spinner is stopped and hidden before anything else is bound.
        holder.imgActionAnimation.clearAnimation();
        holder.imgActionAnimation.setVisibility(View.INVISIBLE);
        if (hasAddCell() && position == 0) {
            holder.imgAction.setImageDrawable(null);
            holder.tvActionName.setText("+");
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) mListener.onAddClick(mType);
            });
            return;
        }
        // With an add cell, adapter position 3 maps to list index 2. The index is captured in the
        // click lambda below, so the listener gets the list index rather than the adapter
        // position.
        int index = hasAddCell() ? position - 1 : position;
        Object item = mList.get(index);
        if (item instanceof ActionInfo) {
            ActionInfo action = (ActionInfo) item;
            holder.imgAction.setImageResource(ACTION_IMAGES[Math.max(0, Math.min(action.actType, 3))]);
            holder.tvActionName.setText(action.actName);
        } else if (item instanceof GraphicalProgram) {
            holder.imgAction.setImageDrawable(null);
            holder.tvActionName.setText(((GraphicalProgram) item).gui_name);
        }
        // The holder is passed along so the listener can reach this cell's views, such as its
        // spinner.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) mListener.onItemSelect(index, holder, mType, mComFrom);
        });
    }

    /**
     * An empty list shows no add cell either, so the decor adapter's empty view takes over.
     */
    @Override
    public int getItemCount() {
        int size = mList == null ? 0 : mList.size();
        // For example, 3 items with com_from 1 give 4 cells, 3 items with com_from 3 give 3 cells,
        // and an empty or null list gives 0 cells.
        return size == 0 ? 0 : size + (hasAddCell() ? 1 : 0);
    }
}

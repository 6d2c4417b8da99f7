package com.lanbera.neuro.configuration.custom.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbera.neuro.R;

/**
 * One cell of the configuration menu's list: the item's image, the spinner shown over it while an
 * action plays, and its name.
 */
public class ActionItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView imgAction;
    public ImageView imgActionAnimation;
    public TextView tvActionName;

    public ActionItemViewHolder(@NonNull View itemView) {
        super(itemView);
        imgAction = itemView.findViewById(R.id.img_action);
        imgActionAnimation = itemView.findViewById(R.id.img_action_animation);
        tvActionName = itemView.findViewById(R.id.tv_action_name);
    }
}

/*
 * Looks up each child view of one pose item by id, once, in the constructor, and keeps it in a
 * public field. Code that fills the item then reads these fields instead of searching the view
 * tree.
 */
package com.lanbera.neuro.configuration.custom.action.servo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbera.neuro.R;

/**
 * Views of one pose item (R.layout.item_servo_pose) in the servo action editor: the pose icon
 * with its travel-time bar, the delay icon with its delay bar, and the group markers.
 */
public class ServoPoseViewHolder {
    /**
     * The item's root view; every other field is found beneath it, and it is the only field that
     * cannot be reassigned.
     */
    public final View itemView;
    public ImageView imgPose;
    public ImageView imgCopyPose;
    public ImageView imgDelay;
    public ImageView imgPoseGroup;
    public RelativeLayout rlPostTime;
    public RelativeLayout rlDelayTime;
    public View vPoseTime;
    public View vPoseTimeAnim;
    public View vPoseTimeAnimPoint;
    public View vDelayTime;
    public View vDelayTimeAnim;
    public View vDelayTimeAnimPoint;
    public View confirmViewGroupBg;
    public View confirmViewGroupZhanweiBg;
    public View view;
    /**
     * groupTextNumber, like the other fields, can be replaced by callers because it is public and
     * not final.
     */
    public TextView groupTextNumber;

    /**
     * findViewById returns null for an id absent from the given layout, so a layout without one of
     * these ids leaves that field null rather than failing here.
     */
    public ServoPoseViewHolder(View itemView) {
        this.itemView = itemView;
        imgPose = itemView.findViewById(R.id.img_pose);
        imgCopyPose = itemView.findViewById(R.id.img_copy_pose);
        imgDelay = itemView.findViewById(R.id.img_delay);
        imgPoseGroup = itemView.findViewById(R.id.img_pose_group);
        rlPostTime = itemView.findViewById(R.id.rl_post_time);
        rlDelayTime = itemView.findViewById(R.id.rl_delay_time);
        vPoseTime = itemView.findViewById(R.id.v_pose_time);
        vPoseTimeAnim = itemView.findViewById(R.id.v_pose_time_anim);
        vPoseTimeAnimPoint = itemView.findViewById(R.id.v_pose_time_anim_point);
        vDelayTime = itemView.findViewById(R.id.v_delay_time);
        vDelayTimeAnim = itemView.findViewById(R.id.v_delay_time_anim);
        vDelayTimeAnimPoint = itemView.findViewById(R.id.v_delay_time_anim_point);
        confirmViewGroupBg = itemView.findViewById(R.id.confirm_view_group_bg);
        confirmViewGroupZhanweiBg = itemView.findViewById(R.id.confirm_view_group_zhanwei_bg);
        view = itemView.findViewById(R.id.view);
        groupTextNumber = itemView.findViewById(R.id.group_text_number);
    }
}

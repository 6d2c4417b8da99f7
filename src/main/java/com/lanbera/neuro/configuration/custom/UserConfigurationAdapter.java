/*
 * Shows a list of UserConfiguration entries as RecyclerView rows, styles each row by its com_from
 * value, and tracks a single open edit overlay. The more button toggles the overlay through
 * clickSource, which flips the item's isMoreSelect flag, redraws the row through isType and
 * records the open row in moreOldPosition. Opening another row clears the old row's flag and asks
 * RecyclerView to rebind it. Action buttons first close the overlay, then report the bound
 * position to the ItemOperateListener given to setItemOperateListener. Null list entries are shown
 * as a placeholder with a download icon and no action listeners.
 */
package com.lanbera.neuro.configuration.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.data.entity.UserConfiguration;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.lanbera.neuro.utils.ViewColorUtils;
import com.lanbera.neuro.utils.ViewLayoutUtils;
import com.lanbera.neuro.utils.glideutil.GlideUtils;
import com.lanbera.neuro.widget.rclayout.RCImageView;

import java.util.List;

import timber.log.Timber;

public class UserConfigurationAdapter extends RecyclerView.Adapter<UserConfigurationAdapter.NewUserConfigurationHolder> {

    /**
     * Stored as passed, not copied, and read directly by clickSource and changeConfigurationState,
     * so it must stay in step with what RecyclerView was last told.
     */
    public List<UserConfiguration> configurationList;
    private ItemOperateListener itemOperateListener;
    Context mContext;

    /**
     * 点击更多按钮后记录记录位置下标
     */
    private int moreOldPosition = -1;

    /**
     * The list may be null; getItemCount then reports zero, so no row is ever bound.
     */
    public UserConfigurationAdapter(List<UserConfiguration> configurationList) {
        this.configurationList = configurationList;
    }

    @Override
    public NewUserConfigurationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for color lookups in onBindViewHolder; every row comes from the same parent, so the
        // last one stored is used.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_configuration_list_item, parent, false);
        // Read during binding for the gradient radii; RecyclerView creates a holder before binding
        // it, so dp15 is set before first use.
        dp15 = ViewLayoutUtils.getDimensionDp(parent.getContext(), R.dimen.dp_15);
        // White solid background for the whole row, with dp15 passed as the same value used for
        // the header radii.
        ViewColorUtils.setShapeSolidBg(view, ContextCompat.getColor(mContext, R.color.white),
                dp15);
        return new NewUserConfigurationHolder(view);
    }

    int dp15;

    @Override
    public void onBindViewHolder(NewUserConfigurationHolder holder, int position) {
        // Guards against a position past the current list size; such a row is left as it was last
        // bound.
        if (configurationList.size() > position) {
            UserConfiguration configurationInfo = configurationList.get(position);
            // Resets the overlay views to the closed state first, since a recycled holder may
            // still show another row's open overlay.
            holder.singDelete.setVisibility(View.GONE);
            holder.edit_group.setVisibility(View.GONE);
            holder.translucentBg.setVisibility(View.GONE);
            holder.more.setImageResource(R.drawable.icon_userconfig_edit_more);
            if (configurationInfo != null) {
                holder.downloadClicbot.setVisibility(View.GONE);
                loadConfigurationImage(holder, configurationInfo);
                // Eight radius values, the first four dp15 and the last four zero, shared by all
                // three com_from branches below.
                float[] radius = new float[]{dp15, dp15, dp15, dp15, 0, 0, 0, 0};
                // com_from 2 and 1 each get their own tag icon, corner image and two-color
                // gradient; any other value clears the tag icon and uses a third image and
                // gradient.
                if (configurationInfo.com_from == 2) {
                    GlideUtils.setImageNoErr(R.drawable.icon_tag_workshop, holder.modeType);
                    GlideUtils.setImageNoErr(R.drawable.icon_img_bg_mod, holder.bg_right_top);
                    ViewColorUtils.setGradientRadii(holder.gradientbg, new int[]{ContextCompat.getColor(mContext, R.color.color_FFD047), ContextCompat.getColor(mContext, R.color.color_FF8835)}, radius);
                } else if (configurationInfo.com_from == 1) {
                    GlideUtils.setImageNoErr(R.drawable.icon_tag_commiunity, holder.modeType);
                    GlideUtils.setImageNoErr(R.drawable.icon_img_bg_community, holder.bg_right_top);
                    ViewColorUtils.setGradientRadii(holder.gradientbg, new int[]{ContextCompat.getColor(mContext, R.color.color_00C3DB), ContextCompat.getColor(mContext, R.color.color_00E3B8)}, radius);
                } else {
                    holder.modeType.setImageDrawable(null);
                    GlideUtils.setImageNoErr(R.drawable.icon_img_bg_workshop, holder.bg_right_top);
                    ViewColorUtils.setGradientRadii(holder.gradientbg, new int[]{ContextCompat.getColor(mContext, R.color.color_406BFA), ContextCompat.getColor(mContext, R.color.color_58B8FF)}, radius);
                }
                // Numbers rows in reverse: with 5 items, position 0 shows "No.5" and position 4
                // shows "No.1".
                holder.mod_name.setText("No." + (configurationList.size() - position) + " " + configurationInfo.model_name);
                // Only while some row is recorded open does the bound item's own isMoreSelect flag
                // redraw the overlay; otherwise the reset above leaves it closed.
                if (moreOldPosition != -1) {
                    isType(configurationInfo, holder);
                }
                // com_from 2 rows toggle against translucentBg because they only show the single
                // delete button; other rows toggle against edit_group.
                ViewClickUtils.setClick(holder.more, v -> {
                    if (configurationInfo.com_from == 2) {
                        clickSource(holder, position, configurationInfo, holder.translucentBg);
                    } else {
                        clickSource(holder, position, configurationInfo, holder.edit_group);
                    }
                });
                // Each action calls clickSource with the view that is visible while the overlay is
                // open, so the overlay closes before the listener is told. The position passed on
                // is the one given to this bind call.
                ViewClickUtils.setClick(holder.delete, v -> {
                    clickSource(holder, position, configurationInfo, holder.edit_group);
                    if (itemOperateListener != null) {
                        itemOperateListener.onItemDeleteClick(position);
                    }
                });
                ViewClickUtils.setClick(holder.singDelete, v -> {
                    clickSource(holder, position, configurationInfo, holder.translucentBg);
                    if (itemOperateListener != null) {
                        itemOperateListener.onItemDeleteClick(position);
                    }
                });
                ViewClickUtils.setClick(holder.copy, v -> {
                    clickSource(holder, position, configurationInfo, holder.edit_group);
                    if (itemOperateListener != null) {
                        itemOperateListener.onItemCopyClick(position);
                    }
                });
                ViewClickUtils.setClick(holder.editCover, v -> {
                    clickSource(holder, position, configurationInfo, holder.edit_group);
                    if (itemOperateListener != null) {
                        itemOperateListener.onItemResetClick(position);
                    }
                });
                ViewClickUtils.setClick(holder.rename, v -> {
                    clickSource(holder, position, configurationInfo, holder.edit_group);
                    if (itemOperateListener != null) {
                        itemOperateListener.onItemRenameClick(position);
                    }
                });
            } else {
                // Placeholder for a null entry: listeners left from a previously bound row are
                // removed, so its buttons do nothing here.
                holder.downloadClicbot.setVisibility(View.VISIBLE);
                holder.cover_image.setImageDrawable(null);
                holder.mod_name.setText("");
                holder.more.setOnClickListener(null);
                holder.delete.setOnClickListener(null);
                holder.singDelete.setOnClickListener(null);
                holder.copy.setOnClickListener(null);
                holder.editCover.setOnClickListener(null);
                holder.rename.setOnClickListener(null);
            }
            // Set for both real and null entries; onItemClick gets the whole list and the
            // bind-time position.
            ViewClickUtils.setClick(holder.itemView, v -> {
                Timber.i(" position = %d", position);
                if (itemOperateListener != null) {
                    itemOperateListener.onItemClick(configurationList, position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return configurationList == null ? 0 : configurationList.size();
    }

    /**
     * The cover path is Constant.USER_MODEL_LOCAL_IMG_PATH followed directly by
     * model_pic_local_path, with no separator added here.
     */
    public void loadConfigurationImage(NewUserConfigurationHolder holder, UserConfiguration configurationInfo) {
        GlideUtils.setImageUrlNoErr(Constant.USER_MODEL_LOCAL_IMG_PATH + configurationInfo.model_pic_local_path, holder.cover_image);
    }

    /**
     * Row views, filled by ButterKnife.bind in the constructor through the matching _ViewBinding
     * class.
     */
    class NewUserConfigurationHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.gradientbg)
        ImageView gradientbg;
        @BindView(R.id.mode_type)
        ImageView modeType;
        @BindView(R.id.remote_type)
        ImageView remoteType;
        @BindView(R.id.translucent_bg)
        ImageView translucentBg;
        @BindView(R.id.more)
        ImageView more;
        @BindView(R.id.bg_right_top)
        ImageView bg_right_top;
        @BindView(R.id.cover_image)
        RCImageView cover_image;
        @BindView(R.id.rename)
        TextView rename;
        @BindView(R.id.edit_cover)
        TextView editCover;
        @BindView(R.id.delete)
        TextView delete;
        @BindView(R.id.mod_name)
        TextView mod_name;
        @BindView(R.id.copy)
        TextView copy;
        @BindView(R.id.sing_delete)
        TextView singDelete;
        @BindView(R.id.edit_group)
        Group edit_group;
        @BindView(R.id.download_clicbot)
        AppCompatImageView downloadClicbot;

        public NewUserConfigurationHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks receive the adapter position captured when the row was bound; all are optional,
     * since the adapter checks for a null listener first.
     */
    public interface ItemOperateListener {
        void onItemClick(List<UserConfiguration> configurationList, int pos);

        void onItemRenameClick(int position);

        void onItemDeleteClick(int position);

        void onItemCopyClick(int position);

        void onItemResetClick(int position);
    }

    /**
     * groups is the view whose visibility tells whether this row is open: visible means close,
     * otherwise open. Example: with row 3 open, tapping more on row 1 sets row 1's flag and
     * redraws it, clears row 3's flag, rebinds row 3 through notifyItemChanged(3), then records 1.
     */
    private void clickSource(NewUserConfigurationHolder holder, int position, UserConfiguration configurationInfo, View groups) {
        if (groups.getVisibility() == View.VISIBLE) {//收起页面
            configurationInfo.isMoreSelect = false;
            // Clears the record only if it points at this row, so closing some other row leaves
            // the recorded one alone.
            if (moreOldPosition == position) {
                configurationList.get(moreOldPosition).isMoreSelect = false;
                moreOldPosition = -1;
            }
            isType(configurationInfo, holder);
        } else {//展开页面
            configurationInfo.isMoreSelect = true;
            isType(configurationInfo, holder);
            // Reads the list entry at the old index, so the recorded position must still be valid
            // in configurationList.
            if (moreOldPosition != -1) {
                configurationList.get(moreOldPosition).isMoreSelect = false;
                notifyItemChanged(moreOldPosition);
            }
            moreOldPosition = position;
        }
    }

    /**
     * Forgets the open row and clears its flag without calling notify, so its views stay as they
     * are until the next bind. It does nothing if no row is recorded or the index is beyond the
     * list.
     */
    public void changeConfigurationState() {
        if (moreOldPosition >= 0) {
            if (configurationList.size() > moreOldPosition) {
                configurationList.get(moreOldPosition).isMoreSelect = false;
                moreOldPosition = -1;
                return;
            }
        }
    }

    /**
     * Picks the overlay style by com_from: 2 uses the single delete button, and every other value
     * uses the edit group.
     */
    private void isType(UserConfiguration configurationInfo, NewUserConfigurationHolder holder) {
        if (configurationInfo.com_from == 2) {
            controllDelteState(configurationInfo, holder);
        } else {
            controllMoreState(configurationInfo, holder);
        }
    }

    /**
     * Closed state hides singDelete and the dim layer and shows the more icon. Open state gives
     * the dim layer a translucent_50 background with the dp_15 dimension, shows it with
     * singDelete, and switches to the close icon.
     */
    private void controllDelteState(UserConfiguration configurationInfo, NewUserConfigurationHolder holder) {
        if (!configurationInfo.isMoreSelect) {
            holder.singDelete.setVisibility(View.GONE);
            holder.translucentBg.setVisibility(View.GONE);
            holder.more.setImageResource(R.drawable.icon_userconfig_edit_more);
        } else {
            ViewColorUtils.setShapeSolidBg(holder.translucentBg, ContextCompat.getColor(holder.translucentBg.getContext(), R.color.translucent_50), ViewLayoutUtils.getDimensionDp(holder.translucentBg.getContext(), R.dimen.dp_15));
            holder.singDelete.setVisibility(View.VISIBLE);
            holder.translucentBg.setVisibility(View.VISIBLE);
            holder.more.setImageResource(R.drawable.icon_userconfig_edit_close);
        }
    }

    /**
     * Works like controllDelteState, but opening shows edit_group instead, and singDelete stays
     * hidden in both states.
     */
    private void controllMoreState(UserConfiguration configurationInfo, NewUserConfigurationHolder holder) {
        if (!configurationInfo.isMoreSelect) {
            holder.edit_group.setVisibility(View.GONE);
            holder.translucentBg.setVisibility(View.GONE);
            holder.singDelete.setVisibility(View.GONE);
            holder.more.setImageResource(R.drawable.icon_userconfig_edit_more);
        } else {
            ViewColorUtils.setShapeSolidBg(holder.translucentBg, ContextCompat.getColor(holder.translucentBg.getContext(), R.color.translucent_50), ViewLayoutUtils.getDimensionDp(holder.translucentBg.getContext(), R.dimen.dp_15));
            holder.edit_group.setVisibility(View.VISIBLE);
            holder.translucentBg.setVisibility(View.VISIBLE);
            holder.singDelete.setVisibility(View.GONE);
            holder.more.setImageResource(R.drawable.icon_userconfig_edit_close);
        }
    }

    /**
     * May be set or replaced at any time; clicks read the field when they happen, so null simply
     * drops the callbacks.
     */
    public void setItemOperateListener(ItemOperateListener itemOperateListener) {
        this.itemOperateListener = itemOperateListener;
    }
}

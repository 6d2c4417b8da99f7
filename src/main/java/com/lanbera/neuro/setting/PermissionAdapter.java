/*
 * Backs a settings list of permission entries with two row kinds. Entries whose type is 1 become
 * section headers; all others become permission rows with a title, a description and a status
 * label with a right arrow. getItemViewType decides the kind, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder casts the holder by the same rule and fills it. Only
 * permission rows report taps, through the listener set by setOnItemClickListener, which receives
 * the row's adapter position and the clicked view.
 */
package com.lanbera.neuro.setting;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanbera.neuro.R;
import com.lanbera.neuro.setting.bean.PermissionBean;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.StringUtils;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.lanbera.neuro.utils.ViewColorUtils;
import com.lanbera.neuro.utils.ViewLayoutUtils;
import com.lanbera.neuro.utils.inter.OnItemClickListener;

import java.util.List;

public class PermissionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is held by reference from the constructor, so changes the caller makes to it show
     * up on the next bind or count.
     */
    List<PermissionBean> permissionBeanList;
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public PermissionAdapter(List<PermissionBean> permissionBeanList) {
        this.permissionBeanList = permissionBeanList;

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        // getItemViewType returns only 1 or the base class value, so this test splits headers from
        // permission rows.
        if (viewType == 1) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.permission_item_1, parent, false);
            return new PermissionItem1Holder(inflate);
        } else {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.permission_item_2, parent, false);
            return new PermissionItem2Holder(inflate);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        PermissionBean permissionBean = permissionBeanList.get(position);
        // The view type is computed again with the same rule that chose the layout, so the cast
        // below matches the holder that was created.
        int itemType = getItemViewType(position);

        if (permissionBean != null) {
            if (itemType == 1) {
                PermissionItem1Holder permissionItem1Holder = (PermissionItem1Holder) holder;

                permissionItem1Holder.permissionType.setText(StringUtils.isEmpty(permissionBean.typeStr));


                // The first header sits flush at the top, while later headers get a dp_26 top gap
                // that separates the sections.
                if (position == 0) {
                    permissionItem1Holder.permissionType.setPadding(0, 0, 0, 0);
                } else {
                    permissionItem1Holder.permissionType.setPadding(0, ViewLayoutUtils.getDimensionDp(R.dimen.dp_26),
                            0, 0);

                }


            } else {

                PermissionItem2Holder permissionItem2Holder = (PermissionItem2Holder) holder;

                permissionItem2Holder.permissionContent.setText(StringUtils.isEmpty(permissionBean.content));
                permissionItem2Holder.permissionTitle.setText(StringUtils.isEmpty(permissionBean.title));


                Context context = permissionItem2Holder.switchPermission.getContext();
                // mutate gives this row its own drawable state, so the color filter below does not
                // tint the arrow shown in other rows.
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_setting_right).mutate();
                // setCompoundDrawables draws with the drawable's bounds, so they must be set to
                // its size first, or the arrow is drawn with zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());


                // The last row shows only a grey arrow with an empty label; its text color is not
                // set here.
                if (position == permissionBeanList.size() - 1) {
                    permissionItem2Holder.switchPermission.setText("");
                    drawable.setColorFilter(ViewColorUtils.getColor(R.color.color_999999), PorterDuff.Mode.SRC_ATOP);

                } else {
                    // An open permission shows the set_auth_opened text and arrow in grey;
                    // otherwise the set_auth_toset text and arrow are shown in blue.
                    if (permissionBean.isOpen) {
                        permissionItem2Holder.switchPermission.setText(LanguageUtils.getLanguageString(R.string.set_auth_opened));
                        permissionItem2Holder.switchPermission.setTextColor(ViewColorUtils.getColor(R.color.color_999999));
                        drawable.setColorFilter(ViewColorUtils.getColor(R.color.color_999999), PorterDuff.Mode.SRC_ATOP);

                    } else {
                        drawable.setColorFilter(ViewColorUtils.getColor(R.color.color_006AFF), PorterDuff.Mode.SRC_ATOP);
                        permissionItem2Holder.switchPermission.setTextColor(ViewColorUtils.getColor(R.color.color_006AFF));
                        permissionItem2Holder.switchPermission.setText(LanguageUtils.getLanguageString(R.string.set_auth_toset));
                    }
                }
                permissionItem2Holder.switchPermission.setCompoundDrawables(null, null, drawable, null);


                // INVISIBLE rather than GONE keeps the last row's layout space while hiding its
                // divider.
                if (position == permissionBeanList.size() - 1) {
                    permissionItem2Holder.line.setVisibility(View.INVISIBLE);

                } else {
                    permissionItem2Holder.line.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or a position past the list falls back to the base value 0, which also
        // covers every type other than 1.
        if (permissionBeanList != null && permissionBeanList.size() > position) {
            PermissionBean permissionBean = permissionBeanList.get(position);
            if (permissionBean.type == 1) {
                return 1;
            } else {
                return super.getItemViewType(position);
            }
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than failing.
        if (permissionBeanList == null) {
            return 0;
        } else {
            return permissionBeanList.size();
        }
    }


    class PermissionItem1Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.permission_type)
        TextView permissionType;


        public PermissionItem1Holder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    class PermissionItem2Holder extends RecyclerView.ViewHolder {


        @BindView(R.id.permission_title)
        TextView permissionTitle;
        @BindView(R.id.permission_content)
        TextView permissionContent;
        @BindView(R.id.switch_permission)
        TextView switchPermission;
        @BindView(R.id.line)
        View line;


        public PermissionItem2Holder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Only permission rows get a click handler; header rows are not clickable here.
            ViewClickUtils.setClick(itemView, view -> {
                if (onItemClickListener != null) {
                    // getAdapterPosition reflects the row's current place in the adapter at the
                    // moment of the tap.
                    onItemClickListener.onClickListener(getAdapterPosition(), view);
                }
            });
        }
    }
}

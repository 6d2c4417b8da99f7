/*
 * Lists the detail page's media entries as pictures, marks entries of type 1 with a play icon, and
 * hands taps to a listener together with the full list. The list given to the constructor is held
 * by reference and may be null, which shows no rows.
 */
package com.lanbera.neuro.configuration.official.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.configuration.official.home.bean.HeaderDataList;
import com.lanbera.neuro.data.FileManager;
import com.lanbera.neuro.utils.glideutil.GlideUtils;

import java.util.List;

/**
 * The official robot's media row on its detail page: each item shows its picture (paths are
 * relative to the app file directory), videos (type 1) with a play mark; a tap reports the position.
 */
public class OfficialDetailAdapter extends RecyclerView.Adapter<OfficialDetailAdapter.MediaHolder> {
    private final List<HeaderDataList> datas;
    /**
     * Read when a row is tapped, so it can be set after rows are bound.
     */
    private OnItemClickLisener onItemClickLisener;

    public OfficialDetailAdapter(List<HeaderDataList> datas) {
        this.datas = datas;
    }

    public void setOnItemClickLisener(OnItemClickLisener onItemClickLisener) {
        this.onItemClickLisener = onItemClickLisener;
    }

    @NonNull
    @Override
    public MediaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MediaHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_official_detail_media, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MediaHolder holder, int position) {
        HeaderDataList data = datas.get(position);
        // The image path is the app file directory for an empty subpath with video_pic appended
        // directly; no separator is added here.
        GlideUtils.setImageUrl(FileManager.getAppFileDir(holder.itemView.getContext(), "") + data.video_pic, holder.picture);
        // Set in both cases because holders are reused; a recycled video row would otherwise keep
        // its play mark.
        holder.play.setVisibility(data.type == 1 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickLisener != null) {
                // The position is read at tap time, and the whole list is passed, so the listener
                // receives the tapped item and all the others.
                onItemClickLisener.onItemClick(holder.getAdapterPosition(), datas);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never reads it.
        return datas == null ? 0 : datas.size();
    }

    public interface OnItemClickLisener {
        void onItemClick(int position, List<HeaderDataList> datas);
    }

    static class MediaHolder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final ImageView play;

        MediaHolder(View itemView) {
            super(itemView);
            // Both views are looked up once per holder and reused on every rebind.
            picture = itemView.findViewById(R.id.official_media_picture);
            play = itemView.findViewById(R.id.official_media_play);
        }
    }
}

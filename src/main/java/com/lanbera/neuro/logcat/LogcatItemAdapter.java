/*
 * Keeps two lists: pending, filled by another thread under its own lock, and items, read by
 * RecyclerView on the main thread. notifyPro moves the pending lines into items in one locked
 * step, then reports only the appended range. Each line's colour comes from its level letter.
 */
package com.lanbera.neuro.logcat;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbera.neuro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The log lines, coloured by level. The reader thread adds lines to a pending list; notifyPro,
 * called on the main thread every refresh tick, shows them and keeps the list scrolled to the end
 * while the user is there.
 */
public class LogcatItemAdapter extends RecyclerView.Adapter<LogcatItemAdapter.LogcatHolder> {

    private final RecyclerView recyclerView;
    /**
     * Read and changed without a lock; only pending is shared with the reader thread.
     */
    private final List<LogcatParseUtils.LogcatItem> items = new ArrayList<>();
    /**
     * Shared with the reader thread; every access to it holds its monitor.
     */
    private final List<LogcatParseUtils.LogcatItem> pending = new ArrayList<>();

    public LogcatItemAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void addItemWithoutNotify(LogcatParseUtils.LogcatItem item) {
        synchronized (pending) {
            pending.add(item);
        }
    }

    /** Drops the shown and the pending lines; the caller notifies. */
    public void clearData() {
        synchronized (pending) {
            pending.clear();
        }
        items.clear();
    }

    public void notifyPro() {
        // The old size, taken before the merge, so the new lines occupy start to size - 1. For
        // example, 10 shown lines plus 3 pending gives an insert of 3 at position 10.
        int start = items.size();
        synchronized (pending) {
            items.addAll(pending);
            pending.clear();
        }
        if (items.size() > start) {
            // Checked before notifying, because the insert makes the list scrollable downward.
            // canScrollVertically(1) is false at the bottom or when the content fits, and only
            // then is the view moved to the last line.
            boolean atEnd = !recyclerView.canScrollVertically(1);
            notifyItemRangeInserted(start, items.size() - start);
            if (atEnd) {
                recyclerView.scrollToPosition(items.size() - 1);
            }
        }
    }

    @NonNull
    @Override
    public LogcatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LogcatHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_logcat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LogcatHolder holder, int position) {
        LogcatParseUtils.LogcatItem item = items.get(position);
        holder.textView.setText(item.text);
        holder.textView.setTextColor(levelColor(item.level));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The letters come from LogcatParseUtils.parseLine. The ' ' used for non-logcat lines, and any
     * other character, fall through to black; E and F share red.
     */
    private static int levelColor(char level) {
        switch (level) {
            case 'V':
                return Color.GRAY;
            case 'D':
                return Color.rgb(0x1E, 0x88, 0xE5);
            case 'I':
                return Color.rgb(0x2E, 0x7D, 0x32);
            case 'W':
                return Color.rgb(0xEF, 0x6C, 0x00);
            case 'E':
            case 'F':
                return Color.RED;
            default:
                return Color.BLACK;
        }
    }

    static class LogcatHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        LogcatHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}

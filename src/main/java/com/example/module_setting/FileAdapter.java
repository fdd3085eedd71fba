/*
 * Lists SettingFile entries as folder-name rows and forwards a tapped row's File and position to a
 * single click listener. The caller fills it with setData and then refreshes it. Each bind reads
 * the current list, sets the row text and attaches a new click handler.
 */
package com.example.module_setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.module_setting.file.SettingFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import midatix.github.com.base_libs.Utils.AppState;

/**
 * The folders of SavePathActvity; the parent row (flag set) is shown as "..".
 */
public class FileAdapter extends RecyclerView.Adapter<FileAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(File file, int position);
    }

    private final Context context;
    private List<SettingFile> data = new ArrayList<>();
    private OnItemClickListener listener;

    public FileAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list by reference and does not notify, so the caller must call
     * notifyDataSetChanged after swapping the data.
     */
    public void setData(List<SettingFile> data) {
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(LayoutRes.item_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final SettingFile item = data.get(position);
        // A flagged row shows ".." in place of its name, yet a tap still passes that row's own
        // File.
        holder.nameView.setText(item.isFlag() ? ".." : item.getFileName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps are ignored; the position passed is the one captured
                // when the row was bound.
                if (listener != null) {
                    listener.onItemClick(item.getFile(), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(IdRes.folder_name);
            nameView.setTypeface(AppState.typeface);
        }
    }
}

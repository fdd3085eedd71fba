/*
 * Lets the user browse external storage and pick a folder as the save path. Browsing starts at the
 * storage root. listDirectory is the one routine that rebuilds the entry list, sets currentDir and
 * the path label, and shows Save only below the root, where a leading parent row is added. Item
 * clicks and the back key step into folders or back up through that row. Save writes the label
 * text to preferences and closes the screen. Folders appear in a four-column grid, sorted by
 * FileComparator.
 */
package com.example.module_setting;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.PreferenceUtil;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.ScreenUtils;
import midatix.github.com.base_libs.activity.ads.HomeActivity;

import com.example.module_setting.file.SettingFile;

import midatix.github.com.base_libs.Utils.DebugLog;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SavePathActvity extends HomeActivity {

    private RecyclerView recyclerView;
    private FileAdapter adapter;
    private View backView;
    private TextView headerView;
    private TextView pathView;
    private View saveButton;
    private File currentDir;
    private List<SettingFile> entries = new ArrayList<>();
    private Comparator<SettingFile> sortComparator, nameComparator;
    private FileFilter fileFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_save_path);
        if (ScreenUtils.supportsTranslucentStatusBar(this)) {
            StatusBarUtils.setImmersiveStatusBar(this, true, true);
            View relativeLayout = findViewById(IdRes.top_bar);
            relativeLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }
        ((TextView) findViewById(IdRes.title)).setTypeface(AppState.typeface);
        recyclerView = (RecyclerView) findViewById(IdRes.folder_list);
        // headerView and pathView are both the path_text view, so this typeface also styles the
        // path label.
        headerView = (TextView) findViewById(IdRes.path_text);
        headerView.setTypeface(AppState.typeface);
        pathView = (TextView) findViewById(IdRes.path_text);
        backView = findViewById(IdRes.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveButton = findViewById(IdRes.save_path);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty label shows a toast and closes the screen without saving anything.
                if (TextUtils.isEmpty(pathView.getText())) {
                    Toast.makeText(SavePathActvity.this, StringRes.path_empty, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // Stores whatever the path label currently shows as the save path in the
                // AppState.prefsName preferences.
                PreferenceUtil.put(SavePathActvity.this, AppState.prefsName, AppState.savePathKey, pathView.getText());
                finish();
            }
        });
        File file = new File(Environment.getExternalStorageDirectory().getPath());
        pathView.setText(file.getAbsolutePath());
        adapter = new FileAdapter(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A vertical grid of 4 columns, not reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Both comparator fields share one FileComparator, and listDirectory sorts with
        // nameComparator.
        sortComparator = new FileComparator();
        nameComparator = sortComparator;

        // Listing the root first hides the Save button, since saving is offered only below the
        // storage root.
        listDirectory(Environment.getExternalStorageDirectory());
        adapter.setOnItemClickListener(new FileAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(File tagDir, int position) {
                // Clicks refused by AppState.isClickAllowed are dropped before the entry is looked
                // up.
                if (!AppState.isClickAllowed()) {
                    return;
                }
                SettingFile item = entries.get(position);
                // A flagged entry is the parent row and moves up one level. A directory is
                // entered, and anything else is ignored.
                if (item.isFlag()) {
                    listDirectory(currentDir.getParentFile());
                } else if (item.getFile().isDirectory()) {
                    listDirectory(item.getFile());
                    pathView.setText(tagDir.getAbsolutePath());
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DebugLog.log("点击退出");
            // A parent row at index 0 means the view is below the root, so back climbs one level
            // and consumes the key. At the root it closes the screen instead.
            if (!entries.isEmpty() && entries.get(0).isFlag()) {
                listDirectory(currentDir.getParentFile());
                DebugLog.log("点击退出");
                return true;
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void listDirectory(File path) {
        // The label and currentDir are updated and the list cleared before listing, so they
        // already hold the new folder if the listing fails below.
        pathView.setText(path.getPath());
        currentDir = path;
        entries.clear();
        DebugLog.log("file:" + path);
        File[] files = path.listFiles(fileFilter);
        // Below the storage root, the first entry leads back to the parent folder.
        if (!path.getAbsolutePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            entries.add(new SettingFile(null, true));
            saveButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.GONE);
        }
        // listFiles returns null when path is not a directory or cannot be read, and the screen
        // then closes.
        if (files == null) {
            finish();
            return;
        }
        for (File file : files) {
            // Only folders whose names contain no dot are listed. "DCIM" stays, while
            // ".thumbnails" and "my.folder" are dropped.
            if (file.isDirectory() && !file.getName().contains(".")) {
                entries.add(new SettingFile(file));
            }
        }

        // If sorting fails, the error is printed and the entries are shown in listing order
        // instead.
        try {
            Collections.sort(entries, nameComparator);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onItemClick indexes entries by adapter position, so the adapter must present them in
        // this order.
        adapter.setData(entries);
        adapter.notifyDataSetChanged();
    }

    /**
     * Puts entries with no file first, then directories before other files, each group ordered by
     * lowercase name. For example, "alarms" comes before "Music" because "alarms" sorts before
     * "music".
     */
    public static class FileComparator implements Comparator<SettingFile> {
        @Override
        public int compare(SettingFile o1, SettingFile o2) {
            if (o1.getFile() == null) {
                return -1;
            }
            if (o2.getFile() == null) {
                return 1;
            }
            if (o1.getFile().isDirectory()) {
                if (o2.getFile().isDirectory()) {
                    return o1.getFile().getName().toLowerCase().compareTo(o2.getFile().getName().toLowerCase());
                }
                return -1;
            } else if (o1.getFile().isFile()) {
                if (o2.getFile().isDirectory()) {
                    return 1;
                }
                return o1.getFile().getName().toLowerCase().compareTo(o2.getFile().getName().toLowerCase());
            }
            // An entry that is neither a directory nor a file, such as a missing path, compares
            // equal to everything after the null checks.
            return 0;
        }
    }
}

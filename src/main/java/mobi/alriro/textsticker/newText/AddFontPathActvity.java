/*
 * Lets the user browse external storage for font files and copy the ticked ones into FontManager's
 * font folder. showDir rebuilds the items list for one folder, with a parent row first except at
 * the root, clears the ticks and refreshes the adapter. The adapter callback either opens a folder
 * through showDir or toggles a font row. OK runs addSelectedFonts, which copies each ticked file
 * by its position in items, sets the result and finishes.
 */
package mobi.alriro.textsticker.newText;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import midatix.github.com.base_libs.Utils.DebugLog;
import midatix.github.com.base_libs.activity.ads.HomeActivity;
import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.instatetext.resource.manager.FontManager;
import mobi.alriro.textsticker.newText.adapter.AddFontAdapter;
import mobi.alriro.textsticker.newText.bean.FontFileItem;

/**
 * Local font picker: browses the folders of the storage, lists .ttf/.otf files, and OK copies the
 * ticked ones into FontManager's font folder and answers RESULT_OK.
 */
public class AddFontPathActvity extends HomeActivity {
    /** Ticked rows, by adapter position; cleared for each folder. */
    public static Map<Integer, Boolean> selectedStates = new HashMap<>();
    private final List<FontFileItem> items = new ArrayList<>();
    /**
     * The browsing floor: no parent row is offered here, so the rows never lead above it.
     */
    private final File rootDir = Environment.getExternalStorageDirectory();
    private AddFontAdapter adapter;
    private TextView pathText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_font_path);
        pathText = findViewById(R.id.font_path_title);
        RecyclerView list = findViewById(R.id.font_path_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddFontAdapter(this);
        adapter.setFontItems(items);
        adapter.setOnFileSelectedListener(new AddFontAdapter.OnFileSelectedListener() {
            @Override
            public void onFileSelected(File file, int position) {
                // Folders, and the back row (its file is the parent), open; fonts toggle.
                if (file.isDirectory()) {
                    showDir(file);
                } else {
                    adapter.toggleSelection(position);
                }
            }
        });
        list.setAdapter(adapter);
        findViewById(R.id.font_path_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.font_path_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSelectedFonts();
            }
        });
        showDir(rootDir);
    }

    private void showDir(File dir) {
        // Ticks are positions in items, so they are dropped before items changes.
        selectedStates.clear();
        items.clear();
        if (!dir.equals(rootDir)) {
            items.add(new FontFileItem(dir.getParentFile(), true));
        }
        File[] files = dir.listFiles();
        if (files != null) {
            // Files sort by path, so entries appear in name order with folders and fonts mixed.
            Arrays.sort(files);
            for (File file : files) {
                // Hidden entries and files without a .ttf or .otf name are left out; folders stay
                // so they can be opened.
                if (!file.isHidden() && (file.isDirectory() || FontManager.isFont(file.getName()))) {
                    items.add(new FontFileItem(file));
                }
            }
        }
        pathText.setText(dir.getPath());
        adapter.notifyDataSetChanged();
    }

    private void addSelectedFonts() {
        File fontDir = FontManager.getFontDir();
        boolean added = false;
        boolean failed = false;
        // Entries set back to false are skipped. An empty map copies nothing and still answers
        // RESULT_OK.
        for (Map.Entry<Integer, Boolean> entry : selectedStates.entrySet()) {
            if (!entry.getValue()) continue;
            File file = items.get(entry.getKey()).getFile();
            // The copy keeps the source's name, so an existing font of that name in the folder is
            // overwritten.
            File dest = new File(fontDir, file.getName());
            boolean writing = false;
            try (InputStream in = new FileInputStream(file);
                 OutputStream out = new FileOutputStream(dest)) {
                // This is set only once both streams are open, so a failure to open never deletes
                // dest. The streams are already closed when the catch runs.
                writing = true;
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                added = true;
            } catch (IOException e) {
                DebugLog.error("font copy " + e.getMessage());
                failed = true;
                if (writing) {
                    dest.delete();
                }
            }
        }
        // RESULT_CANCELED comes only when something failed and nothing was copied: three ticked
        // files with one failure still give RESULT_OK.
        setResult(failed && !added ? RESULT_CANCELED : RESULT_OK);
        finish();
    }

    @Override
    public String getActivityName() {
        return "AddFontPathActvity";
    }
}

/*
 * Lets the user browse directories under external storage and save one as the save path in
 * preferences. onCreate wires the views, makes sure the app folder exists and opens the last saved
 * path, which defaults to that folder. Each accepted tap on a list row calls
 * updateCurrentDirectory, which rebuilds fileItemList, the list the adapter shows, and resets the
 * title text. The title text is both the displayed path and the value the confirm button stores,
 * so updateCurrentDirectory must keep it in step with markFile.
 */
package mobi.alriro.common.activity;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppConfig;
import midatix.github.com.base_libs.Utils.PreferenceUtils;
import midatix.github.com.base_libs.Utils.DebugLog;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mobi.alriro.common.R;
import mobi.alriro.common.widget.filepicker.FileItem;
import mobi.alriro.common.widget.filepicker.FileListAdapter;
import mobi.alriro.lib.activity.BaseActivity;
import mobi.alriro.lib.app.AppPaths;
import mobi.alriro.lib.util.AppNameUtils;

public class SavePathActvity extends BaseActivity {
        private RecyclerView fileListView;
        private FileListAdapter adapter;
        private FileFilter fileFilter;
        /**
         * Directory now on screen; the back row goes to this directory's parent.
         */
        private File markFile;
        private TextView savePath;
        /**
         * The same list object is handed to the adapter, so a row position from the adapter
         * indexes straight into it; updateCurrentDirectory refills it on each navigation.
         */
        private List<FileItem> fileItemList = new ArrayList<>();
        private Comparator<FileItem> comparator;
        private Comparator<FileItem> defaultComparator;
        private View setting_back;
        private View setting_yes;
        /**
         * Debounce flag read and reset by isCanclick.
         */
        private boolean canclick=true;

        @Override
        protected void onCreate(Bundle paramBundle)
        {
            super.onCreate(paramBundle);
            setContentView(R.layout.activity_savepath);

            fileListView= (RecyclerView) findViewById(R.id.file_selector_view);
            savePath= (TextView) findViewById(R.id.title_setting);
            savePath.setTypeface(AppConfig.titleTypeface);
            setting_back=findViewById(R.id.setting_back);
            setting_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            setting_yes=findViewById(R.id.setting_yes);
            setting_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title holds the chosen path; if it is empty, nothing is saved and the
                    // page just closes.
                    if(TextUtils.isEmpty(savePath.getText())){
                        Toast.makeText(SavePathActvity.this,R.string.error_out,Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    // Stores the title text, which updateCurrentDirectory sets to the directory
                    // being shown; the getter in onCreate reads it back as the next starting
                    // directory.
                    PreferenceUtils.put(SavePathActvity.this,AppConfig.prefsName,AppConfig.savePathKey,savePath.getText());
                    finish();
                }
            });
            File export = new File(Environment.getExternalStorageDirectory().getPath());
            // Only shown briefly; the updateCurrentDirectory call below replaces this text with
            // the saved or default path.
            savePath.setText(export.getAbsolutePath());
            adapter = new FileListAdapter(this);
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            fileListView.setItemAnimator(new DefaultItemAnimator());
            fileListView.setLayoutManager(linearLayoutManager);
            fileListView.setAdapter(adapter);
            defaultComparator=new FolderFirstComparator();
            comparator=defaultComparator;

            //创建应用文件夹
            if(!new File(AppPaths.storageRoot+"/"+ AppNameUtils.getAppName(getPackageName())).exists()){
                new File(AppPaths.storageRoot+"/"+ AppNameUtils.getAppName(getPackageName())).mkdir();
            }

            updateCurrentDirectory(new File((String) PreferenceUtils.get(this, AppConfig.prefsName, AppConfig.savePathKey,AppPaths.storageRoot+"/"+ AppNameUtils.getAppName(getPackageName()))));

            adapter.setOnFileSelectListener(new FileListAdapter.OnFileSelectListener() {
                public void onSelected(File selected) {
                    Toast.makeText(SavePathActvity.this,""+selected.getAbsolutePath(),Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFilePathChanged(File file,int i) {
                    // Drops taps that come within 500 ms of the last accepted one.
                    if(!isCanclick()) return;

                    FileItem di=fileItemList.get(i);
                    // The back row has a null file, so it must be caught here before getFile() is
                    // used.
                    if(di.isBackItem()){
                        // this is a back element, back to parent  directory
                        updateCurrentDirectory(markFile.getParentFile());
                    }else{
                        if(di.getFile().isDirectory()){
                            updateCurrentDirectory(di.getFile());
                            // Runs after updateCurrentDirectory, so the title ends up showing the
                            // path of the listener's file argument.
                            savePath.setText(file.getAbsolutePath());
                        }
                    }
                }
            });
        }

    /**
     * The first call returns true, clears the flag and posts a reset 500 ms later on this thread's
     * looper; calls before then return false. Example: taps at 0, 200 and 600 ms give true, false,
     * true.
     */
    private boolean isCanclick() {
        if(canclick) {
            canclick = false;
            Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canclick=true;
                }
            },500);
            return true;
        }
        return false;
    }

    /**
         * Update the file contents upon specific path
         *
         * @param file the directory that need to display the contents
         */
        public void updateCurrentDirectory(File file) {
            // Set before listing, so the title changes even when the directory cannot be read.
            savePath.setText(file.getPath());
            markFile=file;
            fileItemList.clear();
            DebugLog.log("file:"+file);
            // With a null FileFilter every entry is returned; listFiles gives null if the path is
            // not a readable directory, which the null check below handles as an empty listing.
            File[] files = file.listFiles(fileFilter);

            // A back row is added everywhere except the external storage root, so the back row can
            // never climb above it.
            if (!file.getAbsolutePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath())){
                fileItemList.add(new FileItem(null,true));
            }

            if (files != null) {
                for (File f: files) {
                    // Keeps only directories whose names contain no dot, so ".cache" and
                    // "my.photos" are both left out; plain files are never listed.
                    if(f.isDirectory() && !f.getName().contains(".")) fileItemList.add(new FileItem(f));
                }
            }
            try {
                // The back row's null file makes the comparator put it first.
                Collections.sort(fileItemList, comparator);
            } catch (Exception e) {
                e.printStackTrace();

            }

            adapter.setFileItems(fileItemList);
            adapter.notifyDataSetChanged();
        }

        /**
         * Orders the back row (null file) first, then directories, then files, each group by name
         * using case-sensitive String.compareTo, so "Zoo" sorts before "apps".
         */
        public static class FolderFirstComparator implements Comparator<FileItem> {

            @Override
            public int compare(FileItem lhs, FileItem rhs) {

                if (lhs.getFile() == null) {
                    return -1;
                } else if (rhs.getFile() == null) {
                    return 1;
                }

                if (lhs.getFile().isDirectory()) {
                    if (rhs.getFile().isDirectory()) {
                        return lhs.getFile().getName().compareTo(rhs.getFile().getName());
                    } else {
                        return -1;
                    }
                } else if (lhs.getFile().isFile()) {
                    if (rhs.getFile().isDirectory()) {
                        return 1;
                    } else {
                        return lhs.getFile().getName().compareTo(rhs.getFile().getName());
                    }
                }

                // Reached when the left entry is neither a file nor a directory, such as one
                // deleted after listing; it then counts as equal.
                return 0;
            }
        }
}

/*
 * Lets the user pick background music for the editor from a tab of bundled presets and a tab of
 * clips they cut earlier, and cut new 12-second clips from audio found on the device. One
 * MediaPlayer serves all three lists. onMusicSelected and preparePlayer decide whether a tap
 * toggles the loaded track or loads a new one, and a self-reposting ticker pushes playback
 * progress to whichever list is on screen. Saved clips exist both as files in cropDir and as a
 * Gson list in SharedPreferences; refreshMusicList merges the two. Confirming writes the chosen
 * path into the activity-scoped EditorViewModel and pops the fragment.
 */
package velronex.photoeditor.pictureart.magic.editor;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import velronex.photoeditor.pictureart.magic.LayoutIds;
import velronex.photoeditor.pictureart.magic.ViewIds;
import velronex.photoeditor.pictureart.magic.adapter.MusicAdapter;
import velronex.photoeditor.pictureart.magic.adapter.MusicAdapter2;
import velronex.photoeditor.pictureart.magic.bean.MusicManger;
import velronex.photoeditor.pictureart.magic.bean.SelfMusicinfo;
import velronex.photoeditor.pictureart.magic.dynamic.media.AudioConvertor;
import velronex.photoeditor.pictureart.magic.listener.MusicActionListener;
import velronex.photoeditor.pictureart.magic.view.MusicTabLayout;
import velronex.photoeditor.pictureart.magic.viewmodel.EditorViewModel;

import midatix.github.com.base_libs.Utils.AnimUtils;
import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.view.scrollview.NoScrollViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import app.ids.StringIds;
import lib.base.common.core.service.storage.AppPaths;

import midatix.github.com.base_libs.Utils.DebugLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.alriro.textsticker.newText.HeightProvider;

public class MusicCropFragment extends Fragment {
    /**
     * True when refreshMusicList found at least one saved clip; updateBackText shows the manage
     * text only then, and only on the second page.
     */
    public boolean hasMusic;
    private EditorViewModel viewModel;
    private View loadingView;
    public RecyclerView sortRecycler;
    public MusicAdapter2 savedAdapter;
    /**
     * Path to preselect in either tab. onCreate overwrites this default with the view model's
     * path, or with an empty string when that is empty.
     */
    public String selectedPath = "music/music/Funny Ukulele.m4a";
    public RecyclerView listRecycler;
    public LinearLayout emptyLayout;
    public View emptyView;
    public MusicAdapter localAdapter;
    public ItemTouchHelper touchHelper;
    public SelfMusicinfo selectedMusic;
    public RelativeLayout editPanel;
    public RelativeLayout renamePanel;
    public RelativeLayout deletePanel;
    public RelativeLayout progressLayout;
    /**
     * Saved clips with an empty SelfMusicinfo at index 0 and at the end, both added by
     * refreshMusicList, so real clips lie between 1 and size-2.
     */
    public List<SelfMusicinfo> savedMusic;
    /**
     * Bundled tracks with an empty entry at index 0, which confirm treats as no music chosen.
     */
    public List<SelfMusicinfo> presetMusic;
    /**
     * Audio rows read from MediaStore, shown in the player panel.
     */
    public List<SelfMusicinfo> localMusic;
    /**
     * Single player for every list. It is created lazily in preparePlayer and set back to null by
     * stopPlayer.
     */
    public MediaPlayer player;
    public int duration;
    /**
     * Set false before each new track is loaded and true in onPrepared; resumePlayer does nothing
     * until it is true.
     */
    public boolean prepared;
    /**
     * Directory of cut clips, ending in a slash so file names can be appended directly.
     */
    public String cropDir;
    /**
     * SharedPreferences key under which the saved clip list is stored as JSON.
     */
    private String cropHistoryKey = "crop_music";
    public TextView titleText;
    public MusicAdapter2 presetAdapter;
    public MusicTabLayout tabLayout;
    public NoScrollViewPager viewPager;
    public TextView backText;
    public TextView confirmRenameText;
    public TextView cancelRenameText;
    public EditText nameEdit;
    public TextView deleteText;
    public TextView closePanelText;
    public String tempPcmPath;
    public View toggleView;
    public FrameLayout confirmLayout;
    public FrameLayout closeLayout;
    /**
     * Kept so onPause and onResume can stop and restart the height reports set up in bindClicks.
     */
    public HeightProvider keyboardHeightProvider;
    public AudioConvertor audioConverter;
    public RelativeLayout playerPanel;
    Handler handler = new Handler();
    /**
     * Start of the clip in the player panel, in ms; the ticker measures progress from here and
     * rewinds to it at the clip limit.
     */
    public int seekOffsetMs = 0;
    /**
     * One listener is shared by the preset, saved and device adapters, so each callback has to
     * work whichever list raised it.
     */
    final MusicActionListener itemListener = new MusicActionListener() {
        @Override
        public void onRenameClick(int pos, SelfMusicinfo item) {
            // Ignored while the edit overlay is open, so selectedMusic cannot change under an open
            // rename or delete dialog.
            if (editPanel != null && editPanel.getVisibility() == View.VISIBLE)
                return;
            showPanels(false);
            nameEdit.setText(item.getName());
            // Puts the cursor after the last character of the current name.
            nameEdit.setSelection(item.getName().length());
            selectedMusic = item;
            showKeyboard();
        }

        @Override
        public void onDeleteClick(int pos, SelfMusicinfo item) {
            if (editPanel != null && editPanel.getVisibility() == View.VISIBLE)
                return;
            showPanels(true);
            selectedMusic = item;
        }

        @Override
        public void onSelectionCleared() {
            // With playingPath empty, the next tap on any track loads it afresh instead of
            // toggling.
            playingPath = "";
            selectedPath = "";
        }

        @Override
        public void onPauseClick(int pos, SelfMusicinfo item) {
            pausePlayer();
        }

        @Override
        public void onOpenPage() {
            AppState.openPro(getActivity());
        }

        @Override
        public void onShowLocalMusic() {
            // Cleared so a device track is prepared from the start rather than toggled against
            // what a tab was playing.
            playingPath = "";
            // Returns the saved tab to its empty leading entry and leaves edit mode before the
            // panel slides in.
            savedAdapter.setSelectedPosition(0);
            savedAdapter.setEditMode(false);
            playerPanel.setVisibility(View.VISIBLE);
            // The empty layout replaces the list when MediaStore gave no rows.
            if (localMusic == null || localMusic.size() == 0) {
                listRecycler.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                listRecycler.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
            AnimUtils.slideIn(progressLayout);
        }

        @Override
        public void onSeek(int pos, SelfMusicinfo item, float progress) {
            // Shown progress restarts at 0 because the ticker measures it from the new offset.
            localAdapter.setProgressValue(0);
            // Progress arrives in seconds: 30.5 gives an offset of 30500 ms, and the ticker counts
            // the clip from there.
            seekOffsetMs = (int) (progress * 1000);//最终是注意毫秒值
            player.seekTo(seekOffsetMs);
        }

        @Override
        public void onPlayMusic(int pos, SelfMusicinfo item) {
            onMusicSelected(item);
        }

        @Override
        public void onMusicClick(int pos, SelfMusicinfo item) {
            // A click drops the other tab's selection to its empty entry 0, so confirm sees only
            // one choice; page 0 holds the presets.
            if (viewPager.getCurrentItem() == 0)
                savedAdapter.setSelectedPosition(0);
            else
                presetAdapter.setSelectedPosition(0);
            onMusicSelected(item);
        }

        @Override
        public void onCropConfirm(int pos, SelfMusicinfo item, float progress) {
            try {
                // A per-name counter in SharedPreferences numbers the clips. The first cut of Song
                // is saved as Song_1.m4a and the next as Song_2.m4a, even after earlier clips were
                // deleted.
                int cropCount = SPUtils.getInstance().getInt(item.getName(), 0);
                SPUtils.getInstance().put(item.getName(), cropCount + 1);
                // When getRealtime() is under the 12000 ms clip limit, the whole file is copied
                // synchronously instead of being converted.
                if (item.getRealtime() < 12000) {
                    //小于12秒
                    showLoading();
                    String savePath = cropDir + item.getName() + "_" + (cropCount + 1) + ".m4a";
                    copyFile(item.getPath(), savePath);
                    hideLoading();
                    hidePlayer();
                    refreshMusicList();
                } else {
                    String title = item.getName();
                    // Longer tracks are converted in the background from the seek offset; progress
                    // 30.5 cuts 30500 to 42500 ms.
                    convertAudio(item.getPath(), cropDir + title + "_" + (cropCount + 1) + ".m4a", (int) (progress * 1000));
                }
            } catch (Exception e) {
                // Any failure still closes the player panel and rescans the saved list.
                e.printStackTrace();
                hidePlayer();
                refreshMusicList();
            }
        }
    };
    /**
     * Path loaded in the player. It is compared with a tapped item's savePath or path to choose
     * between toggle and reload.
     */
    public String playingPath = "";
    /**
     * Last path onMusicSelected passed to preparePlayer: the item's savePath, or its path when
     * savePath is empty.
     */
    public String pendingPath = "";
    //循环
    Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                if (isPlayerShown()) {
                    if (localAdapter != null) {
                        // Offset 30000 and position 42050 give 12050. That reaches the 12000
                        // limit, so the bar is pinned at 12000, playback pauses and rewinds to
                        // 30000 for a replay.
                        int current = player.getCurrentPosition() - seekOffsetMs;
                        localAdapter.setProgressValue(current);
                        if (current >= getClipLimitMs()) {
                            localAdapter.setProgressValue(getClipLimitMs());
                            pausePlayer();
                            player.seekTo(seekOffsetMs);
                            localAdapter.setPlaying(false);
                        }
                    }
                } else {
                    if (presetAdapter != null)
                        presetAdapter.setProgress(player.getCurrentPosition());
                    if (savedAdapter != null)
                        savedAdapter.setProgress(player.getCurrentPosition());
                }
            }
            // Reposts itself every 10 ms for as long as the fragment lives. The close button and
            // the back key remove it.
            handler.postDelayed(this, 10);
        }
    };
    /**
     * Builds the preset page and selects the entry whose savePath matches selectedPath; with no
     * match no selection is set here.
     */
    private RecyclerView buildPresetRecycler() {
        RecyclerView recycler = createHorizontalRecycler();
        presetAdapter = new MusicAdapter2(getContext(), presetMusic, true);
        recycler.setAdapter(presetAdapter);
        presetAdapter.setListener(itemListener);
        for (int i = 0; i < presetMusic.size(); i++) {
            SelfMusicinfo item = presetMusic.get(i);
            if (selectedPath.equals(item.getSavePath())) {
                presetAdapter.setSelectedPosition(i);
                break;
            }
        }
        return recycler;
    }

    /**
     * Both tabs scroll horizontally.
     */
    private RecyclerView createHorizontalRecycler() {
        RecyclerView recycler = new RecyclerView(getContext());
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        return recycler;
    }

    /**
     * Builds the saved page, matching selectedPath against path rather than savePath. sortRecycler
     * must be assigned before attachDragHelper attaches to it.
     */
    private RecyclerView buildSavedRecycler() {
        sortRecycler = createHorizontalRecycler();
        savedAdapter = new MusicAdapter2(getContext(), savedMusic, false);
        sortRecycler.setAdapter(savedAdapter);
        for (int i = 0; i < savedMusic.size(); i++) {
            SelfMusicinfo item = savedMusic.get(i);
            if (selectedPath.equals(item.getPath())) {
                savedAdapter.setSelectedPosition(i);
                break;
            }
        }
        savedAdapter.setListener(itemListener);
        attachDragHelper();
        return sortRecycler;
    }
    /**
     * The helper is created once. The pager keeps the saved page, so the helper stays on a single
     * RecyclerView.
     */
    private void attachDragHelper() {
        if (touchHelper == null) {
            touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

                }

                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    super.clearView(recyclerView, viewHolder);
                    viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                    // Relative to the item itself, so 0.5 scales about the item's centre.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(0.92f, 1.0f, 0.92f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(100);
                    scaleAnimation.setFillAfter(true);
                    viewHolder.itemView.setAnimation(scaleAnimation);
                    scaleAnimation.startNow();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            savedAdapter.notifyDataSetChanged();
                        }
                    }, 200);
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    // Moves stay between the empty entries at 0 and size-1, which must remain at
                    // the ends.
                    if (target.getLayoutPosition() != 0 && viewHolder.getLayoutPosition() != 0 && target.getLayoutPosition() < savedMusic.size() - 1) {
                        int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
                        int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
                        // Neighbours are swapped one step at a time so the items in between shift
                        // by one; moving 3 to 1 swaps 3 with 2, then 2 with 1.
                        if (fromPosition < toPosition) {
                            //分别把中间所有的item的位置重新交换
                            for (int i = fromPosition; i < toPosition; i++) {
                                Collections.swap(savedMusic, i, i + 1);
                            }
                        } else {
                            for (int i = fromPosition; i > toPosition; i--) {
                                Collections.swap(savedMusic, i, i - 1);
                            }
                        }
                        savedAdapter.notifyItemMoved(fromPosition, toPosition);
                        // Rebuilds the stored list in the new on-screen order from the entries
                        // read back from preferences, skipping the empty placeholders, and saves
                        // it so the order survives the next refresh.
                        List<SelfMusicinfo> saves = new ArrayList<>();
                        List<SelfMusicinfo> old = readSavedMusic();
                        for (SelfMusicinfo musicinfo : savedMusic) {
                            if (!TextUtils.isEmpty(musicinfo.getPath())) {
                                for (SelfMusicinfo self : old) {
                                    if (musicinfo.getPath().equals(self.getPath())) {
                                        saves.add(self);
                                    }
                                }
                            }
                        }
                        saveMusicList(saves);
                        return true;//返回true表示执行拖动
                    } else {
                        return false;
                    }
                }

                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    // Dragging is allowed only in edit mode, and never for the placeholders at
                    // either end.
                    if (!savedAdapter.isEditMode())
                        return ItemTouchHelper.Callback.makeMovementFlags(0,0);
                    //拖动条目判断位置
                    if (viewHolder.getLayoutPosition() <= 0 || viewHolder.getLayoutPosition() >= savedMusic.size()-1) {
                        return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
                    }
                    int dragFlags = 0;
                    // The tabs use a horizontal LinearLayoutManager, so items move left and right;
                    // no swipe flags are given.
                    if (recyclerView.getLayoutManager() instanceof GridLayoutManager || recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    }
                    return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0);//flags拖拽方向
                }

                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int i) {
                    // When a drag starts the item shrinks to 0.92 of its size and, through
                    // fillAfter, stays shrunk until clearView grows it back.
                    if (i != ItemTouchHelper.ACTION_STATE_IDLE){
                        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.92f, 1.0f, 0.92f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation.setDuration(200);
                        scaleAnimation.setFillAfter(true);
                        viewHolder.itemView.setAnimation(scaleAnimation);
                        scaleAnimation.startNow();

                    }
                    super.onSelectedChanged(viewHolder, i);
                }

                @Override
                public boolean isItemViewSwipeEnabled() {
                    return super.isItemViewSwipeEnabled();
                }

                // Keeps the default, under which a long press starts the drag.
                @Override
                public boolean isLongPressDragEnabled() {
                    //是否可拖拽
                    return super.isLongPressDragEnabled();
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            });
            touchHelper.attachToRecyclerView(sortRecycler);
        }
    }
    /**
     * Probes a file synchronously and returns its length in ms. It returns 0 for a null or empty
     * path or when loading fails. stop can throw on a player that never prepared, so that is
     * caught on its own and the player is still released.
     */
    public static int getAudioDuration(String path) {
        if (path == null || path.isEmpty()) {
            return 0;
        }
        android.media.MediaPlayer player = new android.media.MediaPlayer();
        long duration = 0;
        try {
            player.setDataSource(path);
            player.prepare();
            duration = player.getDuration();
        } catch (java.io.IOException e) {
            DebugLog.error(e.getMessage());
        }
        try {
            player.stop();
        } catch (IllegalStateException e) {
            DebugLog.error(e.getMessage());
        }
        player.reset();
        player.release();
        return (int) duration;
    }
    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);//获取输入法
        if (imm != null) {
            imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);//窗口的token
        }
    }
    /**
     * Slides the clip panel out, then after 300 ms hides it and clears the device selection; until
     * then isPlayerShown still reports true.
     */
    private void hidePlayer() {
        AnimUtils.slideOut(progressLayout);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playerPanel.setVisibility(View.GONE);
                localAdapter.setSelectedPosition(-1);
            }
        }, 300);

    }
    /**
     * Hides the edit overlay and both dialogs inside it.
     */
    private void hidePanels() {
        editPanel.setVisibility(View.GONE);
        deletePanel.setVisibility(View.GONE);
        renamePanel.setVisibility(View.GONE);
    }
    /**
     * Order matters here. cropDir must be set before refreshMusicList scans it. The placeholder is
     * inserted only when entry 0 has a name, so a preset list that already starts with an unnamed
     * entry gets no second one.
     */
    private void initData(View view) {
        cropDir = AppPaths.getDir("/cropmusic").getPath() + "/";
        tempPcmPath = AppPaths.getDir("/temppcm").getPath() + "/temp.pcm";
        presetMusic = MusicManger.getManger().getinfolist().get(0).getBeans();
        if (!TextUtils.isEmpty(presetMusic.get(0).getName()))
            presetMusic.add(0, new SelfMusicinfo());
        refreshMusicList();
        setupListViews(view);
    }
    private void bindClicks() {
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops playback and clears the saved selection, then goes through togglePanels.
                // That closes an open overlay, or else switches edit mode.
                pausePlayer();
                playingPath = "";
                if (savedAdapter != null) {
                    savedAdapter.setSelectedPosition(0);
                    togglePanels();
                }
            }
        });
        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示编辑栏
                if (savedAdapter != null) {
                    togglePanels();
                }
            }
        });
        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A preset choice wins over a saved one. If both adapters sit on the placeholder
                // at 0, the music path is cleared to null, meaning no music.
                if (presetAdapter.getSelectedPosition() != 0) {
                    String path = presetMusic.get(presetAdapter.getSelectedPosition()).getSavePath();
                    viewModel.setMusicPath(path);
                } else if (savedAdapter.getSelectedPosition() != 0) {
                    String path = savedMusic.get(savedAdapter.getSelectedPosition()).getPath();
                    viewModel.setMusicPath(path);
                } else {
                    viewModel.setMusicPath(null);
                }
                // Reuses the close handler, so playback stops, the ticker is removed and the
                // fragment is popped.
                closeLayout.performClick();
            }
        });
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayer();
                handler.removeCallbacks(progressTicker);
                // onDestroy then reports the close to the view model.
                getParentFragmentManager().popBackStack();
            }
        });
        closePanelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePanels();
            }
        });
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the clip file and its stored entry, then rescans. A missing file leaves
                // the stored list unchanged, but the rescan still runs.
                if (selectedMusic != null) {
                    if (!TextUtils.isEmpty(selectedMusic.getPath())) {
                        File file = new File(selectedMusic.getPath());
                        if (file.exists()) {
                            file.delete();
                            List<SelfMusicinfo> musics = readSavedMusic();
                            // Walks from the end and stops at the first match, so only one entry
                            // goes even if a path appears twice.
                            for (int i = musics.size() - 1; i >= 0; i--) {
                                SelfMusicinfo musicinfo = musics.get(i);
                                if (!TextUtils.isEmpty(musicinfo.getPath())
                                        && musicinfo.getPath().equals(file.getPath())) {
                                    musics.remove(musicinfo);
                                    break;
                                }
                            }
                            saveMusicList(musics);
                        }
                    }
                    refreshMusicList();
                }
                hidePanels();
            }
        });
        cancelRenameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePanels();
                hideKeyboard();
            }
        });
        confirmRenameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or all-space name does nothing and leaves the panel open. Otherwise the
                // stored entry with the same path takes the new name, while the file on disk keeps
                // its name.
                String str = nameEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(str)) {
                    if (selectedMusic != null) {
                        if (!TextUtils.isEmpty(selectedMusic.getPath())) {
                            File file = new File(selectedMusic.getPath());
                            if (file.exists()) {
                                List<SelfMusicinfo> musics = readSavedMusic();
                                for (int i = musics.size() - 1; i >= 0; i--) {
                                    SelfMusicinfo musicinfo = musics.get(i);
                                    if (!TextUtils.isEmpty(musicinfo.getPath())) {
                                        if (musicinfo.getPath().equals(file.getPath())) {
                                            musicinfo.setName(str);
                                            break;
                                        }
                                    }
                                }
                                saveMusicList(musics);
                            }
                        }
                        refreshMusicList();
                    }
                    hidePanels();
                    hideKeyboard();
                }
            }
        });
        HeightProvider heightProvider = new HeightProvider(getActivity());
        heightProvider.init();
        heightProvider.setHeightListener(new HeightProvider.HeightListener() {
            @Override
            public void onHeightChanged(int height) {
                // A reported height of 0 puts the rename panel back and refocuses the root view,
                // which holds the back-key listener from onResume.
                if (height == 0) {
                    renamePanel.setTranslationY(0);
                    View root = getView();
                    if (root == null) return;
                    root.setFocusableInTouchMode(true);
                    root.requestFocus();
                } else {
                    // The panel shifts by height minus half the screen minus half the panel. With
                    // 800, 2000 and 300 that is -350, moving it up 350 px.
                    renamePanel.setTranslationY(height - ScreenUtils.getScreenHeight() / 2 - renamePanel.getHeight() / 2);
                }
            }
        });
        keyboardHeightProvider = heightProvider;
    }
    /**
     * Sets up the device music panel; loadDeviceMusic queries MediaStore synchronously before the
     * adapter is created.
     */
    private void setupListViews(View view) {
        listRecycler = (RecyclerView) view.findViewById(ViewIds.localMusicList);
        emptyView = view.findViewById(ViewIds.playerDismissArea);
        TextView btnImport = (TextView) view.findViewById(ViewIds.playerActionText);
        progressLayout = (RelativeLayout) view.findViewById(ViewIds.playerContent);
        titleText = (TextView) view.findViewById(ViewIds.playerTitle);
        titleText.setTypeface(AppState.typeface);
        emptyLayout = (LinearLayout) view.findViewById(ViewIds.emptyLayout);
        // Starts hidden; onShowLocalMusic chooses between the list and this layout each time the
        // panel opens.
        emptyLayout.setVisibility(View.GONE);
        playerPanel = (RelativeLayout) view.findViewById(ViewIds.playerPanel);
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        listRecycler.setLayoutManager(lm);
        // Tapping the area outside the clip panel closes it.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePlayer();
            }
        });
        localMusic = new ArrayList<>();
        loadDeviceMusic(localMusic);
        localAdapter = new MusicAdapter(getContext(), localMusic);
        listRecycler.setAdapter(localAdapter);
        localAdapter.setListener(itemListener);
    }
    /**
     * Keeps tabs and pager in step in both directions. Any page change clears both tab adapters'
     * playing flags and pauses playback.
     */
    private void setupTabs() {
        tabLayout.createTextTab(StringIds.stringLabel);
        tabLayout.createTextTab(StringIds.stringHint);
        tabLayout.getTabAt(0).select();
        viewPager.setAdapter(new MusicPagerAdapter(2));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                tabLayout.getTabAt(i).select();
                updateBackText();
                if (savedAdapter != null)
                    savedAdapter.setPlaying(false);
                if (presetAdapter != null)
                    presetAdapter.setPlaying(false);
                pausePlayer();
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                viewPager.setCurrentItem(tab.getPosition());
                updateBackText();
                if (savedAdapter != null)
                    savedAdapter.setPlaying(false);
                if (presetAdapter != null)
                    presetAdapter.setPlaying(false);
                pausePlayer();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The panel counts as shown until hidePlayer's delayed hide runs. This decides whether
     * progress and play state go to the device list or to the tab adapters.
     */
    private boolean isPlayerShown() {
        return playerPanel != null && playerPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * Length of a cut clip, 12000 ms. It is also where the ticker stops and the progress the tab
     * adapters show on completion.
     */
    private int getClipLimitMs() {
        return 12 * 1000;
    }
    public static MusicCropFragment newInstance() {
        return new MusicCropFragment();
    }
    /**
     * Fills the list with device audio sorted by title, ignoring case. The list is cleared only
     * when the query returned rows, so a failed or empty query leaves it as it was.
     */
    public static void loadDeviceMusic(List<SelfMusicinfo> musicinfos){
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = AppState.context.getContentResolver();
            //查询打开数据库
            cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ARTIST,
                            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID},
                    null, null, MediaStore.Audio.AudioColumns.TITLE + " COLLATE NOCASE ");
        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        if (cursor == null || cursor.getCount() == 0) {//查询结果为空
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        cursor.moveToFirst();             //将光标移至开头 ，获取数据
        int count = cursor.getCount();
        musicinfos.clear();
        try {
            for (int i = 0; i < count; i++) {
                // Columns follow the projection order: 0 title, 1 duration, 3 id, 5 file path.
                // Rows without a path are skipped.
                if (!TextUtils.isEmpty(cursor.getString(5))) {
                    if (cursor.getString(5).toLowerCase().endsWith("awb")) {
                        //过滤不支持或打不开的音频
                    } else {
                        // Each entry gets a content URI built from the row id; id 42 becomes the
                        // external audio URI followed by /42.
                        SelfMusicinfo music = new SelfMusicinfo(cursor.getInt(1), cursor.getString(5).trim(), cursor.getString(0).trim(),
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + cursor.getInt(3), cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
                        musicinfos.add(music);
                    }
                }
                cursor.moveToNext();
            }
        } catch (Exception e) {
            // An exception ends the scan but keeps the rows already added.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);//获取输入法
        if (imm != null) {
            nameEdit.requestFocus();
            imm.showSoftInput(nameEdit, 0);
        }
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the edit overlay with one of the delete or rename dialogs, never both.
     */
    private void showPanels(boolean showDelete) {
        editPanel.setVisibility(View.VISIBLE);
        if (showDelete) {
            deletePanel.setVisibility(View.VISIBLE);
            renamePanel.setVisibility(View.GONE);
        } else {
            deletePanel.setVisibility(View.GONE);
            renamePanel.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Cuts getClipLimitMs() of audio starting at startPos ms into cropPath, using tempPcmPath as
     * scratch. The converter is reused across cuts, and the loading view blocks back presses until
     * success hides it.
     */
    private void convertAudio(String originPath, String cropPath, int startPos) {
        showLoading();
        if (audioConverter == null) {
            audioConverter = new AudioConvertor();
        }
        audioConverter.convertInBackground(originPath, cropPath, tempPcmPath, startPos, getClipLimitMs(), new AudioConvertor.ConvertListener() {
            @Override
            public void onError(Exception e) {
                try {
                    requireActivity().runOnUiThread(() -> {
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onSuccess(String outPath) {
                //切割
                requireActivity().runOnUiThread(() -> {
                    // The rescan appends the new clip, so size-2, the last real entry before the
                    // trailing placeholder, selects it; the preset selection is dropped.
                    hideLoading();
                    hidePlayer();
                    refreshMusicList();
                    presetAdapter.setSelectedPosition(0);
                    savedAdapter.setSelectedPosition(savedMusic.size() - 2);
                    savedAdapter.setPlaying(false);
                });
            }
        });
    }

    /**
     * Looks up the shared views; setupTabs and bindClicks use them, so this runs first.
     */
    private void initView(View view) {
        loadingView = view.findViewById(ViewIds.loadingLayout);
        toggleView = view.findViewById(ViewIds.editModeCover);
        backText = (TextView) view.findViewById(ViewIds.manageText);
        confirmLayout = (FrameLayout) view.findViewById(ViewIds.confirmButton);
        closeLayout = (FrameLayout) view.findViewById(ViewIds.closeButton);
        viewPager = (NoScrollViewPager) view.findViewById(ViewIds.musicViewPager);
        tabLayout = (MusicTabLayout) view.findViewById(ViewIds.musicTabLayout);
        confirmRenameText = (TextView) view.findViewById(ViewIds.renameConfirm);
        cancelRenameText = (TextView) view.findViewById(ViewIds.renameCancel);
        nameEdit = (EditText) view.findViewById(ViewIds.renameEdit);
        deleteText = (TextView) view.findViewById(ViewIds.deleteConfirm);
        closePanelText = (TextView) view.findViewById(ViewIds.deleteCancel);
        editPanel = (RelativeLayout) view.findViewById(ViewIds.editPanel);
        deletePanel = (RelativeLayout) view.findViewById(ViewIds.deletePanel);
        renamePanel = (RelativeLayout) view.findViewById(ViewIds.renamePanel);
    }
    /**
     * An open edit overlay is closed first. Only otherwise does edit mode flip, showing the cover
     * view and locking pager swipes while edit mode is on.
     */
    private void togglePanels() {
        if (editPanel != null && editPanel.getVisibility() == View.VISIBLE) {
            hidePanels();
        } else if (savedAdapter != null) {
            savedAdapter.setEditMode(!savedAdapter.isEditMode());
            toggleView.setVisibility(savedAdapter.isEditMode() ? View.VISIBLE : View.GONE);
            viewPager.setNoScroll(savedAdapter.isEditMode());
        }
    }
    /**
     * The manage text appears only on the saved page, and only when there are saved clips.
     */
    private void updateBackText() {
        if (viewPager.getCurrentItem() != 0 && hasMusic)
            backText.setVisibility(View.VISIBLE);
        else
            backText.setVisibility(View.GONE);
    }
    /**
     * Copies in 1 KB chunks. Returns false without writing when the source is missing, not a
     * regular file or unreadable, and false on any I/O error.
     */
    public boolean copyFile(String source, String dest) {
        try {
            File src = new File(source);
            if (!src.exists()) {
                return false;
            }
            if (!src.isFile()) {
                return false;
            }
            if (!src.canRead()) {
                return false;
            }
            try (FileInputStream fiss = new FileInputStream(source);
                 FileOutputStream fos = new FileOutputStream(dest)) {
                int temp;
                byte[] bt = new byte[1024];
                while ((temp = fiss.read(bt)) != -1) {
                    fos.write(bt, 0, temp);
                }
                fiss.close();
                fos.flush();
                fos.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Merges the stored list with the files in cropDir. A file not yet listed is appended with a
     * probed duration and its file name as name, and the merged list is saved back. savedMusic is
     * then refilled in place and padded.
     */
    public void refreshMusicList() {
        List<SelfMusicinfo> saved = readSavedMusic();
        if (saved == null) {
            saved = new ArrayList<>();
        }
        File dir = new File(cropDir);
        if (dir.exists()) {
            String[] files = dir.list();
            for (String name : files) {
                String path = cropDir + name;
                File file = new File(path);
                boolean exist = false;
                for (SelfMusicinfo info : saved) {
                    if (path.equals(info.getPath())) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    // One synchronous duration probe per new file.
                    int duration = getAudioDuration(path);
                    saved.add(new SelfMusicinfo(duration, path, name, file.toURI().toString(), ""));
                }
            }
            saveMusicList(saved);
        }
        if (savedMusic == null) {
            savedMusic = new ArrayList<>();
        } else {
            savedMusic.clear();
        }
        savedMusic.addAll(saved);
        // With no saved crops, an open panel closes and edit mode ends.
        if (savedMusic.size() == 0) {
            hasMusic = false;
            hidePanels();
            if (savedAdapter != null && savedAdapter.isEditMode()) {
                togglePanels();
            }
        } else {
            hasMusic = true;
        }
        updateBackText();
        // The placeholders are added after hasMusic is decided, so they never count as music.
        savedMusic.add(new SelfMusicinfo());
        savedMusic.add(0, new SelfMusicinfo());
        if (savedAdapter != null)
            savedAdapter.notifyDataSetChanged();
    }

    /**
     * Returns null when nothing is stored, since Gson yields null for the empty default string;
     * refreshMusicList turns that into an empty list.
     */
    public List<SelfMusicinfo> readSavedMusic() {
        Gson gson = new Gson();
        String json = SPUtils.getInstance().getString(cropHistoryKey, "");
        java.lang.reflect.Type type = new com.google.gson.reflect.TypeToken<List<SelfMusicinfo>>() {
        }.getType();
        return gson.fromJson(json, type);
    }
    /**
     * Releases the player and sets the field to null, so the next preparePlayer builds a new one
     * with fresh listeners.
     */
    public void stopPlayer() {
        try {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
    /**
     * Called at the end of the completion listener; it has no body.
     */
    public void onPlaybackEnded() {
    }

    /**
     * Ignores entries with neither savePath nor path, which covers the placeholders. Tapping the
     * loaded track toggles pause and resume. Any other track becomes pendingPath, preferring
     * savePath, and is loaded.
     */
    public void onMusicSelected(SelfMusicinfo info) {
        if (info == null || (TextUtils.isEmpty(info.getSavePath()) && TextUtils.isEmpty(info.getPath()))) {
            return;
        }
        if (playingPath.equals(info.getSavePath()) || playingPath.equals(info.getPath())) {//点击正在播放的歌曲
            if (player.isPlaying()) {
                pausePlayer();
                // Play flags and progress go to the tab adapters only while the device panel is
                // closed.
                if (!isPlayerShown()) {
                    presetAdapter.setPlaying(false);
                    savedAdapter.setPlaying(false);
                }
            } else {
                if (!isPlayerShown()) {
                    presetAdapter.setPlaying(true);
                    savedAdapter.setPlaying(true);
                }
                resumePlayer();
            }
        } else {
            if (TextUtils.isEmpty(info.getSavePath())) {
                pendingPath = info.getPath();
            } else {
                pendingPath = info.getSavePath();
            }
            prepared = false;
            if (!isPlayerShown()) {
                presetAdapter.setProgress(0);
                savedAdapter.setProgress(0);
            }
            preparePlayer(pendingPath);
        }
    }

    /**
     * Creates the player once with its listeners. It then toggles the loaded path or loads a new
     * one asynchronously, and onPrepared records the duration, marks the player prepared and
     * starts playback.
     */
    public void preparePlayer(String path) {
        if (player == null) {
            player = new android.media.MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            //准备监听
            player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(android.media.MediaPlayer mp) {
                    duration = player.getDuration();
                    prepared = true;
                    player.start();
                }
            });
            player.setOnSeekCompleteListener(new android.media.MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(android.media.MediaPlayer mp) {
                }
            });
            player.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(android.media.MediaPlayer mp) {
                    // On completion either the tab adapters show a full bar at the clip limit and
                    // stop, or the device list stops, depending on which is on screen.
                    if (!isPlayerShown()) {
                        presetAdapter.setProgress(getClipLimitMs());
                        presetAdapter.setPlaying(false);
                        savedAdapter.setProgress(getClipLimitMs());
                        savedAdapter.setPlaying(false);
                    } else {
                        localAdapter.setPlaying(false);
                    }
                    onPlaybackEnded();
                }
            });
        }
        try {
            if (path.equals(playingPath)) {
                if (player.isPlaying()) {
                    pausePlayer();
                } else {
                    resumePlayer();
                }
            } else {
                playingPath = path;
                // reset is needed before setDataSource on a player that already held a track.
                player.reset();
                File file = new File(path);
                // A path that is not an existing file is opened as an asset through its file
                // descriptor. The descriptor is closed once the player has it.
                if (file.exists()) {
                    player.setDataSource(path);
                } else {
                    AssetFileDescriptor afd = getContext().getAssets().openFd(path);
                    try {
                        player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    } finally {
                        afd.close();
                    }
                }
                // A new track starts with no clip offset.
                seekOffsetMs = 0;
                player.prepareAsync();
                player.setLooping(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing playingPath lets the next tap retry the same path instead of toggling a
            // player that never loaded it.
            playingPath = "";
        }
    }
    /**
     * Overwrites the whole stored list with the JSON that readSavedMusic reads back.
     */
    public void saveMusicList(List<SelfMusicinfo> info) {
        Gson gson = new Gson();
        String json = gson.toJson(info);
        SPUtils.getInstance().put(cropHistoryKey, json);
    }

    /**
     * Starts only after onPrepared has run for the current track.
     */
    public void resumePlayer() {
        if (player != null && prepared) {
            player.start();
        }
    }
    public void pausePlayer() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }
    /**
     * The view model is taken from the activity, so the path set on confirm remains there after
     * this fragment is popped. An empty stored path becomes an empty selectedPath, which matches
     * no item when the pages are built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity(), new ViewModelProvider.NewInstanceFactory()).get(EditorViewModel.class);
        if (TextUtils.isEmpty(selectedPath = viewModel.getMusicPath())) {
            selectedPath = "";
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragmentMusicCrop, container, false);
    }

    /**
     * Reports the close to the shared view model on every destroy, whichever route closed the
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        viewModel.incrementPanelClosed();
    }

    /**
     * Stops keyboard height reports while the fragment is not resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (keyboardHeightProvider != null) {
            keyboardHeightProvider.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // init is a no-op while the reports run, and resumes them after onPause's dismiss.
        if (keyboardHeightProvider != null) {
            keyboardHeightProvider.init();
        }
        // The root view takes focus so its key listener receives the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is handled in layers. It is swallowed while loading, and otherwise it
                // closes the edit overlay, then the clip panel, then edit mode, and only then
                // stops playback and leaves. Every back key-down is consumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (loadingView.getVisibility() == View.VISIBLE) {
                        return true;
                    } else if (editPanel != null && editPanel.getVisibility() == View.VISIBLE) {
                        hidePanels();
                    } else if (isPlayerShown()) {
                        hidePlayer();
                    } else if (savedAdapter.isEditMode()) {
                        togglePanels();
                    } else {
                        pausePlayer();
                        stopPlayer();
                        handler.removeCallbacks(progressTicker);
                        getParentFragmentManager().popBackStack();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Views, tabs and clicks are set up before initData fills the lists. The ticker starts 15 ms
     * later and runs until a close path removes it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setupTabs();
        bindClicks();
        initData(view);
        handler.postDelayed(progressTicker, 15);
    }
    /**
     * Serves two pages, presets at 0 and saved clips at 1. Each RecyclerView is kept once built,
     * so a destroyed page is added again with the same adapter.
     */
    private class MusicPagerAdapter extends PagerAdapter {
        private int pageCount;
        public RecyclerView presetPageView;
        public RecyclerView savedPageView;
        public MusicPagerAdapter(int i) {
            pageCount = i;
        }
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
        @Override
        public int getCount() {
            return pageCount;
        }
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            if (position == 0) {
                if (presetPageView == null) {
                    presetPageView = MusicCropFragment.this.buildPresetRecycler();
                }
                container.addView(presetPageView, params);
                return presetPageView;
            } else {
                if (savedPageView == null) {
                    savedPageView = MusicCropFragment.this.buildSavedRecycler();
                }
                container.addView(savedPageView, params);
                return savedPageView;
            }
        }
        /**
         * Each page object is the page view itself.
         */
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
